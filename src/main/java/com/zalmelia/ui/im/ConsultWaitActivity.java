/*
 * Shows a waiting screen after a user asks a lawyer for a consultation or an appointment, counting
 * the seconds that pass until the lawyer replies or the wait limit is reached. The status field
 * drives the screen. While waiting, a Runnable on timerHandler runs once a second; an agree reply
 * switches to a pay button; a reject, offline or timed-out reply shows a busy or resting message
 * that depends on DateUtils.isWorkTime. Replies arrive as EventBus MessageEvents whose JSON ext
 * must carry this screen's orderNo. Cancelling goes through a confirm dialog and OrderParser, and
 * the result marks the stored chat message before the screen closes.
 */
package com.zalmelia.ui.im;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelia.R;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.event.RefreshEvent;
import com.zalmelia.model.LawyerRoom;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.Order;
import com.zalmelia.parser.OrderParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.yyl.YYLPayActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.DateUtils;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.views.dialog.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ConsultWaitActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only status and order are restored; restSeconds still comes from the launching intent.
		if (savedInstanceState != null) {// 取内存中备份的数据
			status = savedInstanceState.getInt("status");
			order = (Order) savedInstanceState.getSerializable("order");
		}
		
		// Rebuilds the screen for the current status: a finished wait shows the busy text without
		// a timer, a pending one restarts the count, and an agreed one shows the pay button.
		// STATUS_CANCEL matches no branch, so the screen is left as set up.
		if(status == STATUS_REJECT || status== STATUS_TIMEOUT){
			restSeconds = 0;
			handleTimeOutConsult();
		}else if(status == STATUS_APPLY_FOR){
			timerHandler.post(timerRunnable);
		}else if(status == STATUS_AGREE){
			handleAgreeConsult();
		}
	}

	public static final int TYPE_CONSULT = 1; // 咨询
	public static final int TYPE_TOPIC = 2; // 预约咨询
	/**
	 * Chosen from the "wait_type" extra; it picks the title, the default wait limit and the
	 * wording in waitContent.
	 */
	private int type;
	private AlertDialog showDialog;

	private TextView tvStatusTitle;// 状态文本
	
	private TextView tvStatusTip;// 状态说明文本

	private TextView tvTime;// 等待时间

	private TextView tvBtn;
	
	private ImageView leftIv;
	private TextView titleRight;
	
	private int chatBackPosition = 0;
	
	/**
	 * The wait limit in seconds; the timer counts elapsed time upward from totalSeconds minus
	 * restSeconds.
	 */
	private int totalSeconds;// 总等待时间
	private int restSeconds;// 剩余等待时间
	private String waitContent = "咨询";

	/**
	 * Holds one of the STATUS_ constants below; onClick and handleBack read it to decide whether
	 * cancelling needs a confirmation.
	 */
	private int status;//约见状态

	private static final int STATUS_REJECT = -1;// 拒绝
	private static final int STATUS_TIMEOUT = -3;// 取消等待
	private static final int STATUS_CANCEL = -2;// 取消约见
	private static final int STATUS_APPLY_FOR = 0;// 等待回执
	
	private static final int STATUS_AGREE = 1;// 收到回执，支付咨询和约见
	
	private LawyerRoom lawyerRoomInfo;

	private String orderNo;

	private Order order;

	private Handler timerHandler = new Handler();

	// 等待时间
	public Runnable timerRunnable = new Runnable() {
		@Override
		public void run() {
			// Example: totalSeconds 300 and restSeconds 300 give count 0 and "00:00"; after 125
			// runs restSeconds is 175, so count is 125 and the text reads "02:05".
			int count = totalSeconds - restSeconds;// 计算已过去了多少时间
			int min = count / 60;
			int sec = count % 60;
			tvTime.setText((min < 10 ? "0" + min : min) + ":" + (sec < 10 ? "0" + sec : sec));
			
			// 如果总的等待时间等于已过去了的总时间
			if (count == totalSeconds) {
				// 已经达到上限,不再执行等待倒计时
				timerHandler.removeCallbacks(timerRunnable);
				// Reached when count equals totalSeconds, which happens on the first run if
				// restSeconds starts at 0.
				handleTimeOutConsult();
			} else {
				// 还没到最大时间继续执行等待动画
				timerHandler.postDelayed(timerRunnable, 1000);
				// The hints appear once each, at 40 and at 100 elapsed seconds, because count
				// passes each value only once.
				if(count == 40){
					BasicUtils.showToast("律师可能正在忙，请耐心等待！", Toast.LENGTH_SHORT);
				}else if(count == 100){
					if(DateUtils.isWorkTime()){
						BasicUtils.showToast("律师可能正在开庭，您可以选择"+waitContent+"其他律师！", Toast.LENGTH_SHORT);
					}else{
						BasicUtils.showToast("律师可能已经休息，您可以在工作时间咨询该律师", Toast.LENGTH_SHORT);
					}
				}
			}
			// Decremented after the display and the limit check, so each run shows one more
			// elapsed second than the run before.
			restSeconds--; // 剩余的等待时间
		}
	};

	private Handler consultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				BasicUtils.showToast("取消成功", Toast.LENGTH_SHORT);
				try {
					MessageEntity msgEntity = DBManager.instance().findOrderMsg(orderNo);
					if (msgEntity != null) {
						JSONObject exJson = new JSONObject(msgEntity.getExt());
						exJson.put("orderStatus", STATUS_TIMEOUT);
						msgEntity.setExt(exJson.toString());
						DBManager.instance().updateMessage(msgEntity);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				finish();
			} else {
				BasicUtils.showToast("操作失败", Toast.LENGTH_SHORT);
			}
		}
	};

	/**
	 * Handles the result of cancelling: what 0 means success, and any other value means failure.
	 * Both paths close the screen.
	 */
	private Handler cancelHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				BasicUtils.showToast("取消成功", Toast.LENGTH_SHORT);
				try {
					// On success, the stored chat message for this order gets orderStatus
					// STATUS_TIMEOUT in its ext JSON. The CHAT_MESSAGE_UPDATE event lets other
					// subscribers redraw it. A malformed ext only logs the exception, and the
					// screen still closes.
					MessageEntity msgEntity = DBManager.instance().findOrderMsg(orderNo);
					if (msgEntity != null) {
						JSONObject exJson = new JSONObject(msgEntity.getExt());
						exJson.put("orderStatus", STATUS_TIMEOUT);// 状态为取消等待
						msgEntity.setExt(exJson.toString());
						DBManager.instance().updateMessage(msgEntity);
						EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.CHAT_MESSAGE_UPDATE, msgEntity));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dismissPD();
				finish();
			} else {
				dismissPD();
				BasicUtils.showToast("操作失败", Toast.LENGTH_SHORT);
				// 不管是否取消成功 直接退出界面
				finish();
			}
		}
	};

	@Override
	protected void initView() {
		Intent data = getIntent();
		// 获取预约咨询或者是付费咨询
		type = data.getIntExtra("wait_type", TYPE_CONSULT);
		// Any wait_type other than 1 or 2 leaves totalSeconds at 0 and waitContent at its default.
		if(type == TYPE_CONSULT){
			showTitle(true,true, R.drawable.back_icon_bg,true, false, 0, R.string.consult_p2p,this);
			totalSeconds = data.getIntExtra("totalSeconds", 300);
			waitContent = "咨询";
		}else if(type == TYPE_TOPIC){
			showTitle(true,true, R.drawable.back_icon_bg,true, false, 0, R.string.consult_topic,this);
			totalSeconds = data.getIntExtra("totalSeconds", 1200);
			waitContent = "约见";
		}
		// Defaults to the full limit (300 seconds for a consultation, 1200 for an appointment),
		// and a negative extra is clamped to 0, which ends the wait on the first timer run.
		restSeconds = data.getIntExtra("restSeconds", totalSeconds);
		if (restSeconds < 0) {
			restSeconds = 0;
		}
		// Without a "status" extra, the screen starts in the waiting state.
		status = data.getIntExtra("status", STATUS_APPLY_FOR);
		order = (Order) data.getSerializableExtra("order");
		lawyerRoomInfo = (LawyerRoom) data.getSerializableExtra("lawyer_info");
		tvStatusTitle.setText("等待律师回应");
		tvStatusTip.setText("您的" + waitContent + "要求已经告知律师\n请耐心等待律师回应");

		orderNo = data.getStringExtra("orderNo");
		titleRight.setText("取消");
		titleRight.setVisibility(View.VISIBLE);
		titleRight.setTextColor(Color.parseColor("#d5be27"));
		registEventBus(true);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_consult_wait);
	}

	@Override
	protected void findViewById() {
		tvStatusTitle = (TextView) findViewById(R.id.tv_status_title);
		tvStatusTip = (TextView) findViewById(R.id.tv_status_tip);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvBtn = (TextView) findViewById(R.id.tv_btn);
		leftIv = (ImageView) findViewById(R.id.title_left_img);
		titleRight = (TextView) findViewById(R.id.title_right_tv);
	}

	@Override
	protected void setListener() {
		tvBtn.setOnClickListener(this);
		leftIv.setOnClickListener(this);
		titleRight.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		chatBackPosition = getIntent().getIntExtra("chat_back_position", 0);
		registEventBus(true);
	}

	@Override
	protected void onDestroy() {
		// Stops the pending timer run so it cannot update views after destruction; the dialog is
		// dismissed so its window does not outlive the activity.
		timerHandler.removeCallbacks(timerRunnable);
		if (this.showDialog != null) {
			showDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The order is written only when present, because onCreate casts whatever it finds under
		// "order".
		outState.putInt("status", status);
		if(order != null){
			outState.putSerializable("order", order);
		}
	}

	@Override
	public void onClick(View view) {

		int id = view.getId();
		switch (id) {
		case R.id.title_left_img:
			finish();
			break;

		case R.id.tv_btn:
			goPay();
			break;
		// The right title action only offers cancelling while waiting or after an agree reply;
		// after a reject or timeout it just closes the screen. STATUS_CANCEL does nothing here.
		case R.id.title_right_tv:
			if(status == STATUS_APPLY_FOR || status == STATUS_AGREE){
				handleBack();
			}else if(status == STATUS_TIMEOUT|| status == STATUS_REJECT){
				finish();
			}
		default:
			break;
		}
	}
	
	private Handler netHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				order.setOrderNo(msg.obj.toString());
				goPay();
			} else if (msg.what == 4) {
				dismissPD();
			} else {
				dismissPD();
				BasicUtils.showToast("支付失败", Toast.LENGTH_SHORT);

			}
		}
	};
	
	private Handler orderHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3022:// 获取订单结果
			case 3024:
				dismissPD();
				order = (Order) msg.obj;
				tvBtn.setVisibility(View.VISIBLE);
				tvBtn.setBackgroundColor(Color.parseColor("#ff9500"));
				break;
			case -1:
			case 3023:
				BasicUtils.showToast("网络异常,请稍后重试", Toast.LENGTH_SHORT);
				dismissPD();
				break;
			default:
				break;
			}

			return false;
		}
	});
	
	@Subscriber
	private void handleCountPay(RefreshEvent refreshEvent) {
		// Closes this screen when a pay page or this wait page is told to close.
		if(refreshEvent == RefreshEvent.CLOSE_PAY_PAGE || refreshEvent == RefreshEvent.CLOSE_CONSULT_WAIT_PAGE){
			finish();
		}
	}

    @Subscriber
    private void handleConsultMessage(MessageEvent msgEvt) {
    	// Only new or updated chat messages can carry a lawyer's reply.
    	if(msgEvt.getEvent() != MessageEvent.Event.CHAT_MESSAGE_UPDATE && msgEvt.getEvent() != MessageEvent.Event.CHAT_MESSAGE_RECV){
    		return;
    	}
    	try {
    		MessageEntity msgEntity = msgEvt.getMessage();
    		// The timer stops only for a message about the current order.
            JSONObject exJson = new JSONObject(msgEntity.getExt());
            // Both keys must exist in ext. A missing key throws JSONException, which is logged,
            // and the message is ignored.
            int replyStatus = exJson.getInt("status");
            String orderNo = exJson.getString("orderNo");
            if(orderNo == null || !this.orderNo.equals(orderNo)){// 不是当前界面的订单
            	return;
            }
            // Any reply for this order stops the timer, even a status not handled below, which
            // leaves the screen text unchanged.
            timerHandler.removeCallbacks(timerRunnable);
            	if (replyStatus == STATUS_AGREE) {// 允许
            		handleAgreeConsult();
            	} else if (replyStatus == STATUS_REJECT || replyStatus == STATUS_TIMEOUT || replyStatus == -7) {// 拒绝或者不在线
            		handleTimeOutConsult();
            	}

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
	// 处理同意咨询，更新界面状态
    private void handleAgreeConsult() {
		// 界面修改
		tvTime.setVisibility(View.INVISIBLE);
		tvStatusTitle.setText("律师已回应");
		tvStatusTip.setText("律师已同意您的"+waitContent+"要求\n支付后即可进行"+ waitContent);
		tvBtn.setVisibility(View.VISIBLE);
		tvBtn.setText("去支付");
		tvBtn.setTextColor(Color.parseColor("#ffffff"));
		tvBtn.setBackgroundColor(Color.parseColor("#ff9500"));
		// Recording STATUS_AGREE keeps the cancel action behind the confirmation dialog and lets a
		// saved state rebuild the pay button.
		status = STATUS_AGREE;
    }

	/**
	 * Hides both the timer and the cancel action, because nothing is left to cancel.
	 */
	private void handleTimeOutConsult() {
		tvTime.setVisibility(View.INVISIBLE);
		titleRight.setVisibility(View.GONE);
		if(DateUtils.isWorkTime()){
			tvStatusTip.setText("您可以选择" + waitContent + "其他律师");
			tvStatusTitle.setText("律师正忙");
		}else{
			tvStatusTitle.setText("律师在休息");
			tvStatusTip.setText("您可以尝试" + waitContent + "其他律师");
		}
		// A reject is also stored as STATUS_TIMEOUT, so onCreate restores the busy screen for
		// either cause.
		status = STATUS_TIMEOUT;
	}
	
	private void cancelConsultOrder() {
		// The server result arrives on cancelHandler, which updates the chat message and closes
		// the screen.
		new OrderParser(cancelHandler,orderNo,OrderParser.ORDER_STEP_GIVEUP_PAY).getNetJson();
	}

	private void handleBack() {
		if((status == STATUS_APPLY_FOR || status == STATUS_AGREE) && order!= null){
			// An order whose own status is already negative closes without asking; without an
			// order, the outer else closes directly.
			if(order.getStatus() != null && order.getStatus()<0){
				finish();
			}else{
				showDialog = new AlertDialog(this).builder().setTitle("温馨提示")
							.setMsg("您是否取消此次" + waitContent + "？").setCanceledOnTouchOutside(false).setPositiveButton("否", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									showDialog.dismiss();
								}
							}).setNegativeButton("是", new View.OnClickListener() {
	
								@Override
								public void onClick(View v) {
									// With no order number, a success message is sent straight to
									// cancelHandler, so the local chat message is still marked and
									// the screen closes.
									if (order == null || StringUtils.isEmpty(order.getOrderNo())) {// 订单为空直接跳转
										Message msg = new Message();
										msg.what = 0;
										cancelHandler.sendMessage(msg);
									} else {
										cancelConsultOrder();
									}
									// sendMessage only queues the message, so this showPD runs
									// before cancelHandler calls dismissPD.
									showPD();
									showDialog.dismiss();
								}
	
							});
					showDialog.show();
			}
		}else{
			finish();
		}
	}

	
	/*商品支付*/
	
	private void goPay(){
		// Opens the pay screen with the loaded order's number, or with the orderNo extra when
		// there is no order.
		dismissPD();
		// Without an order, the order number passed to this screen is used.
		YYLPayActivity.invoke(this, order != null ? order.getOrderNo() : orderNo);
	}

}
