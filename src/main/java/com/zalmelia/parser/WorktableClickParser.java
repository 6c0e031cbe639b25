/*
 * Reports a click on a workbench entry. getNetJson posts workId to the click-quota endpoint and
 * keeps the request in the inherited request field. Nothing comes back to the caller, because both
 * callbacks are empty and paserJson returns null.
 */
package com.zalmelia.parser;

import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 工作台点击统计
 */
public class WorktableClickParser extends BaseParserInterface {

	/**
	 * Set this before getNetJson; it goes into the request parameters exactly as given.
	 */
	private String workId;
	public String getWorkId() {
		return workId;
	}

	public void setWorkId(String workId) {
		this.workId = workId;
	}


	@Override
	public void getNetJson() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("workId", workId);
		request = HttpClient.loadData(Constants.SERVICE_URL + "/workbench/addWorkbenchClickQuota", params, this, new HttpClient.OnRequestListener<String>() {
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
