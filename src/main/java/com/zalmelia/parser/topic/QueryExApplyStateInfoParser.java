/*
 * Asks the queryExApplyStateInfo endpoint for the application state of a topic and forwards it to
 * the caller's Handler. Unlike the other parsers here, paserJson receives the whole response, so
 * ApplyStatusBean carries "result" and "msg" itself. The reply branches on that result and sends
 * 3067 or 3068, with the bean or a text in msg.obj.
 */
package com.zalmelia.parser.topic;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.ApplyStatusBean;
import com.zalmelia.parser.BaseParserInterface;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

public class QueryExApplyStateInfoParser extends BaseParserInterface {
    private String topicId;
    private Handler mHandler;

    public QueryExApplyStateInfoParser(Handler mHandler,String topicId){
        this.mHandler = mHandler;
        this.topicId = topicId;
    }

    @Override
    public void getNetJson() {
        String url = Constants.SERVICE_URL + "/expertAppoint/queryExApplyStateInfo";
        Map<String, String> map = new HashMap<>();
        if(!TextUtils.isEmpty(topicId)){
            map.put("topicId",topicId);
        }
        request =  HttpClient.loadData(url, map, this, new HttpClient.OnRequestListener<String>() {
            @Override
            public void onSuccess(String json) {
                Message msg = new Message();
                try {
                    // A malformed body throws fastjson's JSONException, caught below as 3068 with
                    // no object.
                    ApplyStatusBean applyStatusBean=(ApplyStatusBean)paserJson(json);

                    if("200".equals(applyStatusBean.getResult())){
                        msg.what = 3067;
                        // With "200" the handler always gets 3067, but the bean is attached only
                        // when isBUnproceed() is true; otherwise obj stays null.
                        if(applyStatusBean.isBUnproceed()){
                            msg.obj = applyStatusBean;
                        }
                    }else if("301".equals(applyStatusBean.getResult()) || "302".equals(applyStatusBean.getResult())){
                        msg.obj = applyStatusBean.getMsg();
                        msg.what = 3068;
                    }else{
                        msg.obj = "请稍后重试";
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
                // A network error sends 3068 with no text, unlike the result branches above.
                mHandler.sendEmptyMessage(3068);
            };

        });
    }

    @Override
    public Object paserJson(String json) {
        return JSON.parseObject(json,ApplyStatusBean.class);
    }
}
