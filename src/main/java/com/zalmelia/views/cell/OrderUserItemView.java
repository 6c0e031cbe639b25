/*
 * Fills an item view for one order: avatar, request time, place, update time, audio area,
 * description, a line counting the lawyers called, and a cancel or pay area whose look depends on
 * the order status. render stores the order in currentOrder and wires click listeners for it.
 * Cancel and give-up-pay clicks record the order in cancelOrder and start an OrderParser request
 * that answers through cancelHandler. The handler then updates and stores that order, and restyles
 * the button only if this view still shows it. The constructor saves the cancel button's inflated
 * look before any render can change it.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.db.DBManager;
import com.zalmelia.model.Order;
import com.zalmelia.parser.OrderParser;
import com.zalmelia.ui.yyl.YYLPayActivity;
import com.zalmelia.utils.AudioPlayer;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OrderUserItemView extends LinearLayout {

	public final static int DISPLAY_TYPE_ORDER = 1; // 悬赏订单
	public final static int DISPLAY_TYPE_CHAT = 2; // 悬赏订单中聊天

	protected SimpleDraweeView icon;
	// 名字
	protected TextView tvName;
	// 时间条件
	protected TextView tvTime;
	// 位置
	protected TextView tvLocation;
	// 描述文字
	protected TextView tvContent;

	// cancel
	protected TextView tvCancel;

	// audio layout
	protected LinearLayout llAudioView;

	protected ImageView ivAudioAnim;

	// 更新时间
	protected TextView tvUpdateTime;

	protected TextView tvLawyerCount;

	/**
	 * 律师信息部分
	 */
	protected RelativeLayout rlLawyerInfo;
	protected TextView tvPracticeyears;
	protected TextView tvOrganization;
	protected LinearLayout llRequireBtn;
	protected LinearLayout llRequireInfo;
	//取消支付
	protected TextView tvCancelPay;
	//立即支付
	protected TextView tvPay;
	//支付布局
	protected LinearLayout llPayfor;


	private Context mContext;
	private int displayType; // 两种显示聊天或者订单
	private OrderParser orderParser;

    /**
     * The order last passed to render; the audio click plays its audio, and cancelHandler compares
     * the answered order with it.
     */
    private Order currentOrder;

    // The order whose cancel request was sent most recently.
    private Order cancelOrder;

    // Cancel button look as inflated, restored when a row shows a cancellable order.
    private Drawable cancelDefaultBackground;
    private CharSequence cancelDefaultText;

	public OrderUserItemView(Context context) {
		super(context);
		this.mContext = context;
		inflate(getContext(), R.layout.item_order_user, this);
		ButterKnife.bind(this);
		// Read right after binding, while the button still has its layout look, so that status 0
		// can restore it after an earlier render greyed it.
		cancelDefaultBackground = tvCancel.getBackground();
		cancelDefaultText = tvCancel.getText();

	}

	public void render(final Order order, int displayType) {
		this.displayType = displayType;
        currentOrder = order;
		if (!StringUtils.isEmpty(order.getPublisherAvatar())) {
			// Appends a width=100 query to the avatar address before handing it to the drawee.
			icon.setImageURI(Uri.parse(order.getPublisherAvatar()+"?width=100"));
		} else {
			icon.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.drawable.user_icon_default));// 设置默认头像
		}
		tvName.setText(order.getPublisher());
		tvTime.setText(formatReqTime(order.getReqTime()));// 时间
		tvLocation.setText(order.getRequirePlace());// 位置
		tvUpdateTime.setText(BasicUtils.parseTime(new Date( order.getUpdateTime())));

		//判断是否包含音频
		if (order.getHasAudio() == 0){
			llAudioView.setVisibility(View.GONE);
		}else {
			llAudioView.setVisibility(View.VISIBLE);
		}
		// An empty description clears the earlier text.
		if (!StringUtils.isEmpty(order.getDescription())){
			tvContent.setText(order.getDescription());
		} else {
			tvContent.setText("");
		}


        // Statuses -7, 2 and 1 hide the count line; every other status shows it with the count
        // coloured.
        if(order.getStatus() == -7 || order.getStatus() == 2 || order.getStatus() == 1){
			tvLawyerCount.setVisibility(View.GONE);
		}else {
			//通知多少位律师
			tvLawyerCount.setVisibility(View.VISIBLE);
			// The prefix has five characters, so the number starts at index 5 and the span ends at
			// 5 plus its digit count. For example, 23 gives "已为您呼叫23位律师" with span 5..7 over "23".
			// Counts of 1000000 or more get no colour.
			SpannableString spannableString = new SpannableString("已为您呼叫" + order.getPushLawyersCount() + "位律师");
			if (order.getPushLawyersCount() < 10) {
				setTextSpan(spannableString,5,6);
			}else if (order.getPushLawyersCount() < 100){
				setTextSpan(spannableString,5,7);
			}else if (order.getPushLawyersCount() < 1000){
				setTextSpan(spannableString,5,8);
			}else if (order.getPushLawyersCount() < 10000){
				setTextSpan(spannableString,5,9);
			}else if (order.getPushLawyersCount() < 100000){
				setTextSpan(spannableString,5,10);
			}else if (order.getPushLawyersCount() < 1000000){
				setTextSpan(spannableString,5,11);
			}
			tvLawyerCount.setText(spannableString);
		}

        //可以取消按钮
		if (order.getStatus() == 0){
   			tvCancel.setVisibility(View.VISIBLE);
			tvCancel.setEnabled(true);
			tvCancel.setBackgroundDrawable(cancelDefaultBackground);
			tvCancel.setText(cancelDefaultText);
			tvCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// cancelOrder and orderParser hold the latest request; the handler reads both
					// to learn which order and which step the answer belongs to.
					cancelOrder = order;
					orderParser = new OrderParser(cancelHandler,order.getOrderNo(),OrderParser.ORDER_STEP_CANCEL);
					orderParser.getNetJson();
				}
			});
		}else if (-4 == order.getStatus()){
            // Status -4 shows a greyed, disabled button whose text is the order's own message.
            tvCancel.setBackgroundResource(R.drawable.but_grey);
            tvCancel.setVisibility(View.VISIBLE);
            tvCancel.setText(order.getMsg());
            tvCancel.setEnabled(false);
            tvCancel.setOnClickListener(null);
        }else if (2 == order.getStatus()
				|| -7 == order.getStatus()
				|| -3 == order.getStatus()
				|| -2 == order.getStatus()){
            tvCancel.setEnabled(false);
            tvCancel.setOnClickListener(null);
            tvCancel.setBackgroundResource(R.drawable.but_grey);
			tvCancel.setText(order.getMsg());
		}
		// At status 1, the give-up-pay button sends a request for this order number, and the pay
		// button opens the pay screen with the same number.
		if (1 == order.getStatus()){
			tvCancelPay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//取消支付
					cancelOrder = order;
					orderParser = new OrderParser(cancelHandler,order.getOrderNo(),OrderParser.ORDER_STEP_GIVEUP_PAY);
					orderParser.getNetJson();
				}
			});
			tvPay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//立即支付
					YYLPayActivity.invoke(mContext,order.getOrderNo());
				}
			});
		}

	}

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that built
	 * this view. Only what == 0 is handled; other values change nothing.
	 */
	private Handler cancelHandler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.what == 0) {
			    Order target = cancelOrder;
			    // False when the view has since been rendered with another order; then only the
			    // stored order is changed, not the visible button.
			    boolean shown = target == currentOrder;
			    int orderStatus = target.getStatus();
			    String message = target.getMsg();
				// For any other step, the order keeps its current status and message, which are
				// still written back below.
				switch (orderParser.getOrderStep()) {
					case OrderParser.ORDER_STEP_CANCEL:
						orderStatus = -4;
						message = "您已取消呼叫";
						if (shown) {
							tvCancel.setVisibility(View.VISIBLE);
							tvCancel.setBackgroundResource(R.drawable.but_grey);
							tvCancel.setText("您已取消呼叫");
							tvCancel.setEnabled(false);
							tvCancel.setOnClickListener(null);
						}
						break;
					case OrderParser.ORDER_STEP_GIVEUP_PAY:
						// After giving up payment, the order is stored with status -7, and the pay
						// button is hidden if the view shows this order.
						orderStatus = -7;
						message = "您已取消支付订单";
						if (shown) {
							tvCancel.setEnabled(false);
							if (tvPay != null){
								tvPay.setVisibility(View.GONE);
							}
							tvCancel.setOnClickListener(null);
							tvCancel.setBackgroundResource(R.drawable.but_grey);
							tvCancel.setText("您已取消支付订单");
						}
						break;
				}
				// Changes the order object itself and stores it with insertOrReplaceOrder, so
				// later reads of this order get the new status and message.
				target.setMsg(message);
				target.setStatus(orderStatus);
				DBManager.instance().insertOrReplaceOrder(target);
			}
		}
	};

	// 时间显示
	private static String formatReqTime(long time) {
		// Joins three formats with spaces: "MM月dd日", the full weekday name and "HH:mm". The
		// weekday format has no Locale, so it follows the device default.
		SimpleDateFormat format;
		Date mData = new Date();
		String timeDate = "";
		format = new SimpleDateFormat("MM月dd日", Locale.CHINA);
		String timeMonth = format.format(time);
		timeDate = timeDate + timeMonth;

		SimpleDateFormat day = new SimpleDateFormat("EEEE");
		String week = day.format(time);
		timeDate = timeDate + " " + week;

		SimpleDateFormat hour = new SimpleDateFormat("HH:mm", Locale.CHINA);
		String timeHour = hour.format(time);
		timeDate = timeDate + " " + timeHour;
		return timeDate;
	}

	/**
	 * Called through the binding's click listener on the audio area; it reads currentOrder, so
	 * render must have run before a tap.
	 */
	protected void onClick(View v) {

		// 音频播放
		AudioPlayer.getInstance().playAudio(currentOrder.getAudioPath(), ivAudioAnim, AudioPlayer.PLAY_TYPE_NORMAL);

	}

	/***
	 * TextView 指定位置显示字体颜色
	 *
	 * @param s
	 * @param start
	 * @param stop
	 */
	private void setTextSpan(Spannable s,int start,int stop){
		//设置为红色
		s.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3c25")), start, stop, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	}
}
