/*
 * Pages through the signed-in user's score history and keeps the global user's score and level in
 * step with the server. On page 1, getNetJson posts the cached reply as 3069 and then requests the
 * page. parserResult posts the server's list as 3067, page 1 is cached, and mCpage advances only
 * on a non-empty page. Failures post 3068. Both cached and live replies run through parserResult,
 * so both can update Constants.mUserInfo.
 */
package com.zalmelia.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.http.volley.HttpClient.OnRequestListener;
import com.zalmelia.model.ScoreDetail;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetScoreDetailByTokenParser extends BaseParserInterface {

	private Handler mHandler;
	private int mCpage;
	private int mPageSize;
	private Message message;
	private Context mContext;

	public GetScoreDetailByTokenParser(Handler handler, Context context) {
		this.mHandler = handler;
		mCpage = 1;
		mPageSize = 10;
		mContext = context;
	}

	public void setCpage(int cpage) {
		this.mCpage = cpage;
	}

	public void setPageSize(int pageSize) {
		this.mPageSize = pageSize;
	}

	@Override
	public void getNetJson() {
		if (mCpage == 1) {
			// The key has no user or page part, so only one first page is kept on the device.
			String result = BasicUtils.readJsonFromLocal(mContext, "/score/getScoreDetailByToken");
			if (result != null) {
				parserResult(result, 3069);
			}
		}
		Map<String, String> map = new HashMap<String, String>();
		String url = Constants.SERVICE_URL + "/score/getScoreDetailByToken";
		map.put("cpage", String.valueOf(mCpage));
		map.put("pageSize", String.valueOf(mPageSize));
		request = HttpClient.loadData(url, map, this, new OnRequestListener<String>() {

			@Override
			public void onSuccess(String result) {
				List<ScoreDetail> list = parserResult(result, 3067);

				// Must run before the increment below so that page 1 is recognised and saved.
				if (mCpage == 1) {
					BasicUtils.saveJsontoLocal(mContext, result, "/score/getScoreDetailByToken");
				}
				if (list != null && list.size() > 0) {
					mCpage = mCpage + 1;
				}
			}

			@Override
			protected void onError(VolleyError error) {
				mHandler.sendEmptyMessage(3068);
			}
		});
	}

	@Override
	public Object paserJson(String json) {
		return JSON.parseArray(json, ScoreDetail.class);
	}

	private List<ScoreDetail> parserResult(String result, int type) {
		List<ScoreDetail> list = null;
		try {
			JSONObject object = new JSONObject(result);
			String msg = object.getString("result");
			message = new Message();
			message.what = 3068;
			if ("200".equals(msg)) {
				// Needs Constants.mUserInfo with a non-null score and level. Both fields are
				// rewritten when either differs; for example, a stored score of 120 against a
				// reply score of 150 sets both fields to the reply's values.
				if (Constants.mUserInfo.getScore().intValue() != object.getInt("score") // 积分
						|| !Constants.mUserInfo.getLevel().equals(object.getString("level"))) { // 级别
					Constants.mUserInfo.setScore(object.getInt("score"));
					Constants.mUserInfo.setLevel(object.getString("level"));
				}

				// A missing "list" throws after the user info has already been updated, and the
				// catch then posts 3068.
				String info = object.getString("list");
				if (!TextUtils.isEmpty(info)) {
					list = (List<ScoreDetail>) paserJson(info);
					message.what = type;
					message.obj = list;
				}
			}
			mHandler.sendMessage(message);
		} catch (JSONException e) {
			mHandler.sendEmptyMessage(3068);
			e.printStackTrace();
		}
		return list;
	}

}
