/*
 * Feeds a list of orders to a ListView and picks one of four row layouts from each order's type
 * code. getItemViewType classifies the order, and getView sends it to the matching render method.
 * Each render method reuses the recycled row when one is given or builds a new row view, then
 * binds the order to it. The adapter keeps the caller's list by reference rather than copying it.
 */
package com.zalmelia.ui.order.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalmelia.model.Order;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.views.order.OrderItem1V1DelegationView;
import com.zalmelia.views.order.OrderItemCommonView;
import com.zalmelia.views.order.OrderItemDelegationView;
import com.zalmelia.views.order.OrderItemEnterpriseView;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter {

	public BaseActivity mActivity;
	public List<Order> mList;
	private AlertDialog showDialog;

	/**
	 * Row type ids must stay within 0 to TYPE_COUNT - 1, because ListView indexes its recycled
	 * views by type.
	 */
	public class DataType {
		public static final int COMMON_TYPE = 0;
		public static final int DELEGATION_TYPE = 1;
		public static final int ENTERPRISE_SERVICE = 2;
		public static final int DELEGATION_1V1_TYPE = 3;
	}

	/**
	 * Must equal the number of DataType values. A smaller count makes ListView reject the higher
	 * type ids.
	 */
	private static final int TYPE_COUNT = 4;

	public MyOrderAdapter(BaseActivity mActivity, List<Order> mList) {
		this.mActivity = mActivity;
		this.mList = mList;
	}
	
	/**
	 * Swaps the list reference only. The caller must call notifyDataSetChanged for the rows to
	 * update.
	 */
	public void setData(List<Order> mList){
		this.mList = mList;
	}
	public List<Order> getData(){
		return this.mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Order getItem(int pos) {
		return mList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return pos;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int pos) {
		// Classifies by order type code. 5 is delegation, 14 is one-to-one delegation, and 13, 15
		// to 22 and 26 are enterprise service. Every other code, such as 7, falls through to the
		// common row.
		int orderType = mList.get(pos).getOrderType();
		if (orderType == 5) {
			return DataType.DELEGATION_TYPE;
		}
		if (orderType == 14) {
			return DataType.DELEGATION_1V1_TYPE;
		}
		if (orderType == 15 || orderType == 16 || orderType == 17 || orderType == 18 || orderType == 19
				|| orderType == 20 || orderType == 21 || orderType == 22 || orderType == 13 || orderType == 26) {
			return DataType.ENTERPRISE_SERVICE;
		}
		return DataType.COMMON_TYPE;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(pos);
		View viewItem = null;
		if (viewType == DataType.COMMON_TYPE) {
			viewItem = renderMyOrderView(pos, convertView, parent);
		} else if (viewType == DataType.ENTERPRISE_SERVICE) {
			viewItem = renderEnterpriseOrderView(pos, convertView, parent);
		}else if(viewType == DataType.DELEGATION_1V1_TYPE){
			viewItem = renderDelegation1V1OrderView(pos, convertView, parent);
		}
		else {
			viewItem = renderDelegationOrderView(pos, convertView, parent);
		}
		return viewItem;
	}

	/**
	 * 构建我的订单view
	 */
	private View renderMyOrderView(int pos, View convertView, ViewGroup parent) {
		OrderItemCommonView itemView = null;
		final Order order = mList.get(pos);
		if (convertView == null) {
			itemView = OrderItemCommonView.build(mActivity);
		} else {
			// The cast holds because ListView only passes back a recycled view of the same type
			// that getItemViewType returned for this position.
			itemView = (OrderItemCommonView) convertView;
		}
		itemView.render(order);
		return itemView;
	}

	/**
	 * 构建企业服务view
	 */
	private View renderEnterpriseOrderView(int pos, View convertView,
			ViewGroup parent) {
		OrderItemEnterpriseView itemView = null;
		Order order = mList.get(pos);
		if (convertView == null) {
			itemView = OrderItemEnterpriseView.build(mActivity);
		} else {
			itemView = (OrderItemEnterpriseView) convertView;
		}
		itemView.render(order);
		return itemView;
	}

	/**
	 * 构建委托订单view
	 */
	private View renderDelegationOrderView(int pos, View convertView,
			ViewGroup parent) {
		OrderItemDelegationView itemView = null;
		Order order = mList.get(pos);
		if (convertView == null) {
			itemView = OrderItemDelegationView.build(mActivity);
		} else {
			itemView = (OrderItemDelegationView) convertView;
		}
		itemView.render(order);
		return itemView;
	}
	
	private View renderDelegation1V1OrderView(int pos , View convertView, ViewGroup parent){
		OrderItem1V1DelegationView itemView = null;
		Order order = mList.get(pos);
		if (convertView == null) {
			itemView = OrderItem1V1DelegationView.build(mActivity);
		} else {
			itemView = (OrderItem1V1DelegationView) convertView;
		}
		itemView.render(order);
		return itemView;
	}
}
