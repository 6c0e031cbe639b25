/*
 * Loads a user's delegations in pages and sends each Delegation list to the Handler. On page 1 a
 * missing login posts 3068, opens the login dialog and stops. A logged-in user first gets the
 * reply saved under the token-based key, posted with 3069, then the server request. The server
 * reply is posted with 3067, written back as the saved copy when it is page 1, and advances mCpage
 * only when non-empty. Invalid JSON, a non-"200" result, empty data and network errors all post
 * 3068.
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
import com.zalmelia.model.Delegation;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the paged delegation list; the first page is served from the local cache before the request.
 */
public class GetMyDelegationsParser extends BaseParserInterface {
    private Handler mHandler;
    private Message message;
    private Context mContext;
    private int mCpage;
    private int mPageSize;
    private List<Delegation> infos;
    /**
     * Sent to the server as "userId" when non-empty but not part of the cache key.
     */
    private java.lang.String userid;

    public GetMyDelegationsParser(Handler handler, Context context, java.lang.String userid) {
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
        // Final so the anonymous callback can reuse it for the page-1 save.
        final java.lang.String key = "/delegation/getMyDelegations"
                + (Constants.mUserInfo != null ? Constants.mUserInfo.getToken() : "");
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
        final java.lang.String url = Constants.SERVICE_URL + "/delegation/getMyDelegations";
        request = HttpClient.loadData(url, requestMap, this, new HttpClient.OnRequestListener<java.lang.String>() {
            @Override
            public void onSuccess(java.lang.String res) {
                Log.e(" http request:", "onSuccess: res" + res);
                List<Delegation> infos = parseResult(res, 3067);
                // The saved copy is replaced whatever the reply held, including an error result.
                if (mCpage == 1) {
                    BasicUtils.saveJsontoLocal(mContext, res, key);
                }
                if (infos != null && infos.size() > 0) {
                    // mCpage moves on only inside the callback, so two calls made before a reply
                    // arrives request the same page.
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
        // parseResult parses "data" itself and does not go through this method.
        return JSON.parseArray(json, Delegation.class);
    }

    private List<Delegation> parseResult(java.lang.String res, int whatSuccess) {
        Log.d("getMyDelegations", "mCpage:" + mCpage + " what:" + whatSuccess);
        try {
            JSONObject jo = new JSONObject(res);
            java.lang.String result = jo.getString("result");
            message = new Message();
            // 3068 is the default; only a "200" result with non-empty data swaps in whatSuccess
            // and attaches the list.
            message.what = 3068;
            infos = null;
            if ("200".equals(result)) {
                java.lang.String listJson = jo.getString("data");
                if (!TextUtils.isEmpty(listJson)) {
                    infos = JSON.parseArray(listJson, Delegation.class);
                    message.what = whatSuccess;
                    message.obj = infos;
                }
            }
            mHandler.sendMessage(message);
            // Returns the field, which is null when this response had no data.
            return infos;
        } catch (JSONException e) {
            // Reached when "result" or "data" is missing or the body is not a JSON object; the
            // handler gets 3068 without a list.
            mHandler.sendEmptyMessage(3068);
            e.printStackTrace();
        }
        return null;
    }
}
