/*
 * Requests a user's competitor view list one page at a time and delivers each list of PeepBean
 * items to the Handler as a Message. getNetJson refuses page 1 when nobody is logged in, posting
 * 3068 and showing the login dialog. Otherwise it first replays the page-1 reply saved under the
 * token key with what 3069. The fresh reply arrives with 3067, overwrites that saved copy when it
 * is page 1, and bumps mCpage if it carried items. Every failure path posts 3068.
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
import com.zalmelia.model.PeepBean;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the paged competitor view list; the first page is served from the local cache before the request.
 */
public class GetMyCompetitorViewListParser extends BaseParserInterface {
    private Handler mHandler;
    private Message message;
    private Context mContext;
    private int mCpage;
    private int mPageSize;
    /**
     * Reset to null at the start of each successful JSON parse, then filled only by a "200" reply
     * with non-empty data.
     */
    private List<PeepBean> infos;
    private java.lang.String userid;

    public GetMyCompetitorViewListParser(Handler handler, Context context, java.lang.String userid) {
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
        // The key ignores userid, so lists fetched for different users under one login share a
        // single cached page 1.
        final java.lang.String key = "/delegation/getMyCompetitorViewList"
                + (Constants.mUserInfo != null ? Constants.mUserInfo.getToken() : "");
        if (mCpage == 1) {
            if (Constants.mUserInfo == null) {
                mHandler.sendEmptyMessage(3068);
                BasicUtils.showLoginDialog(mContext, "");
                return;
            }
            java.lang.String res = BasicUtils.readJsonFromLocal(mContext, key);
            if (res != null) {
                // The cached reply is posted with 3069, distinct from the 3067 of the network
                // reply that follows, and does not move mCpage.
                parseResult(res, 3069);
            }
        }

        Map<java.lang.String, java.lang.String> requestMap = new HashMap<>();
        requestMap.put("cpage", java.lang.String.valueOf(mCpage));
        requestMap.put("pageSize", java.lang.String.valueOf(mPageSize));
        if (!TextUtils.isEmpty(userid))
            requestMap.put("userId", userid);
        final java.lang.String url = Constants.SERVICE_URL + "/delegation/getMyCompetitorViewList";
        request = HttpClient.loadData(url, requestMap, this, new HttpClient.OnRequestListener<java.lang.String>() {
            @Override
            public void onSuccess(java.lang.String res) {
                Log.e(" http request:", "onSuccess: res" + res);
                // Parsed before the page check, so mCpage is still the page that was requested
                // unless setCpage ran meanwhile.
                List<PeepBean> infos = parseResult(res, 3067);
                if (mCpage == 1) {
                    BasicUtils.saveJsontoLocal(mContext, res, key);
                }
                // An empty page keeps mCpage, so calling again repeats the same request.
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
        return JSON.parseArray(json, Delegation.class);
    }

    private List<PeepBean> parseResult(java.lang.String res, int whatSuccess) {
        Log.d("getMyDelegations", "mCpage:" + mCpage + " what:" + whatSuccess);
        try {
            JSONObject jo = new JSONObject(res);
            java.lang.String result = jo.getString("result");
            message = new Message();
            message.what = 3068;
            infos = null;
            if ("200".equals(result)) {
                // getString throws when "data" is absent, which sends 3068 from the catch instead
                // of the message below.
                java.lang.String listJson = jo.getString("data");
                if (!TextUtils.isEmpty(listJson)) {
                    // The field is cleared first, so a non-"200" result or empty data returns null.
                    infos = JSON.parseArray(listJson, PeepBean.class);
                    message.what = whatSuccess;
                    message.obj = infos;
                }
            }
            mHandler.sendMessage(message);
            return infos;
        } catch (JSONException e) {
            mHandler.sendEmptyMessage(3068);
            e.printStackTrace();
        }
        return null;
    }
}
