/*
 * Builds and sends one HTTP request from a URL, a parameter map and a listener. The setters return
 * the same object for chaining and must run before loadData, which reads the listener without a
 * null check. loadData derives a tag, may hand a stored reply to the listener first, and then
 * queues the real request through RequestManager.
 */
package com.zalmelia.http.newapi;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.TypeReference;
import com.zalmelia.R;
import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.config.AppConfig;
import com.zalmelia.http.volley.HttpRequest;
import com.zalmelia.http.volley.RequestManager;
import com.zalmelia.utils.BasicUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * http请求
 */
public  class BaseHttp {
    private String url;
    private Map<String, String> params = new HashMap<>();
    private HttpListener resultLinister;
    //支持将json存到本地
    public <T>HttpRequest loadData() {
        if (!BasicUtils.hasNetwork(ZalmeliaApplication.context)) {
            BasicUtils.showToast(R.string.net_error, 0);
            return null;
        }
        HttpRequest request = new HttpRequest(url, params, resultLinister, resultLinister, false);
        if (params == null) {
            params = new HashMap<>();
        }
        // The tag is the url plus the params, and it serves both as cache key and as request tag.
        // It is taken before the timestamp goes in, so the same request finds its cached reply.
        resultLinister.tag = url + " params:" + params.toString();
        // The timestamp is added only after the tag is built, so the cache key stays fixed while
        // each send carries a new time value.
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        if (resultLinister.tag != null) {//缓存请求的
            if (resultLinister.userCache) {
                String cache = BasicUtils.readJsonFromLocal(ZalmeliaApplication.context, resultLinister.tag);
                if (!TextUtils.isEmpty(cache)) {
                    String jsonkey = resultLinister.jsonkey;
                    TypeReference<T> type = resultLinister.type;
                    FastJsonConverter<T> result = new FastJsonConverter<>(jsonkey, type).setResponseStr(cache);
                    // Only a stored reply whose result field is 200 reaches cache(). A reply that
                    // fails to parse leaves the code null, and the constant-first equals then
                    // returns false instead of throwing.
                    if ("200".equals(result.getCode())) {
                        resultLinister.cache(result);
                    }
                }
            }
            request.setTag(resultLinister.tag);
        }
        if (AppConfig.DEBUG) {
            if (params!=null)
            {
                Log.e("yivs_http", "http请求接口:url:" + url+ " params:" + params.toString());
            }
        }
        // Repeated calls with the same URL and params share one tag, so the older queued request
        // is dropped before the new one is added.
        RequestManager.cancelRequest(resultLinister.tag);
        RequestManager.addRequest(request);
        return request;
    }
    public Map<String, String> getMap(){
        return params;
    }
    public BaseHttp setUrl(String url){
        this.url = url;
        return this;
    };
    public String getUrl()
    {
        return url;
    }
    public Map<String, String> getParams() {
        return params;
    }

    public BaseHttp setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }
    public BaseHttp setResultLinister(HttpListener resultLinister)
    {
        this.resultLinister=resultLinister;
        return this;
    }
}
