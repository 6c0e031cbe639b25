/*
 * Posts an expert topic's fields to the addExpertTopic endpoint and reports the outcome to the
 * caller's Handler. The constructor only stores the values, and nothing is sent until getNetJson
 * is called. getNetJson builds the form map, starts the request through HttpClient and answers
 * asynchronously. The handler gets what 3067 when the response's "result" equals "200" and 3068 in
 * every other case, including unparseable JSON and network errors, and no object is attached.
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

public class AddExpertTopicParser extends BaseParserInterface {
    private Handler mHandler;
    private String expert;
    private String title;
    private String content;
    private String price;
    private String appointDura;
    private String topicId;

    public AddExpertTopicParser(Handler mHandler,String topicId,String expert,String title,
                                String content,String price,String appointDura){
        this.mHandler = mHandler;
        this.expert = expert;
        this.title = title;
        this.content = content;
        this.price = price;
        this.appointDura = appointDura;
        this.topicId = topicId;
    }

    @Override
    public void getNetJson() {
        String url = Constants.SERVICE_URL + "/expert/addExpertTopic";
        Map<String, String> map = new HashMap<>();
        // Each field is added only when non-empty, so a null or "" value is left out of the
        // request rather than sent blank; for example, a null topicId and price give a map with
        // just four keys.
        if(!TextUtils.isEmpty(topicId)){
            map.put("topicId",topicId);
        }
        if(!TextUtils.isEmpty(expert)){
            map.put("expert",expert);
        }
        if(!TextUtils.isEmpty(title)){
            map.put("title",title);
        }
        if(!TextUtils.isEmpty(content)){
            map.put("content",content);
        }
        if(!TextUtils.isEmpty(price)){
            map.put("price",price);
        }
        if(!TextUtils.isEmpty(appointDura)){
            map.put("appointDura",appointDura);
        }
        // The returned request is kept in the inherited request field, and the listener below runs
        // when the response arrives, after getNetJson has returned.
        request = HttpClient.loadData(url, map, this,new HttpClient.OnRequestListener<String>() {
            @Override
            public void onSuccess(String json) {
                Message msg=new Message();
                try {
                    JSONObject jsonObject=new JSONObject(json);
                    // getString throws JSONException when "result" is absent, which lands in the
                    // catch and yields 3068.
                    String results=jsonObject.getString("result");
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

    /**
     * The success path reads only "result" and never builds an object from the response, so this
     * returns null.
     */
    @Override
    public Object paserJson(String json) {
        return null;
    }
}
