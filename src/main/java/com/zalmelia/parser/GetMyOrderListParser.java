/*
 * Loads the user's orders page by page, optionally filtered by orderBigType, status and
 * lOrderStatus, and posts each Order list to the Handler. The request map doubles as the cache
 * key, so each filter set has its own saved page-1 reply. When a user is logged in, that reply is
 * replayed with 3016 before the network call. The network reply is posted with 3014 and saved when
 * it is page 1, and mCpage advances after a non-empty page. A bad result, empty list or parse
 * error posts 3015, while a network error posts -1.
 */
package com.zalmelia.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.config.AppConfig;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.Order;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单列表请求
 *
 */
public class GetMyOrderListParser extends BaseParserInterface {
    private Handler mHandler;
    private Message message;
    private Context mContext;
    private int mCpage;
    private int mPageSize;
    /**
     * Sent as "orderBigType" only when non-empty; it is set once in the constructor.
     */
    private java.lang.String orderBigType;
    //订单状态
    private java.lang.String status;
    //律师接单订单状态
    private java.lang.String lOrderStatus;

    public GetMyOrderListParser(Handler handler, Context context, java.lang.String orderBigType) {
        mHandler = handler;
        mCpage = 1;
        mPageSize = 10;
        this.orderBigType = orderBigType;
        mContext = context;
    }

    public void setCpage(int cpage) {
        mCpage = cpage;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    @Override
    public void getNetJson() {
        Map<java.lang.String, java.lang.String> requestMap = new HashMap<>();
        requestMap.put("cpage", java.lang.String.valueOf(mCpage));
        if(!TextUtils.isEmpty(orderBigType)){
            requestMap.put("orderBigType", orderBigType);
        }
        if (!TextUtils.isEmpty(status)) {
            requestMap.put("status", status);
        }
        if (!TextUtils.isEmpty(lOrderStatus)) {
            requestMap.put("lOrderStatus", lOrderStatus);
        }
        requestMap.put("pageSize", java.lang.String.valueOf(mPageSize));
        final java.lang.String url = Constants.SERVICE_URL
                + "/order/getMyOrders";
        // requestMap.toString() puts every parameter, including cpage and pageSize, into the key,
        // so changing a filter reads and writes a different cache entry.
        final java.lang.String key = "/order/getMyOrders"
                + (Constants.mUserInfo != null ? Constants.mUserInfo.getToken() : "") + requestMap.toString();
        // Without a logged-in user the cache is skipped but the request still goes out.
        if (mCpage == 1 && Constants.mUserInfo != null) {
            java.lang.String res = BasicUtils.readJsonFromLocal(mContext, key);
            if (res != null) {
                parserResult(res, 3016);
            }
        }
        request = HttpClient.loadData(url, requestMap, this, new HttpClient.OnRequestListener<java.lang.String>() {
            @Override
            public void onSuccess(java.lang.String res) {
                if (AppConfig.DEBUG) {
                    Log.e("orderList","res:"+res);
                }
                List<Order> infos = parserResult(res, 3014);
                if (mCpage == 1) {
                    BasicUtils.saveJsontoLocal(mContext, res, key);
                }
                if(infos!=null&&infos.size()>0){
                    // An empty page keeps mCpage, so the next call repeats that page.
                    mCpage++;
                }
            }

            @Override
            protected void onError(VolleyError error) {
                // Network errors use -1, distinct from the 3015 posted for replies the parser
                // rejects.
                mHandler.sendEmptyMessage(-1);
            }
        });
    }

    @Override
    public Object paserJson(java.lang.String json) {
        List<Order> infos = JSON.parseArray(json, Order.class);
        return infos;
    }

    private List<Order> parserResult(java.lang.String res, int whatSuccess) {
        List<Order> infos = null;
        try {
            JSONObject jo = new JSONObject(res);
            java.lang.String result = jo.getString("result");
            // obtainMessage ties the message to mHandler and reuses pooled instances; it is sent
            // below in both the success and default cases.
            message = mHandler.obtainMessage();
            message.what = 3015;
            if ("200".equals(result)) {
                java.lang.String listJson = jo.getString("list");
                if (!TextUtils.isEmpty(listJson)) {
                    // Goes through paserJson, which returns a List<Order> built by fastjson.
                    infos = (List<Order>) paserJson(listJson);
                    message.what = whatSuccess;
                    message.obj = infos;
                }
            }
            mHandler.sendMessage(message);
        } catch (JSONException e) {
            mHandler.sendEmptyMessage(3015);
            e.printStackTrace();
        }
        return infos;
    }

    public java.lang.String getStatus() {
        return status;
    }

    public void setStatus(java.lang.String status) {
        this.status = status;
    }

    public java.lang.String getlOrderStatus() {
        return lOrderStatus;
    }

    public void setlOrderStatus(java.lang.String lOrderStatus) {
        this.lOrderStatus = lOrderStatus;
    }
}
