/*
 * Pages through a user's competitives list and posts each parsed Competitives list to the Handler.
 * Page 1 is guarded by login: with no Constants.mUserInfo it posts 3068, opens the login dialog
 * and returns without a request. Otherwise the reply saved under the token key is replayed with
 * 3069. The server reply is then posted with 3067 and, for page 1, saved back, and mCpage only
 * grows after a non-empty page. Parse failures, non-"200" results and network errors post 3068.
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
import com.zalmelia.model.Competitives;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the paged competitives list; the first page is served from the local cache before the request.
 */
public class GetMyCompetitivesParser extends BaseParserInterface {
    private Handler mHandler;
    private Message message;
    private Context mContext;
    private int mCpage;
    private int mPageSize;
    /**
     * Holds the list from the latest parseResult call, cached or fresh, and is reset on each
     * parse.
     */
    private List<Competitives> infos;
    /**
     * Sent as "userId" only when non-empty; a null or empty value leaves the parameter out.
     */
    private java.lang.String userid;

    public GetMyCompetitivesParser(Handler handler, Context context, java.lang.String userid) {
        mHandler = handler;
        mCpage = 1;
        mPageSize = 10;
        mContext = context;
        this.userid = userid;
    }

    public void setCpage(int cpage) {
        mCpage = cpage;
    }

    @Override
    public void getNetJson() {
        // Built once and captured by the callback, so the page-1 read and the later save use the
        // same key; without a logged-in user it is just the path.
        final java.lang.String key = "/delegation/getMyCompetitives"
                + (Constants.mUserInfo != null ? Constants.mUserInfo.getToken() : "");
        // The login check only applies to page 1; later pages go to the server without it.
        if (mCpage == 1) {
            if (Constants.mUserInfo == null) {
                mHandler.sendEmptyMessage(3068);
                BasicUtils.showLoginDialog(mContext, "");
                return;
            }
            java.lang.String res = BasicUtils.readJsonFromLocal(mContext, key);
            if (res != null) {
                parseResult(res, 3069);
            }
        }

        Map<java.lang.String, java.lang.String> requestMap = new HashMap<>();
        requestMap.put("cpage", java.lang.String.valueOf(mCpage));
        requestMap.put("pageSize", java.lang.String.valueOf(mPageSize));
        if (!TextUtils.isEmpty(userid))
            requestMap.put("userId", userid);
        final java.lang.String url = Constants.SERVICE_URL + "/delegation/getMyCompetitives";
        request = HttpClient.loadData(url, requestMap, this, new HttpClient.OnRequestListener<java.lang.String>() {
            @Override
            public void onSuccess(java.lang.String res) {
                Log.e(" http request:", "onSuccess: res" + res);
                // This local shadows the field, though both refer to the same list after
                // parseResult.
                List<Competitives> infos = parseResult(res, 3067);
                if (mCpage == 1) {
                    BasicUtils.saveJsontoLocal(mContext, res, key);
                }
                if (infos != null && infos.size() > 0) {
                    mCpage++;
                }
            }

            @Override
            protected void onError(VolleyError error) {
                mHandler.sendEmptyMessage(3068);
            }
        });
    }

    @Override
    public Object paserJson(java.lang.String json) {
        return JSON.parseArray(json, Competitives.class);
    }

    private List<Competitives> parseResult(java.lang.String res, int whatSuccess) {
        Log.d("getMyDelegations", "mCpage:" + mCpage + " what:" + whatSuccess);
        try {
            JSONObject jo = new JSONObject(res);
            java.lang.String result = jo.getString("result");
            message = new Message();
            infos = null;
            message.what = 3068;
            if ("200".equals(result)) {
                java.lang.String listJson = jo.getString("data");
                if (!TextUtils.isEmpty(listJson)) {
                    // The list is kept in the field; a response without a list clears it and
                    // returns null.
                    infos = JSON.parseArray(listJson, Competitives.class);
                    message.what = whatSuccess;
                    message.obj = infos;
                }
            }
            mHandler.sendMessage(message);
            return infos;
        } catch (JSONException e) {
            // A missing "result" or "data" key, or a body that is not a JSON object, ends here
            // with 3068 and a null return, so mCpage stays put.
            mHandler.sendEmptyMessage(3068);
            e.printStackTrace();
        }
        return null;
    }
}
