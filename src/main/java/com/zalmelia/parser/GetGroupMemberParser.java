/*
 * Requests the members of one group, filtered by role, and posts them to the handler. groupId and
 * roleId come from the constructor; setRoleId can change the role before the next getNetJson call.
 * A "200" reply posts what 3080 with a List of ContactsEntity. Any other status, a malformed reply
 * or a network error posts -1.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.ContactsEntity;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetGroupMemberParser extends BaseParserInterface {

	private Handler mHandler;
	private java.lang.String groupId;
	private java.lang.String roleId;

	public GetGroupMemberParser(Handler handler, java.lang.String groupId, java.lang.String roleId) {
		mHandler = handler;
		this.groupId = groupId;
		this.roleId = roleId;
	}

	public void setRoleId(java.lang.String roleId) {
		this.roleId = roleId;
	}

	public java.lang.String getRoleId() {
		return roleId;
	}

	@Override
	public void getNetJson() {
		java.lang.String url = Constants.SERVICE_URL + "/group/getGroupMembers";
		Map<java.lang.String, java.lang.String> map = new HashMap<java.lang.String, java.lang.String>();
		// Both values are put as given, without an emptiness check, unlike most other parsers
		// here.
		map.put("groupId", groupId);
		map.put("roleId", roleId);
		// The page is fixed at 1 with size 1000, so a group with more members is truncated to its
		// first 1000.
		map.put("cpage", "1");
		map.put("pageSize", "1000");
		request = HttpClient.loadData(url, map, this,
				new HttpClient.OnRequestListener<java.lang.String>() {

					@Override
					public void onSuccess(java.lang.String result) {
						try {
							JSONObject object = new JSONObject(result);
							java.lang.String status = object.getString("result");
							Message message = new Message();
							message.what = -1;
							if ("200".equals(status)) {
								message.what = 3080;
								// A missing "list" key throws JSONException and ends in -1 rather
								// than 3080.
								java.lang.String str = object.getString("list");
								// An empty "list" string posts 3080 with obj null.
								if (!TextUtils.isEmpty(str))
									message.obj = paserJson(str);
							}
							mHandler.sendMessage(message);
						} catch (JSONException e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(-1);
						}
					}

					@Override
					protected void onError(VolleyError error) {
						mHandler.sendEmptyMessage(-1);
					}
				});
	}

	@Override
	public Object paserJson(java.lang.String value) {
		return JSON.parseArray(value, ContactsEntity.class);
	}

}
