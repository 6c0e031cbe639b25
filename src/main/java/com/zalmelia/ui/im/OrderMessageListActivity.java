/*
 * Shows the cached order list for an order session, switching between the list and a tip layout
 * whenever the list is empty, and cancels the session's system notification on load. The title
 * depends on the user's role. Order events refresh the list from CacheManager or patch one order's
 * status in place. The session id is set in IMCacheManager while the screen is open and cleared on
 * finish, except when a paid order closes the screen; finish also stops any playing audio.
 */
package com.zalmelia.ui.im;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zalmelia.R;
import com.zalmelia.adapter.OrderMessageAdapter;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.cache.IMCacheManager;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.model.Order;
import com.zalmelia.model.SessionEntity;
import com.zalmelia.model.User;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.LaunchActivity;
import com.zalmelia.utils.AudioPlayer;
import com.zalmelia.utils.CommonUtil;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.listview.XListView;

import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 订单消息
 */
public class OrderMessageListActivity extends BaseActivity  {
	private List<Order> mList;
	private SessionEntity session;
	private OrderMessageAdapter mAdapter;
	private int pageNumber = 1;
	protected XListView listView;
	protected LinearLayout llTip;
	/**
	 * Set just before the paid-order finish so that the current session id is left in place in
	 * that case.
	 */
	private boolean isAutoFinish = false;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_order_message_list);
		ButterKnife.bind(this);
	}

	@Override
	protected void findViewById() {

	}

	@Override
	protected void initView() {

	}
	@Override
	protected void processLogic() {
		init();
	}

	@Override
	protected void setListener() {
	}


	@Override
	public void onClick(View v) {

	}
	@Override
	public void finish() {
		if (!isAutoFinish) {
			IMCacheManager.instance().setCurrentSessionId(null);
		}
		// Stops any playing audio when the screen closes.
		if (AudioPlayer.getInstance().isPlay()) {
			AudioPlayer.getInstance().stop();
		}
		super.finish();
	}

	protected void init() {
		//用户信息为空说明已退出，重新进入启动页
		if (CacheManager.getUserInfo() == null) {
			startActivity(new Intent(this, LaunchActivity.class));
			finish();
		}
		registEventBus(true);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		if(mAdapter == null){
			mAdapter = new OrderMessageAdapter(getApplicationContext());
		}
		listView.setAdapter(mAdapter);
		initData();

		User user = CacheManager.getUserInfo();
		if (user == null) {
			return;
		}
		// Roles passing userPermission get require_message, lawyers get order_message, and any
		// other role gets 0.
		showTitle(true, true, R.drawable.back_icon_bg, false, false, 0,
				UserPermission.userPermission(user.getRoleId()) ? R.string.require_message
						: (UserPermission.lawyerPermission(user.getRoleId()) ? R.string.order_message : 0), this);
	}

	private void initData() {
		session = (SessionEntity) this.getIntent().getSerializableExtra("session_info");
		IMCacheManager.instance().setCurrentSessionId(session.getSessionId());
		// Orders come from CacheManager, not from the database.
		mList = CacheManager.getOrderList();
		if (mList != null && mList.size() > 0){
			llTip.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			mAdapter.updateOrderList(mList);
		} else {
			listView.setPullLoadEnable(false);
			llTip.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		// Cancels this session's notification, whether or not the list is empty.
		int sId = CommonUtil.getSessionNotificationId(session.getSessionId(),session.getSessionType());
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(sId);

	}
	@Subscriber
	private void handleOrderEvent(MessageEvent event) {
		switch (event.getEvent()) {
			case ORDER_MESSAGE_RECV:
				mList = CacheManager.getOrderList();
				mAdapter.updateOrderList(mList);
				mAdapter.notifyDataSetChanged();
				break;
			case DELETE_ORDER:
				mList = CacheManager.getOrderList();
				mAdapter.updateOrderList(mList);
				mAdapter.notifyDataSetChanged();
				break;
			case ORDER_PAIED:
				Order order = event.getOrder();
				// Skipped if the cached order list was null when it was last read.
				if (mList != null)
				for (Order or : mList) {
					if (or.getOrderNo().equals(order.getOrderNo())) {
						or.setStatus(order.getStatus());
						break;
					}
				}
				mAdapter.updateOrderList(mList);
				mAdapter.notifyDataSetChanged();
				// A paid order closes the screen, and the flag keeps the session id from being
				// cleared.
				isAutoFinish = true;
				finish();
				break;
			case ORDER_PAIING:
				Order order1 = event.getOrder();
				if (mList != null)
				for (Order or : mList) {
					if (or.getOrderNo().equals(order1.getOrderNo())) {
						or.setStatus(order1.getStatus());
						break;
					}
				}
				mAdapter.updateOrderList(mList);
				mAdapter.notifyDataSetChanged();
				break;
		}
		// List or tip visibility is refreshed after every event, including kinds the switch
		// ignores.
		if (mList != null && mList.size() > 0){
			llTip.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			listView.setPullLoadEnable(false);
			llTip.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the tip is toggled here; the list's visibility is left as the last update set it.
		if (mList != null && mList.size() > 0){
			llTip.setVisibility(View.GONE);
		} else {
			llTip.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
