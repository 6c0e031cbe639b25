/*
 * Requests the first page of not-yet-grabbed reward consultations, with a page size of 20, from
 * Constants.getNotGrabOrders through BaseHttp, and returns the request handle. Before the request
 * is sent, the caller's HttpListener is set to read the "data" key as a List of RewardConsultBean
 * and to skip its cache.
 */
package com.zalmelia.parser.graborder;

import com.alibaba.fastjson.TypeReference;
import com.zalmelia.http.newapi.BaseHttp;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.http.volley.HttpRequest;
import com.zalmelia.model.RewardConsultBean;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrabOrderModelApi {
    public HttpRequest getNotGrabOrders(HttpListener httpListener) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("cpage", String.valueOf(1));
        params.put("pageSize", String.valueOf(20));
        httpListener.jsonkey = "data";
        // The anonymous subclass keeps the generic List element type at runtime so fastjson can
        // build RewardConsultBean items.
        httpListener.type = new TypeReference<List<RewardConsultBean>>() {
        };
        httpListener.userCache = false;//不使用缓存
        return new BaseHttp()
                .setUrl(Constants.getNotGrabOrders)
                .setParams(params)
                .setResultLinister(httpListener)
                .loadData();
    }
}
