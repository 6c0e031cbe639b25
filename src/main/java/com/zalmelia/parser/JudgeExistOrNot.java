/*
 * Checks with the server whether a phone number is already registered and reports the outcome to a
 * Handler, with a string resource id as obj. On result "200" it sends 3067, adding the registered
 * text only when exist is 0. Result "300" sends 3068 with the phone-number-error text. Any other
 * result or a parse failure sends 3068 with the system-error text, and a network error sends 3068
 * with the time-out text.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;

import com.android.volley.VolleyError;
import com.zalmelia.R;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JudgeExistOrNot extends BaseParserInterface {

    private Handler mHandler;
    private String phoneNum;

    public JudgeExistOrNot(Handler aHandler, String aPhoneNum) {
        mHandler = aHandler;
        phoneNum = aPhoneNum;
    }

    @Override
    public void getNetJson() {

        String url = Constants.SERVICE_URL + "/user/judgeExistOrNot";

        Map<String, String> param = new HashMap<String, String>();
        param.put("phone", phoneNum);
        request = HttpClient.loadData(url, param, this, new HttpClient.OnRequestListener<String>() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String result = jsonObject.getString("result");
                    // Message.obtain takes a message from the pool; once sent, the queue recycles
                    // it after dispatch.
                    Message msg = Message.obtain();
                    if ("200".equals(result)) {
                        int exist = jsonObject.getInt("exist");
                        msg.what = 3067;
                        // Only exist 0 attaches the registered text; any other value, for example
                        // 1, sends 3067 with a null obj, so the receiver tells the two cases apart
                        // by obj.
                        if (exist == 0) {
                            msg.obj = R.string.phone_num_registed;
                        }
                    } else if ("300".equals(result)) {
                        msg.what = 3068;
                        msg.obj = R.string.phone_num_error;
                    } else {
                        msg.what = 3068;
                        msg.obj = R.string.systerm_error;
                    }
                    mHandler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // obtainMessage builds the 3068 message with the resource id as obj in a
                    // single call.
                    mHandler.sendMessage(mHandler.obtainMessage(3068, R.string.systerm_error));
                }
            }

            @Override
            protected void onError(VolleyError error) {
                Message msg = Message.obtain();
                msg.obj = R.string.service_time_out;
                msg.what = 3068;
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public Object paserJson(String result) {
        return null;
    }
}
