/*
 * Posts a click record for the homepop entry whose id was set through setpId, and ignores the
 * reply.
 */
package com.zalmelia.parser;

import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.utils.Constants;

import java.lang.String;
import java.util.HashMap;
import java.util.Map;

public class AddHomepopClickQuotaParser extends BaseParserInterface {
	private String pId;

	@Override
	public void getNetJson() {
		Map<String, String> params = new HashMap<String, String>();
		// setpId must be called first; without it the map holds null under "pId".
		params.put("pId", pId);
		request = HttpClient.loadData(Constants.SERVICE_URL + "/homepop/addHomepopClickQuota", params, this,
				new HttpClient.OnRequestListener<String>() {
					// Both callbacks are empty, so the caller learns nothing of success or
					// failure.
					@Override
					public void onSuccess(String response) {
					}
					@Override
					protected void onError(VolleyError error) {
					}
				});
	}

	@Override
	public Object paserJson(String json) {
		return null;
	}
	
	public void setpId(String pId){
		this.pId = pId;
	}
}
