/*
 * Asks the server to record that the lawyer agrees to a submitted consultation order, then reports
 * the outcome to the caller's Handler. getNetJson builds the request from the order number, and
 * the success listener reads the "result" code from the JSON reply. On "200" the Order is set to
 * status 0, posted on the EventBus and its status saved through DBManager, and the Handler gets
 * what 0. Any other code, a JSON error or a network error sends what -1.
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
 * 律师同意提交的咨询订单
 */
public class AgreeConsultParser extends BaseParserInterface {
    /**
     * Receives the outcome: what 0 with the order number string as obj on success, what -1
     * otherwise.
     */
    private Handler mHandler;
    private Order orderInfo;
    private String url;

    public AgreeConsultParser(Handler handler, Order orderInfo) {
        this.mHandler = handler;
        this.orderInfo = orderInfo;
    }

    @Override
    public void getNetJson() {
        Map<String, String> parMap = new HashMap<>();
        url = Constants.SERVICE_URL + "/order/lawyerAgree";
        // An empty or null order number is left out of the parameters rather than sent blank.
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
                        // The status is set before the post and the database update, so both of
                        // them see the new value 0.
                        orderInfo.setStatus(0);
                        msg.obj = orderInfo.getOrderNo();
                        EventBus.getDefault().post(orderInfo);
                        DBManager.instance().updateOrderMsgStatus(orderInfo.getOrderNo(), orderInfo.getStatus());
                    } else {
                        // Generic text for the caller to show: "data error, please try again
                        // later".
                        msg.obj = "数据异常，请稍后重试！";
                        msg.what = -1;
                    }
                    mHandler.sendMessage(msg);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    // A reply that is not JSON or has no "result" string ends here as an empty
                    // what -1.
                    mHandler.sendEmptyMessage(-1);
                }
            }

            @Override
            protected void onError(VolleyError error) {
                mHandler.sendEmptyMessage(-1);
            }
        });
    }

    @Override
    public Object paserJson(String result) {
        return null;
    }

}
