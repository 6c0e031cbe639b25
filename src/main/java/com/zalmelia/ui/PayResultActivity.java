/*
 * Shows the outcome of a payment for an order and sends the user on from it. The launching intent
 * carries the order and a result string; processLogic picks the success, in-progress or failure
 * screen from that string, and the field pay_result then steers both the action button and the
 * back key. An in-progress payment is checked through GetChargeStatusParser, whose replies arrive
 * on payResultHandler and may switch the screen to success or failure. The success screen
 * schedules an automatic jump after three seconds on mHandler, and gotoConsult, reached by that
 * timer or by the button, opens a chat or another screen, or just closes, depending on the order
 * type.
 */
package com.zalmelia.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmelia.R;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.Lawyer1V1DelegationEvent;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.event.RefreshEvent;
import com.zalmelia.event.RegardEvent;
import com.zalmelia.model.ContactsEntity;
import com.zalmelia.model.LawyerFree;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.Order;
import com.zalmelia.model.SessionEntity;
import com.zalmelia.parser.GetAssumeOrderParser;
import com.zalmelia.parser.pay.GetChargeStatusParser;
import com.zalmelia.ui.graborder.GrabOrderWaitActivity;
import com.zalmelia.ui.im.MessageActivity;
import com.zalmelia.ui.login.LoginActivity;
import com.zalmelia.ui.yyl.YYLPayActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.LawyerType;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;

import org.simple.eventbus.EventBus;

public class PayResultActivity extends BaseActivity
{
	protected MyButton btn;
	protected View third_line;
	protected MyTextView tip,lawyer_info;
	protected MyTextView order_type,order_no_result_tip,pay_result_title;
	protected View update_ll;
	/**
	 * Read once from the intent in processLogic. Every view-building path and gotoConsult
	 * dereference it, so the order extra must always be present.
	 */
	private Order order;
	private MyTextView titleTv;
	protected ImageView title_left_img;
	/**
	 * Delay before the success screen jumps on by itself through gotoConsult.
	 */
	private static final long delayMillis = 3000L;
	/**
	 * What code of the delayed message on mHandler. It is removed before it is posted again, on
	 * back and in gotoConsult, so at most one automatic jump is queued.
	 */
	private static final int GO_MESSAGE = 100;
	/**
	 * Taken from the intent's "errorCode" extra, 0 when absent. In the fail view, 406 and 407 hide
	 * the retry button.
	 */
	private int errorCode;
	/**
	 * "SUCCESS" and "USERPAYING" select those screens and button actions; any other value,
	 * including null, counts as a failure. payResultHandler rewrites it when a status query
	 * answers.
	 */
	private String pay_result;
	/**
	 * 　目的：Activity启动跳转
	 * @param context
	 * @param order
	 */
	
	public static void startPayResultActivity(Context context, Order order,String pay_result) {
		Intent mIntent = new Intent(context, PayResultActivity.class);
		mIntent.putExtra("order", order);
		mIntent.putExtra("pay_result",pay_result);
		// Android refuses to start an activity from a non-Activity context unless the intent has
		// FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
		if (!(context instanceof Activity)) {
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(mIntent);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// 此处判断用户是否退出登录
		if(Constants.mUserInfo==null){
			startActivity(new Intent(this,LoginActivity.class));
			finish();
		}
	}

	@Override
	protected void findViewById()
	{

	}

	@Override
	protected void processLogic()
	{
		findViewById(R.id.title_left_img).setOnClickListener(this);
		titleTv = (MyTextView) findViewById(R.id.title_center_tv);
		Intent mIntent = getIntent();
		order = (Order) mIntent.getSerializableExtra("order");
		pay_result = mIntent.getStringExtra("pay_result");
		if (!TextUtils.isEmpty(pay_result) && pay_result.equals("SUCCESS"))
		{
			if (order.getOrderType() == 12)
			{
				GrabOrderWaitActivity.invoke(this);
				finish();
				return;
			}
			// Posted on both the success and in-progress paths, before the view is built.
			EventBus.getDefault().post(RefreshEvent.CLOSE_PAY_PAGE);
			initSuccessView();
		}
		else if (!TextUtils.isEmpty(pay_result) && pay_result.equals("USERPAYING"))
		{
			EventBus.getDefault().post(RefreshEvent.CLOSE_PAY_PAGE);
			// The paying view is drawn first and the status query is then sent with "USERPAYING"
			// as its third argument. Its reply is handled by payResultHandler, which also
			// dismisses the progress dialog.
			initPayingView();
			showPD("加载中...");
			new GetChargeStatusParser(this.payResultHandler, order.getOrderNo(),"USERPAYING").getNetJson();
		}
		else
		{
			// Any result string other than the two above, including an empty or missing one, falls
			// here.
			initFailView();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.title_left_img:
			mHandler.removeMessages(GO_MESSAGE);
			finish();
			break;
		case R.id.btn:
				if (!TextUtils.isEmpty(pay_result) && pay_result.equals("SUCCESS"))
				{
					gotoConsult();
				}
				else if (!TextUtils.isEmpty(pay_result) && pay_result.equals("USERPAYING"))
				{
					// The button stays unclickable until payResultHandler receives any reply,
					// which prevents overlapping status queries. This manual query passes an empty
					// third argument instead of "USERPAYING".
					btn.setClickable(false);
					showPD("加载中...");
					new GetChargeStatusParser(this.payResultHandler, order.getOrderNo(),"").getNetJson();
				}
				else {
					gotoPay();
				}
		default:
			break;
		}
	}

	@Override
	protected void loadViewLayout()
	{
		setContentView(R.layout.pay_result_layout);
		ButterKnife.bind(this);
	}

	@Override
	protected void setListener()
	{

	}

	@Override
	protected void initView()
	{

	}

	/**
	 * 处理支付结果逻辑
	 */
	private Handler payResultHandler = new Handler(new Handler.Callback()
	{
		
		@Override
		public boolean handleMessage(Message msg)
		{
			//请求返回后恢复按钮可点击
			btn.setClickable(true);
			switch (msg.what)
			{
			case 3096:
				// For a type-1 order the stored status is set to 2 before the success view is
				// built.
				if (order != null && order.getOrderType() == 1)
				{
					DBManager.instance().updateOrderStatus(order.getOrderNo(), 2);
				}
				else if (order != null && order.getOrderType() == 1)
				{
					DBManager.instance().updateOrderStatus(order.getOrderNo(), 1);
				}
				EventBus.getDefault().post(RefreshEvent.CLOSE_PAY_PAGE);
				// pay_result is set before initSuccessView so that the button and back key act as
				// success from now on; initSuccessView also starts the three-second jump.
				pay_result = "SUCCESS";
				initSuccessView();
				dismissPD();
				break;
			case 3097:
				pay_result = "FAIL";
				initFailView();
				dismissPD();
				break;
			case 3098:
				BasicUtils.showToast("操作成功", Toast.LENGTH_SHORT);
				EventBus.getDefault().post(RefreshEvent.CLOSE_PAY_PAGE);
				pay_result = "USERPAYING";
				DBManager.instance().updateOrderStatus(order.getOrderNo(), 3);
				// Other screens learn of the paying state through this event, while this screen
				// keeps its current view.
				EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.ORDER_PAIING, order));
				dismissPD();
				break;
			case 3099:
				dismissPD();
				BasicUtils.showToast("操作失败，请重试",Toast.LENGTH_SHORT);
				break;
			}
			// Returning false lets the Handler's own handleMessage run too; nothing here relies on
			// consuming the message.
			return false;
		}
	});

	public void initFailView()
	{
		showTitle(true, false, R.drawable.back_icon_bg, false, false, 0,R.string.pay_failed, this);
		if (order.getOrderType() == 7)
		{
			titleTv.setText("支付偷看费");
		}
		else if(order.getOrderType() == 8)
		{
			String send_heart_fee_type = getIntent().getStringExtra("send_heart_fee_type");
			titleTv.setText(!TextUtils.isEmpty(send_heart_fee_type) && send_heart_fee_type.equals("1")?R.string.pay_for_exceptional:R.string.pay_for_xinyi);
		}
		else if(order.getOrderType() == 9)
		{
			titleTv.setText(R.string.pay_for_anwei);
		}
		else if(order.getOrderType() == 10)
		{
			titleTv.setText(R.string.pay_for_apply);
		}
		else if(order.getOrderType() == 12)
		{
			titleTv.setText(R.string.pay_quick_consult);
		}
		else if (order.getOrderType() == 14)
		{
			titleTv.setText(R.string.pay_1v1_delegation);
		}
		else if(order.getOrderType() == 15)
		{
			titleTv.setText(R.string.downloding_file);
		}
		else if (order.getOrderType() == 16)
		{
			titleTv.setText("线下交易");
		}
		else if (order.getOrderType() == 17)
		{
			titleTv.setText("专家论证");
		}
		else if (order.getOrderType() == 18)
		{
			titleTv.setText("定制合同");
		}
		else if (order.getOrderType() == 19)
		{
			titleTv.setText("诉讼保全");
		}
		else if (order.getOrderType() == 20)
		{
			titleTv.setText("法律讲座");
		}
		else if (order.getOrderType() == 21)
		{
			titleTv.setText("企业财富传承");
		}
		else if (order.getOrderType() == 22)
		{
			titleTv.setText("定制服务");
		}
		else if (order.getOrderType() == 13)
		{
			titleTv.setText("企业认证");
		}
		else if (order.getOrderType() == 23)
		{
			titleTv.setText("亿律会员");
		}
		else if (order.getOrderType() == 24)
		{
			titleTv.setText("亿律会员续费");
		}
		else
		{
			titleTv.setText(R.string.pay_result);
		}
		
		Drawable drawable = getResources().getDrawable(R.drawable.au_failure);
		// A drawable used as a compound drawable must have bounds, or it is not drawn. Here they
		// are set to its minimum size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		pay_result_title.setCompoundDrawables(drawable, null, null, null);
		pay_result_title.setText(R.string.pay_failed);
		order_type.setVisibility(View.GONE);

		Intent mIntent = getIntent();
		errorCode = mIntent.getIntExtra("errorCode", 0);
		String errorMessage = mIntent.getStringExtra("errorMessage");
		order_no_result_tip.setVisibility(View.VISIBLE);
		// A non-empty "errorMessage" extra is shown with a prefix; otherwise a fixed notice about
		// paying within the time limit is shown.
		if (!TextUtils.isEmpty(errorMessage))
		{
			order_no_result_tip.setText("失败原因：" + errorMessage);
		}
		else
		{
			order_no_result_tip.setText("请在10分钟内支付此订单，否则该订单将被取消");
		}
		order_no_result_tip.setGravity(Gravity.CENTER);
		third_line.setVisibility(View.GONE);
		tip.setVisibility(View.GONE);
		// For error codes 406 and 407 no retry is offered and the pay page is told to close. For
		// any other code, including the default 0, the button is shown and a tap leads to gotoPay.
		if(errorCode == 406||errorCode == 407){
			btn.setVisibility(View.GONE);
			EventBus.getDefault().post(RefreshEvent.CLOSE_PAY_PAGE);
		}
		else
		{
			btn.setVisibility(View.VISIBLE);
			btn.setText("继续支付");
		}

	}

	public void initPayingView()
	{
		showTitle(true, false, R.drawable.back_icon_bg, false, false, 0,R.string.paying, PayResultActivity.this);
		if (order.getOrderType() == 7)
		{
			titleTv.setText("支付偷看费");
		}
		else if(order.getOrderType() == 8)
		{
			String send_heart_fee_type = getIntent().getStringExtra("send_heart_fee_type");
			titleTv.setText(!TextUtils.isEmpty(send_heart_fee_type) && send_heart_fee_type.equals("1")?R.string.pay_for_exceptional:R.string.pay_for_xinyi);
		}
		else if(order.getOrderType() == 9)
		{
			titleTv.setText(R.string.pay_for_anwei);
		}
		else if(order.getOrderType() == 10)
		{
			titleTv.setText(R.string.pay_for_apply);
		}
		else if(order.getOrderType() == 12)
		{
			titleTv.setText(R.string.pay_quick_consult);
		}
		else if (order.getOrderType() == 14)
		{
			titleTv.setText(R.string.pay_1v1_delegation);
		}
		else if(order.getOrderType() == 15)
		{
			titleTv.setText(R.string.downloding_file);
		}
		else if (order.getOrderType() == 16)
		{
			titleTv.setText("线下交易");
		}
		else if (order.getOrderType() == 17)
		{
			titleTv.setText("专家论证");
		}
		else if (order.getOrderType() == 18)
		{
			titleTv.setText("定制合同");
		}
		else if (order.getOrderType() == 19)
		{
			titleTv.setText("诉讼保全");
		}
		else if (order.getOrderType() == 20)
		{
			titleTv.setText("法律讲座");
		}
		else if (order.getOrderType() == 21)
		{
			titleTv.setText("企业财富传承");
		}
		else if (order.getOrderType() == 22)
		{
			titleTv.setText("定制服务");
		}
		else if (order.getOrderType() == 13)
		{
			titleTv.setText("企业认证");
		}
		else if (order.getOrderType() == 23)
		{
			titleTv.setText("亿律会员");
		}
		else if (order.getOrderType() == 24)
		{
			titleTv.setText("亿律会员续费");
		}
		else {
			titleTv.setText(R.string.pay_result);
		}
		Drawable drawable = getResources().getDrawable(R.drawable.au_failure);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		pay_result_title.setCompoundDrawables(drawable, null, null, null);
		pay_result_title.setText(R.string.paying);
		order_type.setVisibility(View.GONE);

		Intent mIntent = getIntent();
		errorCode = mIntent.getIntExtra("errorCode", 0);
		order_no_result_tip.setVisibility(View.VISIBLE);
		order_no_result_tip.setText("您的订单已受理，正在支付中，您也可在“我的订单”中查询本订单的状态。");

		order_no_result_tip.setGravity(Gravity.CENTER);
		third_line.setVisibility(View.GONE);
		tip.setVisibility(View.GONE);

		btn.setVisibility(View.VISIBLE);
		btn.setText("查询订单状态");

	}
	
	public void initSuccessView()
	{
		showTitle(false, false, R.drawable.back_icon_bg, false, false, 0,R.string.pay_success, PayResultActivity.this);
		mHandler.removeMessages(GO_MESSAGE);
		mHandler.sendEmptyMessageDelayed(GO_MESSAGE, delayMillis);
		Drawable drawable = getResources().getDrawable(R.drawable.au_success);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		pay_result_title.setCompoundDrawables(drawable, null, null, null);
		pay_result_title.setText(R.string.pay_success);
		order_type.setVisibility(View.VISIBLE);
		if (order.getOrderType() == 1)
		{
			order_type.setText("订单名称：法务110");
			lawyer_info.setText("律师："+order.getUsername()+" "+LawyerType.getLawyerOrganizationOrLawyerTypeInfo(order.getLawOrganization(),
					order.getLawyerTypeDesc(),order.getLawyerType()));
			tip.setVisibility(View.VISIBLE);
			order_no_result_tip.setVisibility(View.VISIBLE);
			btn.setText("去打招呼");
		}
		else if (order.getOrderType() == 2)
		{
			order_type.setText("订单名称：咨询");
			// Only type 2 updates the stored apply-for message status, to 101.
			DBManager.instance().updateApplyForMsgStatus(order.getOrderNo(), 101);
			lawyer_info.setText("律师："+order.getUsername()+" "+LawyerType.getLawyerOrganizationOrLawyerTypeInfo(order.getLawOrganization(),
					order.getLawyerTypeDesc(),order.getLawyerType()));
			tip.setVisibility(View.VISIBLE);
			order_no_result_tip.setVisibility(View.VISIBLE);
			btn.setText("去打招呼");
		}
		else if (order.getOrderType() == 3)
		{
			tip.setVisibility(View.GONE);
			order_no_result_tip.setVisibility(View.VISIBLE);
			order_type.setText("订单名称：开通微律师行");
			// Types 3, 5 and 12 hide the button, so on those screens only the timer or the back
			// image moves the user on.
			btn.setVisibility(View.GONE);
		}
		else if (order.getOrderType() == 5)
		{
			tip.setVisibility(View.GONE);
			order_no_result_tip.setVisibility(View.VISIBLE);
			order_type.setText("订单名称：委托竞标保证金");
			btn.setText(" 查看其它用户委托");
			btn.setVisibility(View.GONE);
		}
		else if (order.getOrderType() == 4)
		{
			tip.setVisibility(View.GONE);
			order_no_result_tip.setVisibility(View.VISIBLE);
			order_type.setText("订单名称：委托竞标");
			btn.setText("联系律师");
			// Types 4, 7 and 10 post DELEGATION_DETAIL so that listeners on that event refresh.
			EventBus.getDefault().post(RefreshEvent.DELEGATION_DETAIL);
		} else if (order.getOrderType() == 7) {
			tip.setVisibility(View.GONE);
			order_type.setText("");
			order_no_result_tip.setVisibility(View.GONE);
			btn.setText("立即偷看");
			titleTv.setText("支付偷看费");
			EventBus.getDefault().post(RefreshEvent.DELEGATION_DETAIL);
		} else if (order.getOrderType() == 8) {
			String send_heart_fee_type = getIntent().getStringExtra("send_heart_fee_type");
			titleTv.setText(!TextUtils.isEmpty(send_heart_fee_type) && send_heart_fee_type.equals("1")?R.string.pay_for_exceptional:R.string.pay_for_xinyi);
			tip.setVisibility(View.GONE);
			btn.setVisibility(View.VISIBLE);
			order_no_result_tip.setVisibility(View.GONE);
			btn.setText("查看详情");

			// Types 8 and 9 both post a RegardEvent with the "send_heart_fee_type" extra, which
			// may be null.
			EventBus.getDefault().post(new RegardEvent(order, send_heart_fee_type,
					RegardEvent.Event.PAY_SUCCESS));

		} else if (order.getOrderType() == 9)
		{
				titleTv.setText(R.string.pay_for_anwei);
				tip.setVisibility(View.GONE);
				btn.setVisibility(View.VISIBLE);
				order_no_result_tip.setVisibility(View.GONE);
				btn.setText("查看详情");
				Intent intent = getIntent();
				String anwei_type = intent.getStringExtra("send_heart_fee_type");
				EventBus.getDefault().post(new RegardEvent(order, anwei_type,
						RegardEvent.Event.PAY_SUCCESS));
		} else if (order.getOrderType() == 10) {
			tip.setVisibility(View.GONE);
			order_no_result_tip.setVisibility(View.VISIBLE);
			order_type.setText("订单名称：约见行家");
			btn.setText("联系律师");
			EventBus.getDefault().post(RefreshEvent.DELEGATION_DETAIL);
			EventBus.getDefault().post(RefreshEvent.ORDER_LIST);
			//修改发送的预约消息
			MessageEntity messageEntity = DBManager.instance().findMessage(order.getOrderNo(), 37);
			if (messageEntity != null) {
				messageEntity.setContent("支付成功，快联系您的律师吧");
				JSONObject json = JSON.parseObject(messageEntity.getExt());
				json.put("status", -7);
				messageEntity.setExt(json.toJSONString());
				DBManager.instance().updateMessage(messageEntity);
				SessionEntity sessionEntity = DBManager.instance().findParentSession(13);
				if (sessionEntity != null) {
					EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.CHAT_MESSAGE_RECV, messageEntity, sessionEntity));
				}
			}
		} else if (order.getOrderType() == 12) {
			tip.setVisibility(View.GONE);
			order_no_result_tip.setVisibility(View.VISIBLE);
			order_type.setText("订单名称：快速咨询");
			btn.setText("返回");
			btn.setVisibility(View.GONE);
		}
		else if (order.getOrderType() == 14)
		{
			tip.setVisibility(View.VISIBLE);
			order_no_result_tip.setVisibility(View.VISIBLE);
			order_type.setText("订单名称：律师费");
			btn.setText("去打招呼");
		} else if (order.getOrderType() == 15)
		{
			tip.setVisibility(View.GONE);
			order_no_result_tip.setVisibility(View.VISIBLE);
			order_type.setText("订单名称：文本下载");
			btn.setText("返回");
			EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.ORDER_PAIED, order));
		}
		else if (order.getOrderType() == 16)
		{
			order_type.setText("订单名称：线下交易");
			btn.setText("返回");
			tip.setVisibility(View.GONE);
			order_no_result_tip.setVisibility(View.VISIBLE);
			EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.ORDER_PAIED, order));

		}
		else if (order.getOrderType() == 17)
		{
			order_type.setText("订单名称：专家论证");
			btn.setText("返回");
			tip.setVisibility(View.GONE);
			order_no_result_tip.setVisibility(View.VISIBLE);
			EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.ORDER_PAIED, order));

		}
		else if (order.getOrderType() == 18)
		{
			order_type.setText("订单名称：定制合同");
			btn.setText("返回");
			tip.setVisibility(View.GONE);
			order_no_result_tip.setVisibility(View.VISIBLE);
			EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.ORDER_PAIED, order));

		}
		else if (order.getOrderType() == 19)
		{
			order_type.setText("订单名称：诉讼保全");
			btn.setText("返回");
			tip.setVisibility(View.GONE);
			order_no_result_tip.setVisibility(View.VISIBLE);
			EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.ORDER_PAIED, order));

		}
		else if (order.getOrderType() == 20)
		{
			order_type.setText("订单名称：法律讲座");
			btn.setText("返回");
			tip.setVisibility(View.GONE);
			order_no_result_tip.setVisibility(View.VISIBLE);
			EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.ORDER_PAIED, order));

		}
		else if (order.getOrderType() == 21)
		{
			order_type.setText("订单名称：企业财富传承");
			btn.setText("返回");
			tip.setVisibility(View.GONE);
			order_no_result_tip.setVisibility(View.VISIBLE);
			EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.ORDER_PAIED, order));

		}
		else if (order.getOrderType() == 22)
		{
			order_type.setText("订单名称：定制服务");
			btn.setText("返回");
			tip.setVisibility(View.GONE);
			order_no_result_tip.setVisibility(View.VISIBLE);
			EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.ORDER_PAIED, order));

		}
		else if(order.getOrderType() == 13)
		{
			tip.setVisibility(View.GONE);
			order_no_result_tip.setVisibility(View.VISIBLE);
			order_type.setText("订单名称：企业认证");
			btn.setText("返回");
			EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.ORDER_PAIED, order));
		}
		else if(order.getOrderType() == 23)
		{
			tip.setVisibility(View.GONE);
			order_no_result_tip.setVisibility(View.VISIBLE);
			order_type.setText("订单名称：亿律会员");
			btn.setText("查看特权");
			EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.ORDER_PAIED, order));
		}
		else if(order.getOrderType() == 24)
		{
			tip.setVisibility(View.GONE);
			order_no_result_tip.setVisibility(View.VISIBLE);
			order_type.setText("订单名称：亿律会员续费");
			btn.setText("查看特权");
			EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.ORDER_PAIED, order));
		}
		else
		{
			btn.setText("返回");
			tip.setVisibility(View.GONE);
			order_no_result_tip.setVisibility(View.VISIBLE);
			EventBus.getDefault().post(RefreshEvent.ORDER_LIST);
			EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.ORDER_PAIED, order));
		}
		// Applied after the per-type branch, so every success screen ends with the order number,
		// left aligned, in this view, replacing any earlier text.
		order_no_result_tip.setGravity(Gravity.LEFT);
		order_no_result_tip.setText("订单号："+order.getOrderNo());
		third_line.setVisibility(View.VISIBLE);
		lawyer_info.setVisibility(View.VISIBLE);
	}

	private void gotoPay()
	{
		YYLPayActivity.invoke(PayResultActivity.this, order.getOrderNo());
		finish();

	}
	
	/**
	 * Runs on the main looper of the thread that built the activity. Its only message, GO_MESSAGE,
	 * triggers the automatic jump.
	 */
	private Handler mHandler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			if (msg.what == GO_MESSAGE)
			{
				gotoConsult();
			}
			return false;
		}
	});
	
	public void gotoConsult()
	{
		mHandler.removeMessages(GO_MESSAGE);
		// Opens a chat with the order's lawyer. The order number is passed only for type 2 or when
		// getIsDirectional110() is 0; the status is always 2. A missing avatar is replaced by an
		// empty string.
		if (order.getOrderType() == 2 || order.getOrderType() == 1)
		{
			ContactsEntity contactInfo = new ContactsEntity();
			contactInfo.setUserId(order.getLawyerId());
			contactInfo.setUsername(order.getUsername());
			
			if (!StringUtils.isEmpty(order.getAvatar()))
			{
				contactInfo.setAvatar(order.getAvatar());
			}
			else
			{
				contactInfo.setAvatar("");
			}
			
			Intent mIntent = new Intent(this, MessageActivity.class);
			mIntent.putExtra("contacts_info", contactInfo);
			if (order.getIsDirectional110() == 0 || order.getOrderType() == 2)
			{
				mIntent.putExtra("order_no", order.getOrderNo());
			}
			mIntent.putExtra("order_status", 2);
			startActivity(mIntent);
			finish();
			return ;
		}
		else if (order.getOrderType() == 3)
		{
			finish();
			return ;
		}
		else if (order.getOrderType() == 5)
		{
			EventBus.getDefault().post(
					new MessageEvent(MessageEvent.Event.BIND_DELE_PHONE, order));
			finish();
			return ;
		}
		else if (order.getOrderType() == 4)
		{
			// A network fetch of the assumed order; the chat is opened from its reply, so the
			// screen stays until then.
			showPD();
			GetAssumeOrderParser parser = new GetAssumeOrderParser(
					mGetAssumeOrderHandler, order.getOrderNo());
			parser.getNetJson();
			return ;
		}
		else if (order.getOrderType() == 7)
		{
			finish();
			return ;
		} else if (order.getOrderType() == 10) {
			//约见行家
			ContactsEntity contactInfo = new ContactsEntity();
			contactInfo.setUserId(order.getLawyerId());
			contactInfo.setUsername(order.getUsername());

			if (!StringUtils.isEmpty(order.getAvatar()))
			{
				contactInfo.setAvatar(order.getAvatar());
			}
			else
			{
				contactInfo.setAvatar("");
			}
			Intent mIntent = new Intent(PayResultActivity.this, MessageActivity.class);
			mIntent.putExtra("contacts_info", contactInfo);
			mIntent.putExtra("order_no", order.getOrderNo());
			// Unlike types 1 and 2, types 10 and 14 pass the order's own status and type to the
			// chat screen.
			mIntent.putExtra("order_status", order.getStatus());
			mIntent.putExtra("order_type",order.getOrderType());
			PayResultActivity.this.startActivity(mIntent);
			finish();
			return ;
		} else if(order.getOrderType() == 12) {
			// 快速咨询
			finish();
			return ;
		} else if(order.getOrderType() == 14) {
			LawyerFree lawyerFree = new LawyerFree();
			lawyerFree.setOrderNo(order.getOrderNo());
			// Listeners get the paid event, with only the order number in the LawyerFree and the
			// full order attached, before the chat opens.
			Lawyer1V1DelegationEvent event = new Lawyer1V1DelegationEvent(Lawyer1V1DelegationEvent.Event.PAID, lawyerFree);
			event.setOrder(order);
			EventBus.getDefault().post(event);
			ContactsEntity contactInfo = new ContactsEntity();
			contactInfo.setUserId(order.getLawyerId());
			contactInfo.setUsername(order.getUsername());

			if (!StringUtils.isEmpty(order.getAvatar()))
			{
				contactInfo.setAvatar(order.getAvatar());
			}
			else
			{
				contactInfo.setAvatar("");
			}
			Intent mIntent = new Intent(PayResultActivity.this, MessageActivity.class);
			mIntent.putExtra("contacts_info", contactInfo);
			mIntent.putExtra("order_no", order.getOrderNo());
			mIntent.putExtra("order_status", order.getStatus());
			mIntent.putExtra("order_type",order.getOrderType());
			PayResultActivity.this.startActivity(mIntent);
			finish();
			finish();
			return ;
		}
		else if(order.getOrderType() == 15)
		{
			// 文本下载
			finish();
			return ;
		}
		else if(order.getOrderType() == 13)
		{
			// When UserPermission.userPermission() returns true the app exits through
			// BasicUtils.exitSystem; otherwise the screen stays open.
			if (UserPermission.userPermission())
			{
				BasicUtils.exitSystem(this);
			}
			return ;
		}
		else if(order.getOrderType() == 23 || order.getOrderType() == 24)
		{
			// 专属特权页
			startActivity(new Intent(this,YLMemberActivity.class));
			finish();
			return ;
		}

		// Types with no branch above, and type 9 among them, simply close the screen.
		finish();
	}

	/**
	 * Answers the type-4 fetch from gotoConsult. Code 0 opens a chat using the lawyer id and order
	 * number from the fetched order in msg.obj, but the name and avatar of the field order. Code
	 * -1 shows a toast and leaves the screen open.
	 */
	private Handler mGetAssumeOrderHandler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				dismissPD();
				// This local variable hides the field; the field is reached through
				// PayResultActivity.this.order.
				Order order = (Order) msg.obj;
				ContactsEntity contactInfo = new ContactsEntity();
				contactInfo.setUserId(order.getLawyerId());
				contactInfo.setUsername(PayResultActivity.this.order.getUsername());
				if (!StringUtils.isEmpty(PayResultActivity.this.order.getAvatar()))
				{
					contactInfo.setAvatar(PayResultActivity.this.order.getAvatar());
				}
				else
				{
					contactInfo.setAvatar("");
				}
				
				Intent mIntent = new Intent(PayResultActivity.this, MessageActivity.class);
				mIntent.putExtra("contacts_info", contactInfo);
				mIntent.putExtra("order_no", order.getOrderNo());
				startActivity(mIntent);
				finish();
				break;
			case -1:
				dismissPD();
				BasicUtils.showToast("请稍后重试", 1000);
				break;
			}
			return false;
		}
	});

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After a success, every key press is consumed and the pending jump is cancelled, so the
		// back key does not close the screen; the back image or the button must be used. In other
		// states keys behave normally.
		if (!TextUtils.isEmpty(pay_result) && pay_result.equals("SUCCESS"))
		{
			mHandler.removeMessages(GO_MESSAGE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}



}
