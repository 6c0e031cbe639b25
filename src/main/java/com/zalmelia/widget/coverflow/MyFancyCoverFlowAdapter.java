/*
 * Adapter that looks endless: it reports Integer.MAX_VALUE items whenever data is non-empty and
 * maps every position to data[position % size]. getView reuses item views through a ViewHolder
 * kept as the view's tag, loading each entry's image URL into the SimpleDraweeView and its name
 * into the title. setSelected flags the entry at a virtual position in the shared list.
 */
package com.zalmelia.widget.coverflow;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.model.CarouselBean;

import java.util.List;

/**
 * Endless cover-flow adapter over the home carousel entries: positions run over a huge virtual
 * range and are taken modulo the list size.
 */
public class MyFancyCoverFlowAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<CarouselBean> data;

    public MyFancyCoverFlowAdapter(Context context, List<CarouselBean> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        // Null or empty data reports 0, so getItem is never asked to take a position modulo 0.
        return data == null || data.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public CarouselBean getItem(int position) {
        // For example, with 5 entries, position 1,000,002 maps to index 2.
        return data.get(position % data.size());
    }

    @Override
    public long getItemId(int position) {
        // The id is the virtual position, so each slot has its own id even when it repeats an
        // entry.
        return position;
    }

    /**
     * Marks the entry at the given (virtual) position as the centred one and clears the others.
     */
    public void setSelected(int position) {
        // Requires non-empty data, because a size of 0 would make the modulo throw
        // ArithmeticException.
        int selected = position % data.size();
        for (int i = 0; i < data.size(); i++) {
            // Leaves exactly one entry flagged selected.
            data.get(i).setSelected(i == selected);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_fancy_cover_flow, parent, false);
            holder = new ViewHolder();
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.iv_img);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CarouselBean bean = getItem(position);
        if (!TextUtils.isEmpty(bean.getImgUrl())) {
            holder.image.setImageURI(Uri.parse(bean.getImgUrl()));
        } else {
            // Clears the image left by a recycled view. The cast selects the Uri overload of
            // setImageURI.
            holder.image.setImageURI((Uri) null);
        }
        holder.title.setText(bean.getHfcName());
        return convertView;
    }

    private static class ViewHolder {
        SimpleDraweeView image;
        TextView title;
    }
}
