/*
 * Feeds TopicBean entries to a list in which each row is a TopicItemView. getView builds that view
 * once and reuses recycled rows by casting them back. Every row is rendered with its status image
 * hidden, and only the last row drops its bottom divider.
 */
package com.zalmelia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalmelia.model.TopicBean;
import com.zalmelia.views.topic.TopicItemView;

import java.util.List;

/**
 * 话题item适配器
 */
public class TopicItemAdapter extends BaseAdapter{
    /**
     * The context passed to this adapter, used to inflate its rows.
     */
    private Context context;
    private List<TopicBean> beanList;

    public TopicItemAdapter(List<TopicBean> beanList,Context context) {
        this.context = context;
        this.beanList=beanList;
    }
    public List<TopicBean> getBeanList() {
        return beanList;
    }

    /**
     * Swaps the list without calling notifyDataSetChanged, so the list view only picks up the new
     * rows after the caller notifies.
     */
    public void setData(List<TopicBean> beanList){
        this.beanList=beanList;
    }
    @Override
    public int getCount() {
        return beanList==null?0:beanList.size();
    }

    @Override
    public TopicBean getItem(int position) {
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return renderView(position,convertView,parent);
    }

    private View renderView(int position, View convertView, ViewGroup parent){
        TopicBean data=beanList.get(position);
        TopicItemView view;
        if (convertView==null){
            view=TopicItemView.build(context);
        }else{
            view=(TopicItemView)convertView;
        }
        view.render(data).showStatusImag(false).setStatusImgRes(0);
        // Checked on every bind because a recycled row may carry the divider state of its previous
        // position.
        if (position==beanList.size()-1){
            view.showBottomLine(false);
        }else{
            view.showBottomLine(true);
        }
        return view;
    }
}
