/*
 * Registers an enterprise account. getNetJson hashes the password with BasicUtils.MD5 and builds
 * the form from role id "4", a masked display username and the non-empty User fields, then posts
 * it. The response's result code becomes a Handler message whose what is 2 on success and 3
 * otherwise, with obj holding a string resource id that describes the outcome.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.zalmelia.R;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.http.volley.HttpClient.OnRequestListener;
import com.zalmelia.model.User;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyRegistParser extends BaseParserInterface {

	private User user;
	private Handler mhandler;

	public CompanyRegistParser(User user, Handler mhandler) {
		this.user = user;
		this.mhandler = mhandler;
	}

	@Override
	public void getNetJson() {
		// A null User is reported as what -1, unlike the 3 used for request failures.
		if (user == null) {
			mhandler.sendEmptyMessage(-1);
			return;
		}
		String passwordmd5 = BasicUtils.MD5(user.getPassword());
		Map<String, String> params = new HashMap<String, String>();
		params.put("roleId", "4");

		if (!TextUtils.isEmpty(user.getPhone())) {
			// The kept prefix is the first three characters, since the length minus the length of
			// substring(3) is always 3. For "12345678901" the username is the prefix followed by
			// "123****8901". The phone needs at least seven characters for substring(7).
			String phonenumber = user.getPhone();
			// 用户名为“企业”+ 中间四位隐藏的手机号
			String number = phonenumber.substring(0, phonenumber.length() - phonenumber.substring(3).length()) + "****"
					+ phonenumber.substring(7);
			params.put("username", "企业" + number);
			params.put("phone", user.getPhone());
		}
		if (!TextUtils.isEmpty(user.getEnterpriseName())) {
			params.put("enterpriseName", user.getEnterpriseName());
		}
		if (!TextUtils.isEmpty(passwordmd5)) {
			params.put("password", passwordmd5);
		}
		if (!TextUtils.isEmpty(user.getCertifImg())) {
			params.put("certifImg", user.getCertifImg());
		}
		if (!TextUtils.isEmpty(user.getSex())) {
			params.put("sex", user.getSex());
		}
		if (!TextUtils.isEmpty(user.getAvatar())) {
			params.put("avatar", user.getAvatar());
		}

		if (!TextUtils.isEmpty(user.getSex())) {
			params.put("sex", user.getSex());
		}

		String url = Constants.SERVICE_URL + "/user/enterpriseRegist";
		request = HttpClient.loadData(url, params, CompanyRegistParser.this, new OnRequestListener<String>() {

			@Override
			public void onSuccess(String json) {
				try {
					Message msg = new Message();
					// Starts as the failure code, so each non-200 branch only has to pick the
					// message. 300 and 301 map to their own strings, and any other code maps to a
					// generic service error.
					msg.what = 3;
					JSONObject object = new JSONObject(json);
					String result = object.getString("result");
					if ("200".equals(result)) {
						msg.what = 2;
						msg.obj = R.string.regist_success;
					} else if ("300".equals(result)) {
						msg.obj = R.string.phone_num_error;
					} else if ("301".equals(result)) {
						msg.obj = R.string.phonenumber_registed;
					} else {
						msg.obj = R.string.service_error;
					}
					mhandler.sendMessage(msg);

				} catch (JSONException e) {
					// Unreadable JSON and transport errors send what 3 with no obj, so the
					// receiver must allow a null obj.
					mhandler.sendEmptyMessage(3);
					e.printStackTrace();
				}

			}

			@Override
			protected void onError(VolleyError error) {
				mhandler.sendEmptyMessage(3);
			}
		});

	}

	@Override
	public Object paserJson(String json) {
		return null;
	}

}
