/*
 * Ends an order on the lawyer's side: it posts the order number and the signed-in user's token to
 * the server and turns the reply into a Handler message. The listener reads the "result" code.
 * "200" sets the Order's status to -1, posts it on the EventBus, saves the status via DBManager
 * and sends what 0 with the order number as obj. Known error codes map to their own messages and
 * unknown codes to a generic one, all with what -1; a network error sends an empty what -1.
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
 *律师主动结束订单
 */
public class EndOrderByLawyerParser extends BaseParserInterface {
    private Handler mHandler;
    private Order orderInfo;
    private String url;

    public EndOrderByLawyerParser(Handler handler, Order orderInfo) {
        this.mHandler = handler;
        this.orderInfo = orderInfo;
    }

    @Override
    public void getNetJson() {
        Map<String, String> parMap = new HashMap<>();
        url = Constants.SERVICE_URL + "/order/endOrder";
        // An empty or null order number is left out of the parameters.
        if (!TextUtils.isEmpty(orderInfo.getOrderNo())) {
            parMap.put("orderNo", orderInfo.getOrderNo());
        }
        // When Constants.mUserInfo is null no token is sent; the "300" branch below covers a reply
        // about a missing token.
        if(Constants.mUserInfo != null) {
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
                    // -1 is the failure default; only "200" turns it into 0.
                    msg.what = -1;
                    if ("200".equals(resultState)) {
                        msg.what = 0;
                        // The status is changed on the Order object the caller passed in, so the
                        // caller's reference sees -1 as well.
                        orderInfo.setStatus(-1);
                        // Only the order number goes to the Handler; the updated Order reaches
                        // subscribers through the EventBus post.
                        msg.obj = orderInfo.getOrderNo();
                        EventBus.getDefault().post(orderInfo);
                        DBManager.instance().updateOrderMsgStatus(orderInfo.getOrderNo(), orderInfo.getStatus());
                    } else if ("300".equals(resultState)) {
                        // Messages: "300" token missing, "301" order number missing, "401" order
                        // not found, "404" no user for the token, "406" order already ended.
                        msg.obj = "token不能为空";
                        msg.what = -1;
                    } else if ("301".equals(resultState)) {
                        msg.obj = "订单号不能为空";
                        msg.what = -1;
                    } else if ("401".equals(resultState)) {
                        msg.obj = "订单不存在";
                        msg.what = -1;
                    } else if ("404".equals(resultState)) {
                        msg.obj = "token对应的用户不存在";
                        msg.what = -1;
                    } else if ("406".equals(resultState)) {
                        msg.obj = "该订单已经结束";
                        msg.what = -1;
                    } else {
                        // Any other code gets the generic "data error, please try again later"
                        // text.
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
                // Timeouts and HTTP errors alike arrive as an empty what -1.
                mHandler.sendEmptyMessage(-1);
            }
        });
    }

    @Override
    public Object paserJson(String result) {
        return null;
    }
}
