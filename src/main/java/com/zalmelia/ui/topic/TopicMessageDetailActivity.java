/*
 * Shows a user's appointment request for a topic and lets the topic owner agree to it or reject
 * it. processLogic starts two requests at once. The order detail fills the title, price, location
 * and remark, and stores the Order. The appointment detail yields a topic id that starts a third
 * request for the topic's duration. The agree and reject buttons need the stored Order; on success
 * their handlers rewrite the matching local message and its parent session, post the change on the
 * EventBus and close the screen.
 */
package com.zalmelia.ui.topic;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmelia.R;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.model.Appoint;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.Order;
import com.zalmelia.model.SessionEntity;
import com.zalmelia.model.TopicBean;
import com.zalmelia.parser.GetExAppointDetail;
import com.zalmelia.parser.GetOrderDetailParser;
import com.zalmelia.parser.order.AgreeExAppointParser;
import com.zalmelia.parser.order.DisagreeExAppointParser;
import com.zalmelia.parser.topic.GetTopicDetailByIdParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.utils.BasicUtils;

import org.simple.eventbus.EventBus;

public class TopicMessageDetailActivity extends BaseActivity {

	/**
	 * Intent extra key for the order number, which processLogic sends with both detail requests.
	 */
	public static final String ORDER_NO = "order_no";
	/**
	 * Intent extra key for the id passed to the appointment-detail request.
	 */
	public static final String EX_ID = "ex_id";

	private TextView tvTitle;
	private TextView tvPrice;
	private TextView tvTime;
	private TextView tvLocation;
	private TextView tvContent;

	@Override
	protected void initView() {
		showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, "用户需求", 0, this);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_topic_message_detail);
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvPrice = (TextView) findViewById(R.id.tv_price);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvLocation = (TextView) findViewById(R.id.tv_location);
		tvContent = (TextView) findViewById(R.id.tv_content);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.tv_reject).setOnClickListener(this);
		findViewById(R.id.tv_agree).setOnClickListener(this);
	}

	@Override
	protected void processLogic() {

		String orderNo = getIntent().getStringExtra(ORDER_NO);
		String exID = getIntent().getStringExtra(EX_ID);

		// One progress dialog covers both requests. The order-detail handler dismisses it on any
		// reply, and the topic-detail handler dismisses it again on code 3067, so it can close
		// before the duration appears.
		showPD();
		new GetOrderDetailParser(this, orderDetailHandler, orderNo).getNetJson();
		new GetExAppointDetail(mGetAppointDetail, exID, orderNo).getNetJson();
	}

	/**
	 * Set only when the order detail arrives with code 3022. It stays null after a failed load,
	 * and onClick checks for that before sending agree or reject.
	 */
	private Order orderInfo;
	private Handler orderDetailHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Dismissed before the code is checked, so a failed load does not leave the dialog
			// open.
			dismissPD();
			int id = msg.what;
			// 订单详情获取成功
			if (id == 3022) {
				orderInfo = (Order) msg.obj;
				tvTitle.setText("预约话题：" + orderInfo.getTopicTitle());
				String price = "话题价格：" + orderInfo.getZx_price() + "/次";
				SpannableStringBuilder builder = new SpannableStringBuilder(price);
				// The span starts at 5, the length of the five-character label, so only the amount
				// and its suffix turn red. For a price of 100 the text is 话题价格：100/次 (11
				// characters), and indices 5 to 11 cover 100/次.
				builder.setSpan(new ForegroundColorSpan(Color.RED), 5, price.length(), 
						Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				tvPrice.setText(builder);
				tvLocation.setText("话题地点：" + orderInfo.getTopicLocation());
				tvContent.setText("预约备注：" + orderInfo.getTopicRemark());
			} else {
				BasicUtils.showToast("操作失败", Toast.LENGTH_SHORT);
			}
		}
	};

	/**
	 * Second step of a chain: on code 3067 it takes the topic id from the Appoint and requests the
	 * topic detail. Other codes are ignored, so the duration line then stays unset.
	 */
	private Handler mGetAppointDetail = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
			if (what == 3067) {
				Appoint appoint = (Appoint) msg.obj;
				new GetTopicDetailByIdParser(mGetDetailHandler, appoint.getTopicId()).getNetJson();
			}
		}
	};

	/**
	 * Final step: writes the duration as 约N小时 when a TopicBean arrives. Returning false lets the
	 * Handler's own handleMessage run as well.
	 */
	private Handler mGetDetailHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(android.os.Message msg) {
			int what = msg.what;
			if (what == 3067) {
				dismissPD();
				TopicBean topicBean = (TopicBean) msg.obj;
				if (topicBean != null) {
					tvTime.setText("约" + topicBean.getAppointDura() + "小时");
				}
			}
			return false;
		}
	});

	/**
	 * Both buttons send the loaded Order to the server. Without it there is nothing to send, so
	 * the user is asked to reload.
	 */
	@Override
	public void onClick(View v) {

		if (orderInfo == null) {
			BasicUtils.showToast("网络异常请重新加载", Toast.LENGTH_SHORT);
			return;
		}

		switch (v.getId()) {
		case R.id.tv_reject: 
			new DisagreeExAppointParser(disagreeExAppointHandler, orderInfo).getNetJson();
			break;
		case R.id.tv_agree: 
			new AgreeExAppointParser(argeeExAppointHandler, orderInfo).getNetJson();
			break;
		}
	}

	/**
	 * Handles the agree reply. On code 0 it rewrites the local message and session, then finishes.
	 * Code 3057 reports that the user cancelled and keeps the screen open. Any other code shows a
	 * failure toast.
	 */
	private Handler argeeExAppointHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				BasicUtils.showToast("操作成功", Toast.LENGTH_SHORT);
				dismissPD();
				// Looks up the stored message for this order number with type key 37. If none is
				// found, only the finish step runs.
				MessageEntity me = DBManager.instance().findMessage(
						orderInfo.getOrderNo(), 37);
				if (me != null) {
					me.setContent("您已同意了用户预约" + orderInfo.getTopicTitle() + "话题的请求");
					JSONObject json = JSON.parseObject(me.getExt());
					// Sets status to 1 in the message's ext JSON, keeping its other fields, before
					// the message is saved back.
					json.put("status", 1);
					me.setExt(json.toJSONString());
					DBManager.instance().updateMessage(me);

					SessionEntity session = DBManager.instance()
							.findParentSession(13);
					if (session != null) {
						session.setRecentMsg(me.getContent());
						DBManager.instance().insertOrUpdateSession(session);
						EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.CHAT_MESSAGE_RECV, me, session));
					}
				}
				// Finishes after any code 0 reply, whether or not a local message was found.
				TopicMessageDetailActivity.this.finish();
			} else if (msg.what == 3057) {
				BasicUtils.showToast("用户已取消", Toast.LENGTH_SHORT);
				dismissPD();
			} else {
				BasicUtils.showToast("操作失败", Toast.LENGTH_SHORT);
				dismissPD();
			}
		}
	};

	/**
	 * Same flow as the agree handler, but writes the rejection text and status -7 instead.
	 */
	private Handler disagreeExAppointHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				BasicUtils.showToast("操作成功", Toast.LENGTH_SHORT);
				dismissPD();

				MessageEntity me = DBManager.instance().findMessage(
						orderInfo.getOrderNo(), 37);
				if (me != null) {
					me.setContent("您已拒绝了用户预约" + orderInfo.getTopicTitle() + "话题的请求");
					JSONObject json = JSON.parseObject(me.getExt());
					json.put("status", -7);
					me.setExt(json.toJSONString());
					DBManager.instance().updateMessage(me);

					SessionEntity session = DBManager.instance()
							.findParentSession(13);
					if (session != null) {
						session.setRecentMsg(me.getContent());
						DBManager.instance().insertOrUpdateSession(session);
						EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.CHAT_MESSAGE_RECV, me, session));
					}
				}
				TopicMessageDetailActivity.this.finish();
			} else if (msg.what == 3057) {
				BasicUtils.showToast("用户已取消", Toast.LENGTH_SHORT);
				dismissPD();
			} else {
				BasicUtils.showToast("操作失败", Toast.LENGTH_SHORT);
				dismissPD();
			}
		}
	};
}
