/*
 * Shows a list of Order objects, one OrderItemView per row, created through OrderItemView_.build.
 * updateOrderList replaces the list and calls notifyDataSetChanged so an attached list redraws.
 * getView delegates to renderOrderView, which reuses convertView when there is one, or builds a
 * new view otherwise, and then calls render on it. The other two render methods follow the same
 * pattern with OrderUserItemView and OrderLawyerItemView.
 */
package com.zalmelia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalmelia.model.Order;
import com.zalmelia.views.cell.OrderItemView;
import com.zalmelia.views.cell.OrderItemView_;
import com.zalmelia.views.cell.OrderLawyerItemView;
import com.zalmelia.views.cell.OrderUserItemView;

import java.util.ArrayList;
import java.util.List;

public class OrderMessageAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount returns 0 before the first update. updateOrderList stores the
     * given list itself, and a null list would make getCount throw.
     */
    List<Order> orderList = new ArrayList<Order>();

    private Context mContext;

    public OrderMessageAdapter(Context context) {
        this.mContext = context;
    }

    public void updateOrderList(List<Order> orders) {
        this.orderList = orders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return renderOrderView(position, convertView, parent);
    }

    private View renderOrderView(int position, View convertView, ViewGroup parent) {
        Order order = orderList.get(position);
        OrderItemView itemView = null;
        if (convertView == null) {
            itemView = OrderItemView_.build(mContext);
        } else {
            // The cast relies on every recycled view being an OrderItemView. That holds while
            // getView only produces that class and the adapter keeps a single view type.
            itemView = (OrderItemView) convertView;
        }
        itemView.render(order, 1);
        return itemView;
    }

    private View renderUserOrderView(int position, View convertView, ViewGroup parent) {
        Order order = orderList.get(position);
        OrderUserItemView itemView = null;
        if (convertView == null) {
            itemView = new OrderUserItemView(mContext);
        } else {
            itemView = (OrderUserItemView) convertView;
        }
        itemView.render(order, 1);
        return itemView;
    }

    private View renderLawyerOrderView(int position, View convertView, ViewGroup parent) {
        Order order = orderList.get(position);
        OrderLawyerItemView itemView = null;
        if (convertView == null) {
            itemView = new OrderLawyerItemView(mContext);
        } else {
            itemView = (OrderLawyerItemView) convertView;
        }
        itemView.render(order, 1);
        return itemView;
    }

    @Override
    public long getItemId(int position) {
        // The position is the row id, so ids change when the list is replaced.
        return position;
    }
}
