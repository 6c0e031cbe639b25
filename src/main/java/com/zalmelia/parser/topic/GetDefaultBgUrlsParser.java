/*
 * Loads the list of default background images for the current user, first from a local copy and
 * then from the network. getNetJson reads JSON previously stored for the endpoint url and, if
 * there is any, posts it through parseResult with what 3069. It then requests the same url, posts
 * the fresh reply with 3067 and stores it locally for the next call, so the handler can receive
 * two messages per call, cached first. parseResult sends a list of HangJiaBg in msg.obj, or -1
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
import com.zalmelia.model.HangJiaBg;
import com.zalmelia.parser.BaseParserInterface;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDefaultBgUrlsParser extends BaseParserInterface {
    private Context mContext;
    private Handler mHandler;
    private Message message;

    public GetDefaultBgUrlsParser(Handler mHandler,Context mContext){
        this.mHandler = mHandler;
        this.mContext = mContext;
    }

    @Override
    public void getNetJson() {
        final String url = Constants.SERVICE_URL + "/lawyerSummary/getDefaultBgUrls";
        String json = BasicUtils.readJsonFromLocal(mContext, url);
        if (json != null) {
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
        return JSON.parseArray(json, HangJiaBg.class);
    }

    private void parseResult(String response, int what){
        JSONObject jsonResult;
        try {
            jsonResult = new JSONObject(response);
            String result = jsonResult.getString("result");
            message = new Message();
            message.what = -1;
            if ("200".equals(result)) {
                // With org.json, a "200" reply lacking "data" throws here, and the catch sends an
                // empty -1 message.
                String data = jsonResult.getString("data");
                if (!TextUtils.isEmpty(data)) {
                    List<HangJiaBg> defaultBgList = (List<HangJiaBg>) paserJson(data);
                    message.what = what;
                    message.obj = defaultBgList;
                }
            }
            mHandler.sendMessage(message);
        } catch (JSONException e) {
            mHandler.sendEmptyMessage(-1);
            e.printStackTrace();
        }
    }
}
