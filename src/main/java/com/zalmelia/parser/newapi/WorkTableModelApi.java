/*
 * Reads and writes the offService setting. getOffServiceStatus sends nothing and expects a String
 * under "data". setOffService sends the given value under offService and types its result as a
 * JSONObject with an empty jsonkey. Both turn caching off on the caller's listener and start a new
 * BaseHttp request.
 */
package com.zalmelia.parser.newapi;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zalmelia.http.newapi.BaseHttp;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

public class WorkTableModelApi {
    /**
     * 获取 工作台 是否离线
     *
     * @param httpListener
     */
    public void getOffServiceStatus(HttpListener httpListener) {
        HashMap params = new HashMap();
        httpListener.jsonkey = "data";
        httpListener.type = new TypeReference<String>() {};
        httpListener.userCache = false;
        new BaseHttp().setUrl(Constants.GET_OFF_SERVICE_STATUS).setParams(params).setResultLinister(httpListener).loadData();
    }

    /**
     * 设置 工作台 是否离线
     *
     * @param httpListener
     */
    public void setOffService(String offservice, HttpListener httpListener) {
        Map params = new HashMap();
        // offservice is passed through unchanged; no format or null check is made on it here.
        params.put("offService", offservice);

        httpListener.jsonkey = "";
        httpListener.type = new TypeReference<JSONObject>() {};
        httpListener.userCache = false;
        new BaseHttp().setUrl(Constants.SET_OFF_SERVICE).setParams(params).setResultLinister(httpListener).loadData();
    }


}
