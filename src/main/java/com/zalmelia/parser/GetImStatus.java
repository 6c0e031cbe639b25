/*
 * Sends a status string to the analytics endpoint and ignores the outcome. There is no handler,
 * both request callbacks are empty, and paserJson always returns null.
 */
package com.zalmelia.parser;

import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

public class GetImStatus extends BaseParserInterface {
	private java.lang.String status;

	public GetImStatus(java.lang.String status) {
		// When Constants.mUserInfo is set, the user id is appended. For example, "connected" with
		// id 42 is sent as "connected userID:42". Otherwise the status is sent as given.
		if (Constants.mUserInfo != null)
			this.status = status + " userID:" + Constants.mUserInfo.getUserId();
		else
			this.status = status;
	}

	@Override
	public void getNetJson() {
		java.lang.String url = Constants.SERVICE_URL + "/dataAnalytics/getImStatus";
		Map<java.lang.String, java.lang.String> map = new HashMap<java.lang.String, java.lang.String>();
		map.put("status", status);
		request = HttpClient.loadData(url, map, this, new HttpClient.OnRequestListener<java.lang.String>() {

			@Override
			public void onSuccess(java.lang.String result) {

			}

			@Override
			protected void onError(VolleyError error) {

			}
		});
	}

	@Override
	public Object paserJson(java.lang.String value) {
		return null;
	}
}
