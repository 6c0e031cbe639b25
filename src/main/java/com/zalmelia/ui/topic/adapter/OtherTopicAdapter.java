/*
 * Fills each row of a topic list from a TopicBean, showing its title and price with the usual
 * holder pattern. A new row is inflated, its two text views are looked up once, and they are kept
 * in the row's tag. A recycled row gets its holder back from that tag, so only the text is set on
 * each call.
 */
package com.zalmelia.ui.topic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmelia.R;
import com.zalmelia.model.TopicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题详情页中“行家的其他话题”列表：每行显示话题标题和单次价格。
 */
public class OtherTopicAdapter extends BaseAdapter {
    private Context mContext;
    private List<TopicBean> mList;

    public OtherTopicAdapter(Context context, List<TopicBean> list) {
        this.mContext = context;
        // A null list becomes an empty one, so getCount and getView never meet null.
        this.mList = list == null ? new ArrayList<TopicBean>() : list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_other_topic, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.other_topic_title);
            holder.price = (TextView) convertView.findViewById(R.id.other_topic_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TopicBean topic = mList.get(position);
        // A missing title shows as blank rather than the text "null".
        holder.title.setText(topic.getTitle() == null ? "" : topic.getTitle());
        // The price is inserted as is between the currency sign and the per-session suffix, so a
        // price of 50 shows as "￥50/次".
        holder.price.setText("￥" + topic.getPrice() + "/次");
        return convertView;
    }

    private static class ViewHolder {
        TextView title, price;
    }
}
