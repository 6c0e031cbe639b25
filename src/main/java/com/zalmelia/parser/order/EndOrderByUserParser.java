/*
 * Ends an order at the user's request by sending the order number and the signed-in user's token,
 * and passes the server's verdict to a Handler. On "200" the Order's status is set to -1 before it
 * is posted on the EventBus and saved through DBManager, and the Handler gets what 0 with the
 * order number. The error codes and messages are the same as those of the lawyer-side end call.
 * Unknown codes, JSON errors and network errors all give what -1.
 */
package com.zalmelia.parser.order;

import android.os.Handler;
import android.os.Message;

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
 * 用户主动结束订单
 */
public class EndOrderByUserParser extends BaseParserInterface {
    private Handler mHandler;
    private Order orderInfo;
    private String url;

    public EndOrderByUserParser(Handler handler, Order orderInfo) {
        this.mHandler = handler;
        this.orderInfo = orderInfo;
    }

    @Override
    public void getNetJson() {
        Map<String, String> parMap = new HashMap<>();
        url = Constants.SERVICE_URL + "/order/endOrderByUser";
        // The order number is added whatever its value, with no check for empty or null.
        parMap.put("orderNo", orderInfo.getOrderNo());
        // Without signed-in user info the request carries no token.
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
                    msg.what = -1;
                    if ("200".equals(resultState)) {
                        msg.what = 0;
                        // Worked case: the reply {"result":"200"} sets status -1, then the post
                        // and the DBManager update both use that value, and the Handler gets what
                        // 0 with the order number string.
                        orderInfo.setStatus(-1);
                        msg.obj = orderInfo.getOrderNo();
                        EventBus.getDefault().post(orderInfo);
                        DBManager.instance().updateOrderMsgStatus(orderInfo.getOrderNo(), orderInfo.getStatus());
                    } else if ("300".equals(resultState)) {
                        // Messages: "300" token missing, "301" order number missing, "401" order
                        // not found.
                        msg.obj = "token不能为空";
                        msg.what = -1;
                    } else if ("301".equals(resultState)) {
                        msg.obj = "订单号不能为空";
                        msg.what = -1;
                    } else if ("401".equals(resultState)) {
                        msg.obj = "订单不存在";
                        msg.what = -1;
                    } else if ("404".equals(resultState)) {
                        // "404": the token matches no user; "406": the order has already ended.
                        msg.obj = "token对应的用户不存在";
                        msg.what = -1;
                    } else if ("406".equals(resultState)) {
                        msg.obj = "该订单已经结束";
                        msg.what = -1;
                    } else {
                        msg.obj = "数据异常，请稍后重试！";
                        msg.what = -1;
                    }
                    mHandler.sendMessage(msg);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    // JSON errors, including a missing "result" key, still notify the Handler with
                    // an empty what -1.
                    mHandler.sendEmptyMessage(-1);
                }
            }

            @Override
            protected void onError(VolleyError error) {
                // Every VolleyError becomes an empty what -1, the same as a parse failure.
                mHandler.sendEmptyMessage(-1);
            }
        });
    }

    @Override
    public Object paserJson(String result) {
        return null;
    }
}
