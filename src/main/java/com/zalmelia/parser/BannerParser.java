/*
 * Loads the carousel banners for a screen type and passes them to a Handler, cache first.
 * getNetJson replays any cached response for the type through parserResult, then requests the
 * list. Each successful reply is parsed into Banner objects and written back to the cache, so the
 * handler may receive a cached message followed by a live one.
 */
package com.zalmelia.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.Banner;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerParser extends BaseParserInterface {
	private Handler mHandler;
	private int type;
	private Context mContext;
	private String key;
	/**
	 * These are the type values callers pass; 0 would send no type parameter.
	 */
	public static final int FIND_TAB = 1;
	public static final int FIND_LAWYER = 2;
	
	public BannerParser(Context context, Handler handler,int type) {
		this.mHandler = handler;
		this.mContext = context;
		this.type = type;
	}

	@Override
	public void getNetJson() {
		String url = Constants.SERVICE_URL + "/carousel/getCarouselList";
		// A per-type cache key; for example, FIND_TAB gives "/carousel/getCarouselList1".
		key = "/carousel/getCarouselList"+type;
		// deliver the cached result first, then refresh from the server
		String str = BasicUtils.readJsonFromLocal(mContext, key);
		if(str != null){
		    parserResult(str); 
		}
		Map<String, String> params = new HashMap<String, String>();
		if(type != 0)
			params.put("type", String.valueOf(type));
		request = HttpClient.loadData(url, params, this, new HttpClient.OnRequestListener<String>() {
			@Override
			public void onSuccess(String result) {
			    parserResult(result);
			}

			@Override
			protected void onError(VolleyError e) {
				// Only the network error path sends an empty -1. A cached message already
				// delivered is not withdrawn.
				mHandler.sendEmptyMessage(-1);
			}

		});
	}

	@Override
	public Object paserJson(String json) {
		return JSON.parseArray(json, Banner.class);
	}
	private void parserResult(String result){
        JSONObject obj;
        Message msg = new Message();
        try {
            obj = new JSONObject(result);
            String code = obj.getString("result");
            msg.what = 0;
            if ("200".equals(code)) {
                // Unlike AdvertismentParser, this parses and caches data without checking whether
                // it is empty.
                msg.obj = paserJson(obj.getString("data"));
                BasicUtils.saveJsontoLocal(mContext, result, key);
            } else {
                msg.what = -1;
            }
        } catch (JSONException e) {
            // The single message sent below carries what -1, so the handler sees the failure.
            msg.what = -1;
            e.printStackTrace();
        }
        mHandler.sendMessage(msg);
	}
}
