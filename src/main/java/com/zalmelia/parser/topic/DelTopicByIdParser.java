/*
 * Asks the delTopicById endpoint to delete one topic by id and reports to the caller's Handler.
 * The handler gets what 3067 when "result" is "200", and 3068 for any other result, unreadable
 * JSON or a network error. No payload is attached, so paserJson is never consulted and returns
 * null.
 */
package com.zalmelia.parser.topic;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.parser.BaseParserInterface;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DelTopicByIdParser extends BaseParserInterface {
    private Handler mHandler;
    private String topicId;

    public DelTopicByIdParser(Handler mHandler,String topicId){
        this.mHandler = mHandler;
        this.topicId = topicId;
    }

    @Override
    public void getNetJson() {
        String url = Constants.SERVICE_URL + "/expert/delTopicById";
        Map<String, String> map = new HashMap<>();
        // A null or empty topicId leaves the form empty, but the request is still sent.
        if(!TextUtils.isEmpty(topicId)){
            map.put("topicId",topicId);
        }
        request = HttpClient.loadData(url, map, this,new HttpClient.OnRequestListener<String>() {
            @Override
            public void onSuccess(String response) {
                Message msg=new Message();
                try {
                    JSONObject json=new JSONObject(response);
                    String results=json.getString("result");
                    // Any result other than the exact string "200", such as "500" or a missing
                    // value read as text, keeps 3068.
                    msg.what=3068;
                    if("200".equals(results)){
                        msg.what = 3067;
                    }
                } catch (JSONException e) {
                    msg.what = 3068;
                    e.printStackTrace();
                }
                mHandler.sendMessage(msg);
            }

            @Override
            protected void onError(VolleyError error) {
                mHandler.sendEmptyMessage(3068);
            }
        });
    }

    @Override
    public Object paserJson(String json) {
        return null;
    }
}
