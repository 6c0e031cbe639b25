/*
 * Submits enterprise certification details for the logged-in user and, on success, merges them
 * into the shared Constants.mUserInfo and saves it to the local database. getNetJson builds the
 * parameters from the supplied User and leaves out null fields. The success callback copies each
 * changed field across, then initialises DBManager for the user id and saves. The caller's Handler
 * gets what 82 on success and 83 on every failure: a missing user, a non-200 result, unreadable
 * JSON or a transport error.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;

import com.android.volley.VolleyError;
import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.db.DBManager;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.http.volley.HttpClient.OnRequestListener;
import com.zalmelia.model.User;
import com.zalmelia.utils.Constants;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业认证
 * 
 */
public class CompanyAuthParser extends BaseParserInterface {

	private User userInfo;
	private Handler mHandler;

	public CompanyAuthParser(User userInfo, Handler mHandler) {

		this.userInfo = userInfo;
		this.mHandler = mHandler;
	}

	@Override
	public void getNetJson() {

		// With no User there is nothing to send, so failure is reported at once.
		if (userInfo == null && mHandler != null) {
			mHandler.sendEmptyMessage(83);
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		// The user id comes from the shared logged-in user, not from the User passed in.
		String userId = Constants.mUserInfo.getUserId();

		if (userId != null) {
			params.put("userId", userId);
		}
		if (userInfo.getAvatar() != null) {
			params.put("avatar", userInfo.getAvatar());
		}
		if (userInfo.getEnterpriseName() != null) {
			params.put("enterpriseName", userInfo.getEnterpriseName());
		}
		if (userInfo.getCertifImg() != null) {
			params.put("certifImg", userInfo.getCertifImg());
		}
		String url = Constants.SERVICE_URL + "/enterprise/update";
		HttpClient.loadData(url, params, CompanyAuthParser.this, new OnRequestListener<String>() {
			@Override
			protected void onSuccess(String json) {
				try {
					JSONObject object = new JSONObject(json);
					String result = object.getString("result");
					Message message = Message.obtain();
					if (result.equals("200")) {
						message.what = 82;
						// Each field is copied only when the submitted value is non-null and
						// differs from the stored one, so fields that were not submitted keep
						// their stored values.
						if (userInfo.getUserId() != null && Constants.mUserInfo != null) {
							if (!userInfo.getUserId().equals(Constants.mUserInfo.getUserId())) {
								Constants.mUserInfo.setUserId(userInfo.getUserId());
							}
						}
						if (userInfo.getEnterpriseName() != null && Constants.mUserInfo != null) {
							if (!userInfo.getEnterpriseName().equals(Constants.mUserInfo.getEnterpriseName())) {
								Constants.mUserInfo.setEnterpriseName(userInfo.getEnterpriseName());
							}
						}
						if (userInfo.getCertifImg() != null && Constants.mUserInfo != null) {
							if (!userInfo.getCertifImg().equals(Constants.mUserInfo.getCertifImg())) {
								Constants.mUserInfo.setCertifImg(userInfo.getCertifImg());
							}
						}
						// The avatar is copied only when both a certificate image and an avatar
						// were submitted. An avatar sent without a certificate image is posted but
						// not stored locally.
						if (userInfo.getCertifImg() != null && Constants.mUserInfo != null && userInfo.getAvatar() != null) {
							{
								Constants.mUserInfo.setAvatar(userInfo.getAvatar());

							}
						}
						// DBManager is initialised for the current user id before the save, so the
						// row is written for that user. The Handler is told only after the save.
						DBManager.instance().init(ZalmeliaApplication.context, Constants.mUserInfo.getUserId());
						DBManager.instance().insertOrReplaceUser(Constants.mUserInfo);
						mHandler.sendMessage(message);
					} else if (mHandler != null) {
						mHandler.sendEmptyMessage(83);
					}

				} catch (JSONException e) {

					e.printStackTrace();
					mHandler.sendEmptyMessage(83);
				}

			}

			@Override
			protected void onError(VolleyError error) {
				if (mHandler != null) {
					mHandler.sendEmptyMessage(83);
				}
			}
		});

	}

	@Override
	public Object paserJson(String json) {

		return null;
	}
}
