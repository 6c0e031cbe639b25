/*
 * Sends consultation and one-to-one order requests: suggested lawyers, order creation and
 * cancellation, suggestion details, update-page info and today's free-consultation allowance.
 * Every method builds a string map, sets jsonkey, TypeReference and userCache on the caller's
 * listener, and then runs a new BaseHttp with the URL, params and listener. None of them cache.
 * Because the listener's fields are overwritten, a listener reused across two calls keeps only the
 * later call's settings.
 */
package com.zalmelia.parser.newapi;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zalmelia.http.newapi.BaseHttp;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.http.volley.HttpRequest;
import com.zalmelia.model.Consultation;
import com.zalmelia.model.User;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsultModelApi {
    /**
     * Only this method returns the HttpRequest that loadData yields, so the caller can keep the
     * request; the other methods drop it.
     */
    public HttpRequest getSuggestLawyer(HttpListener listener) {
        HashMap<String, String> params = new HashMap<>();
        listener.jsonkey = "data";
        listener.type = new TypeReference<List<User>>() {
        };
        listener.userCache = false;
        return new BaseHttp().setUrl(Constants.GET_SUGGEST_LAWYER)
                .setParams(params)
                .setResultLinister(listener)
                .loadData();
    }

    /**
     * Each of lawyerId, orderResource and consulId is sent only when non-empty, and consulId goes
     * out under the resourceId key. orderType is always 2, so a call with all three empty still
     * posts a map holding just orderType.
     */
    public void generateOrder(String lawyerId, String orderResource, String consulId, HttpListener listener) {
        String url = Constants.SERVICE_URL + "/one2one/apply121";
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(lawyerId)) {
            params.put("lawyerId", lawyerId);
        }
        if (!TextUtils.isEmpty(orderResource)) {
            params.put("orderResource", orderResource);
        }

        if (!TextUtils.isEmpty(consulId)) {
            params.put("resourceId", consulId);
        }
        params.put("orderType", "2");
        // jsonkey is left empty rather than data here, paired with a raw JSONObject result.
        listener.jsonkey = "";
        listener.type = new TypeReference<JSONObject>() {
        };
        listener.userCache = false;
        new BaseHttp().setUrl(url).setParams(params).setResultLinister(listener).loadData();
    }

    public void cancelOrder(String orderNo, HttpListener listener) {
        String url = Constants.SERVICE_URL + "/order/cancelOrder";
        Map<String, String> params = new HashMap<>();
        // With an empty orderNo the request still goes out, with an empty map.
        if (!TextUtils.isEmpty(orderNo)) {
            params.put("orderNo", orderNo);
        }
        listener.jsonkey = "";
        listener.type = new TypeReference<String>() {
        };
        listener.userCache = false;
        new BaseHttp().setUrl(url).setParams(params).setResultLinister(listener).loadData();
    }

    public void getSuggestInfos(String consulId, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        // consulId is put as id without a check, and HashMap accepts null values, so a null
        // consulId still becomes an entry.
        params.put("id", consulId);
        listener.jsonkey = "data";
        listener.type = new TypeReference<List<Consultation>>() {
        };
        listener.userCache = false;
        new BaseHttp().setUrl(Constants.SERVICE_URL + "/consultation/getSuggestInfos").setParams(params).setResultLinister(listener).loadData();
    }

    public void getUpdatePageInfo(HttpListener listener) {
        // Both this method and getTodayFreeCount post an empty map; they differ in URL and in
        // jsonkey, which is data here and empty there.
        Map<String, String> parms = new HashMap<>();
        listener.jsonkey = "data";
        listener.type = new TypeReference<JSONObject>() {
        };
        listener.userCache = false;
        new BaseHttp().setUrl(Constants.SERVICE_URL+"/rewardConsul/getUpdatePageInfo").setParams(parms).setResultLinister(listener).loadData();
    }

    public void getTodayFreeCount(HttpListener listener) {
        Map<String, String> parms = new HashMap<>();
        listener.jsonkey = "";
        listener.type = new TypeReference<JSONObject>() {
        };
        listener.userCache = false;
        new BaseHttp().setUrl(Constants.SERVICE_URL+ "/consultation/allowConsulToday").setParams(parms).setResultLinister(listener).loadData();
    }

}
