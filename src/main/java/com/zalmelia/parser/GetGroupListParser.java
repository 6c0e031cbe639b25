/*
 * Fetches groups from one of several endpoints chosen by the option code. Callers set option and
 * any filters through the setters, then call getNetJson. It builds the URL and query map, and
 * parserResult turns the reply into a handler message whose what code depends on both the option
 * and the status. Option 5 yields one GroupEntity from "info". Every other option yields a List of
 * GroupEntity from "list", dispatched by parserGroupList.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.GroupEntity;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetGroupListParser extends BaseParserInterface {
	protected static final java.lang.String TAG = "GetGroupListParser";
	private Handler mHandler;
	private int option;
	/**
	 * cpage and pageSize have no setters, so every request asks for page 1 with up to 10000
	 * groups.
	 */
	private java.lang.String cpage = "1";
	private java.lang.String pageSize = "10000";
	private java.lang.String groupType;
	private java.lang.String location;
	private java.lang.String isSpecial;
	private java.lang.String keyword;
	private java.lang.String groupId;

	public GetGroupListParser(Handler handler) {
		mHandler = handler;
	}

	public java.lang.String getIsSpecial() {
		return isSpecial;
	}

	public void setIsSpecial(java.lang.String isSpecial) {
		this.isSpecial = isSpecial;
	}

	public java.lang.String getKeyword() {
		return keyword;
	}

	public void setKeyword(java.lang.String keyword) {
		this.keyword = keyword;
	}

	public java.lang.String getGroupType() {
		return groupType;
	}

	public void setGroupType(java.lang.String groupType) {
		this.groupType = groupType;
	}

	public void setGroupOption(int option) {
		this.option = option;
	}

	public int getOption() {
		return option;
	}

	public void setGroupId(java.lang.String groupId) {
		this.groupId = groupId;
	}

	public void setLocation(java.lang.String location) {
		this.location = location;
	}

	@Override
	public void getNetJson() {
		java.lang.String url = Constants.SERVICE_URL;
		Map<java.lang.String, java.lang.String> map = new HashMap<java.lang.String, java.lang.String>();
		// Option selects the endpoint. Any value not listed leaves the URL as the bare
		// SERVICE_URL.
		if (option == 1) {
			url += "/group/getGroupsCreatedByMe";
		} else if (option == 2) {
			url += "/group/getGroupsIamJoin";
		} else if (option == 3) {
			url += "/group/getNearGroups";
		} else if (option == 5) {
			url += "/group/getGroupDetail";
		} else if (option == 10) {
			url += "/group/getSpecialGroups";
		} else if (option == 11) {
			url += "/group/searchGroup";
		}
		// Only non-empty fields are added. Nothing resets them between calls, so a filter set for
		// one query is still sent on the next call from the same instance.
		if (!StringUtils.isEmpty(groupId))
			map.put("groupId", groupId);
		if (!StringUtils.isEmpty(groupType))
			map.put("groupType", groupType);
		if (!StringUtils.isEmpty(keyword))
			map.put("keyword", keyword);
		if (!StringUtils.isEmpty(cpage))
			map.put("cpage", cpage);
		if (!StringUtils.isEmpty(pageSize))
			map.put("pageSize", pageSize);
		if (!StringUtils.isEmpty(isSpecial))
			map.put("isSpecial", isSpecial);
		if (!StringUtils.isEmpty(location))
			map.put("location", location);
		request = HttpClient.loadData(url, map, this,
				new HttpClient.OnRequestListener<java.lang.String>() {

					@Override
					public void onSuccess(java.lang.String result) {

						parserResult(result, 0);
					}

					@Override
					protected void onError(VolleyError error) {
						// A network failure posts -1 for every option.
						mHandler.sendEmptyMessage(-1);
					}
				});
	}

	private void parserResult(java.lang.String result, int msg) {
		try {
			JSONObject object = new JSONObject(result);
			java.lang.String status = object.getString("result");
			Message message = new Message();
			message.what = -1;
			// On "200", option codes map to: 5→3074, 10→3085, 1→3086, 2→3087, 3→3088, 11→3089. Any
			// other option posts 0 with no data.
			if ("200".equals(status)) {
				message.what = 0;
				if (option == 5) {
					message.what = 3074;
					message.obj = paserJson(object.getString("info"));
				}else if(option == 10){
					// Each list branch returns because parserGroupList has already sent the
					// message. Without the return, the shared sendMessage below would dispatch the
					// same Message a second time.
					message.what = 3085;
					parserGroupList(object, message);
					return;
				}else if(option == 1){
					message.what = 3086;
					parserGroupList(object, message);
					return;
				}else if(option == 2){
					message.what = 3087;
					parserGroupList(object, message);
					return;
				}else if(option == 3){
					message.what = 3088;
					parserGroupList(object, message);
					return;
				}else if(option == 11){
					message.what = 3089;
					parserGroupList(object, message);
					return;
				}
			} else if ("400".equals(status)) {
				if (option == 5) {
					message.what = 3078;
				}
			} else if ("405".equals(status)) {
				if (option == 5) {
					message.what = 3079;
				}
			} else {
				message.what = -1;
			}
			mHandler.sendMessage(message);
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(-1);
		}
	}

	/**
	 * 解析组列表
	 * @param object JSONObject对象
	 * @param message Message对象
	 * @throws JSONException 
	 */
	private void parserGroupList(JSONObject object,
			Message message) throws JSONException {
		// A missing or empty "list" still posts the option's success code with obj null, so the
		// handler must accept a null payload.
		if (object.has("list")) {
			java.lang.String list = object.getString("list");
			if (!TextUtils.isEmpty(list))
				message.obj = paserJson(list);
		}
		mHandler.sendMessage(message);
	}

	@Override
	public Object paserJson(java.lang.String value) {
		// The return type follows option: a single GroupEntity for 5, a List of GroupEntity
		// otherwise. The handler casts message.obj accordingly.
		if (option == 5)
			return JSON.parseObject(value, GroupEntity.class);
		else
			return JSON.parseArray(value, GroupEntity.class);
	}

}
