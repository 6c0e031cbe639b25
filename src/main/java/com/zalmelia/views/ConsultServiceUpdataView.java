/*
 * Shows a consultation upgrade header. build() asks ConsultModelApi for page info and fills the
 * price, coupon and solved-count labels from the JSON result, and only after that does it arm the
 * consult button. A click sends an urgent reward consultation through AddRewardConsulParser, and
 * its replies come back to mHandler. The handler closes the progress dialog and, on code 3067,
 * opens the payment screen with the returned order number. The Activity passed in must be a
 * BaseActivity, since both the click listener and the handler cast it.
 */
package com.zalmelia.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmelia.R;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.model.RewardConsultBean;
import com.zalmelia.parser.DataAnalyticsClickInfo;
import com.zalmelia.parser.graborder.AddRewardConsulParser;
import com.zalmelia.parser.newapi.ConsultModelApi;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.yyl.YYLPayActivity;

public class ConsultServiceUpdataView extends LinearLayout {

	/**
	 * Kept as an Activity because the click listener and handler cast it to BaseActivity for the
	 * progress dialog and hand it to YYLPayActivity.
	 */
	private Activity context;
	private MyTextView coupon, priceTv, fast_conresult, lawyer_num;

	public ConsultServiceUpdataView(Activity context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		View layout = inflater.inflate(R.layout.item_head_consult, this);
		priceTv = (MyTextView) layout.findViewById(R.id.price);
		fast_conresult = (MyTextView) layout.findViewById(R.id.fast_conresult);
		lawyer_num = (MyTextView) layout.findViewById(R.id.lawyer_num);
		coupon = (MyTextView) layout.findViewById(R.id.coupon);

	}
	/**
	 * content is the question text and isFrom is the source type sent with the order; nothing is
	 * sent if content is empty.
	 */
	public void build(final String content, final String isFrom){
		new ConsultModelApi().getUpdatePageInfo(new HttpListener() {
			@Override
			protected void success(FastJsonConverter converter) {
				JSONObject jsonObject = (JSONObject) converter.getConverResult();
				String solvedCount = jsonObject.getString("rconsulCount");
				final String price = jsonObject.getString("price");
				JSONArray couponJsonArray = jsonObject.getJSONArray("cuBeanList");
				// Only the first entry of cuBeanList is shown; with no list or an empty one, the
				// coupon label keeps its inflated visibility.
				if(couponJsonArray != null && couponJsonArray.size() > 0){
					JSONObject cupJSON = (JSONObject) couponJsonArray.get(0);
					Integer qutoa = cupJSON.getInteger("quota");
					String code  = cupJSON.getString("code");
					coupon.setText("优惠券可抵¥"+qutoa);
					coupon.setVisibility(View.VISIBLE);
				}
				if(!TextUtils.isEmpty(price)) {
					// The shown price is the server price plus 10, so "20" becomes "￥30"; the same
					// sum is sent as the order price on click.
					priceTv.setText("￥" + (Integer.parseInt(price) + 10));
				}

				if(!TextUtils.isEmpty(solvedCount)) {
					lawyer_num.setText(Html.fromHtml("已为用户解决<font color=#ff0000>" + solvedCount
							+ "</font>个法律问题"));
				}
				// The listener is attached only on a successful response, so the button does
				// nothing before the data arrives or after an error.
				fast_conresult.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(TextUtils.isEmpty(content)){
							return;
						}
						((BaseActivity)ConsultServiceUpdataView.this.context).showPD();
						AddRewardConsulParser addConsulParser = new AddRewardConsulParser(mHandler);

						addConsulParser.setContent(content);
						addConsulParser.setExpert("");
						addConsulParser.setSourceType(isFrom);
						addConsulParser.setPrice(String.valueOf(Integer.parseInt(price) + 10));
						addConsulParser.setExtendPrice("");
						addConsulParser.setbUrgent("1");
						addConsulParser.getNetJson();


						new DataAnalyticsClickInfo("立即咨询（快速咨询）-服务升级").getNetJson();
					}
				});


			}

			@Override
			protected void error(FastJsonConverter converter) {

			}
		});
	}
	/**
	 * Created on the thread that constructs the view, so parser replies run on its looper;
	 * returning false lets the Handler's own handleMessage run as well.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			switch (message.what) {
				case 3067:
					((BaseActivity)context).dismissPD();
					RewardConsultBean bean = (RewardConsultBean) message.obj;

					YYLPayActivity.invoke(context, bean.getOrderNo(), true);


					break;
				case 3068:
					((BaseActivity)context).dismissPD();
					break;
				default:
					break;
			}
			return false;
		}
	});


}
