/*
 * Collects a lecture application (theme, place, date and description), checks it, sends it through
 * CompanyModelApi and opens YYLPayActivity with the order number the server returns. The
 * overridden BaseActivity hooks set the layout, bind views through ButterKnife, attach the
 * description watcher and register on the event bus. The date and province dialogs report picks
 * back as messages to mHandler. The handler fills date, proviceName and cityName, which submitData
 * later reads. A paid-order event with order type 20 shows a result dialog whose button finishes
 * the activity.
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
import com.zalmelia.views.MyEditText;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.ApplyResultDialog;
import com.zalmelia.views.dialog.DateWheelDialog;
import com.zalmelia.views.dialog.ProvinceDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.simple.eventbus.Subscriber;

public class ChairApplyActivity extends BaseActivity implements TextWatcher {
	MyEditText mtvTheme;
	ImageView ivTime;
	ImageView ivPlace;
	MyTextView address;
	MyTextView recommend;
	MyTextView time;
	MyEditText detailContent;
	ImageView title_left_img;

	/**
	 * Set only when the date dialog's message arrives. submitData calls getTime() on it after
	 * checking that the time text is non-empty.
	 */
	private Date date;

	/**
	 * Created on the first place click and reused afterwards. It receives the names picked so far
	 * at construction.
	 */
	private ProvinceDialog provinceDialog;

	private String proviceName, cityName;
	/**
	 * Built with a Callback on the thread that constructs the activity, so dialog picks update
	 * views on that thread. Returning false lets Handler run its own default handleMessage
	 * afterwards.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// province and city picked in the province dialog
			case 1002:
				// The names are read from the dialog rather than the message, so this case relies
				// on provinceDialog already existing.
				proviceName = provinceDialog.getmCurrentProviceName();
				cityName = provinceDialog.getmCurrentCityName();
				// Uses the same "province-city" joining as the place sent in submitData. The text
				// view replaces the icon, and clicking it reopens the dialog.
				address.setText(proviceName + "-" + cityName);
				ivPlace.setVisibility(View.GONE);
				address.setVisibility(View.VISIBLE);
				break;
			// date picked in the date wheel dialog
			case 10021:
				date = (Date) msg.obj;
				// The pattern keeps year, month, day and hour with Chinese unit characters and
				// drops minutes. Only this display loses precision, because submitData sends the
				// full timestamp.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日HH时");
				ivTime.setVisibility(View.GONE);
				time.setVisibility(View.VISIBLE);
				time.setText(simpleDateFormat.format(date));
				break;

			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void initView() {
		showTitle(false, false, 0, false, false, 0, R.string.apply_chair, this);
		title_left_img.setVisibility(View.VISIBLE);
		title_left_img.setImageResource(R.drawable.back_icon_bg);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_apply_chair);
	}

	@Override
	protected void findViewById() {
		ButterKnife.bind(this);
	}

	@Override
	protected void setListener() {
		detailContent.addTextChangedListener(this);
	}

	@Override
	protected void processLogic() {
		// Starts at a red 0 out of 500, matching what onTextChanged shows for any length under 10.
		recommend.setText(Html.fromHtml("<font color=#ff0000>0</font>/500"));
		// Needed for the private @Subscriber method below to receive MessageEvent posts.
		registEventBus(true);
	}

	/**
	 * Reached through the click listeners that ChairApplyActivity_ViewBinding attaches. Each icon
	 * and its text view share a case, so either one opens the same dialog.
	 */
	public void setViewClick(View view) {
		switch (view.getId()) {
		case R.id.iv_time:
		case R.id.time:
			// A new date dialog is built on every click, and it posts its pick to mHandler.
			new DateWheelDialog(this, mHandler).builder().show();
			break;
		case R.id.iv_place:
		case R.id.address:
			if (provinceDialog == null) {
				provinceDialog = new ProvinceDialog(ChairApplyActivity.this, mHandler, proviceName, cityName);
				provinceDialog.setFilterAll(true);
				provinceDialog.builder();
			}
			provinceDialog.show();
			break;

		case R.id.btn:
			submitData();
			break;
		case R.id.title_left_img:
			BasicUtils.showQuitDialog(R.string.apply_chair, this);
			break;
		default:
			break;
		}
	}

	/**
	 * The checks run in order, and the first failure shows its toast and stops. The description
	 * must be at least 10 characters, so 9 characters are rejected even though they are non-empty.
	 */
	private void submitData() {
		if (TextUtils.isEmpty(mtvTheme.getText().toString())) {
			BasicUtils.showToast("请填写讲座主题", 0);
			return;
		}
		if (TextUtils.isEmpty(address.getText().toString())) {
			BasicUtils.showToast("请选择举办地点", 0);
			return;
		}
		if (TextUtils.isEmpty(time.getText().toString())) {
			BasicUtils.showToast("请选择讲座日期", 0);
			return;
		}
		if (TextUtils.isEmpty(detailContent.getText().toString())) {
			BasicUtils.showToast("请输入详细描述", 0);
			return;
		}
		if (detailContent.getText().toString().length() < 10) {
			BasicUtils.showToast("您的详细描述未满10字", 0);
			return;
		}
		// The progress dialog is dismissed in both the success callback and the error callback.
		showPD();
		// The date goes out as epoch milliseconds, and the place as the same "province-city"
		// string shown on screen.
		new CompanyModelApi().getApplyChair(mtvTheme.getText().toString(), date.getTime(),
				proviceName + "-" + cityName, detailContent.getText().toString(), new HttpListener() {
					@Override
					protected void success(FastJsonConverter converter) {
						dismissPD();
						// orderNo is read from the top level of the result. A null result only
						// dismisses the progress dialog.
						JSONObject jsonObject = (JSONObject) converter.getConverResult();
						 if (jsonObject!=null)
						{
							String orderNo = jsonObject.getString("orderNo");
							YYLPayActivity.invoke(ChairApplyActivity.this, orderNo);
						}
					}

					@Override
					protected void error(FastJsonConverter converter) {
						BasicUtils.showToast("网络错误，请稍后重试！", 1000);
						dismissPD();
					}
				});

		// The analytics click is recorded as soon as the request is issued, before its outcome is
		// known.
		new DataAnalyticsClickInfo("提交并支付").setTargetName("法律讲座").getNetJson();
	}

	@Subscriber
	private void handleSessionMessage(MessageEvent event) {
		if (event.getEvent() == MessageEvent.Event.ORDER_PAIED) {//支付成功，提示等待
			// Only paid orders of type 20 open the dialog, and every other paid order is ignored
			// here.
			if (event.getOrder() != null && event.getOrder().getOrderType() == 20) {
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
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back never closes the screen directly and always goes through
		// the quit dialog.
		BasicUtils.showQuitDialog(R.string.apply_chair, this);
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
		// Drops pending dialog messages so that no pick arriving after destroy touches released
		// views.
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
	}
}
