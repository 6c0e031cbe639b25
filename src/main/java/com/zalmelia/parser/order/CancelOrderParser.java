/*
 * Cancels a user's order on the server and records the new local status, which depends on the type
 * passed in. getNetJson sends the order number, and the success listener maps the server's
 * "result" code to an outcome. On "200" the Order's status becomes -9 for CANCLE_CONSULT or -3 for
 * CANCLE_PAY, is stored through DBManager, and the Order is posted on the EventBus and sent as obj
 * with what 0. Each known error code sends what -1 with its own message; unknown codes, parse
 * failures and network errors also send what -1.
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
 * 用户取消订单
 */
public class CancelOrderParser extends BaseParserInterface {
    //取消咨询
    public static final int CANCLE_CONSULT = 100;
    //取消支付
    public static final int CANCLE_PAY = 101;
    private Handler mHandler;
    private Order orderInfo;
    private String url;
    /**
     * Expected to be CANCLE_CONSULT or CANCLE_PAY; it is read only after the server reports
     * success.
     */
    private int type;

    public CancelOrderParser(Handler handler, Order orderInfo, int type) {
        this.mHandler = handler;
        this.orderInfo = orderInfo;
        this.type = type;
    }

    @Override
    public void getNetJson() {
        Map<String, String> parMap = new HashMap<>();
        url = Constants.SERVICE_URL + "/order/cancelOrder";
        if (!TextUtils.isEmpty(orderInfo.getOrderNo())) {
            parMap.put("orderNo", orderInfo.getOrderNo());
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
                        // Any other type leaves the status as it was, and that unchanged value is
                        // still written to the database and posted.
                        if (type == CANCLE_CONSULT) {
                            orderInfo.setStatus(-9);
                        } else if (type == CANCLE_PAY) {
                            orderInfo.setStatus(-3);
                        }
                        DBManager.instance().updateOrderMsgStatus(orderInfo.getOrderNo(), orderInfo.getStatus());
                        // The Handler gets the whole Order here, so obj must be cast as an Order
                        // for what 0.
                        msg.obj = orderInfo;
                        EventBus.getDefault().post(orderInfo);
                    } else if ("300".equals(resultState)) {
                        // Messages: "300" token missing, "301" order number missing, "401" order
                        // not found, "403" and "405" order can no longer be cancelled, "412" order
                        // does not belong to this user.
                        msg.obj = "token不能为空";
                        msg.what = -1;
                    } else if ("301".equals(resultState)) {
                        msg.obj = "订单号不能为空";
                        msg.what = -1;
                    } else if ("401".equals(resultState)) {
                        msg.obj = "订单不存在";
                        msg.what = -1;
                    } else if ("403".equals(resultState)) {
                        msg.obj = "该订单已不能取消";
                        msg.what = -1;
                    } else if ("405".equals(resultState)) {
                        msg.obj = "该订单已不能取消";
                        msg.what = -1;
                    } else if ("412".equals(resultState)) {
                        msg.obj = "该订单不属于该用户";
                        msg.what = -1;
                    } else {
                        // Any code not listed above falls through to the generic "try again later"
                        // text.
                        msg.obj = "数据异常，请稍后重试！";
                        msg.what = -1;
                    }
                    mHandler.sendMessage(msg);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    // Invalid JSON or a missing "result" key sends an empty what -1, so obj is
                    // null in that case.
                    mHandler.sendEmptyMessage(-1);
                }
            }

            @Override
            protected void onError(VolleyError error) {
                // Network failures give the same empty what -1 as a parse failure.
                mHandler.sendEmptyMessage(-1);
            }
        });
    }

    @Override
    public Object paserJson(String result) {
        return null;
    }

}
