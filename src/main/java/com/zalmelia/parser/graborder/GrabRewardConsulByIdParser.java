/*
 * Tries to grab another user's reward consultation and reports the outcome to a Handler. setData
 * must be called before getNetJson, because the id that is posted as "rId" to
 * "/rewardConsul/grapRewardConsulByIdWithAuth" is read from that bean. The "result" code is turned
 * into a Message. On "200" and "303", the returned bean is saved through DBManager and a
 * GRAB_ORDER_INFO_CHANGED event is posted on EventBus so that listeners can refresh. On "401" and
 * "402", a new auth token is fetched in the background and stored in SharedPreferences; the grab
 * itself is not retried.
 */
package com.zalmelia.parser.graborder;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.RewardConsultBean;
import com.zalmelia.parser.BaseParserInterface;
import com.zalmelia.parser.newapi.HomeModelApi;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 抢别人的悬赏
 */

public class GrabRewardConsulByIdParser extends BaseParserInterface {
	private Handler handler;
	private RewardConsultBean data;
	private String authToken;

	public GrabRewardConsulByIdParser(Handler handler) {
		this.handler = handler;
	}

	@Override
	public Object paserJson(String json) {
		return JSON.parseObject(json, RewardConsultBean.class);
	}

	@Override
	public void getNetJson() {
		Map<String, String> params=new HashMap<>();
		// A null data bean here throws before any request is made; getTid is sent in its text
		// form.
		params.put("rId", String.valueOf(data.getTid()));
		request = HttpClient.loadData(Constants.SERVICE_URL
				+ "/rewardConsul/grapRewardConsulByIdWithAuth", params, this,
				new HttpClient.OnRequestListener<String>() {

					@Override
					public void onSuccess(String result) {
						Message message = new Message();
						try {
							JSONObject jsonObject = new JSONObject(result);
							String resultString = jsonObject
									.getString("result");
							// The default of 3068 covers every code except "200". The obj then
							// varies: text for "301" and "302", a bean for "303", an empty string
							// for "304", the Integer 305 for "305", and null for all other codes.
							message.what = 3068;
							if ("200".equals(resultString)) {
								message.what = 3067;
								RewardConsultBean mRewardConsultBean = JSON
										.parseObject(
												jsonObject.getString("data"),
												RewardConsultBean.class);
								message.obj = mRewardConsultBean;
								DBManager.instance().insertOrUpdateRewardConsult(mRewardConsultBean);
								EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.GRAB_ORDER_INFO_CHANGED));
							} else if ("301".equals(resultString)) {
								message.obj = "用户不存在";
							} else if ("302".equals(resultString)) {
								message.obj = "用户角色不是律师";
							} else if ("303".equals(resultString)) {
								// "303" also returns a bean, which is saved and broadcast just
								// like a success, but what stays 3068, so the handler must check
								// the type of obj.
								RewardConsultBean mRewardConsultBean = JSON
										.parseObject(
												jsonObject.getString("data"),
												RewardConsultBean.class);
								message.obj = mRewardConsultBean;
								DBManager.instance().insertOrUpdateRewardConsult(mRewardConsultBean);
								EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.GRAB_ORDER_INFO_CHANGED));
							} else if ("304".equals(resultString)) {
								message.obj = "";
							} else if ("401".equals(resultString)) {
								// The token fetch is asynchronous, so the handler gets 3068 with a
								// null obj right away, before the new token has been stored.
								toGetAuthToken();//重新获取AuthToken
							} else if ("402".equals(resultString)) {
								toGetAuthToken();//重新获取AuthToken
							} else if("305".equals(resultString)){
								message.obj=305;
							}
						} catch (JSONException e) {
							// Set here because the exception can come from the first two parse
							// steps, which run before what gets its default value.
							message.what = 3068;
							e.printStackTrace();
						}
						handler.sendMessage(message);
					}

					@Override
					protected void onError(VolleyError e) {
						// A network failure sends an empty 3068.
						handler.sendEmptyMessage(3068);
					}
				});
	}

	/**
	 * 获取AuthToken
	 */
	private void toGetAuthToken() {
		final HomeModelApi api = new HomeModelApi();
		api.getAuthToken(new HttpListener() {
			@Override
			protected void success(FastJsonConverter convert) {
				// The fetched reply is read as a fastjson object, and its "authToken" value is
				// stored under Constants.AUTH_TOKEN_SP.
				com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) convert.getConverResult();
				String authToken = jsonObject.getString("authToken");
				SharedPreferencesUtil.getInstance().putValue(Constants.AUTH_TOKEN_SP, authToken);//存AuthToken
			}

			@Override
			protected void error(FastJsonConverter convert) {
			}

		});
	}
	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}


	public RewardConsultBean getData() {
		return data;
	}

	public void setData(RewardConsultBean data) {
		this.data = data;
	}

	/**
	 * @param authToken the authToken to set
	 */
	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}
}
