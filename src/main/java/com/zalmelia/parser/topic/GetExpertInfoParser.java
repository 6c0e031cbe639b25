/*
 * Fetches one expert's profile from the getExpertInfo endpoint and delivers it to the caller's
 * Handler. getNetJson sends the lawyerId when it is non-empty, and the success listener parses the
 * response with fastjson. A "200" result with a non-empty "data" string is turned by paserJson
 * into an ExpertInfoBean, placed in msg.obj with what 3067. Non-"200" results, malformed JSON and
 * network errors all give what 3068 with no object.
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
import com.zalmelia.model.ExpertInfoBean;
import com.zalmelia.parser.BaseParserInterface;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

public class GetExpertInfoParser extends BaseParserInterface {
    private Handler mHandler;
    private String lawyerId;
    public GetExpertInfoParser(Handler mHandler,String lawyerId){
        this.mHandler = mHandler;
        this.lawyerId = lawyerId;
    }

    @Override
    public void getNetJson() {
        String url = Constants.SERVICE_URL + "/expert/getExpertInfo";
        Map<String, String> map = new HashMap<>();
        // An empty or null lawyerId is left out of the form entirely; String.valueOf on a non-null
        // String returns the same text.
        if(!TextUtils.isEmpty(lawyerId)){
            map.put("lawyerId",String.valueOf(lawyerId));
        }

        request = HttpClient.loadData(url, map, this,new HttpClient.OnRequestListener<String>() {
            @Override
            public void onSuccess(String response) {
                Message msg = new Message();
                try {
                    // fastjson returns null from getString for a missing "result", so that case
                    // takes the else branch, while malformed text throws and is caught as 3068.
                    JSONObject jsonResult=JSON.parseObject(response);
                    if("200".equals(jsonResult.getString("result"))){
                        String data=jsonResult.getString("data");
                        // A "200" result with empty data is reported to the handler as the
                        // failure code.
                        if(!TextUtils.isEmpty(data)){
                            ExpertInfoBean expertInfoBean=(ExpertInfoBean) paserJson(data);
                            msg.obj = expertInfoBean;
                            msg.what = 3067;
                        }else{
                            msg.what = 3068;
                        }
                    }else{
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
        return JSON.parseObject(json,ExpertInfoBean.class);
    }
}
