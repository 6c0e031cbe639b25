/*
 * Retrieves a list of TopicBean from the getTop3Topics endpoint, posting a locally stored copy
 * first and the network reply after it. Unlike the other list parsers here it sends no parameters,
 * since loadData receives a null map. Each reply passes through parseResult, which tags the cached
 * list with 3069 and the fresh one with 3067. The fresh response is then stored for next time, and
 * a network error gives 3068.
 */
package com.zalmelia.parser.topic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.TopicBean;
import com.zalmelia.parser.BaseParserInterface;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTop3TopicsParser extends BaseParserInterface {
    private Handler mHandler;
    private Context mContext;
    private Message message;

    public GetTop3TopicsParser(Handler mHandler,Context mContext){
        this.mHandler = mHandler;
        this.mContext = mContext;
    }

    @Override
    public void getNetJson() {
        final String url = Constants.SERVICE_URL + "/expert/getTop3Topics";
        String json = BasicUtils.readJsonFromLocal(mContext, url);
        if (json != null) {
            parseResult(json,3069);
        }
        request = HttpClient.loadData(url, null, this, new HttpClient.OnRequestListener<String>() {
            @Override
            public void onSuccess(String response) {
                parseResult(response,3067);
                // The response is stored after parsing, whatever its result, so a non-"200" reply
                // also replaces the local copy.
                BasicUtils.saveJsontoLocal(mContext, response, url);
            }
            @Override
            protected void onError(VolleyError error) {
                mHandler.sendEmptyMessage(3068);
            }
        });
    }

    @Override
    public Object paserJson(String json) {
        return JSON.parseArray(json, TopicBean.class);
    }

    private void parseResult(String response, int what){
        JSONObject jsonResult;
        try {
            jsonResult=new JSONObject(response);
            String result = jsonResult.getString("result");
            message = new Message();
            // Stays -1 unless the result is "200" with a non-empty data string, so a non-"200"
            // reply produces -1 while a network error produces 3068.
            message.what=-1;
            if("200".equals(result)){
                String  data = jsonResult.getString("data");
                if(!TextUtils.isEmpty(data)){
                    List<TopicBean> topicBeanList =(List<TopicBean>)paserJson(data);
                    message.what = what;
                    message.obj = topicBeanList;
                }
            }
            mHandler.sendMessage(message);
        } catch (JSONException e) {
            // A reply missing "result", or a "200" reply missing "data", throws from getString and
            // reaches here as an empty -1 message.
            mHandler.sendEmptyMessage(-1);
            e.printStackTrace();
        }
    }
}
