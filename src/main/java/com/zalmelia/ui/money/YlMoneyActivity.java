/*
 * Shows the signed-in member's coin balance and, for lawyers, their latest settlement bill, with
 * links to bill pages, the settlement method and the rules help screen. The balance comes back
 * through mHandler from GetCoinNumV2Parser, which is started on every resume and again on each
 * MONEY_DETAIL refresh event. The lawyer bill comes straight from a YLMoneyModelApi callback.
 * Constants.mUserInfo and UserPermission.lawyerPermission() pick the labels, the rows that are
 * shown and which data is loaded.
 */
package com.zalmelia.ui.money;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.zalmelia.R;
import com.zalmelia.event.RefreshEvent;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.model.MyCoinNum;
import com.zalmelia.parser.GetCoinNumV2Parser;
import com.zalmelia.parser.newapi.YLMoneyModelApi;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.login.LawyerSettlementChooseActivity;
import com.zalmelia.ui.login.LoginActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

import org.simple.eventbus.Subscriber;

public class YlMoneyActivity extends BaseActivity {

	private MyTextView settlementType;
	private MyTextView headerRightView;
	private MyTextView yilv_money_not_pay;
	private MyButton btn;
	private RelativeLayout now_bill;
	private RelativeLayout rl_in_ex_detail;
	private RelativeLayout rl_account_record;
	private RelativeLayout rl_account_way;
	private MyTextView tv_account_gold;
	private MyTextView tv_account_data;
	private MyTextView bill_status;
	private MyTextView yilvMoneyAvailable;
	private LinearLayout ll_settle_bill;
	private View dividerUser;
	private View dividerUser1;
	private View dividerUser2;
	/**
	 * Filled by initLawyerData from the user's micro shop flag: one entry when the flag is 0, two
	 * when it is 1, and left null for any other value.
	 */
	private String MONEY_TYPE[];
	
	public static class MONEYTYPE {
		public static final String YILV_APP = "YILV_APP";
		public static final String MICRO_SHOP = "MICRO_SHOP";
	};

	public static final int SETTLEMENT_NOSETTLE = 0;
	public static final int SETTLEMENT_SETTLEING = 1;
	public static final int SETTLEMENT_SETTLED = 2;
	public static final int SETTLEMENT_GIVEUP_SETTLE = 3;
	
	public static final int RESULT_CODE = 100;
	
	public static String coinType = "0";

	/**
	 * Runs on the main thread, so initViews can touch views directly when a parser result arrives.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Codes 3029 and 3030 both carry a MyCoinNum in obj and are handled the same way.
			case 3029:
			case 3030:
				dismissPD();
			    MyCoinNum myCoinNum = (MyCoinNum) msg.obj;
					initViews(myCoinNum);
				break;
			// -1 means the fetch failed; the progress dialog is closed and the shown balance is
			// left as it was.
			case -1:
				BasicUtils.showToast("数据错误，请稍后重试！", Toast.LENGTH_SHORT);
				dismissPD();
				break;

			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

	@Override
	protected void initView() {
		showTitle(true, true, R.drawable.back_icon_bg, true, false, 0, R.string.yilv_money, this);
		
		headerRightView.setTextSize(16);
		headerRightView.setText(R.string.yilvbi_rule);
		headerRightView.setTextColor(Color.parseColor("#cdb74a"));
		headerRightView.setVisibility(View.VISIBLE);
		
		if (UserPermission.lawyerPermission()) {
			yilvMoneyAvailable.setText("实际收益（亿律币）");
		} else {
			yilvMoneyAvailable.setText("钱包余额（亿律币）");
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.yilv_money_header);
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_right_tv:
			Intent intent = new Intent(this,
					yilvMoneyHelpActivity.class);
			startActivity(intent);
			break;
		case R.id.now_bill:
		// The current-bill row and the settle button open the same screen, and onActivityResult
		// reacts to it.
		case R.id.btn:
			Intent currentBillIntent = new Intent(this, BillNowActivity.class);
			startActivityForResult(currentBillIntent, RESULT_CODE);
			break;
		case R.id.rl_in_ex_detail:
			Intent detailIntent = new Intent(this, BillDetailActivity.class);
			startActivity(detailIntent);
			break;
		case R.id.rl_account_record:
			Intent recordIntent = new Intent(this, BillRecordActivity.class);
			startActivity(recordIntent);
			break;
		case R.id.rl_account_way:
			Intent settleIntent = new Intent(this, LawyerSettlementChooseActivity.class);
			startActivity(settleIntent);
			break;
			
		default:
			break;
		}
	}

	@Override
	protected void findViewById() {
		headerRightView = (MyTextView) findViewById(R.id.title_right_tv);
		yilv_money_not_pay = (MyTextView) findViewById(R.id.yilv_money_not_pay);
		btn = (MyButton) findViewById(R.id.btn);
		now_bill = (RelativeLayout) findViewById(R.id.now_bill);
		rl_in_ex_detail = (RelativeLayout) findViewById(R.id.rl_in_ex_detail);
		rl_account_record = (RelativeLayout) findViewById(R.id.rl_account_record);
		rl_account_way = (RelativeLayout) findViewById(R.id.rl_account_way);
		tv_account_gold = (MyTextView) findViewById(R.id.tv_account_gold);
		tv_account_data = (MyTextView) findViewById(R.id.tv_account_data);
		bill_status = (MyTextView) findViewById(R.id.bill_status);
		ll_settle_bill = (LinearLayout) findViewById(R.id.ll_settle_bill);
		settlementType = (MyTextView) findViewById(R.id.settlement_type);
		yilvMoneyAvailable = (MyTextView)findViewById(R.id.yilv_money_available);
		dividerUser = findViewById(R.id.divider);
		dividerUser1 = findViewById(R.id.divider_1);
		dividerUser2 = findViewById(R.id.divider_2);
	}

	/**
	 * Lawyers see the earnings string exactly as the server sent it. Other users see two balances
	 * added together and rounded to one decimal place. In that branch a null or non-numeric string
	 * makes Float.valueOf throw, and the exception is not caught here.
	 */
	private void initViews(MyCoinNum myCoinNum) {

		if (UserPermission.lawyerPermission()) {
			yilvMoneyAvailable.setText("实际收益（亿律币）");
			yilv_money_not_pay.setText(myCoinNum.getMyUcoinNum());
		} else {
			yilvMoneyAvailable.setText("钱包余额（亿律币）");
			float fMyUcoinNum = Float.valueOf(myCoinNum.getMyUcoinNum());
			float fMyCoinNum = Float.valueOf(myCoinNum.getMyCoinNum());
			// The sum is taken in decimal from each float's shortest string, so a half-step is
			// not lost to binary error before rounding.
			BigDecimal total = new BigDecimal(Float.toString(fMyUcoinNum)).add(new BigDecimal(Float.toString(fMyCoinNum)));  
			// Worked example: "1.25" plus "0.3" gives 1.55, which HALF_UP rounds to 1.6 before it
			// is shown.
			float roundedTotal = total.setScale(1,BigDecimal.ROUND_HALF_UP).floatValue();
			yilv_money_not_pay.setText(String.valueOf(roundedTotal));
		}
		
	}

	@Override
	protected void setListener() {
		btn.setOnClickListener(this);
		now_bill.setOnClickListener(this);
		rl_account_way.setOnClickListener(this);
		headerRightView.setOnClickListener(this);
		rl_in_ex_detail.setOnClickListener(this);
		rl_account_record.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// With no logged-in user the screen opens login and closes before anything is fetched or
		// registered.
		if (Constants.mUserInfo == null) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}
		
		if (UserPermission.lawyerPermission()) {
			initLawyerData();
		} else {
			// Non-lawyers get no settlement record or settlement method rows, only the dividers.
			dividerUser.setVisibility(View.VISIBLE);
			dividerUser1.setVisibility(View.VISIBLE);
			dividerUser2.setVisibility(View.VISIBLE);
			rl_account_record.setVisibility(View.GONE);
			rl_account_way.setVisibility(View.GONE);
		}
		// Registered only after the user check, so handleRefresh gets events only while a user is
		// present.
		registEventBus(true);
	}
	
	private void initLawyerData() {
		if (Constants.mUserInfo.getIsOpenMicroShop() == 0) {
			MONEY_TYPE = new String[]{MONEYTYPE.YILV_APP};
		} else if (Constants.mUserInfo.getIsOpenMicroShop() == 1){
			MONEY_TYPE = new String[]{MONEYTYPE.MICRO_SHOP, MONEYTYPE.YILV_APP};
		}
		
		new YLMoneyModelApi().getLawyerLatSettle(new HttpListener() {
			@Override
			protected void success(FastJsonConverter conveter) {
				JSONObject result = (JSONObject) conveter.getConverResult();
				// The bill section is made visible before the null check, so an empty result
				// leaves it showing its layout defaults.
				ll_settle_bill.setVisibility(View.VISIBLE);
				if(result == null)
					return ;
				float confirmMoney = result.getFloat("totalValidMoney");
				tv_account_gold.setText("可结算金额：" + confirmMoney + "亿律币");
				// A confirmEndTime in epoch milliseconds is printed with this pattern, for example
				// "2024年05月01日 09时".
				SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH时");
				tv_account_data.setText("确认结算截止日：" + format.format(result.getLong("confirmEndTime")));
				Integer status = result.getInteger("settleStatus");
				// A missing status changes nothing. Status 4 sets only the label and leaves the
				// button as it was, and any other status changes neither.
				if (status != null) {
					if (status == 0) {
						bill_status.setText("待结算");
						btn.setVisibility(View.VISIBLE);
					} else if (status == 1) {
						bill_status.setText("结算中");
						btn.setVisibility(View.GONE);
					} else if (status == 2) {
						bill_status.setText("已结算");
						btn.setVisibility(View.GONE);
					} else if (status == 4) {
						bill_status.setText("禁止结算");
					}
				}
			}
			@Override
			protected void error(FastJsonConverter conveter) {
				// A failed request hides the whole bill section.
				ll_settle_bill.setVisibility(View.GONE);
			}
		});
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Subscriber 
	private void handleRefresh(RefreshEvent event) {
		// Only MONEY_DETAIL starts a new balance fetch; other events are ignored.
		if (event == RefreshEvent.MONEY_DETAIL) {
			GetCoinNumV2Parser parser = new GetCoinNumV2Parser(mHandler);
			parser.getNetJson();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refetches the balance on every return to the screen, so a change made on another screen
		// shows up here.
		GetCoinNumV2Parser parser = new GetCoinNumV2Parser(mHandler);
		parser.getNetJson();

		int settle = Constants.mUserInfo.getSettlementType();
		switch (settle) {
		// Placing default on the same branch as SETTLEMENT_NOSETTLE shows any unknown value as the
		// red "not set" label.
		default:
		case YlMoneyActivity.SETTLEMENT_NOSETTLE:
			settlementType.setText("未设置");
			settlementType.setTextColor(Color.parseColor("#e63a29"));
			break;
		case YlMoneyActivity.SETTLEMENT_SETTLEING:
			settlementType.setText("律所");
			settlementType.setTextColor(Color.parseColor("#888888"));
			break;
		case YlMoneyActivity.SETTLEMENT_SETTLED:
			settlementType.setText("银行卡");
			settlementType.setTextColor(Color.parseColor("#888888"));
			break;
		case YlMoneyActivity.SETTLEMENT_GIVEUP_SETTLE:
			settlementType.setText("支付宝");
			settlementType.setTextColor(Color.parseColor("#888888"));
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, not requestCode. Any started activity that returns 100
		// marks the bill as being settled and hides the button without fetching again.
		if(resultCode == RESULT_CODE){
			bill_status.setText("结算中");
			btn.setVisibility(View.GONE);
		}
	}
}
