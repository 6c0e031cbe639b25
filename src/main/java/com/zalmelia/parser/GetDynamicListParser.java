/*
 * Loads either the user's own dynamics or the public dynamics list, page by page, and posts them
 * to a Handler. For page 1, getNetJson posts any cached copy as 3006 and then requests the server.
 * The live result posts as 3005 and, on page 1, replaces the cache entry. parseResult is shared by
 * both paths and posts -1 when the result is not 200, the dynamics field is empty or the JSON is
 * malformed; network errors post -1 too.
 */
package com.zalmelia.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.Dynamic;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDynamicListParser extends BaseParserInterface {
	
	private Handler mHandler;
	private Message message;
	private int mCpage;
	private int mPageSize;
	private Context mContext;
	/** 查看本人的动态*/
	private boolean isMyDynamic; 
	
	public GetDynamicListParser(Handler handler,Context context, boolean ismydynamic)
	{
		this.mHandler = handler;
		this.mCpage = 1;
		this.mPageSize = 10;
		this.mContext = context;
		this.isMyDynamic = ismydynamic;
	}
	
	public void setCpage(int page)
	{
		this.mCpage = page;
	}
	
	public boolean isMyDynamic() {
		return isMyDynamic;
	}

	public void setMyDynamic(boolean isMyDynamic) {
		this.isMyDynamic = isMyDynamic;
	}

	public void setPageSize(int pageSize)
	{
		this.mPageSize = pageSize;
	}
	@Override
	public void getNetJson() {
		// 先从本地获取，然后刷新本地
		if(mCpage == 1)
        {
			// 读取本地的信息
			String current_key= isMyDynamic?"/dynamic/getMyDynamicList":"/dynamic/getDynamicList";
			
			String json = BasicUtils.readJsonFromLocal(mContext, current_key);
			if (json != null) {				
				parseResult(json, 3006);
			}
        }
		
		String url = Constants.SERVICE_URL + "/dynamic/getDynamicList";
		Map<String,String> map = new HashMap<String,String>();
		map.put("cpage", String.valueOf(mCpage));  
		map.put("pageSize", String.valueOf(mPageSize));
		
        // The flag only swaps the endpoint; the paging parameters are the same for both lists.
        if (isMyDynamic) {
        	url = Constants.SERVICE_URL + "/dynamic/getMyDynamicList"; 
		}
        request = HttpClient.loadData(url, map, this, new HttpClient.OnRequestListener<String>() {
			
			@Override
			public void onSuccess(String response) {
				List<Dynamic> datas = parseResult(response,3005);
				//在刷新列表数据的时候修改对应的本地的缓存数据
				if(mCpage == 1)
				{
					// This uses the same key rule as the read in getNetJson, so the next page-1
					// load replays this response.
					String current_key = isMyDynamic?"/dynamic/getMyDynamicList":"/dynamic/getDynamicList";
					BasicUtils.saveJsontoLocal(mContext, response, current_key);
				}
				// Only a non-empty page moves mCpage forward; for example, page 1 with items makes
				// the next call fetch page 2.
				if(datas!= null && datas.size() > 0)
				{
					//将对应的page改变
					mCpage = mCpage+1;
				}
			}

			@Override
			protected void onError(VolleyError volleyError) {
				mHandler.sendEmptyMessage(-1);
			}
        });
	}

	@Override
	public Object paserJson(String json) {
		return JSON.parseArray(json, Dynamic.class);
	}
	
	/**
	 * Parses the "result" code and the "dynamics" array string, posts exactly one message and
	 * returns the list, or null when parsing failed.
	 */
	private List<Dynamic> parseResult(String response,int what)
	{
		JSONObject json;
		List<Dynamic> datas = null;
		try {
			json = new JSONObject(response);
			String result = json.getString("result");
			message = new Message();
			// -1 is preset so that non-200 results and empty data are still reported.
			message.what = -1;
			if ("200".equals(result)) {
				String data = json.getString("dynamics");
				if (!TextUtils.isEmpty(data)) {
					datas = (List<Dynamic>) paserJson(data);
					message.what = what;
					message.obj = datas;
				}
			}		
			mHandler.sendMessage(message);
		} catch (JSONException e) {
			mHandler.sendEmptyMessage(-1);
			e.printStackTrace();
		}
		return datas;
	}
}
