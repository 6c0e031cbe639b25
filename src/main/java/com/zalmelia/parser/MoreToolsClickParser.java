/*
 * Reports a click on a more-tools item by posting moreId. It is fire-and-forget: both callbacks
 * are empty, so the caller never learns the outcome, and paserJson is unused.
 */
package com.zalmelia.parser;

import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.utils.Constants;

import java.lang.String;
import java.util.HashMap;
import java.util.Map;

/**
 * 更多工具点击统计
 */
public class MoreToolsClickParser extends BaseParserInterface {

	private String moreId;
	public String getMoreId() {
		return moreId;
	}

	public void setMoreId(String moreId) {
		this.moreId = moreId;
	}


	@Override
	public void getNetJson() {
		Map<String, String> params = new HashMap<String, String>();
		// moreId should be set through setMoreId before this call; otherwise null is put into the
		// parameters.
		params.put("moreId", moreId);
		request = HttpClient.loadData(Constants.MORE_TOOLS_CLICK, params, this, new HttpClient.OnRequestListener<String>() {
			@Override
			public void onSuccess(String response) {
			}

			@Override
			protected void onError(VolleyError e) {
			}
		});
	}

	@Override
	public Object paserJson(String json) {
		return null;
	}


}
