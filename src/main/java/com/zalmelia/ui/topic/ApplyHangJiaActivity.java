/*
 * Lets the user request an appointment on a topic. `invoke` puts the `TopicBean` in the intent,
 * and `processLogic` reads it back to fill the title, price, duration and location views. The
 * button sends the typed note through `ApplyExpertAppointParser`, which answers on `mAddHandler`.
 * Success opens `ConsultWaitActivity` with an `Order` built from the reply and closes this screen;
 * failure shows the returned message as a toast. `processLogic` uses views assigned in
 * `findViewById`, so that method must run first.
 */
package com.zalmelia.ui.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.zalmelia.R;
import com.zalmelia.model.ApplyBean;
import com.zalmelia.model.Order;
import com.zalmelia.model.TopicBean;
import com.zalmelia.parser.DataAnalyticsClickInfo;
import com.zalmelia.parser.topic.ApplyExpertAppointParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.im.ConsultWaitActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyEditText;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.OrderProcedureLayout;
import com.zalmelia.views.dialog.ConsultAlertDialog;

public class ApplyHangJiaActivity extends BaseActivity {
	/**
	 * Intent extra key shared by `invoke` and `processLogic`, so both must use it for the bean to
	 * arrive.
	 */
	private static String TOPIC_BEAN = "topicBean";
	private TopicBean topicBean;
	private OrderProcedureLayout procedureView;
	private MyTextView  titleTv,topicPriceTv,timeTv,tipTv,locationTv,noticeTv;
	private MyEditText beizhuEdt;
	private MyButton btn;
	public static void invoke(Context mContext, TopicBean topicBean) {
		Intent mIntent = new Intent(mContext, ApplyHangJiaActivity.class);
		mIntent.putExtra(TOPIC_BEAN, topicBean);
		mContext.startActivity(mIntent);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_apply_hangjia);
	}

	@Override
	protected void initView() {
		showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, R.string.apply_hangjia, this);
	}

	@Override
	protected void findViewById() {
		procedureView = (OrderProcedureLayout) findViewById(R.id.procedure_ll);
		titleTv = (MyTextView) findViewById(R.id.title_tv);
		topicPriceTv = (MyTextView) findViewById(R.id.topic_price_tv);
		timeTv = (MyTextView) findViewById(R.id.time_tv);
		beizhuEdt = (MyEditText) findViewById(R.id.beizhu_edt);
		tipTv = (MyTextView) findViewById(R.id.tip_tv);
		locationTv = (MyTextView) findViewById(R.id.location_tv);
		noticeTv = (MyTextView) findViewById(R.id.notice_tv);
		btn = (MyButton) findViewById(R.id.btn);
		procedureView.initApplyTopicView();
	}

	@Override
	protected void setListener() {
		btn.setOnClickListener(this);
		tipTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn:
			 String content = beizhuEdt.getText().toString();
	            // A note that is empty or under 10 characters stops here with a toast, and no
	            // request is sent.
	            if (TextUtils.isEmpty(content)||content.length()<10) {
	                BasicUtils.showToast("预约信息不得少于10个字", 0);
	                return;
	            }
			
			// This progress dialog is dismissed only in the handler's two message cases.
			showPD();
			new ApplyExpertAppointParser(mAddHandler, topicBean.getTid(),topicBean.getExpertId(), content).getNetJson();
			// Records the submit tap as a separate request, and its return value is not used.
			new DataAnalyticsClickInfo("提交").setTargetName("大律约见").getNetJson();
			break;
			
		case R.id.tip_tv:{
			new ConsultAlertDialog(this).builder().setBtnText("立即约见").setContentText("约见律师").setPositiveButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				
				}
			}).show();
		}
			
			break;
		}
	}
	 private Handler mAddHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Only these two codes are acted on. Code 3067 carries an `ApplyBean` in `msg.obj` and
            // 3068 carries a `String` message, matching the casts below.
            switch (msg.what) {
                // 预约申请成功，跳转等待页
                case 3067: {
                	dismissPD();
                    final ApplyBean bean = (ApplyBean) msg.obj;
                    Intent intent = new Intent(ApplyHangJiaActivity.this,ConsultWaitActivity.class);
                    intent.putExtra("orderNo", bean.getOrderNo());
                    intent.putExtra("restSeconds", bean.getRestSeconds());
                    intent.putExtra("totalSeconds", bean.getRestSeconds());
                    intent.putExtra("status", bean.getStatus());
                    intent.putExtra("order_type", 2);
                    intent.putExtra("wait_type", 2);
                    Order order = new Order();
                    order.setOrderNo(bean.getOrderNo());
                    // The `Order` passed on always has type 10 and status 0, with the order number
                    // and expert id taken from the reply.
                    order.setOrderType(10);
                    order.setStatus(0);
                    // `Long.parseLong` needs the expert id to be a decimal integer string; any
                    // other value throws `NumberFormatException` inside the handler.
                    order.setLawyerId(Long.parseLong(bean.getExpertId()));
                    intent.putExtra("order", order);
                    startActivity(intent);
                    // `finish` removes this screen, so going back from the waiting page does not
                    // return to the filled form.
                    finish();
                    break;
                }
                // 预约申请失败
                case 3068: {
                	dismissPD();
                	BasicUtils.showToast((String) msg.obj, 0);
                    break;
                }
            }
            // Returning false lets the Handler's own `handleMessage` run as well.
            return false;
        }
    });
	@Override
	protected void processLogic() {
		// The bean must have been put in under `TOPIC_BEAN`. A missing extra leaves `topicBean`
		// null, and the next line throws.
		topicBean = (TopicBean) getIntent().getSerializableExtra(TOPIC_BEAN);
		titleTv.setText(topicBean.getTitle());
		topicPriceTv.setText("￥" + topicBean.getPrice()+"/次");
		timeTv.setText("约" + topicBean.getAppointDura() + "小时");
		tipTv.setVisibility(View.VISIBLE);
		locationTv.setText(topicBean.getLocation());
		String userLocation = Constants.mUserInfo != null ? Constants.mUserInfo.getLocation() : null;
		String topicLocation = topicBean.getLocation();
		// The notice stays visible unless a user is logged in and both locations are non-empty and
		// match.
		if(Constants.mUserInfo!=null&&!TextUtils.isEmpty(userLocation)&&!TextUtils.isEmpty(topicLocation)){
			String[] userLoc = Constants.mUserInfo.getLocation().split(" ");
			String[] topicLoc = topicBean.getLocation().split(" ");
			// Locations are split on spaces. If the user's first part contains 市 and equals the
			// topic's first part, the notice hides even when later parts differ, as with "A市 B"
			// against "A市 C". Otherwise only an exact full-string match hides it.
			if(userLoc[0].contains("市")&&userLoc[0].equals(topicLoc[0])){
				noticeTv.setVisibility(View.GONE);
			}else if(userLocation.equals(topicLocation)){
				noticeTv.setVisibility(View.GONE);
			}else{
				noticeTv.setVisibility(View.VISIBLE);
			}
		}else{
			noticeTv.setVisibility(View.VISIBLE);
		}
		// Shows the same dialog that tapping `tip_tv` opens, once each time `processLogic` runs.
		new ConsultAlertDialog(this).builder().setBtnText("立即约见").setContentText("约见律师").setPositiveButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
			}
		}).show();
	}
}
