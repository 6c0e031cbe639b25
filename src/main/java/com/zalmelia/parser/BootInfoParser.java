/*
 * Sends a one-off boot analytics report: whether this is the first boot, a platform label, and the
 * channel and device id read from the Context. Both callbacks are empty, so nothing is reported
 * back and failures are ignored. paserJson returns null.
 */
package com.zalmelia.parser;

import android.content.Context;

import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.http.volley.HttpClient.OnRequestListener;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

public class BootInfoParser extends BaseParserInterface {

	
	private String isFirstBoot;
	private Context mContext;

	public BootInfoParser(Context mContext, String isFirstBoot) {
		this.mContext=mContext;
		this.isFirstBoot=isFirstBoot;
	}

	@Override
	public void getNetJson() {
		String url = Constants.SERVICE_URL + "/dataAnalytics/getBootInfo";
		Map<String, String> params = new HashMap<String, String>();
		params.put("isFirstBoot", isFirstBoot);
		// The platform label is a fixed string and is not read from the device.
		params.put("platform", "安卓");
		params.put("channelId", DeviceUtils.getChannel(mContext));
		params.put("deviceId", DeviceUtils.getDeviceId(mContext));
		request = HttpClient.loadData(url, params, BootInfoParser.this, new OnRequestListener<String>() {

			@Override
			public void onSuccess(String json) {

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

}
