/*
 * Lists Baidu map PoiInfo results, one row per place with its name and address, and reuses rows
 * through a ViewHolder. The adapter owns its list: clear empties it and setData appends to it, so
 * repeated setData calls accumulate until the next clear. Neither call notifies the view, so
 * callers follow them with notifyDataSetChanged.
 */
package com.zalmelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.zalmelia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择约见地点的列表：每行显示地点名称和地址。
 */
public class YYLLocationListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Never reassigned, so clear and setData always act on the same list the view counts.
     */
    private List<PoiInfo> mList = new ArrayList<PoiInfo>();

    public YYLLocationListAdapter(Context context) {
        this.mContext = context;
    }

    public void clear() {
        mList.clear();
    }

    /**
     * Adds the given places after the current ones; a null list adds nothing.
     */
    public void setData(List<PoiInfo> list) {
        if (list != null) {
            // addAll copies the elements into this list, so later changes to the caller's list do
            // not reach the adapter.
            mList.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public PoiInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_yyl_location, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.location_name);
            holder.address = (TextView) convertView.findViewById(R.id.location_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PoiInfo info = mList.get(position);
        // Null name or address fields are set to empty text, which also overwrites whatever a
        // recycled row showed before.
        holder.name.setText(info.name == null ? "" : info.name);
        holder.address.setText(info.address == null ? "" : info.address);
        return convertView;
    }

    private static class ViewHolder {
        TextView name, address;
    }
}
