/*
 * Runs one group action on the server, chosen by an option code, and reports the outcome to a
 * Handler. Callers construct it with the group id and then set the option. For options 12, 13 and
 * 8 they also set a member id, all before calling getNetJson. The same option picks both the
 * endpoint and the what code of the success message. When a group is dismissed or quit, it is also
 * deleted from the local database.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.zalmelia.db.DBManager;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupParser extends BaseParserInterface {

	private Handler mHandler;
	private String groupId;
	/**
	 * An option that matches no branch, including the default 0, sends the request to the base URL
	 * with only groupId, and a 200 reply reaches the Handler as what -1.
	 */
	private int option;
	private String memberId;

	public GroupParser(Handler handler, String groupId) {
		mHandler = handler;
		this.groupId = groupId;
	}

	public void setGroupOption(int option) {
		this.option = option;
	}
	
	public void setMemberId(String memberId){
		this.memberId = memberId;
	}

	@Override
	public void getNetJson() {

		String url = Constants.SERVICE_URL;
		Map<String, String> map = new HashMap<>();
		map.put("groupId", groupId);
		if (option == 9) {
			url += "/group/getGroupMembers";
		} else if(option == 7){
			url += "/group/dismissGroup";
		} else if(option == 2){
			url += "/group/applyForJoinGroup";
		} else if(option == 6){
			url += "/group/quitGroup";
		} else if(option == 12){
			url += "/group/ownerAgreeJoinGroup";
			map.put("memberId", memberId);
		} else if(option == 13){
			url += "/group/ownerDisagreeJoinGroup";
			map.put("memberId", memberId);
		} else if(option == 8){
			url += "/group/kickOutGroup";
			map.put("memberId", memberId);
		}

		request = HttpClient.loadData(url, map, this,
				new HttpClient.OnRequestListener<String>() {

					@Override
					public void onSuccess(String t) {
						try {
							JSONObject jo = new JSONObject(t);
							String result = jo.getString("result");
							Message msg = new Message();
							msg.what = -1;
							if ("200".equals(result)) {
								if(option == 9){
									msg.what = 3074;
								} else if(option == 7){
									msg.what = 3071;
									// groupId must parse as a long for options 7 and 6;
									// Long.parseLong throws NumberFormatException otherwise.
									DBManager.instance().deleteGroupById(Long.parseLong(groupId));
								} else if(option == 2){
									msg.what = 3073;
								} else if(option == 6){
									msg.what = 3072;
									DBManager.instance().deleteGroupById(Long.parseLong(groupId));
								}else if(option == 12){
									msg.what = 3075;
								}else if(option == 13){
									msg.what = 3076;
								} else if(option == 8){
									msg.what = 3077;
								}
								// list is optional in the reply; obj is set only from a list that
								// is present and non-empty.
								if(jo.has("list")){
									String list = jo.getString("list");
									if (!TextUtils.isEmpty(list)) {
										msg.obj = paserJson(list);
									}
								}
								mHandler.sendMessage(msg);
							} else if("412".equals(result)){
								if(option == 12){
									msg.what = 3083;
									mHandler.sendMessage(msg);
								}
							} else if("405".equals(result)){
								msg.what = 30750;
								mHandler.sendMessage(msg);
							}else {
								msg.what = -1;
								mHandler.sendMessage(msg);
							}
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
	public Object paserJson(String result) {
		return null;
	}

}
