/*
 * Asks the server to add the given members to a group and reports the reply to a Handler: what 0
 * on result "200", or 3083 on "412". memberIds is passed through as one string parameter.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;

import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteJoinGroupParser extends BaseParserInterface {

	private Handler mHandler;
	private String groupId;
	private String memberIds;

	public InviteJoinGroupParser(Handler handler, String groupId,
			String memberIds) {
		mHandler = handler;
		this.groupId = groupId;
		this.memberIds = memberIds;
	}

	@Override
	public void getNetJson() {

		String url = Constants.SERVICE_URL + "/group/inviteFriendJoinGroup";
		Map<String, String> map = new HashMap<>();
		map.put("groupId", groupId);
		map.put("memberIds", memberIds);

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
								msg.what = 0;
								mHandler.sendMessage(msg);
							}else if("412".equals(result)){
								msg.what = 3083;
								mHandler.sendMessage(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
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
