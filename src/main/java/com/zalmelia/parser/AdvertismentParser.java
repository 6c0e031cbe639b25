/*
 * Loads the advertisements for one placement type, filtered by the user's stored province and
 * city, and hands the list to a Handler. getNetJson first replays any cached response for the type
 * through parserResult, then requests fresh data. A successful fresh reply also goes through
 * parserResult, which parses it and overwrites the cache. The handler can therefore receive two
 * messages per call: the cached one, then the live one.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.Advertisment;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.SharedPreferencesUtil;
import com.zalmelia.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertismentParser extends BaseParserInterface
{
	public static final int HOME_AD = 1;// 首页广告
	public static final int HOME_PUBLISH_AD = 2; // 首页发布广告
	public static final int FIND_LAWYER_AD = 3; // 寻找律师广告
	public static final int DISCOVERY_AD = 4; // 发现广告
	public static final int LAWYER_FIRM_AD = 5; // 律所广告
	public static final int TOPIC_LIST_AD = 11;
	public static final int YL_MEMBER_BANNER = 21;
	private Handler mHandler;
	/**
	 * 0 means no type parameter is sent. The constants above are the non-zero values that callers
	 * pass.
	 */
	private int type = 0;
	private String key;
	private String city;
	private String province;
	public AdvertismentParser(Handler handler, int type)
	{
	    this.mHandler = handler; 
	    this.type = type;
	}
	
	@Override
	public void getNetJson()
	{
		String url = Constants.SERVICE_URL + "/advertisment/findByType";
		// The cache key is the path plus the type, for example type 3 gives
		// "/advertisment/findByType3", so each placement is cached separately.
		key = "/advertisment/findByType"+type;
		province = SharedPreferencesUtil.getInstance().getString("province");
		city = SharedPreferencesUtil.getInstance().getString("city");
		// When the stored province and city are the same non-empty value, the city filter is taken
		// from the sbu_city preference instead.
		if(!StringUtils.isEmpty(city) && !StringUtils.isEmpty(province) && province.equals(city))
		{
			city = SharedPreferencesUtil.getInstance().getString("sbu_city");
		}
		// deliver the cached result first, then refresh from the server
		String localJson = BasicUtils.readJsonFromLocal(ZalmeliaApplication.context, key);
		if(localJson != null)
		{
		    parserResult(localJson); 
		}
		Map<String ,String> map = new HashMap<String, String>();
		if(type != 0)
			map.put("type", String.valueOf(type));
		if(!StringUtils.isEmpty(province))
		    map.put("province", province);
		if(!StringUtils.isEmpty(city))
		    map.put("city", city);
		request = HttpClient.loadData(url, map, this, new HttpClient.OnRequestListener<String>()
		{
			@Override
			public void onSuccess(String result)
			{
			    parserResult(result);
			}

			@Override
			protected void onError(VolleyError e)
			{
				mHandler.sendEmptyMessage(-1);
			}
		});
	}
	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	@Override
	public Object paserJson(String json)
	{
		return JSON.parseArray(json, Advertisment.class);
	}
	
	private void parserResult(String result)
	{
	    JSONObject obj;
	    Message msg = new Message();
        try
        {
            obj = new JSONObject(result);
            String code = obj.getString("result");
            // On success the message has what 0, and obj holds a List of Advertisment, or null
            // when data is empty. A non-200 code or a parse failure gives what -1.
            msg.what = 0;
            if("200".equals(code))
            {
                String json = obj.getString("data");
                if(StringUtils.isEmpty(json))
                    msg.obj = null;
                else
                {
                    msg.obj = paserJson(json);
                    // Only a non-empty data payload is cached. The whole response body is stored,
                    // so a later cache read goes through parserResult unchanged.
                    BasicUtils.saveJsontoLocal(ZalmeliaApplication.context, result, key);
                }
            }
            else
            {
                msg.what = -1;
            }
        }
        catch (JSONException e)
        {
            msg.what = -1;
            e.printStackTrace();
        }
        mHandler.sendMessage(msg);
	}

}
