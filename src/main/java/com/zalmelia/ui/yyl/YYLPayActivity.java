/*
 * Runs the payment screen for one order: it gets the order number from the "order_no" extra, or
 * JSON from a link's "orderInfo" query parameter, then fetches the order detail, then the user's
 * coin wallet, then the coupons valid for the order, each request started from the previous one's
 * Handler callback. The chosen coupon and coin use are kept in shared fields that
 * setPayAccountView turns into labels and setPayMoneyInfo turns into paymoney, the amount left for
 * an outside channel. When paymoney is zero or less, paying sends a coin payment; otherwise it
 * asks PaymentParser for a UnionPay, Alipay or WeChat charge and passes the reply to that
 * channel's SDK. Each channel's result becomes a status string in dealPayResult; a success is
 * confirmed with GetChargeStatusParser, and startPayResult records the outcome, posts events and
 * opens PayResultActivity or returns the result to the caller.
 */
package com.zalmelia.ui.yyl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.zalmelia.R;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.event.RefreshEvent;
import com.zalmelia.model.ContactsEntity;
import com.zalmelia.model.Delegation;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.Order;
import com.zalmelia.model.PayCoupon;
import com.zalmelia.parser.GetCoinNumParser;
import com.zalmelia.parser.GetOrderDetailParser;
import com.zalmelia.parser.OrderParser;
import com.zalmelia.parser.QueryValidCouponsParser;
import com.zalmelia.parser.pay.GetChargeStatusParser;
import com.zalmelia.parser.pay.PaymentParser;
import com.zalmelia.parser.pay.PaymentRequest;
import com.zalmelia.pay.alipay.AliPayModel;
import com.zalmelia.pay.alipay.AliPayUtil;
import com.zalmelia.pay.alipay.PayResult;
import com.zalmelia.pay.uppay.UppayModel;
import com.zalmelia.pay.wx.WxModel;
import com.zalmelia.pay.wx.WxPayEvent;
import com.zalmelia.pay.wx.WxPayUtil;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.PayResultActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.OrderProcedureLayout;
import com.zalmelia.views.dialog.AlertDialog;
import com.zalmelia.views.dialog.AlertWithTitleImgDialog;
import com.zalmelia.views.dialog.SwitchDialog;
import com.zalmelia.views.dialog.SwitchYilvCoinDialog;
import com.zalmelia.widget.CornerTextView;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 综合支付界面
 */
public class YYLPayActivity extends BaseActivity {

	protected ImageView title_left_img;
	private String orderNo;
	private Order order;
	/**
	 * Set true only by the 3030 wallet reply; both the radio listener and the pay button wait for
	 * it before they act.
	 */
	private boolean getUserMoneySuccess = false;//获取用户钱包信息(包括易旅币金额和易旅币数量)
	private Map<String, String> userMoney;
	/**
	 * Cleared at the start of every dealPayResult and set again only for SUCCESS; while true, back
	 * and the pay button query the charge status instead of charging again.
	 */
	private boolean isthirdPartyPaid = false;
	/**
	 * Set only after a WeChat pay request has been sent, and cleared by pay() or by onResume when
	 * it shows no dialog; while set, onResume asks the user how the payment went.
	 */
	private boolean isThridPayStart = false;// 判断是否支付宝，微信，银联支付开始
	public static final String ORDER_NO_VALUE = "order_no";
	/**
	 * Optional extra that startPayResult copies onto the intent for PayResultActivity.
	 */
	public static final String SEND_HEART_FEE = "send_heart_fee_type";
	protected MyTextView tvLaw110Price;//咨询律师的价格
	protected MyTextView yilv_coin_total;//易旅币使用合计
	protected View travelling_ll;//差旅费
    protected MyTextView ticket_duration_tv;//消费券使用说明
    protected MyTextView ticket_tip_tv;//优惠券抵扣金额
    protected MyTextView account_balance_tv;//账户余额
    protected MyTextView account_tv;//账户使用说明
    protected View yilv_coin_switch_view;//易旅币使用
    protected View pay_coupon_ll;//消费券使用
    protected CornerTextView couponanCuseTv;// 优惠券固定角标
    private SwitchDialog switchTicketDialog;//选择优惠券
    private PayCoupon useCoupon;//优惠券的选择,null：代表不优惠券使用
    /**
     * Coin amount sent with a coin payment; setPayAccountView keeps it at the lesser of the user's
     * coins and the amount left after the coupon.
     */
    private String shouldPayCoinNum = "0";//应该支付的易旅币数量
    private GetCoinNumParser getCoinNumParser;//用户易旅币(易旅币金额，易旅币数量)
    private SwitchYilvCoinDialog yilvCoinDialog;
    /**
     * Read from the wallet map under "myTotalCoinNum"; while it is empty, tapping the coin row
     * fetches the wallet instead of opening the dialog.
     */
    private String myTotalCoinNum;
    private boolean isUserYilvCoin;//是否使用易旅币
    /**
     * Filled by the 3067 coupon reply; a coupon index from the dialog is only used when it falls
     * inside this list.
     */
    private List<PayCoupon> counponList;//订单能用的优惠券列表信息
    protected RadioGroup radioGroup_pay;
    protected RadioButton radio_webcat;//微信
    protected RadioButton radio_ali_pay;//支付宝
    protected RadioButton radio_union_pay;//银联
    protected View arrived_in_view;//我到达后诚信金的
    protected TextView pledgeTipTv;//我到达后诚信金显示
    protected ImageView img_right_ticket;//右侧箭头
    protected ImageView img_currencypay;//易旅币箭头
    protected MyTextView tvPaytip;//我到达后说明
    protected MyTextView consult_tip;//费用说明
    protected MyTextView tvLaw110ConsultPrice;//咨询费的数字
    protected OrderProcedureLayout order_procedure_view;// 订单抢单，分配，托管担保近显示
    protected MyButton yyl_paly_btn;//立即支付按钮
    protected MyTextView shoud_pay_tv;//应支付：*****
    /**
     * Copied from the fetched order in the 3022 reply; initOrderPrice and initOtherTypesPriceView
     * branch on it.
     */
    private int orderType;
    /**
     * Read from the optional "delegation" extra and 0 when that extra is absent; order type 4
     * shows it and adds it to the displayed price.
     */
    private int pledge= 0;
	/**
	 * Starts the screen for one order number. A Context that is not an Activity has no task to
	 * join, so FLAG_ACTIVITY_NEW_TASK is added in that case.
	 */
	public static void invoke(Context context, String orderNo) {
		Intent intent = new Intent(context, YYLPayActivity.class);
		intent.putExtra(YYLPayActivity.ORDER_NO_VALUE, orderNo);
		if(!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
	/**
	 * Adds the "isConsult" flag. From an Activity the screen starts with request code 100 so that
	 * handleBack's setResult(100) reaches the caller; from any other Context it starts normally
	 * and no result comes back.
	 */
	public static void invoke(Context context, String orderNo, boolean fromchat) {
		Intent intent = new Intent(context, YYLPayActivity.class);
		intent.putExtra(YYLPayActivity.ORDER_NO_VALUE, orderNo);
		intent.putExtra("isConsult",fromchat);
		if(!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			((Activity) context).startActivityForResult(intent, 100);
		}
	}
	/**
	 * The type string is stored under SEND_HEART_FEE and later passed on to the result screen.
	 */
	public static void invoke(Context context, String orderNo, String type) {
		Intent intent = new Intent(context, YYLPayActivity.class);
		intent.putExtra(YYLPayActivity.ORDER_NO_VALUE, orderNo);
		intent.putExtra(SEND_HEART_FEE, type);
		if(!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The order is only written after its detail has arrived, so a screen saved before that
		// stores nothing under "order".
		if(order != null) {
			outState.putSerializable("order", order);
		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.yyl_pay_layout);
		// Binding runs after setContentView so that the layout's views exist when ButterKnife
		// looks them up.
		ButterKnife.bind(this);
	}

	@Override
	protected void findViewById() {

	}

	@Override
	protected void initView() {

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void processLogic() {
		init();
		// The @Subscriber methods handleWxPay and handleCountPay get events through this
		// registration, which follows init so the first request is already in flight.
		registEventBus(true);
	}

	protected void init() {
		showTitle(true, false, R.drawable.back_icon_bg, false, false, 0, R.string.pay_for, this);
		// The three pay channels stay unclickable until setPayMoneyInfo finds an amount above
		// zero.
		radio_webcat.setClickable(false);
        radio_ali_pay.setClickable(false);
        radio_union_pay.setClickable(false);
		findViewById(R.id.title_left_img).setOnClickListener(this);
		orderNo = getIntent().getStringExtra(ORDER_NO_VALUE);
		// Only the pledge is taken from this extra; with no extra, pledge stays 0.
		Delegation delegation=(Delegation)getIntent().getSerializableExtra("delegation");
		if(

				delegation!=null)
		{
			pledge=delegation.getPledge();
		}
		//监听用户选择的支付方式
		radioGroup_pay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                // arg1 is the checked id, and clearCheck reports -1, so clearing the group never
                // enables the button; a real choice enables it only once the wallet has loaded.
                if (arg1 > 0 && getUserMoneySuccess) {
                    payButtonY();
                }
            }
        });

		// A link that carries "orderInfo" JSON replaces the order number from the extra with the
		// number from the parsed order, and the full detail is still fetched below.
		Uri uri = getIntent().getData();
		if(uri != null) {
			String orderJson = uri.getQueryParameter("orderInfo");
			if(!TextUtils.isEmpty(orderJson)){
				order = JSON.parseObject(orderJson, Order.class);
				orderNo = order.getOrderNo();
			}
		}
		// With no order number nothing is requested, so the screen keeps its empty layout.
		if (!TextUtils.isEmpty(orderNo)) {
			// The loading dialog stays up across the detail and wallet requests and is closed by
			// the 3030 wallet reply or by a failure branch.
			showPD("正在加载...");
			new GetOrderDetailParser(this, mGetOrderInfoHandler, orderNo)
					.getNetJson();
		}
	}


    /**
     * 更新支付金额显示
     */
    private void setPayAccountView() {
        ticket_tip_tv.setVisibility(View.VISIBLE);// 使用优惠券金额
        ticket_duration_tv.setVisibility(View.VISIBLE);//消费券使用说明
        account_balance_tv.setVisibility(View.VISIBLE);//账户使用金额
        account_tv.setVisibility(View.VISIBLE);//账户使用说明

        // Example: money "100", coupon quota "30", coins "50" gives 70 after the coupon, label
        // "￥30", coin deduction 50 and shouldPayCoinNum "50". Double.parseDouble throws on a money
        // string that is not a number.
        double paymentAmount = Double.parseDouble(order.getMoney());//应付金额
        if (useCoupon != null && !TextUtils.isEmpty(useCoupon.getQuota())) {//使用优惠券
            paymentAmount -= Double.parseDouble(useCoupon.getQuota());
            ticket_duration_tv.setText("省" );
            // When the coupon covers the whole amount, the label shows the order money (the amount
            // plus the quota again, e.g. 100 - 120 + 120 = 100 shown as "￥100.0"), coin use is
            // switched off and the coin dialog is discarded so it is built again next time.
            if (paymentAmount <= 0) {
            	BigDecimal b = new BigDecimal(paymentAmount + Double.parseDouble(useCoupon.getQuota()));
                ticket_tip_tv.setText("￥" + b.setScale(1,BigDecimal.ROUND_HALF_UP));
                isUserYilvCoin = false;
                account_balance_tv.setText("");
                account_tv.setText("不使用账户余额");
                yilvCoinDialog = null;
            } else {
                ticket_tip_tv.setText("￥" + useCoupon.getQuota());
            }
        } else {
            ticket_tip_tv.setText("");
            if (paymentAmount <= 0) {
                ticket_duration_tv.setText("不使用优惠劵");
            } else {
                ticket_duration_tv.setText("去选择");
            }
        }

        if (isUserYilvCoin) {//使用易旅币
            // Example with 70 left after the coupon: 80 coins give needYI -10, so the deduction is
            // 70, shown as "￥70.0" and stored as "70.0"; 50 coins give needYI 20, so all 50 coins
            // are used.
            double needYI = paymentAmount - Double.parseDouble(myTotalCoinNum);
            account_tv.setText("抵");
            if (needYI <= 0) {
                BigDecimal b = new BigDecimal(needYI + Double.parseDouble(myTotalCoinNum));
                account_balance_tv.setText("￥" + b.setScale(1,BigDecimal.ROUND_HALF_UP));
                shouldPayCoinNum = String.valueOf(b.setScale(1,BigDecimal.ROUND_HALF_UP));
            } else {
                shouldPayCoinNum = String.valueOf(myTotalCoinNum);
                account_balance_tv.setText("￥" + myTotalCoinNum);
            }
        } else {
            account_balance_tv.setText("");
            if (paymentAmount <= 0) {
                account_tv.setText("不使用账户余额");
            } else {
                account_tv.setText("去选择");
            }
        }
    }

	Handler mCouponHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// A list with one or more coupons shows the coupon row and the "N张可用" badge; an empty
			// or null list leaves the row's visibility as it was.
			case 3067://查询优惠券成功
				dismissPD();
				counponList = (List<PayCoupon>) msg.obj;
				if (counponList != null && counponList.size() > 0) {// 用户有可用优惠券
					pay_coupon_ll.setVisibility(View.VISIBLE);
					couponanCuseTv.setVisibility(View.VISIBLE);
					couponanCuseTv.setText(counponList.size()+"张可用");
				}
				break;

				case 3068://查询优惠券失败
				BasicUtils.showToast("查询失败，请稍后重试", 1000);
				dismissPD();
				break;
			default:
				break;
			}
			return false;
		}
	});

	private void handleBack(){
		// "isConsult" is only set by the invoke overload that takes a boolean.
		boolean isConsult=getIntent().getBooleanExtra("isConsult", false);
        boolean shouldCheck = order != null
                && (order.getOrderType() == 7
                    || order.getOrderType() == 8
                    || order.getOrderType() == 9
                );
        // Order types 7, 8 and 9 leave without the warning dialog: they finish at once, or
        // re-query the charge when a third-party success is pending, and the reply in
        // pPlusPayHandler moves on to the result screen.
        if (shouldCheck) {
			if (isthirdPartyPaid && !TextUtils.isEmpty(order.getOrderNo())) {
				showPD("正在加载...", true);
				new GetChargeStatusParser(pPlusPayHandler, order.getOrderNo(), "SUCCESS").getNetJson();
			} else {
				finish();
			}
			return;
		}
		// Other order types warn that leaving forfeits the platform guarantee. The "继续支付" button
		// has an empty handler, and only "立即返回" leaves or re-queries.
		AlertWithTitleImgDialog builder = new AlertWithTitleImgDialog(this).builder();
		builder.setMsg("返回后如线下支付将无法享受平台担保")
				.setCanceledOnTouchOutside(false)
				.setPositiveButton("继续支付", new View.OnClickListener() {
					@Override
					public void onClick(View v) {


					}
				})
				.showTitleImg(0,R.drawable.remind_red_tc)
				.setNegativeButton("立即返回", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isthirdPartyPaid && !TextUtils.isEmpty(order.getOrderNo())) {
							showPD("正在加载...", true);
							new GetChargeStatusParser(pPlusPayHandler, order.getOrderNo(), "SUCCESS").getNetJson();
						} else {
							if(isConsult){
								setResult(100,null);
							}
							finish();
						}
					}
				}).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			handleBack();
			break;
		case R.id.ticket_switch_view://选择优惠券
            // The badge is hidden on the first tap whether or not a coupon is then chosen.
            couponanCuseTv.setVisibility(View.GONE);
            if (counponList != null && counponList.size() > 0) {
                // The dialog is built once with the list loaded at that time and reused; its
                // choice comes back as COUPON_CHECKED on mCoinHandler.
                if (switchTicketDialog == null) {
                    switchTicketDialog = new SwitchDialog(this).builder(counponList, mCoinHandler);
                }
                switchTicketDialog.show();
            } else {
                BasicUtils.showToast("没有可用优惠劵", 1000);
            }
            break;
		case R.id.yilv_coin_switch_view://选择易旅币支付
            // The wallet is fetched on demand here and the tap ends; the user taps again once the
            // 3030 reply has filled myTotalCoinNum.
            if (TextUtils.isEmpty(myTotalCoinNum)) {
                showPD("加载中");
                getCoinNum();
                return;
            }
            if (yilvCoinDialog == null) {
                // Built lazily and rebuilt after setPayAccountView drops it when a coupon covers
                // the whole amount.
                yilvCoinDialog = new SwitchYilvCoinDialog(this, mCoinHandler).builder();
            }

            // The cap offered in the coin dialog is the lesser of the user's coins and the amount
            // left after the coupon.
            double paymentAmount = new BigDecimal(Double.parseDouble(order.getMoney())).doubleValue();//应付金额
            if (useCoupon != null && !TextUtils.isEmpty(useCoupon.getQuota())) {
                paymentAmount -= Double.parseDouble(useCoupon.getQuota());
            }
            double needYI = paymentAmount - Double.parseDouble(myTotalCoinNum);
            // Example with money 100 and coupon 30: 50 coins give needYI 20 and a cap of 50; 80
            // coins give needYI -10 and a cap of 70; a coupon of 120 makes the cap negative, so no
            // dialog is shown.
            double maxYilv = 0.0;
            if (needYI >= 0) {
                maxYilv = Double.parseDouble(myTotalCoinNum);
            } else {
                maxYilv = needYI + Double.parseDouble(myTotalCoinNum);
            }
            if (maxYilv < 0.0) {
            } else {
                // The two wallet values are passed to the dialog as they came in the 3030 reply.
                String canUseCount = userMoney.get("myUcoinNum");//易旅币数量
                String accountCurrency = userMoney.get("myCoinNum");//账户易旅币金额
                // Double.toString keeps the printed decimal value, so the cap is rounded to one
                // decimal place from what the user would see, e.g. 70.0 instead of a long binary
                // fraction.
                BigDecimal b = new BigDecimal(Double.toString(maxYilv));
                yilvCoinDialog.show(myTotalCoinNum, accountCurrency, String.valueOf(b.setScale(1, BigDecimal.ROUND_HALF_UP)), canUseCount, canUseYilvCoin());
            }
            break;
		case R.id.yyl_paly_btn:
			// Disabled first so that a second tap cannot start another request while this one
			// runs.
			yyl_paly_btn.setEnabled(false);

			if (!getUserMoneySuccess) {
				BasicUtils.showToast("没有获取到用户钱包余额", 0);
				return;
			}
			// After a reported third-party success the button only re-checks the charge status, so
			// the order is not charged twice.
			if (isthirdPartyPaid && !TextUtils.isEmpty(order.getOrderNo())) {
				showPD("正在加载...", true);
				new GetChargeStatusParser(pPlusPayHandler, order.getOrderNo(),
						"SUCCESS").getNetJson();
			} else {
				showPD("支付中", true);
				pay();
			}
			break;
		}
	}
	private void getCoinNum(){
		// One parser is reused for every wallet request; it replies to mCoinHandler with 3030 on
		// success or -1 on failure.
		if (getCoinNumParser == null) {
            getCoinNumParser = new GetCoinNumParser(mCoinHandler);
        }
		// Coin type "2" is set when coins may not be used for this order; since the parser is
		// reused, that setting stays for later requests too. The call reads the order, so it must
		// only run after the detail has arrived.
		if(!canUseYilvCoin()){
			getCoinNumParser.setCoinType("2");
		}
		getCoinNumParser.getNetJson();
	}
	private boolean canUseYilvCoin(){
		// Coins are blocked only when the user permission check is true and the order type is 7, 8
		// or 9; e.g. type 8 with the permission gives false, and type 8 without it gives true.
		return (!UserPermission.userPermission())||(order.getOrderType() != 7
						&& order.getOrderType() != 8
						&& order.getOrderType() != 9);
	}
	private Handler mCoinHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SwitchYilvCoinDialog.COIN_CHECKED: // 选择是否使用易旅币
                // Both dialog choices redo the labels and then, through initOtherTypesPriceView,
                // recompute paymoney and the pay button state.
                isUserYilvCoin = (Boolean) msg.obj;
                setPayAccountView();
                initOtherTypesPriceView("支付费用");
                break;
            case -1: // 获取失败
                dismissPD();
                BasicUtils.showToast("请稍后重试", 1000);
                break;
            case SwitchDialog.COUPON_CHECKED: // 选择优惠券
                int couponIndex = (Integer) msg.obj;
                // Any index outside the list, such as -1 from the dialog, means no coupon.
                if (couponIndex >= 0 && couponIndex < counponList.size()) {
                    useCoupon = counponList.get(couponIndex);
                } else {// 不使用优惠券
                    useCoupon = null;
                }
                setPayAccountView();
                initOtherTypesPriceView("支付费用");
                break;
			case 3030: // 获取用户钱包成功
                // The wallet reply closes the loading dialog and opens a new one for the coupon
                // request, so coupons are only queried after the wallet has loaded.
                getUserMoneySuccess = true;
                dismissPD();
                userMoney = (Map<String, String>) msg.obj;
                myTotalCoinNum = userMoney.get("myTotalCoinNum");
                showPD("加载中...");
                new QueryValidCouponsParser(mCouponHandler, YYLPayActivity.this, order).getNetJson();
                break;
			}
		}
	};
	/**
	 * 设置支付界面上面的订单信息
	 */

	private void initOrderPrice() {

		// Picks the progress header for the order type: types 4, 5 and 10 show it with their own
		// setup, and all others hide it. The branches from type 8 on read the order, which holds
		// the same value as orderType.
		if (orderType == 1) {
			order_procedure_view.setVisibility(View.GONE);

		} else if (orderType == 2) {// 咨询律师
			order_procedure_view.setVisibility(View.GONE);
		} else if (orderType == 3) {

			order_procedure_view.setVisibility(View.GONE);

		} else if (orderType== 5) {
			String type = order.getDescription();
			// A description ending in "FIXPRICE" sets up the view with false, and any other
			// description with true; a null description would throw here.
			if (type.endsWith("FIXPRICE")) {
				order_procedure_view.initDelegationAssumeView(false);
			} else {
				order_procedure_view.initDelegationAssumeView(true);
			}
			order_procedure_view.setVisibility(View.VISIBLE);
		} else if (orderType== 4)//我到达后付款
		{
			order_procedure_view.initDelegationView();
			order_procedure_view.setVisibility(View.VISIBLE);
			// Type 4 also shows the arrival row with the pledge taken from the "delegation" extra.
			arrived_in_view.setVisibility(View.VISIBLE);
			pledgeTipTv.setText("￥"+pledge);
		}
		else if (orderType == 7) {
			order_procedure_view.setVisibility(View.GONE);
		} else if (order.getOrderType() == 8) {
			order_procedure_view.setVisibility(View.GONE);
		} else if (order.getOrderType() == 9) {
			order_procedure_view.setVisibility(View.GONE);
		}
        else if (order.getOrderType() == 10){
			order_procedure_view.setVisibility(View.VISIBLE);
			order_procedure_view.initTopicPayView();
		}
		else if (order.getOrderType() == 11){
			order_procedure_view.setVisibility(View.GONE);
		}
		else if (order.getOrderType() == 12){
			order_procedure_view.setVisibility(View.GONE);
		}
		else {
			order_procedure_view.setVisibility(View.GONE);
		}
        // Fills the price row, which also computes paymoney and the button state.
        initOtherTypesPriceView("支付费用");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// handleBack shows the dialog or leaves by itself, so the back event is consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		// Any request code is handled here; only a RESULT_OK reply with data is read, and its
		// "pay_result" extra is upper-cased so that a value like "success" matches the "SUCCESS"
		// check in dealPayResult.
		if (null != data) {
			if (resultCode == RESULT_OK) {
				String resultMsg = data.getExtras().getString("pay_result");
				final String status = resultMsg.toUpperCase();
				dealPayResult(status);
			}
		}
	}

	private Handler aliPayHandler = new Handler() {

		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			// Only message 1 reaches dealPayResult; message 2 only shows a toast.
			String result = "";
			switch (msg.what) {
			case 2:// 检查结果
				Toast.makeText(YYLPayActivity.this, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			case 1:// 支付结果
				// The raw string returned by the Alipay SDK is parsed into a status code, which is
				// mapped below onto this screen's status words.
				PayResult payResult = new PayResult(
						(String) msg.obj);
				// 支付宝返回此次支付结果
				payResult.getResult();

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {// 支付成功
					result = "SUCCESS";
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						result = "USERPAYING";
					} else if (TextUtils.equals(resultStatus, "4000")) {// 订单支付失败
						result = "FAIL";
					} else if (TextUtils.equals(resultStatus, "6001")) {// 用户中途取消
						result = "CANCEL";
					} else if (TextUtils.equals(resultStatus, "6002")) {// 网络连接出错
						result = "CANCEL";
					} else {
						result = "FAIL";
					}
				}
				dealPayResult(result);
				break;
			}
		};
	};

	public void dealPayResult(String status) {
		// The channels are locked and the pending-success flag is cleared first, so only a SUCCESS
		// result can set the flag again.
		radio_webcat.setClickable(false);
        radio_ali_pay.setClickable(false);
        radio_union_pay.setClickable(false);
		isthirdPartyPaid = false;
		showPD("正在加载...", true);
		// 支付结束，查询订单
		if (!TextUtils.isEmpty(status) && status.equals("SUCCESS") && !TextUtils.isEmpty(order.getOrderNo())) {

			// Type 2 orders close the consult waiting page when the result is SUCCESS or
			// USERPAYING.
			if(order.getOrderType()==2)
			{
				EventBus.getDefault().post(RefreshEvent.CLOSE_CONSULT_WAIT_PAGE);
			}

			isthirdPartyPaid = true;
			// Success is confirmed with the server; the reply comes to pPlusPayHandler as 3096,
			// 3097, 3098 or 3099.
			new GetChargeStatusParser(pPlusPayHandler, order.getOrderNo(),"SUCCESS").getNetJson();

		}

		else if (!TextUtils.isEmpty(status) && status.equals("CANCEL")) {
			dismissPD();
			radio_webcat.setClickable(true);
	        radio_ali_pay.setClickable(true);
	        radio_union_pay.setClickable(true);
			payButtonY();

		} else if (!TextUtils.isEmpty(status) && status.equals("FAIL")) {
			dismissPD();
			startPayResult(order, "FAIL");

		} else if (!TextUtils.isEmpty(status) && status.equals("invalid")) {
			dismissPD();
			radio_webcat.setClickable(true);
	        radio_ali_pay.setClickable(true);
	        radio_union_pay.setClickable(true);
			payButtonY();
			BasicUtils.showToast("未安装该应用", 0);
		}

		else if (!TextUtils.isEmpty(status) && status.equals("USERPAYING")) {
			// The loading dialog is not closed in this branch, as startPayResult finishes the
			// activity.
			startPayResult(order, "USERPAYING");

			if(order.getOrderType()==2)
			{
				EventBus.getDefault().post(RefreshEvent.CLOSE_CONSULT_WAIT_PAGE);
			}

		}
	}

	@Subscriber
	public void handleWxPay(WxPayEvent event) {
		// WeChat results arrive as an event, and its message string goes through the same status
		// handling as the other channels.
		if (event == null) {
			return;
		}
		dealPayResult(event.getMessage());

	}

	public void showMsg(String title, String msg1, String msg2) {
		String str = title;
		// Null or empty lines are skipped, e.g. ("A", "", "B") gives the body "A\nB"; the title is
		// also used as the dialog title.
		if (null != msg1 && msg1.length() != 0) {
			str += "\n" + msg1;
		}
		if (null != msg2 && msg2.length() != 0) {
			str += "\n" + msg2;
		}
		AlertDialog dialog = new AlertDialog(YYLPayActivity.this).builder().setTitle(title).setMsg(str).setPositiveButton("OK", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		dialog.show();
	}

	/**
	 * 易旅币支付
	 */
	private void payByCoin() {
		try {
			// An empty money string or order number ends the payment here, before the button is
			// disabled or a request is sent.
			if (TextUtils.isEmpty(order.getMoney()) ){
				return;
			}
			if(TextUtils.isEmpty(order.getOrderNo()))
				return ;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Runs when coupon and coins cover the whole amount. payMode "0" is sent, the coupon code
		// and coin amount are added only when they were chosen, and the reply comes to
		// payConsultHandler.
		payButtonN();
		OrderParser orderParser=new OrderParser(payConsultHandler,order.getOrderNo(), OrderParser.ORDER_STEP_PAY);
		orderParser.setPayMode("0");
		if (useCoupon != null && !TextUtils.isEmpty(useCoupon.getCode())) {
			orderParser.setCouponCode(useCoupon.getCode());
		}
		if (isUserYilvCoin) {
			orderParser.setYilvCoin(shouldPayCoinNum);
		}
		orderParser.setMoney(order.getMoney());
		orderParser.getNetJson();
	}

	/**
	 * 在线支付
	 */
	public void pay() {
		// Cleared here so that onResume only asks about a WeChat payment started by this attempt.
		isThridPayStart = false;
		// paymoney comes from setPayMoneyInfo, which runs every time the price row is refreshed,
		// so it follows the latest coupon and coin choices.
		if (paymoney > 0) {
			radio_webcat.setClickable(false);
	        radio_ali_pay.setClickable(false);
	        radio_union_pay.setClickable(false);
			// Example: paymoney 20.5 with money "100" sends amount "20.5" and order money "100".
			// Math.abs has no effect here since the amount is positive.
			PaymentRequest request = new PaymentRequest(order.getOrderNo(), String.valueOf(Math.abs(paymoney)), String.valueOf(order.getMoney()));
			// The channel follows the checked radio; with none checked no request is sent, and
			// setPayMoneyInfo only enables the button once a channel is checked.
			int curPay = radioGroup_pay.getCheckedRadioButtonId();
			switch (curPay) {
			case R.id.radio_union_pay:
				request.channel = "upacp";
				new PaymentParser(YYLPayActivity.this, request, useCoupon, pPlusPayHandler).getNetJson();
				break;
			case R.id.radio_ali_pay:
				request.channel = "alipay";
				new PaymentParser(YYLPayActivity.this, request, useCoupon, pPlusPayHandler).getNetJson();
				break;
			case R.id.radio_webcat:
				request.channel = "wx";
				new PaymentParser(YYLPayActivity.this, request, useCoupon, pPlusPayHandler).getNetJson();
				break;
			}
		} else {
			payByCoin();
		}
	}



	private Handler payConsultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissPD();
			// what 0 is success; any other value is a failure, shown with the server message and
			// arg1 code when a message is present.
			if (msg.what == 0) {
				startPayResult(order, "SUCCESS");
			} else {
				int code=msg.arg1;
				if (!TextUtils.isEmpty((String) msg.obj)) {
					startPayResult(order, "FAIL", (String) msg.obj,code);
				} else {
					startPayResult(order, "FAIL");
				}
			}
		}
	};





	private Handler mGetOrderInfoHandler = new Handler(new Handler.Callback() {
		@Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3022: // 获取成功
                    // The fetched order replaces any order parsed from a link, and the order
                    // header and price must be drawn before the wallet request, which reads the
                    // order.
                    order = (Order) msg.obj;
                    if (order == null) {
                        return false;
                    }
                    orderType=order.getOrderType();
                    initOrderPrice();
                    getCoinNum();
                    break;
                case -1:
                // A -1 reply is handled the same as 3023.
                case 3023: // 获取失败
                    dismissPD();
                    BasicUtils.showToast("请稍后重试", 0);
                    break;
            }
            return false;
        }
    });

	private Handler pPlusPayHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// The charge request from pay() and every charge status query reply to this handler.
			switch (msg.what) {
			case -1:// 状态获取失败
				dismissPD();
				radio_webcat.setClickable(true);
		        radio_ali_pay.setClickable(true);
		        radio_union_pay.setClickable(true);
				payButtonN();
				break;
			case 3094:
				// Alipay closes the loading dialog and runs the SDK, whose result comes to
				// aliPayHandler.
				if (msg.obj instanceof AliPayModel) {// 支付宝
					dismissPD();
					AliPayModel aliPayModel = (AliPayModel) msg.obj;
					AliPayUtil mAilPayUtil = AliPayUtil.getInstance();
					mAilPayUtil.dealAliPay(aliPayModel, YYLPayActivity.this, aliPayHandler);
				} else if (msg.obj instanceof WxModel) {// 微信支付
					WxModel wxModel = (WxModel) msg.obj;
					WxPayUtil wXPayUtil = WxPayUtil.getInstance();
					// When WeChat is missing or does not support payment, the screen unlocks for
					// another channel and returns true without sending a request.
					wXPayUtil.init(YYLPayActivity.this);
					if (!WxPayUtil.isWXAppInstalledAndSupported()) {
						dismissPD();
						radio_webcat.setClickable(true);
				        radio_ali_pay.setClickable(true);
				        radio_union_pay.setClickable(true);
						payButtonY();
						return true;
					}
					wXPayUtil.genPayReq(wxModel);
					// The loading dialog stays up here; the result comes later as a WxPayEvent,
					// and onResume uses this flag to ask about the payment.
					isThridPayStart = true;
				} else if (msg.obj instanceof UppayModel) {// 银联支付
					dismissPD();
                    UppayModel uppayModel = (UppayModel) msg.obj;
                    // UnionPay starts only when the reply has a transaction number, and its result
                    // comes back through onActivityResult.
                    if (uppayModel != null && !TextUtils.isEmpty(uppayModel.getTn())) {
                    	UPPayAssistEx.startPayByJAR(YYLPayActivity.this, PayActivity.class, null, null, uppayModel.getTn(), "00");
                    }
					}
				break;
			case 3095: // 初始化第三方支付失败
				dismissPD();
				radio_webcat.setClickable(true);
		        radio_ali_pay.setClickable(true);
		        radio_union_pay.setClickable(true);
				payButtonY();
				BasicUtils.showToast("初始化第三方支付失败，请稍后重试", 0);
				break;
			case 3096:
				dismissPD();
				// Before the success screen, the local apply-for message of this order is updated
				// with status 101.
				DBManager.instance().updateApplyForMsgStatus(order.getOrderNo(), 101);
				startPayResult(order, "SUCCESS");
				break;
			case 3099: // 查询失败
				dismissPD();
				payButtonY();
				BasicUtils.showToast("网络不稳定，请稍后重试", 0);
				break;
			case 3098: // 查询正在支付
				dismissPD();
				startPayResult(order, "USERPAYING");
				break;
			case 3097: // 查询结果失败
				dismissPD();
				radio_webcat.setClickable(true);
		        radio_ali_pay.setClickable(true);
		        radio_union_pay.setClickable(true);
				payButtonN();
				// With no server message a default failure text is used, and arg1 is passed on as
				// the error code.
				String errorMsg = !TextUtils.isEmpty((String) msg.obj) ? (String) msg.obj : "支付失败，请稍后重试";
				int code = msg.arg1;
				startPayResult(order, "FAIL",errorMsg,code);
				break;
			}
			return false;
		}
	});

	private void initOtherTypesPriceView(String consultLayerText) {
		// An empty money string, "0" or "0.0" is stored as "0" and shown as "免费"; a value such as
		// "0.00" does not match and is shown as it is, then parsed as 0 below.
		if(!TextUtils.isEmpty(order.getMoney())&&!order.getMoney().equals("0")&&!order.getMoney().equals("0.0")){
			if(orderType==4){
				// Type 4 shows the money plus the pledge.
				BigDecimal money=new BigDecimal(order.getMoney()).add(BigDecimal.valueOf(pledge));
				tvLaw110ConsultPrice.setText(String.valueOf(money));
			}else{
				tvLaw110ConsultPrice.setText(order.getMoney());
			}
		}else{
			order.setMoney("0");
			tvLaw110ConsultPrice.setText("免费");
		}
		tvLaw110ConsultPrice.setTextColor(Color.parseColor("#ff3c25"));
		tvLaw110ConsultPrice.setTextSize(18);
		travelling_ll.setVisibility(View.GONE);
		tvPaytip.setVisibility(View.GONE);
		consult_tip.setText(consultLayerText);
		// Runs on every refresh so that paymoney and the channel state follow the money set just
		// above.
		setPayMoneyInfo();
	}

	/**
	 * 跳转到支付结果界面
	 *
	 * @param order
	 *            订单
	 * @param status
	 */
	public void startPayResult(Order order, String status) {
		// The parameter hides the field of the same name, so the order changed here is the one
		// passed in, or the stored copy that replaces it for type 1.
		int type = order.getOrderType();

		if (type ==1 && !TextUtils.isEmpty(status) && "SUCCESS".equals(status)) {

			BasicUtils.showToast("支付成功", 0);
			// For type 1, the stored copy is marked paid, saved, cached and sent in ORDER_PAIED;
			// when no stored copy exists, the event carries the order that was passed in.
			Order dbOrder = DBManager.instance().findOrderByOrderNo(order.getOrderNo());
			if (dbOrder != null) {
				dbOrder.setMsg("您已支付成功");
				dbOrder.setStatus(2);
				DBManager.instance().insertOrReplaceOrder(dbOrder);
				CacheManager.cacheOrder(dbOrder);
				order = dbOrder;
			}

			EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.ORDER_PAIED, order));
		}
        else if (order.getOrderType() == 2 && !TextUtils.isEmpty(status)
                && "SUCCESS".equals(status)) {
			BasicUtils.showToast("支付成功", 0);
			ContactsEntity contact = new ContactsEntity();
			contact.setUserId(order.getLawyerId());
			contact.setUsername(order.getUsername());
			if (!StringUtils.isEmpty(order.getAvatar()))
				contact.setAvatar(order.getAvatar());
			else
				contact.setAvatar("");
			order.setStatus(2);

			DBManager.instance().insertOrReplaceOrder(order);
			EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.ORDER_PAIED, order));

			// The chat message is looked up by the screen's order number, and its ext JSON gets
			// orderStatus 1 so that the chat panel shows the order as paid.
			if (!TextUtils.isEmpty(orderNo)) {
				try {
					MessageEntity orderMsg = DBManager.instance().findOrderMsg(orderNo);
					if(orderMsg != null){
						JSONObject msgExt = new JSONObject(orderMsg.getExt());
						msgExt.put("orderStatus",1);
						orderMsg.setExt(msgExt.toString());
						DBManager.instance().updateMessage(orderMsg);
						EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.CHAT_MESSAGE_UPDATE, orderMsg));//upadte chat panel
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		} else if (order.getOrderType() == 3 || order.getOrderType() == 11) {
			Intent intent = new Intent();
			intent.putExtra("pay_result", status);
			setResult(RESULT_OK, intent);
			finish();
			return;
		} else {
			// Every other case sets status 2 on the order, whatever the status string.
			order.setStatus(2);
		}
		// USERPAYING replaces the status with 3, saves the order and posts ORDER_PAIING before the
		// result screen opens.
		if (!TextUtils.isEmpty(status) && "USERPAYING".equals(status)) {
			order.setStatus(3);
			DBManager.instance().insertOrReplaceOrder(order);
			EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.ORDER_PAIING, order));
		}
		Intent intent = new Intent(YYLPayActivity.this, PayResultActivity.class);
		intent.putExtra("order", order);
		intent.putExtra("pay_result", status);
		String feeType = getIntent().getStringExtra(SEND_HEART_FEE);
		if (!TextUtils.isEmpty(feeType)) {
			intent.putExtra(SEND_HEART_FEE, feeType);
		}
		startActivity(intent);
		finish();
	}

	/**
	 * Follows the same steps as the overload above and also passes an error code, plus an error
	 * message for any status other than SUCCESS, to the result screen.
	 */
	private void startPayResult(Order order, String status,String errorMsg,int code) {
		int type = order.getOrderType();
		if (type ==1 && !TextUtils.isEmpty(status) && "SUCCESS".equals(status)) {

			BasicUtils.showToast("支付成功", 0);
			Order dbOrder = DBManager.instance().findOrderByOrderNo(order.getOrderNo());
			if (dbOrder != null) {
				dbOrder.setMsg("您已支付成功");
				dbOrder.setStatus(2);
				DBManager.instance().insertOrReplaceOrder(dbOrder);
				CacheManager.cacheOrder(dbOrder);
				order = dbOrder;
			}

			EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.ORDER_PAIED, order));
		} else if (order.getOrderType() == 2 && !TextUtils.isEmpty(status)
                && "SUCCESS".equals(status)) {
			BasicUtils.showToast("支付成功", 0);
			ContactsEntity contact = new ContactsEntity();
			contact.setUserId(order.getLawyerId());
			contact.setUsername(order.getUsername());
			if (!StringUtils.isEmpty(order.getAvatar()))
				contact.setAvatar(order.getAvatar());
			else
				contact.setAvatar("");
			order.setStatus(2);
			EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.ORDER_PAIED, order));
			DBManager.instance().insertOrReplaceOrder(order);

			if (!TextUtils.isEmpty(orderNo)) {
				try {
					MessageEntity orderMsg = DBManager.instance().findOrderMsg(orderNo);
					// The chat message's ext JSON is updated to orderStatus 1 as in the overload
					// above, but without a null check on the message found.
					JSONObject msgExt = new JSONObject(orderMsg.getExt());
					msgExt.put("orderStatus",1);
					orderMsg.setExt(msgExt.toString());
					DBManager.instance().updateMessage(orderMsg);
					EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.CHAT_MESSAGE_UPDATE, orderMsg));//upadte chat panel
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (order.getOrderType() == 3 || order.getOrderType() == 11) {
			Intent intent = new Intent();
			intent.putExtra("pay_result", status);
			setResult(RESULT_OK, intent);
			finish();
			return;
		} else {
			order.setStatus(2);
		}
		if (!TextUtils.isEmpty(status) && "USERPAYING".equals(status)) {
			order.setStatus(3);
			DBManager.instance().insertOrReplaceOrder(order);
			EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.ORDER_PAIING, order));
		}
		Intent intent = new Intent(YYLPayActivity.this, PayResultActivity.class);
		intent.putExtra("order", order);
		intent.putExtra("pay_result", status);
		String feeType = getIntent().getStringExtra(SEND_HEART_FEE);
		if (!TextUtils.isEmpty(feeType)) {
			intent.putExtra(SEND_HEART_FEE, feeType);
		}
		if (!"SUCCESS".equals(status)) {
			intent.putExtra("errorMessage", errorMsg);//错误信息存储
		}
		// The error code is passed even for SUCCESS.
		intent.putExtra("errorCode", code);//错误码存储
		startActivity(intent);
		finish();
	}

	// 支付按钮设置为不可用状态
	public void payButtonN() {
		// The look of the button is changed together with its enabled state, so the two always
		// match.
		yyl_paly_btn.setEnabled(false);
		Drawable background = getResources().getDrawable(R.drawable.but_red_unactivated);
		yyl_paly_btn.setBackgroundDrawable(background);
	}

	// 支付按钮设置可用状态
	public void payButtonY() {
		yyl_paly_btn.setEnabled(true);
		Drawable background = getResources().getDrawable(R.drawable.button_login);
		yyl_paly_btn.setBackgroundDrawable(background);
	}

	@Subscriber
    private void handleCountPay(RefreshEvent event) {
        // Any other RefreshEvent is ignored.
        if (event == RefreshEvent.CLOSE_PAY_PAGE) {
            finish();
        }
    }

	/**
	 * The amount still owed after coins and coupon, rounded to two decimals; zero or less sends
	 * pay() to the coin payment.
	 */
	private double paymoney;

	public void setPayMoneyInfo() {// 计算支付的金额
		paymoney = Double.parseDouble(order.getMoney());
		if (isUserYilvCoin) {
			// All of the user's coins are subtracted here, not the capped shouldPayCoinNum; when
			// the coins exceed the amount both give a result of zero or less, so the coin payment
			// path is the same.
			paymoney -= Double.parseDouble(myTotalCoinNum);
		}

		if (useCoupon != null && !TextUtils.isEmpty(useCoupon.getQuota())) {
			paymoney -= Double.parseDouble(useCoupon.getQuota());
		}

		// Example: money 100, 50 coins and coupon 30 give 20.0; money 100 and coupon 120 give
		// -20.0.
		paymoney = new BigDecimal(paymoney).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();

		if (paymoney <= 0) {
			// Nothing is owed to an outside channel, so the choice is cleared and locked and the
			// button is enabled for the coin payment. The -1 from clearCheck does not trigger the
			// radio listener.
			radio_webcat.setChecked(false);
            radio_ali_pay.setChecked(false);
            radio_union_pay.setChecked(false);

            radio_webcat.setClickable(false);
            radio_ali_pay.setClickable(false);
            radio_union_pay.setClickable(false);
            radioGroup_pay.clearCheck();// 取消支付方式选择
            payButtonY();
            shoud_pay_tv.setText("￥0");
		} else {
			// The button is enabled only when a channel is already checked; otherwise the radio
			// listener enables it once one is chosen.
			if (radioGroup_pay.getCheckedRadioButtonId() > 0) {
				payButtonY();
			} else {
				payButtonN();
			}
			radio_webcat.setClickable(true);
            radio_ali_pay.setClickable(true);
            radio_union_pay.setClickable(true);
			String price = BasicUtils.coinParse(String.valueOf(Math.abs(paymoney)));
			shoud_pay_tv.setText("￥" + price);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The price is redrawn on every resume once the order has loaded.
		if(order!=null){
			initOtherTypesPriceView("支付费用");
		// After a WeChat request with no confirmed success, the user is asked; "我已支付成功" queries
		// the charge with an empty status, and the reply comes to pPlusPayHandler.
		if (!TextUtils.isEmpty(order.getOrderNo()) && isThridPayStart
				&& !isthirdPartyPaid) {
			new AlertDialog(this).builder().setMsg("支付中")
					.setNegativeButton("支付遇到问题", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					})
					.setPositiveButton("我已支付成功", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showPD("正在加载...", true);
							new GetChargeStatusParser(pPlusPayHandler, order.getOrderNo(), "").getNetJson();
						}
					}).show();
			// Returning keeps isThridPayStart set, so the question appears again on later resumes
			// until pay() clears the flag or a SUCCESS result sets isthirdPartyPaid.
			return;
		}}
		isThridPayStart=false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// The loading dialog is closed and the soft keyboard is hidden from the focused window
			// when there is one; any exception is ignored so pausing goes on.
			dismissPD();
			if ((manager != null && getCurrentFocus() != null) && (getCurrentFocus().getWindowToken() != null)) {
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
