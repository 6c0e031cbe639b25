/*
 * Fetches the hot-word list without parameters and posts it to the handler. On status "200", the
 * "list" array is parsed by paserJson into a List of HotWords and sent with what 0. A network
 * error posts -1.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.HotWords;
import com.zalmelia.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class GetHotWordsParser extends BaseParserInterface {

	private Handler mHandler;

	public GetHotWordsParser(Handler handler) {
		mHandler = handler;
	}

	@Override
	public void getNetJson() {
		java.lang.String url = Constants.SERVICE_URL + "/hotword/getHotWords";
		request = HttpClient.loadData(url, null, this, new HttpClient.OnRequestListener<java.lang.String>() {

			@Override
			public void onSuccess(java.lang.String result) {
				try {
					JSONObject object = new JSONObject(result);
					java.lang.String status = object.getString("result");
					Message message = new Message();
					message.what = -1;
					// Any status other than "200" is sent as -1; on a JSON parse failure no
					// message is sent.
					if ("200".equals(status)) {
						message.what = 0;
						// If "list" is absent, getString throws, so the handler receives nothing,
						// as with other parse failures.
						java.lang.String str = object.getString("list");
						// An empty "list" string still posts 0, with obj null.
						if (!TextUtils.isEmpty(str))
							message.obj = paserJson(str);
					}
					mHandler.sendMessage(message);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onError(VolleyError error) {
				mHandler.sendEmptyMessage(-1);
			}
		});
	}

	@Override
	public Object paserJson(java.lang.String value) {
		return JSON.parseArray(value, HotWords.class);
	}
}
