/*
 * Asks the server to end the given order and reports the answer to a Handler. setOrderNo must be
 * called before getNetJson, because the order number is read only when the request is built. The
 * reply maps result "200" to 3051 and "201" to 3052. Any other result, a parse failure or a
 * network error gives 3053.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;

import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LawyerAskForEndParser extends BaseParserInterface {

    private Handler mHandler;
    /**
     * Null until setOrderNo is called; getNetJson then puts a null orderNo into the parameters.
     */
    private String orderNo;
    public LawyerAskForEndParser(Handler handler) {
        mHandler = handler;
    }

    public void setOrderNo(String orderNo){
        this.orderNo = orderNo;
    }

    @Override
    public void getNetJson() {
        String url = Constants.SERVICE_URL + "/order/lawyerAskForEnd";
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderNo", orderNo);
        request = HttpClient.loadData(url, map, this, new HttpClient.OnRequestListener<String>() {

            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject jo = new JSONObject(t);
                    String result = jo.getString("result");
                    Message msg = new Message();
                    // 3053 is the default, and only the two listed result codes change it; for
                    // example, "500" sends 3053.
                    msg.what = 3053;
                    if ("200".equals(result)) {
                        msg.what = 3051;
                    }else if("201".equals(result)){
                        msg.what = 3052;
                    }
                    mHandler.sendMessage(msg);
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(3053);
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(VolleyError error) {
                mHandler.sendEmptyMessage(3053);
            }
        });
    }

    @Override
    public Object paserJson(String result) {
        return null;
    }

}
