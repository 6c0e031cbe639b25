/*
 * Sends the expert's refusal of an appointment, with the order number under "appointONo", and
 * reports the result to a Handler. On "200" the Order's status becomes -7, the Order is posted on
 * the EventBus, its status is saved with DBManager, and it goes to the Handler as obj with what 0.
 * "409" maps to what 3057 with a "user has cancelled" message and changes nothing locally. Other
 * codes, JSON errors and network errors give what -1.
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
import com.zalmelia.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 专家约见拒绝
 */
public class DisagreeExAppointParser extends BaseParserInterface {
    private Handler mHandler;
    private Order orderInfo;
    private String url;

    public DisagreeExAppointParser(Handler handler, Order orderInfo) {
        this.mHandler = handler;
        this.orderInfo = orderInfo;
    }

    @Override
    public void getNetJson() {
        Map<String, String> parMap = new HashMap<>();
        url = Constants.SERVICE_URL + "/expertAppoint/disagreeExAppoint";
        // When StringUtils.isEmpty is true the request goes out with no "appointONo" key.
        if (!StringUtils.isEmpty(orderInfo.getOrderNo())) {
            parMap.put("appointONo", orderInfo.getOrderNo());
        }
        request = HttpClient.loadData(url, parMap, this, new HttpClient.OnRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                String resultState;
                try {
                    JSONObject obj = new JSONObject(result);
                    resultState = obj.getString("result");
                    Message msg = new Message();
                    // Failure default; each branch below sets what again.
                    msg.what = -1;

                    if ("200".equals(resultState)) {
                        msg.what = 0;
                        // Set first, so the EventBus subscribers and the stored row get -7 rather
                        // than the previous status.
                        orderInfo.setStatus(-7);
                        msg.obj = orderInfo;
                        EventBus.getDefault().post(orderInfo);
                        DBManager.instance().updateOrderMsgStatus(orderInfo.getOrderNo(), orderInfo.getStatus());
                    } else if ("409".equals(resultState)) {
                        msg.what = 3057;
                        // Here obj is a String, not an Order, so callers must check for what 3057
                        // before casting obj.
                        msg.obj = "用户已取消";
                    } else {
                        msg.obj = "数据异常，请稍后重试！";
                        msg.what = -1;
                    }
                    mHandler.sendMessage(msg);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    // A reply that cannot be parsed or has no "result" string is reported as an
                    // empty what -1.
                    mHandler.sendEmptyMessage(-1);
                }
            }

            @Override
            protected void onError(VolleyError error) {
                // Every VolleyError maps to the same empty what -1, with no error detail passed
                // on.
                mHandler.sendEmptyMessage(-1);
            }
        });
    }

    @Override
    public Object paserJson(String result) {
        return null;
    }

}
