/*
 * Loads a paged list of lawyers matching search filters, first replaying a cached copy of page one
 * and then fetching the requested page from the server. Both paths go through parserResult, which
 * posts a List<User> to the Handler with what 3002 for cached data and 3001 for fresh data, so one
 * page-one call can post two messages. mCpage starts at 1 and advances after each successful
 * fetch, so repeated getNetJson calls walk forward through pages, and setCpage(int) rewinds it.
 * With the V61 endpoint, parserResult also stores paging fields from the response for the getters.
 */
package com.zalmelia.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.Comment;
import com.zalmelia.model.User;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchLawerListParser extends BaseParserInterface {

	private String keyword;
	private String location;
	private String expert;
	private String level;
	/**
	 * Page to request next, not the page last shown; it is 1 after construction and is incremented
	 * in onSuccess.
	 */
	private int mCpage;
	private int mPageSize;
	private double lat;
	private double lon;
	private Handler mHandler;
	private Context mContext;
	private int isNearest;
	private String lawyerType;
	/**
	 * v6.1的接口带的是isActive，此时才需要返回事务人数和总页数
	 */
	private String isActive;
	/**
	 * unActiveCount, totalPage and cpage hold strings copied from a V61 response by parserResult
	 * and stay null until one arrives.
	 */
	private String unActiveCount;
	private String totalPage;
	private String cpage;
	/**
	 * Set by the caller before getNetJson to skip the page-one cache read; a fresh page-one
	 * response is still saved.
	 */
	public boolean ignoreCache;

	/**
	 * 是否是v6.1的新接口
	 */
	private boolean isNewUri = false;
	/**
	 * 是否是新接口
	 * 
	 * @return the isNewUri
	 */
	public boolean isNewUri() {
		return isNewUri;
	}

	/**
	 * 是否是新接口
	 * 
	 * @param isNewUri
	 */
	public void setNewUri(boolean isNewUri) {
		this.isNewUri = isNewUri;
	}

	public final static String AROUND_LAWYER_LIST = "aroundLawyerList";
	public int getIsNearest() {
		return isNearest;
	}

	public void setIsNearest(int isNearest) {
		this.isNearest = isNearest;
	}

	/**
	 * 设置下次请求的页码
	 */
	public void setCpage(int cpage) {
		this.mCpage = cpage;
	}

	public SearchLawerListParser(Handler handler, Context context, double lat,
			double lon, String keyword, String location, String expert,
			String level,int isNearest) {
		mHandler = handler;
		mContext = context;
		mCpage = 1;
		mPageSize = 20;
		this.lat = lat;
		this.lon = lon;
		this.keyword = keyword;
		this.location = location;
		this.expert = expert;
		this.level = level;
		this.isNearest = isNearest;
	}

	public SearchLawerListParser(Handler handler, Context context, double lat,
			double lon, String keyword, String location, String expert,
			String level, String lawyerType,int isNearest) {
		mHandler = handler;
		mContext = context;
		mCpage = 1;
		mPageSize = 20;
		this.lat = lat;
		this.lon = lon;
		this.keyword = keyword;
		this.location = location;
		this.expert = expert;
		this.level = level;
		this.lawyerType = lawyerType;
		this.isNearest = isNearest;
	}

	/**
	 * Only this constructor sets isActive and isNewUri; it leaves lawyerType null and isNearest 0,
	 * so lawyerType is omitted and isNearest is sent as "0".
	 */
	public SearchLawerListParser(Handler handler, Context context, double lat,
			double lon, String keyword, String location, String expert,
			String level, String isActive,boolean isNewUri) {
		mHandler = handler;
		mContext = context;
		mCpage = 1;
		mPageSize = 20;
		this.lat = lat;
		this.lon = lon;
		this.keyword = keyword;
		this.location = location;
		this.expert = expert;
		this.level = level;
		this.isActive = isActive;
		this.isNewUri = isNewUri;
	}


	@Override
	public void getNetJson() {
		/**
		 * 获取本地缓存的数据，之后从服务端获取数据后，再保存数据到本地
		 */
		//第一页才读取本地的缓存
		if (mCpage == 1 && !ignoreCache) {
			// The cache key is built only from keyword, location and expert; level, lawyerType and
			// coordinates do not change it, and a null filter adds the text "null" to the key.
			String localData = BasicUtils.readJsonFromLocal(mContext,
					"/user/searchLawyersByContri" + keyword
							+ location + expert);
			if (localData != null) {
				parserResult(localData, 3002);
			}
		}
		/**
		 * 从服务端获取
		 */
		String url ;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("cpage", String.valueOf(mCpage));
		paramsMap.put("pageSize", String.valueOf(mPageSize));
		// When nearest-first is requested and Constants.mUserInfo is present, the stored user
		// position replaces the constructor's coordinates, passing through float on the way.
		if(isNearest == 1&&Constants.mUserInfo!=null){
			if (Constants.mUserInfo.getLat() != null) {
				lat = Constants.mUserInfo.getLat().floatValue();
			}
			if (Constants.mUserInfo.getLon() != null) {
				lon = Constants.mUserInfo.getLon().floatValue();
			}
		}
		// Only positive values are sent, so a lat of 0.0 is left out of the request.
		if (lat > 0) {
			paramsMap.put("lat", String.valueOf(lat));
		}

		if (lon > 0) {
			paramsMap.put("lon", String.valueOf(lon));
		}

		if (!TextUtils.isEmpty(keyword)) {
			paramsMap.put("keyword", keyword);
		}
		if (!TextUtils.isEmpty(location)) {
			paramsMap.put("location", location);
		}

		if (!TextUtils.isEmpty(expert)) {
			paramsMap.put("expert", expert);
		}
		if (!TextUtils.isEmpty(level)) {
			paramsMap.put("level", level);
		}
		if (!TextUtils.isEmpty(lawyerType)) {
			paramsMap.put("lawyerType", lawyerType);
		}
		if (!TextUtils.isEmpty(isActive)) {
			paramsMap.put("isActive", isActive);
		}

		// isNearest is always sent, unlike the optional filters above that are skipped when empty.
		paramsMap.put("isNearest", String.valueOf(isNearest));

		if (isNewUri) {
			url = Constants.SERVICE_URL + "/user/V61/searchLawyers";
		}else {
			url = Constants.SERVICE_URL + "/user/searchLawyersByContri";
		}
		request = HttpClient.loadData(url,
				paramsMap,
				this,
				new HttpClient.OnRequestListener<String>() {

					@Override
					public void onSuccess(String response) {
						Logger.d("SearchLawerListParser", "res:"+response);

						parserResult(response, 3001);

						// Only page one is saved, under the same key read at the top, so the next
						// page-one call can show it before the network answers.
						if (mCpage == 1) {
							BasicUtils.saveJsontoLocal(mContext, response,
									"/user/searchLawyersByContri"
											+ keyword + location
											+ expert);
						}
						// Advanced only on success, so after an error the same page is requested
						// again on the next call.
						mCpage++;
					}

					@Override
					protected void onError(VolleyError error) {
						mHandler.sendEmptyMessage(-1);
					}
				});
	}

	@Override
	public Object paserJson(String response) {
		// Parses a JSON array as Comment objects; the fetch path in this class does not call it
		// and parses User objects in parserResult.
		return JSON.parseArray(response, Comment.class);
	}

	private Message message;

	/**
	 * Turns a response into a Message. what stays -1 unless result is "200" and list is non-empty,
	 * in which case what is the given code and obj the parsed List<User>. For example, a "200"
	 * response with an empty list still posts -1. A missing result, list or V61 paging key throws
	 * JSONException and posts -1 instead.
	 */
	private void parserResult(String response, int what) {
		try {
			JSONObject resultObject = new JSONObject(response);
			String dataResult = resultObject.getString("result");
			message = new Message();
			message.what = -1;
			if (dataResult.equals("200")) {

				String listJson = resultObject.getString("list");
				if (!TextUtils.isEmpty(listJson)) {

					List<User> plist = JSON.parseArray(listJson, User.class);
					
					message.what = what;
					message.obj = plist;
				}
				// These are read after the list, so getCpage and getTotalPage reflect the latest
				// response handled, cached or fresh.
				if (isNewUri) {
					if ("1".equals(isActive)) {
						setUnActiveCount(resultObject.getString("unActiveCount"));
					}
					setCpage(resultObject.getString("cpage"));
					setTotalPage(resultObject.getString("totalPage"));
				}

			}
			mHandler.sendMessage(message);
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(-1);
		}
	}

	public String getUnActiveCount() {
		return unActiveCount;
	}

	public void setUnActiveCount(String unActiveCount) {
		this.unActiveCount = unActiveCount;
	}

	public String getCpage() {
		return cpage;
	}

	public void setCpage(String cpage) {
		this.cpage = cpage;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}

	public String getIsActive() {
		return isActive;
	}

	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}
}
