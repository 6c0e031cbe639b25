/*
 * Loads a paged list of consultations and reports the results to a Handler. The list is the user's
 * own, one lawyer's, or a general list filtered by expert type and keyword. For page 1, getNetJson
 * first replays a locally cached response as message 3038, then requests the server. The live
 * result arrives as 3037 and, for page 1, overwrites the cache. parseResult serves both paths: it
 * builds Consultation objects with a best reply attached and posts them, or posts 3039 on failure,
 * while mCpage advances only after a non-empty page, so repeated calls walk through the pages in
 * order.
 */
package com.zalmelia.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.Consultation;
import com.zalmelia.model.Replis;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetConsultListParser extends BaseParserInterface {
	
	private Handler mHandler;
	/**
	 * Rebuilt on every parseResult call, so the cached parse and the live parse each post their
	 * own instance.
	 */
	private Message message;
	/**
	 * 1-based page number to request next; it is advanced in onSuccess.
	 */
	private int mCpage;
	private int mPageSize;
	private Context mContext;
	private boolean isMyConsult;  // 表示是否获取我的咨询列表
	private String expert;  // 表示专家类型
	private String keyWord;  // 检索关键字
	private boolean isFromLawyerId; // 是否按律师id获取
	private String lawyerId; // 律师id
	
	/**
	 * Starts at page 1 with a page size of 10.
	 */
	public GetConsultListParser(Handler handler,Context context, boolean isMyconsult, String expert, String keyw, boolean fromLawyerId, String lawyerId)
	{
		this.mHandler = handler;
		this.mCpage = 1;
		this.mPageSize = 10;
		this.mContext = context;
		this.isMyConsult = isMyconsult;
		this.expert = expert;
		this.keyWord = keyw;
		this.isFromLawyerId = fromLawyerId;
		this.lawyerId = lawyerId;
	}
	
	public void setCpage(int page)
	{
		this.mCpage = page;
	}
	
	public boolean isMyConsult() {
		return isMyConsult;
	}

	public void setMyConsult(boolean isMyConsult) {
		this.isMyConsult = isMyConsult;
	}

	public void setPageSize(int pageSize)
	{
		this.mPageSize = pageSize;
	}
	/**
	 * For page 1 this runs in two steps: a cached copy is parsed and posted at once, then the
	 * server request is sent anyway, so the handler can receive 3038 followed by 3037. Later pages
	 * skip the cache.
	 */
	@Override
	public void getNetJson() {
		// 先从本地获取，然后刷新本地
		if(mCpage == 1)
        {
			// 读取本地的信息
			String current_key= "";
			// The cache key is the endpoint path plus a discriminator: the user's token, the
			// lawyer id or the expert type. For example, expert "civil" gives
			// "/consultation/getConsultationListcivil", and a null expert is concatenated as
			// "null".
			if(isMyConsult)
			{
				// The user's own list needs a logged-in user; without one, the handler gets 3039,
				// a login dialog is shown and no request is made.
				if (Constants.mUserInfo==null) {
					mHandler.sendEmptyMessage(3039);
					BasicUtils.showLoginDialog(mContext, "");
					return;
				}
				current_key = "/consultation/getConsultationListByUser"+Constants.mUserInfo.getToken();
			}else
			{
				if(isFromLawyerId)
				{
					current_key = "/consultation/getConsultationListByLawyerId" + lawyerId;
				}else
				{
					current_key = "/consultation/getConsultationList" + expert;
				}
			}
			// A missing cache entry (null) is skipped; a present one goes through the same parsing
			// as a live response.
			String json = BasicUtils.readJsonFromLocal(mContext, current_key);
			if (json != null) {				
				parseResult(json, 3038);
			}
        }
		
		String url = Constants.SERVICE_URL + "/consultation/getConsultationList";
		Map<String,String> map = new HashMap<String,String>();
		// The paging parameters are always sent, while expert, keyWord and lawyerId are added only
		// when non-empty. For example, page 2 with expert "x" sends cpage=2, pageSize=10 and
		// expert=x.
		map.put("cpage", String.valueOf(mCpage));  
		map.put("pageSize", String.valueOf(mPageSize)); 
		if (!TextUtils.isEmpty(expert)) {
			map.put("expert", expert);
		}
		if (!TextUtils.isEmpty(keyWord)) {
			map.put("keyWord", keyWord);
		}
		
		if (!TextUtils.isEmpty(lawyerId)) {
			map.put("lawyerId", lawyerId);
		}
		
        // A non-empty lawyerId overrides the own-list URL because its check runs last; the cache
        // key instead follows isFromLawyerId.
        if (isMyConsult) {
        	url = Constants.SERVICE_URL + "/consultation/getConsultationListByUser"; 
		}
        
        if (!TextUtils.isEmpty(lawyerId)) {
			url = Constants.SERVICE_URL + "/consultation/getConsultationListByLawyerId";
		}
        request = HttpClient.loadData(url, map, this, new HttpClient.OnRequestListener<String>() {

			@Override
			public void onSuccess(String response) {
				// The live response is posted as 3037, and the parsed list is kept to decide
				// whether the page advances.
				List<Consultation> datas = parseResult(response,3037);
				//在刷新列表数据的时候修改对应的本地的缓存数据
				if(mCpage == 1)
				{
					// The key is rebuilt with the same rules as the read in getNetJson, so the
					// next page-1 load finds this response. Only page 1 is cached, and the raw
					// text is stored whatever its result code.
					String current_key = "";
					if (isMyConsult) {
						current_key = "/consultation/getConsultationListByUser"+Constants.mUserInfo.getToken();
					}else
					{
						if(isFromLawyerId)
						{
							current_key = "/consultation/getConsultationListByLawyerId" + lawyerId;
						}else
						{
							current_key = "/consultation/getConsultationList" + expert;
						}
					}
					BasicUtils.saveJsontoLocal(mContext, response, current_key);
				}
				// mCpage moves on only when the page held items; an empty or failed page leaves it
				// unchanged, so the next call asks for the same page again. With 10 items on page
				// 1, mCpage becomes 2.
				if(datas!= null && datas.size() > 0)
				{
					//将对应的page改变
					mCpage = mCpage+1;
				}
			}

			@Override
			protected void onError(VolleyError volleyError) {
				// Network failures are reported with the same 3039 code used for parse failures.
				mHandler.sendEmptyMessage(3039);
			}
        });
	}

	@Override
	public Object paserJson(String json) {
		return JSON.parseArray(json, Consultation.class);
	}
	
	/**
	 * Parses an envelope holding a "result" code and a "consultations" JSON array string. It posts
	 * exactly one message to mHandler and returns the list, or null when nothing was parsed. The
	 * what argument is used only on success; every other outcome posts 3039.
	 */
	private List<Consultation> parseResult(String response,int what)
	{
		Log.d("GetConsultListParser", "mCpage:"+mCpage+" what:"+what);
		JSONObject json;
		List<Consultation> datas = null;
		try {
			json = new JSONObject(response);
			String result = json.getString("result");
			message = new Message();
			// 3039 is preset so that a non-200 result or an empty consultations field still posts
			// a failure message.
			message.what = 3039;
			if ("200".equals(result)) {
				String data = json.getString("consultations");
				if (!TextUtils.isEmpty(data)) {
					datas = (List<Consultation>) paserJson(data);
					for (Consultation consultation : datas) {
						// A non-empty bestReply object takes priority. Otherwise the replis array
						// is parsed and stored, and its first element, if non-null, becomes the
						// best reply. When bestReply is set, replisList is not filled.
						if(!TextUtils.isEmpty(consultation.getBestReply()))
						{
							consultation.setBestReplis(JSON.parseObject(consultation.getBestReply(), Replis.class));
						}else if(!TextUtils.isEmpty(consultation.getReplis()))
						{
							List<Replis> replisList = JSON.parseArray(consultation.getReplis(), Replis.class);
							consultation.setReplisList(replisList);
							if (replisList != null && replisList.size()>0) {
								if (replisList.get(0) != null) {
									consultation.setBestReplis(replisList.get(0));
								}
							}
						}
						
					}
					
					message.what = what;
					message.obj = datas;
				}
			}
			
			mHandler.sendMessage(message);
		} catch (JSONException e) {
			// org.json throws when the text is not JSON or a key such as result is missing; the
			// handler then gets 3039 and the method returns null.
			mHandler.sendEmptyMessage(3039);
			e.printStackTrace();
		}
		return datas;
	}

}
