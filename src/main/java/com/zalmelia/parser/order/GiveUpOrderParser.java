/*
 * Tells the server that the lawyer gives up an order, sending the order number and the signed-in
 * user's token, and reports back through a Handler. The success listener reads the "result" code.
 * "200" sets the Order's status to -6, posts it on the EventBus, saves it via DBManager and sends
 * what 0 with the order number as obj. Codes "300", "301", "401", "404" and "406" send what -1
 * with their own messages, and unknown codes send a generic one. A network error sends an empty
 * what -1.
 */
package com.zalmelia.parser.order;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.zalmelia.db.DBManager;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.Order;
import com.zalmelia.parser.BaseParserInterface;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 律师放弃抢单订单
 */
public class GiveUpOrderParser extends BaseParserInterface {
    private Handler mHandler;
    private Order orderInfo;
    private String url;

    public GiveUpOrderParser(Handler handler, Order orderInfo) {
        this.mHandler = handler;
        this.orderInfo = orderInfo;
    }

    @Override
    public void getNetJson() {
        Map<String, String> parMap = new HashMap<>();
        url = Constants.SERVICE_URL + "/order/giveUpOrder";
        // Both parameters are optional: an empty order number or a null user leaves that key out
        // of the map.
        if(!TextUtils.isEmpty(orderInfo.getOrderNo())) {
            parMap.put("orderNo", orderInfo.getOrderNo());
        }
        if (Constants.mUserInfo != null) {
            parMap.put("token", Constants.mUserInfo.getToken());
        }
        request = HttpClient.loadData(url, parMap, this, new HttpClient.OnRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                String resultState;
                try {
                    JSONObject obj = new JSONObject(result);
                    resultState = obj.getString("result");
                    Message msg = new Message();
                    // Failure default; every branch below sets what again.
                    msg.what = -1;

                    if ("200".equals(resultState)) {
                        msg.what = 0;
                        // The new status -6 is written into the Order the caller passed in, so the
                        // caller's reference changes too, before the post and the database update
                        // read it.
                        orderInfo.setStatus(-6);
                        // obj is the order number string, not the Order.
                        msg.obj = orderInfo.getOrderNo();
                        EventBus.getDefault().post(orderInfo);
                        DBManager.instance().updateOrderMsgStatus(orderInfo.getOrderNo(), orderInfo.getStatus());
                    } else if ("300".equals(resultState)) {
                        // Messages: "300" token missing, "301" order number missing, "401" order
                        // not found, "404" no user for the token, "406" order already ended.
                        msg.obj = "token不能为空";
                        msg.what = -1;
                    }  else if ("301".equals(resultState)) {
                        msg.obj = "订单号不能为空";
                        msg.what = -1;
                    } else if ("401".equals(resultState)) {
                        msg.obj = "订单不存在";
                        msg.what = -1;
                    }else if ("404".equals(resultState)) {
                        msg.obj = "token对应的用户不存在";
                        msg.what = -1;
                    } else if ("406".equals(resultState)) {
                        msg.obj = "该订单已经结束";
                        msg.what = -1;
                    }else {
                        // Any code not matched above shows the generic "try again later" text.
                        msg.obj = "数据异常，请稍后重试！";
                        msg.what = -1;
                    }
                    mHandler.sendMessage(msg);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            protected void onError(VolleyError error) {
                // Any VolleyError ends as an empty what -1, with no error detail passed on.
                mHandler.sendEmptyMessage(-1);
            }
        });
    }

    @Override
    public Object paserJson(String result) {
        return null;
    }
}
