/*
 * Files a report against a target, given by type and id, with a reason, and tells the caller's
 * Handler how it went. getNetJson posts the three values to the report endpoint. The listener maps
 * the response's result field to message codes and, for some failures, puts user-facing text in
 * msg.obj.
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

public class AddReport extends BaseParserInterface {
    private Handler mHandler;
    private String mType;
    private String mReason;
    private String mTargetId;

    public AddReport(Handler handler, String type, String targetid, String reason) {
        mHandler = handler;
        mTargetId = targetid;
        mType = type;
        mReason = reason;
    }

    @Override
    public void getNetJson() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("targetId", mTargetId);
        params.put("type", mType);
        params.put("reason", mReason);
        request = HttpClient.loadData(Constants.SERVICE_URL
                + "/report/addReport", params, this, new HttpClient.OnRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                Message msg = new Message();
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("result");
                    // 3004 is the default failure code, and "200" turns it into 3003. Codes 401,
                    // 402 and 403 keep 3004 but attach text saying that the reported consultation,
                    // dynamic post or reply does not exist. Any other code sends 3004 with a null
                    // obj.
                    msg.what = 3004;
                    if ("200".equals(code)) {
                        msg.what = 3003;
                    } else if ("401".equals(code)) {
                        msg.obj = "举报的咨询不存在";
                    } else if ("402".equals(code)) {
                        msg.obj = "举报的动态不存在";
                    } else if ("403".equals(code)) {
                        msg.obj = "举报的回复不存在";
                    }
                    mHandler.sendMessage(msg);
                } catch (JSONException e) {
                    // A parse failure still sends the message. If new JSONObject or getString
                    // throws, what has not been set yet, so the message goes out with what 0.
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(VolleyError e) {
                // A network failure sends -1, which differs from the 3004 used for a server-side
                // refusal.
                mHandler.sendEmptyMessage(-1);
            }

        });

    }

    @Override
    public Object paserJson(String json) {
        return null;
    }
}
