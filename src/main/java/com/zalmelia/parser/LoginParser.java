/*
 * Logs a user in through the login endpoint. Callers normally go through the Context overload of
 * getIntence, which reuses one static instance and overwrites its credentials, context and handler
 * on each call. A static isLoading flag allows only one login at a time across all instances. If
 * the credentials are missing, stored ones are used. On success the user becomes
 * Constants.mUserInfo, and the tokens, credentials, ids, role, avatar and login time are saved.
 * The user is also stored in a per-user database, and LoginEvent.SUCCESS is posted. The handler
 * gets what 1 with the User, or -1 with an optional message.
 */
package com.zalmelia.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.LoginEvent;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.http.volley.HttpRequest;
import com.zalmelia.model.User;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.DeviceUtils;
import com.zalmelia.utils.Logger;
import com.zalmelia.utils.SharedPreferencesUtil;

import java.lang.String;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class LoginParser extends BaseParserInterface {


	private String mPhone;
	private String mPassword;
	private Handler mHandler;
	private Context mContext;
	/**
	 * Cleared on the empty-credential return and at the start of both listener callbacks. A call
	 * made while a login is in flight returns without sending anything to its handler.
	 */
	private static boolean isLoading =false;

	/**
	 * Hides the inherited request field. getNetJson stores into this one, so cancelRequest is
	 * overridden to cancel it.
	 */
	private HttpRequest request;
	
	public static final MediaType JSONTYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Shared client with a 30-second connect timeout, used only by enqueue; the login itself goes
     * through HttpClient.
     */
    private static final OkHttpClient mOkHttpClient = new OkHttpClient();

    static {
        mOkHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);
    }

	private static LoginParser loginParser;



	public static void setLoginParser(LoginParser loginParser) {
		LoginParser.loginParser = loginParser;
	}

	private LoginParser(Context ctx, String mPhone, String mPassword,Handler mhandler){

		this.mPassword=mPassword;
		this.mPhone=mPhone;
		this.mHandler=mhandler;
		mContext=ctx;
	}

	private LoginParser(String phone,String password,Handler handler){
		mPassword=password;
		mPhone=phone;
		mHandler=handler;
	}

	/**
	 * Makes a fresh, non-shared instance with no Context each time. getNetJson does not read
	 * mContext, so such an instance can still log in.
	 */
	public synchronized static LoginParser getIntence(String phone ,String password ,Handler handler ){
		return new LoginParser(phone ,password ,handler);
	}

	/**
	 * The first call stores the application context. Later calls store ctx as passed and swap in
	 * the new handler, so an earlier caller stops receiving results.
	 */
	public synchronized static LoginParser getIntence(Context ctx ,String phone ,String password ,Handler handler ){
		if(loginParser==null) {
			Context context = ctx.getApplicationContext();
			loginParser = new LoginParser(context, phone, password, handler);
		}else{
			loginParser.setmPassword(password);
			loginParser.setmPhone(phone);
			loginParser.setmContext(ctx);
			loginParser.setmHandler(handler);
		}
		return loginParser;
	}

	@Override
	public void getNetJson() {
		if(isLoading)
			return;
		isLoading=true;
		// If either value is empty, both are replaced from preferences. Example: a phone given
		// with an empty password is discarded along with it, and the stored pair is used.
		if(TextUtils.isEmpty(mPassword) || TextUtils.isEmpty(mPhone)){
			mPassword=SharedPreferencesUtil.getInstance().getString(Constants.PASSWORD_SP);
			mPhone=SharedPreferencesUtil.getInstance().getString(Constants.PHONE_SP);
			if(TextUtils.isEmpty(mPassword) || TextUtils.isEmpty(mPhone)){
				isLoading=false;
				mHandler.sendEmptyMessage(-1);
				return;
			}
		}
		EventBus.getDefault().post(LoginEvent.LOGINING);
		String url = Constants.SERVICE_URL+"/user/login";
		// Created once, outside the listener, so onSuccess fills in this same message.
		final Message message = new Message();
		Map<String, String> params = new HashMap<String, String>();
		if(!TextUtils.isEmpty(mPhone)){
			params.put("phone", mPhone);
		}
		if(!TextUtils.isEmpty(mPassword)){
			params.put("password", mPassword);
		}
		// Presence is checked on Constants.TEL_DEVICE_ID, while the value sent comes from
		// DeviceUtils.getDeviceId.
		if(!TextUtils.isEmpty(Constants.TEL_DEVICE_ID)){
			params.put("deviceToken", DeviceUtils.getDeviceId(ZalmeliaApplication.context));
		}
		HttpClient.OnRequestListener<String> listener = new HttpClient.OnRequestListener<String>() {

			@Override
			protected void onSuccess(String response) {
				try {
					isLoading=false;
					JSONObject jobject = new JSONObject(response);
					String result = jobject.getString("result");
					// what stays -1 unless the result is 200 with non-empty info. A 200 with empty
					// info, or an unknown code, sends -1 with obj null.
					message.what = -1;

					if ("200".equals(result)) {
						Logger.d("zalmelia-login", "volley login success:");
						String userinfo = jobject.getString("info");
						// getString throws if token or authToken is missing. A 200 response
						// without them then falls to the catch and reports -1, before any state is
						// saved.
						String token = jobject.getString("token");
						String authToken= jobject.getString("authToken");
						
						if(!TextUtils.isEmpty(authToken)){
							SharedPreferencesUtil.getInstance().putValue(Constants.AUTH_TOKEN_SP, authToken);
						}
						
						if (!TextUtils.isEmpty(userinfo)){
							Constants.mUserInfo=(User) paserJson(userinfo);
							Constants.mUserInfo.setToken(token);
							SharedPreferencesUtil.getInstance().putValue(Constants.USER_NAME_TOKEN_SP,token);
							BasicUtils.saveJsontoLocal(ZalmeliaApplication.context, userinfo, "user_json");
							message.what = 1;
							message.obj = Constants.mUserInfo;
							// The password stored is the one submitted, never a value from the
							// response.
							Constants.mUserInfo.setPassword(mPassword);
							if(!TextUtils.isEmpty(Constants.mUserInfo.getPassword())){
								SharedPreferencesUtil.getInstance().putValue(Constants.PASSWORD_SP,Constants.mUserInfo.getPassword());
							}
							SharedPreferencesUtil.getInstance().putValue(Constants.USER_NAME_SP, Constants.mUserInfo.getUsername());
							SharedPreferencesUtil.getInstance().putValue(Constants.USER_ID_SP, Constants.mUserInfo.getUserId());
							Logger.i("Login-parser", "user_id:"+Constants.mUserInfo.getUserId());
							SharedPreferencesUtil.getInstance().putValue(Constants.ROLE_ID_SP, Constants.mUserInfo.getRoleId().intValue());
							SharedPreferencesUtil.getInstance().putValue(Constants.ROLE_ID_SP, Constants.mUserInfo.getRoleId().intValue());
							SharedPreferencesUtil.getInstance().putValue(Constants.USER_NAME_ICON_SP+Constants.mUserInfo.getPhone(), Constants.mUserInfo.getAvatar());
							SharedPreferencesUtil.getInstance().putValue(Constants.LAST_LOGIN_DATE, System.currentTimeMillis());
							// The database is initialised with the user id before the user row is
							// written, and that order is needed for the insert.
							DBManager.instance().init(ZalmeliaApplication.context.getApplicationContext(),Constants.mUserInfo.getUserId());
							DBManager.instance().insertOrReplaceUser(Constants.mUserInfo);
							EventBus.getDefault().post(LoginEvent.SUCCESS);
						}
					}else if("301".equals(result)){
							// arg1 lets the receiver tell this account-status case apart from the
							// other -1 failures.
							message.arg1 = 301;
							message.obj = "您的账号曾非常规操作,请联系示例客服400-0000-000";
					}else if("302".equals(result)){
						message.obj = "密码错误";
					}else if("404".equals(result)){
						message.obj = "当前用户不存在";
					}
					mHandler.sendMessage(message);
				} catch (JSONException e) {
					Log.d("LoginParser", "JSONException");
					mHandler.sendEmptyMessage(-1);
					e.printStackTrace();
				}

			}

			@Override
			protected void onError(VolleyError e) {
				isLoading=false;
				Log.d("LoginParser", "VolleyError");
				mHandler.sendEmptyMessage(-1);
			}
		};
		request=HttpClient.loadData(url, params ,this ,listener);
	}
	
	/**
	 * Runs the request asynchronously on the shared client. OkHttp calls the callback on its own
	 * threads, not on the main thread.
	 */
	public static void enqueue(Request request, Callback callback) {
		mOkHttpClient.newCall(request).enqueue(callback);
	}

	@Override
	public Object paserJson(String json) {
		return JSON.parseObject(json, User.class);
	}

	@Override
	public void cancelRequest() {
		if(request!=null){
			request.cancel();
		}
	}

	public String getmPhone() {
		return mPhone;
	}

	public void setmPhone(String mPhone) {
		this.mPhone = mPhone;
	}

	public String getmPassword() {
		return mPassword;
	}

	public void setmPassword(String mPassword) {
		this.mPassword = mPassword;
	}

	public Handler getmHandler() {
		return mHandler;
	}

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	public static LoginParser getLoginParser() {
		return loginParser;
	}
}
