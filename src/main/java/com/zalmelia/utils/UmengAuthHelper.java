/*
 * Runs a third-party login through the Umeng social SDK and turns the returned platform profile
 * into an ordinary app login. loginAuthorization lazily builds the SDK handle and a config that
 * forces authorization when fetching user info. If the platform's client app is not installed, it
 * shows a toast and stops; otherwise it requests platform info with this object as the listener.
 * onComplete maps the platform to a server-side name and posts the profile to the account-linking
 * API. On success it stores the returned phone and hashed password, then starts the normal login,
 * which reports through the handler given at construction. The context must be a BaseActivity,
 * since the callbacks cast it to show or dismiss the progress dialog.
 */
package com.zalmelia.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zalmelia.R;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.parser.LoginParser;
import com.zalmelia.parser.newapi.AccountsRelModelApi;
import com.zalmelia.ui.BaseActivity;

import java.util.Map;

/**
 * 友盟Auth帮助类
 *
 */
public class UmengAuthHelper implements UMAuthListener {
	private Context mContext;
	private Handler mHandler;
    private UMShareAPI umShareAPI;
    private UMShareConfig mConfig;
    
	public UmengAuthHelper(Context context,Handler handler){
		this.mContext = context;
		this.mHandler = handler;
	}

	public void loginAuthorization(SHARE_MEDIA platForm) {
        // Both objects are created together, so either being null rebuilds both; the config is
        // still reapplied on every call before the request.
        if(mConfig==null || umShareAPI==null){
    		mConfig = new UMShareConfig();
        	mConfig.isNeedAuthOnGetUserInfo(true);
        	
        	umShareAPI = UMShareAPI.get(mContext);
        }
        // isInstall needs an Activity, so mContext must be one. Platforms other than SINA, WEIXIN
        // and QQ get no toast but still return here.
        if(!umShareAPI.isInstall((Activity) mContext,platForm)){
        	if(platForm == SHARE_MEDIA.SINA){
                BasicUtils.showToast(R.string.tip_sina, 1000);
        	}else if(platForm == SHARE_MEDIA.WEIXIN){
                BasicUtils.showToast(R.string.tip_wx, 1000);
            }else if(platForm == SHARE_MEDIA.QQ){
                BasicUtils.showToast(R.string.tip_qq, 1000);
            }
        	return;
        }
        umShareAPI.setShareConfig(mConfig);
        umShareAPI.getPlatformInfo((Activity) mContext, platForm, this);
    }
	
	
	@Override
	public void onStart(SHARE_MEDIA share_media) {
	}

	@Override
	public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
		if(map == null){
			BasicUtils.showToast("未拿到授权信息",1000);
			return;
		}
		// Logs only the key names returned by the SDK, not their values.
		Log.e("授权信息 ：  ", map.keySet().toString());
		String uid = map.get("uid");
		String accessToken = map.get("accessToken");
		String expiration = map.get("expiration");
		String platform = null;
		String name = map.get("name");
		String gender = map.get("gender");
		String iconurl = map.get("iconurl");
		
		// Stays empty when nobody is logged in; otherwise the current user id is sent so the
		// server can attach the third-party account to that user.
		String userId = "";
		if(Constants.mUserInfo!=null && !TextUtils.isEmpty(Constants.mUserInfo.getUserId())){
			userId = Constants.mUserInfo.getUserId();
		}
		
		// For QQ the uid is replaced by the unionid value. For any other platform, platform stays
		// null and is sent as null.
		if(share_media == SHARE_MEDIA.QQ){
			uid = map.get("unionid");

			platform = "qq";
		}else if(share_media == SHARE_MEDIA.SINA){
			platform = "weibo";
		}else if(share_media == SHARE_MEDIA.WEIXIN){
			platform = "weixin";
		}
		AccountsRelModelApi arApi = new AccountsRelModelApi();
		// Empty strings fill two fixed argument positions; the order must match addOauthUser's
		// parameter list.
		arApi.addOauthUser(platform, uid, "", accessToken, expiration, "",name,iconurl,userId,new HttpListener() {
			@Override
			protected void success(FastJsonConverter c) {
				((BaseActivity)mContext).dismissPD();
				if(!TextUtils.isEmpty(c.getMsg())){
					BasicUtils.showToast(c.getMsg(),1000);
				}
				((BaseActivity)mContext).showPD("正在登录...");
				
				// The converted result is cast to JSONObject, and the phone and pwd fields are
				// read from it.
				JSONObject jo = (JSONObject) c.getConverResult();
				String phone = jo.getString("phone");
				String pwd = jo.getString("pwd");
				
				//保存三方登录返回的账号和密码
				SharedPreferencesUtil.getInstance().putValue(Constants.PASSWORD_SP, BasicUtils.MD5(pwd));
				SharedPreferencesUtil.getInstance().putValue(Constants.PHONE_SP, phone);
				
				// Login results reach the caller through mHandler, not through this listener.
				LoginParser.getIntence(mContext,phone,pwd,mHandler).getNetJson();
			
			}
			
			@Override
			protected void error(FastJsonConverter c) {
				((BaseActivity)mContext).dismissPD();
				if(!TextUtils.isEmpty(c.getMsg())){
					BasicUtils.showToast(c.getMsg(),1000);
				}
			}
		});
	}

	@Override
	public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
		((BaseActivity)mContext).dismissPD();
		BasicUtils.showToast("授权失败",1000);
	}

	@Override
	public void onCancel(SHARE_MEDIA share_media, int i) {
		((BaseActivity)mContext).dismissPD();
		BasicUtils.showToast("授权取消",1000);
	}

}
