/*
 * Sends an appointment application for a topic, expert and remark to the applyExpertAppoint
 * endpoint and hands the result to the caller's Handler. getNetJson builds the form from the
 * non-empty fields and starts the request. On success the response is read with fastjson. For a
 * "200" result, the "data" text is passed to paserJson to become an ApplyBean, carried in msg.obj
 * with what 3067, and every other outcome sends 3068.
 */
package com.zalmelia.parser.topic;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.ApplyBean;
import com.zalmelia.parser.BaseParserInterface;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

public class ApplyExpertAppointParser extends BaseParserInterface {
    private Handler mHandler;
    private String topicId;
    private String expertId;
    private String remark;

    public ApplyExpertAppointParser(Handler mHandler,String topicId,String expertId,String remark){
        this.mHandler = mHandler;
        this.topicId = topicId;
        this.expertId = expertId;
        this.remark = remark;
    }

    @Override
    public void getNetJson() {
        String url = Constants.SERVICE_URL + "/expertAppoint/applyExpertAppoint";
        Map<String, String> map = new HashMap<>();

        // Empty or null values are omitted from the form, so a null remark yields a form with only
        // topicId and expertId.
        if(!TextUtils.isEmpty(topicId)){
            map.put("topicId",topicId);
        }
        if(!TextUtils.isEmpty(expertId)){
            map.put("expertId",expertId);
        }
        if(!TextUtils.isEmpty(remark)){
            map.put("remark",remark);
        }

        request = HttpClient.loadData(url, map, this,new HttpClient.OnRequestListener<String>() {
            @Override
            public void onSuccess(String json) {
                Message msg = new Message();
                try {
                    // Malformed text makes fastjson throw its JSONException, caught below as 3068;
                    // a missing "result" key gives null, which does not equal "200".
                    JSONObject jsonResult=JSON.parseObject(json);
                    if("200".equals(jsonResult.getString("result"))){
                        String data=jsonResult.getString("data");
                        // When the result is "200" but data is empty, the handler gets 3068
                        // with obj null.
                        if(!TextUtils.isEmpty(data)){
                            ApplyBean applyBean=(ApplyBean) paserJson(data);
                            msg.obj = applyBean;
                            msg.what = 3067;
                        }else{
                            msg.what = 3068;
                        }
                    }else{
                        // For a non-"200" result the server's "msg" text, when present, rides
                        // along as msg.obj, so the handler receives 3068 with either that String
                        // or null.
                        String message = jsonResult.getString("msg");
                        if(!TextUtils.isEmpty(message)){
                            msg.obj = message;
                        }
                        msg.what = 3068;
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
        return JSON.parseObject(json,ApplyBean.class);
    }
}
