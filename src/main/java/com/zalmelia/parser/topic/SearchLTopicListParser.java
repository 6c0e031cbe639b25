/*
 * Fetches one page of expert topics from the search endpoint and delivers them to a Handler as a
 * List of TopicBean. getNetJson builds the query from the paging fields and any non-empty filters.
 * For the first page it posts a cached copy first, as what 3069, then makes the network call. On
 * success it posts the fresh list as what 3067, caches page one and advances mCpage, and every
 * failure, network or parse, ends as what 3068. Calling getNetJson again after a success therefore
 * requests the following page unless setCpage resets it.
 */
package com.zalmelia.parser.topic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.TopicBean;
import com.zalmelia.parser.BaseParserInterface;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.Logger;

import java.lang.String;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 咨询列表
 */
public class SearchLTopicListParser extends BaseParserInterface {


    private Context mContext;
    private Handler mHandler;
    /**
     * Page number sent as cpage; it starts at 1 and is incremented after each successful response,
     * so it points at the next page to load.
     */
    private int mCpage;
    private int mPageSize;
    private Message message;
    public String keyWord;
    public String province;
    public String city;
    public String orderType;
    public String isNearest;

    /**
     * 不从缓存中读数据
     */
    public boolean ignoreCache;

    public SearchLTopicListParser(Handler mHandler, Context mContext, String province, String city,
                                  String keyWord, String orderType, String isNearest) {

        this.mHandler = mHandler;
        this.mContext = mContext;
        this.mCpage = 1;
        this.mPageSize = 10;
        this.province = province;
        this.city = city;
        this.keyWord = keyWord;
        this.orderType = orderType;
        this.isNearest = isNearest;

    }

    /**
     * Resets paging, e.g. setCpage(1) before a refresh, so the next request reads and rewrites the
     * first-page cache again.
     */
    public void setCpage(int cpage) {

        mCpage = cpage;
    }

    @Override
    public void getNetJson() {

        final String url = Constants.SERVICE_URL + "/expert/searchExpertTopicsByPage";
        final Map<String, String> map = new HashMap<>();
        map.put("cpage", String.valueOf(mCpage));
        map.put("pageSize", String.valueOf(mPageSize));
        if (!TextUtils.isEmpty(keyWord))
            map.put("keyWord", keyWord);
        if (!TextUtils.isEmpty(province))
            map.put("province", province);
        if (!TextUtils.isEmpty(city))
            map.put("city", city);
        if (!TextUtils.isEmpty(orderType))
            map.put("orderType", orderType);
        if (!TextUtils.isEmpty(isNearest))
            map.put("isNearest", isNearest);


        // Only the first page is cached, and ignoreCache skips the read so only network data is
        // shown; when the read happens, the cached list reaches the handler first and the network
        // result follows.
        if (mCpage == 1 && !ignoreCache) {

            // The cache key joins the endpoint path with the parameter map's text, so each filter
            // combination gets its own cached page.
            String cacheStr = BasicUtils.readJsonFromLocal(mContext, "/expert/searchExpertTopicsByPage" + map.toString());
            if (cacheStr != null) {

                parserResult(cacheStr, 3069);
            }
        }

        request = HttpClient.loadData(url, map, this, new HttpClient.OnRequestListener<String>() {


            @Override
            public void onSuccess(String res) {

                Logger.d("SearchLTopicListParser", "res:" + res);

                parserResult(res, 3067);

                // Checked before the increment below, so only the response to page one is saved.
                if (mCpage == 1) {

                    BasicUtils.saveJsontoLocal(mContext, res, "/expert/searchExpertTopicsByPage" + map.toString());
                }
                mCpage++;
            }

            @Override
            protected void onError(VolleyError error) {

                mHandler.sendEmptyMessage(3068);
            }
        });
    }

    @Override
    public Object paserJson(String res) {

        return JSON.parseArray(res, TopicBean.class);
    }

    /**
     * Always posts to mHandler: msgWhat with the list when result is "200" and list is non-empty,
     * otherwise 3068; a missing result or list key throws JSONException and also ends as 3068.
     */
    private void parserResult(String res, int msgWhat) {

        try {
            JSONObject object = new JSONObject(res);
            String resultStr = object.getString("result");
            // A new Message is built on every call because a Message that has already been sent
            // can't be sent again.
            message = new Message();
            message.what = 3068;
            if ("200".equals(resultStr)) {

                String listStr = object.getString("list");
                if (!TextUtils.isEmpty(listStr)) {

                    List<TopicBean> topicList = JSON.parseArray(listStr, TopicBean.class);
                    message.what = msgWhat;
                    message.obj = topicList;
                }
            }
            mHandler.sendMessage(message);
        } catch (JSONException e) {
            mHandler.sendEmptyMessage(3068);
        }
    }
}
