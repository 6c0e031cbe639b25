/*
 * Fetches one order's details by orderNo and posts a filled Order to the Handler. Unless
 * ignoreCache is set, the reply saved under the order number is replayed first with what 3024; the
 * network reply is then posted with 3022 and always saved. getOrderDetail maps the "info" object
 * with fastjson, then re-reads many fields with org.json and sets them explicitly, including
 * renamed keys such as orderUsername for the publisher. A non-"200" result posts 3023; JSON errors
 * and network errors post -1.
 */
package com.zalmelia.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.Order;
import com.zalmelia.model.OrderStatus;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 *
 */
public class GetOrderDetailParser extends BaseParserInterface {
    private Handler mHandler;
    private java.lang.String orderNo;
    private Context mContext;

    /**
     * When true, the cached reply is not replayed, but the network reply is still saved.
     */
    public boolean ignoreCache;

    public GetOrderDetailParser(Context mContext, Handler handler, java.lang.String orderNo) {
        mHandler = handler;
        this.orderNo = orderNo;
        this.mContext = mContext;
    }

    @Override
    public void getNetJson() {
        if (!ignoreCache) {
            // The key is the path plus orderNo only, so the saved detail is shared across logins.
            java.lang.String res = BasicUtils.readJsonFromLocal(mContext, "/order/getOrderDetail" + orderNo);
            if(res!=null){
                parseResult(res, 3024);
            }
        }
        final java.lang.String url = Constants.SERVICE_URL + "/order/getOrderDetail";
        Map<java.lang.String, java.lang.String> requestMap = new HashMap<java.lang.String, java.lang.String>();
        requestMap.put("orderNo", orderNo);
        request = HttpClient.loadData(url, requestMap, this, new HttpClient.OnRequestListener<java.lang.String>() {
            @Override
            public void onSuccess(java.lang.String res) {
                parseResult(res, 3022);
                // Saved after parsing and regardless of the result code, so a failed reply
                // replaces the cached detail.
                BasicUtils.saveJsontoLocal(mContext,res,"/order/getOrderDetail"+orderNo);
            }

            @Override
            protected void onError(VolleyError error) {
                mHandler.sendEmptyMessage(-1);
            }
        });
    }

    private void parseResult(java.lang.String res, int whatSuccess) {
        try {
            JSONObject jo = new JSONObject(res);
            java.lang.String result = jo.getString("result");
            Message message = new Message();
            message.what = 3023;
            if ("200".equals(result)) {
                message.what = whatSuccess;
                // getOrderDetail can throw JSONException here, in which case the catch posts -1
                // instead of this message.
                message.obj = getOrderDetail(jo);
            } else {
                message.what = 3023;
            }
            mHandler.sendMessage(message);
        } catch (JSONException e) {
            mHandler.sendEmptyMessage(-1);
            e.printStackTrace();
        }
    }

    @Override
    public Object paserJson(java.lang.String json) {
        // Not used by parseResult, which goes through getOrderDetail.
        return JSON.parseObject(json);
    }

    /**
     * Throws JSONException when jo has no "info" key or the info object lacks a required field,
     * and parseResult turns that into a -1 message.
     */
    public Order getOrderDetail(JSONObject jo)
            throws JSONException {
        java.lang.String infoStr = jo.getString("info");
        Order order = JSON.parseObject(infoStr, Order.class);
        if (!TextUtils.isEmpty(infoStr)) {
            JSONObject j = new JSONObject(infoStr);
            if (j.has("userId")) {
                order.setUserId(Long.parseLong(j
                        .getString("userId")));
            }
            if (j.has("lawyerId")
                    && !TextUtils.isEmpty(j.getString("lawyerId"))) {
                order.setLawyerId(Long.parseLong(j
                        .getString("lawyerId")));
            }
            if (j.has("avatar")) {
                order.setAvatar(j.getString("avatar"));
            }
            if (j.has("username")) {
                order.setUsername(j.getString("username"));
            }
            if (j.has("lawOrganization")) {
                order.setLawOrganization(j.getString("lawOrganization"));
            }
            if (j.has("yilvUcoin")) {
                order.setMoney(j.getString("yilvUcoin"));
            }
            // Unlike the has-guarded keys above, these getString and getInt calls throw
            // JSONException when a key is absent, so each must be present for the order to be
            // delivered.
            order.setMoney(j.getString("money"));
            order.setYilvCoin(j.getString("yilvCoin"));
            order.setCouponValue(j.getString("couponValue"));
            order.setCash(j.getString("cash"));
            order.setProblemType(j.getString("problemType"));
            order.setPublisher(j.getString("orderUsername"));
            order.setPublisherAvatar(j.getString("orderAvatar"));
            order.setDescription(j.getString("description"));
            order.setAudioPath(j.getString("audioPath"));
            order.setRequirePlace(j.getString("requirePlace"));
            order.setReqTime(j.getLong("reqTime"));
            order.setHasAudio(j.getInt("hasAudio"));
            order.setAudioPlaySeconds(j.getString("audioPlaySeconds"));
            order.setIsComplaint(j.getInt("isComplaint"));
            order.setIsReview(j.getInt("isReview"));
            // Android's JSONObject.getString converts numbers to text, so Integer.valueOf works
            // whether orderType arrives as 2 or "2".
            order.setOrderType(Integer.valueOf(j.getString("orderType")));
            order.setOrderNo(j.getString("orderNo"));
            order.setStatus(Integer.valueOf(j.getString("status")));
            order.setPayMode(j.getString("payMode"));
            // orderTime is read as epoch milliseconds for the Date.
            order.setOrderTime(new Date(j.getLong("orderTime")));
            if (j.has("lawyerType")) {
                order.setLawyerType(j.getInt("lawyerType"));
            }
            if (j.has("lawyerTypeDesc")) {
                order.setLawyerTypeDesc(j.getString("lawyerTypeDesc"));
            }

            java.lang.String trackJson = j.getString("tracks");
            // A missing tracks key throws; an empty string or "{}" leaves the tracks unset, since
            // parseArray expects a JSON array.
            if (!TextUtils.isEmpty(trackJson) && !"{}".equals(trackJson)) {
                List<OrderStatus> statusList = JSON.parseArray(trackJson,OrderStatus.class);
                order.setTracks(statusList);
            }
            if (j.has("location")) {
                order.setLocation(j.getString("location"));
            }

            if (j.has("topicTitle")) {
                order.setTopicTitle(j.getString("topicTitle"));
            }

            if (j.has("topicLocation")) {
                order.setTopicLocation(j.getString("topicLocation"));
            }

            if (j.has("topicRemark")) {
                order.setTopicRemark(j.getString("topicRemark"));
            }
        }
        return order;
    }

}
