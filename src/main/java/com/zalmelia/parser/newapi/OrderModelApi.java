/*
 * Holds three order-related requests that follow one pattern: fill a map, give the caller's
 * HttpListener the key "data", a TypeReference and caching off, and start a new BaseHttp with a
 * Constants URL. getLawyerUnfinishedOrder sends no parameters and expects a JSONObject.
 * getCPhoneByUId sends a user id and an order number and expects a String. reOrder2VIP sends only
 * the order number and expects a JSONObject.
 */
package com.zalmelia.parser.newapi;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zalmelia.http.newapi.BaseHttp;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

public class OrderModelApi {
    /**
     * 获取律师未完成订单
     *
     * @param httpListener
     */
    public void getLawyerUnfinishedOrder(HttpListener httpListener) {
        HashMap params = new HashMap();

        httpListener.jsonkey = "data";
        httpListener.type = new TypeReference<JSONObject>() {
        };
        httpListener.userCache = false;
        new BaseHttp().setUrl(Constants.GET_LAWYER_UNFINISHED_COUNT).setParams(params).setResultLinister(httpListener).loadData();
    }

    /**
     * 通过用户查询用户电话
     *
     * @param uId
     * @param orderNo
     * @param httpListener
     */
    public void getCPhoneByUId(String uId, String orderNo, HttpListener httpListener) {
        Map params = new HashMap();
        // The uId argument is sent under the key userId, and neither it nor orderNo is checked for
        // null before sending.
        params.put("userId", uId);
        params.put("orderNo", orderNo);

        httpListener.jsonkey = "data";
        httpListener.type = new TypeReference<String>() {
        };
        httpListener.userCache = false;
        new BaseHttp().setUrl(Constants.getCPhoneByUId).setParams(params).setResultLinister(httpListener).loadData();
    }

    /**
     * 加入到会员
     *
     * @param orderNo
     * @param httpListener
     */
    public void reOrder2VIP(String orderNo, HttpListener httpListener) {
        Map params = new HashMap();
        params.put("orderNo", orderNo);

        httpListener.jsonkey = "data";
        httpListener.type = new TypeReference<JSONObject>() {
        };
        httpListener.userCache = false;
        new BaseHttp().setUrl(Constants.R_EORDER_2VIP).setParams(params).setResultLinister(httpListener).loadData();
    }

}
