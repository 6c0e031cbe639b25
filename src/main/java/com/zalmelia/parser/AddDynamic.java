/*
 * Publishes a dynamic post made of content text and an image address string, and reports the
 * outcome to a Handler. getNetJson sends -1 and stops when either value is empty; otherwise it
 * posts both values. A "200" result sends what 0, and any other result, a parse error or a network
 * error sends 3066.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.utils.Constants;

import java.lang.String;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddDynamic extends BaseParserInterface {
	private String mContent;
	/**
	 * This value is sent as one string under "images"; this class neither splits it nor checks its
	 * contents.
	 */
	private String mImages; // 发布的图片地址
	private Handler mHandler;
	private Message message;

	public AddDynamic(String mContent, String mImages, Handler mHandler) {
		this.mContent = mContent;
		this.mImages = mImages;
		this.mHandler = mHandler;
	}

	@Override
	public void getNetJson() {
		Map<String, String> params = new HashMap<String, String>();
		// This check reports -1 and returns, so no request is sent with the empty values.
		if (TextUtils.isEmpty(mContent) || TextUtils.isEmpty(mImages)) {
			mHandler.sendEmptyMessage(-1);
			return;
		}
		params.put("content", mContent);
		params.put("images", mImages);
		String url = Constants.SERVICE_URL + "/dynamic/addDynamic";
		// The message is created before the request is sent, and the success callback fills it in.
		message = new Message();
		request = HttpClient.loadData(url, params, this, new HttpClient.OnRequestListener<String>() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject json = new JSONObject(response);
					String result = json.getString("result");
					message.what = 3066;
					if ("200".equals(result)) {
						message.what = 0;
					}
					mHandler.sendMessage(message);
				} catch (JSONException e) {
					// Parse errors share the 3066 code with server refusals and network errors, so
					// the handler cannot tell them apart.
					mHandler.sendEmptyMessage(3066);
					e.printStackTrace();
				}
			}
			@Override
			protected void onError(VolleyError error) {
				mHandler.sendEmptyMessage(3066);
			}
		});
	}

	@Override
	public Object paserJson(String json) {
		return null;
	}
}
