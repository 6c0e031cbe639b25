/*
 * Collects a contract request (expected delivery date, email address and description), checks it,
 * sends it through CompanyModelApi and opens YYLPayActivity with the returned order number. Views
 * are bound by ButterKnife in findViewById. The date dialog's pick comes back through mHandler
 * into date, which submitData reads. A server error whose result is 302 shows an "already applied"
 * dialog that finishes the screen. Any ORDER_PAIED event, whatever its order type, shows the paid
 * dialog.
 */
package com.zalmelia.ui.company.apply;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.zalmelia.R;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.parser.DataAnalyticsClickInfo;
import com.zalmelia.parser.newapi.CompanyModelApi;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.yyl.YYLPayActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyEditText;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.ApplyResultDialog;
import com.zalmelia.views.dialog.DateWheelDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.simple.eventbus.Subscriber;

public class ContractApplyActivity extends BaseActivity implements TextWatcher {
	ImageView ivTime;
	MyTextView et_time;
	MyTextView recommend;
	RelativeLayout expectTime;
	RelativeLayout emailAddress;
	MyTextView detailName;
	MyEditText et_address;
	MyEditText detail_content;
	RelativeLayout detail;
	MyButton btn;
	ImageView title_left_img;

	/**
	 * Filled only by the date dialog's message. submitData calls getTime() on it after the date
	 * text check passes.
	 */
	private Date date;

	/**
	 * Only the date pick is handled, because this form has no place picker.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// date picked in the date wheel dialog
			case 10021:
				date = (Date) msg.obj;
				// Day precision only, with no hour field. submitData still sends the full
				// timestamp.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
				ivTime.setVisibility(View.GONE);
				et_time.setVisibility(View.VISIBLE);
				et_time.setText(simpleDateFormat.format(date));
				break;

			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void initView() {
		showTitle(false, false, 0, false, false, 0, R.string.apply_contract, this);
		title_left_img.setVisibility(View.VISIBLE);
		title_left_img.setImageResource(R.drawable.back_icon_bg);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_apply_contract);
	}

	@Override
	protected void findViewById() {
		ButterKnife.bind(this);
	}

	@Override
	protected void setListener() {
		detail_content.addTextChangedListener(this);
	}

	@Override
	protected void processLogic() {
		recommend.setText(Html.fromHtml("<font color=#ff0000>0</font>/500"));
		registEventBus(true);
	}

	/**
	 * Called by the click listeners from ContractApplyActivity_ViewBinding. The icon and its text
	 * view both open the date dialog.
	 */
	public void setViewClick(View view) {
		switch (view.getId()) {
		case R.id.iv_time:
		case R.id.et_time:
			new DateWheelDialog(this, mHandler).builder().show();
			break;
		case R.id.btn:
			submitData();
			break;
		case R.id.title_left_img:
			BasicUtils.showQuitDialog(R.string.apply_contract, this);
			break;
		default:
			break;
		}
	}

	/**
	 * The checks run in order: date, email empty, email format (BasicUtils.checkEmail),
	 * description empty, then description length. The first failure toasts and returns. A
	 * 9-character description fails the last check.
	 */
	private void submitData() {
		if (TextUtils.isEmpty(et_time.getText().toString())) {
			BasicUtils.showToast("请选择期望交付时间", 0);
			return;
		}
		if (TextUtils.isEmpty(et_address.getText().toString())) {
			BasicUtils.showToast("请填写邮箱地址", 0);
			return;
		}
		if (!BasicUtils.checkEmail(et_address.getText().toString())) {
			BasicUtils.showToast("请正确填写邮箱地址 ", 0);
			return;
		}
		if (TextUtils.isEmpty(detail_content.getText().toString())) {
			BasicUtils.showToast("请填写详细描述", 0);
			return;
		}
		if (detail_content.getText().toString().length() < 10) {
			BasicUtils.showToast("您的详细描述未满10字", 0);
			return;
		}
		showPD();
		// Sends the date as epoch milliseconds together with the raw email and description texts.
		new CompanyModelApi().getApplyContract(date.getTime(), et_address.getText().toString(),
				detail_content.getText().toString(), new HttpListener() {
					@Override
					protected void success(FastJsonConverter converter) {
						dismissPD();
						JSONObject jsonObject = (JSONObject) converter.getConverResult();
						if (jsonObject != null) {
							// Here orderNo sits inside a nested "data" object, not at the top
							// level of the result.
							String orderNo = jsonObject.getJSONObject("data").getString("orderNo");
							// Payment opens only for a non-empty order number. Otherwise the
							// screen stays as it is, with the progress dialog already dismissed.
							if (!TextUtils.isEmpty(orderNo) && !orderNo.equals("")) {
								YYLPayActivity.invoke(ContractApplyActivity.this, orderNo);
							}
						}
					}

					@Override
					protected void error(FastJsonConverter converter) {
						// A result code of 302 in the converted error body selects the "already
						// applied" dialog. Any other error only dismisses the progress dialog,
						// with no message.
						JSONObject jsonObject = (JSONObject) converter.getConverResult();
						if (jsonObject != null && jsonObject.getIntValue("result")==302){
							final ApplyResultDialog dialog = new ApplyResultDialog(ContractApplyActivity.this);
							dialog.builder()
									.setBtn("等一等", new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											// Closes the dialog before finishing the activity, so
											// the screen ends along with it.
											dialog.dismiss();
											finish();
										}
									});
							dialog.setTitle("提示");
							dialog.setContent("您已申请过，请等待客服确认");
							dialog.show();
						}
						// Runs for every error after the optional dialog is built, so the progress
						// indicator never stays up.
						dismissPD();
					}
				});
		// Recorded right after the request is issued, whatever its outcome.
		new DataAnalyticsClickInfo("提交并支付").setTargetName("定制合同").getNetJson();
	}

	@Subscriber
	private void handleSessionMessage(MessageEvent event) {
		// There is no order-type filter here, so any paid-order event shows this dialog while the
		// screen is registered.
		if (event.getEvent() == MessageEvent.Event.ORDER_PAIED) {//支付成功，提示等待
			final ApplyResultDialog resultPayDialog = new ApplyResultDialog(this);
			resultPayDialog.builder()
					.setBtn("知道了", new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							finish();
						}
					});
			resultPayDialog.show();
		}
	}

	@Override
	public void onBackPressed() {
		// super is skipped, so leaving always goes through the quit dialog.
		BasicUtils.showQuitDialog(R.string.apply_contract, this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// the count stays red until the 10-character minimum is reached
		if (s.length() > 9) {
			recommend.setText(s.length() + "/500");
		} else {
			recommend.setText(Html.fromHtml("<font color=#ff0000>" + s.length() + "</font>/500"));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears queued date messages so that none arrive after the views are released.
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
	}
}
