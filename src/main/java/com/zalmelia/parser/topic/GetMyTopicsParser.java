/*
 * Loads the current user's topics as a list of TopicBean, answering first from a locally stored
 * copy and then from the network. getNetJson feeds any stored JSON for the endpoint url to
 * parseResult with what 3069, then requests the same url. A successful reply goes through
 * parseResult with 3067 and is saved locally afterwards. Both passes report through the same
 * Handler, so a caller with a saved copy gets two messages, and parseResult falls back to 3068
 * when the reply is not usable.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMyTopicsParser extends BaseParserInterface {
    private Context mContext;
    private Handler mHandler;
    private Message message;

    public GetMyTopicsParser(Handler mHandler,Context mContext){
        this.mHandler = mHandler;
        this.mContext = mContext;
    }

    @Override
    public void getNetJson() {
        final String url = Constants.SERVICE_URL + "/expert/getMyTopics";
        String json = BasicUtils.readJsonFromLocal(mContext, url);
        if (json != null) {
            // The cached message is sent synchronously on the caller's thread, before the network
            // request is started.
            parseResult(json,3069);
        }
        Map<String, String> map = new HashMap<>();
        // The user id is read from the shared Constants.mUserInfo, which must be set before this
        // runs.
        map.put("lawyerId", Constants.mUserInfo.getUserId());
        request = HttpClient.loadData(url, map, this, new HttpClient.OnRequestListener<String>() {
            @Override
            public void onSuccess(String response) {
                parseResult(response,3067);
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
            jsonResult = new JSONObject(response);
            String result = jsonResult.getString("result");
            message = new Message();
            // 3068 stays unless result is "200" and data is non-empty; for example,
            // {"result":"200","data":""} gives 3068 with obj null.
            message.what = 3068;
            if ("200".equals(result)) {
                String data = jsonResult.getString("data");
                if (!TextUtils.isEmpty(data)) {
                    List<TopicBean> topicList = (List<TopicBean>) paserJson(data);
                    message.what = what;
                    message.obj = topicList;
                }
            }
            mHandler.sendMessage(message);
        } catch (JSONException e) {
            mHandler.sendEmptyMessage(3068);
            e.printStackTrace();
        }
    }
}
