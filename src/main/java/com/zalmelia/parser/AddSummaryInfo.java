/*
 * Saves one section of the signed-in lawyer's profile text and reports success or failure to a
 * Handler. mType picks the endpoint, and the content plus the current user's token form the
 * parameters. The listener maps the reply to 3067 on success and 3068 otherwise, including parse
 * and network failures.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.SummaryInfo;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 律师简介
 */
public class AddSummaryInfo extends BaseParserInterface {

    private Handler mHandler;
    private String content;
    private int mType; // 1.表示个人经历 2.表示执业领域 3.表示过往业绩

    public AddSummaryInfo(Handler handler, String content, int type) {
        mHandler = handler;
        this.content = content;
        this.mType = type;
    }

    /**
     * Affects only later getNetJson calls, because the URL is chosen there.
     */
    public void setmType(int type) {
        mType = type;
    }

    @Override
    public void getNetJson() {
        String url = "";
        // Types 1, 2 and 3 map to the profile, career and experience edit endpoints. Any other
        // value leaves url empty, and the request is still issued with it.
        if (mType == 1) {
            url = Constants.SERVICE_URL + "/lawyerSummary/editProfileById";
        } else if (mType == 2) {
            url = Constants.SERVICE_URL + "/lawyerSummary/editCareerById";
        } else if (mType == 3) {
            url = Constants.SERVICE_URL + "/lawyerSummary/editExperienceById";
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", content);
        // Reads the token from Constants.mUserInfo, so a user must be held there before this runs.
        params.put("token", Constants.mUserInfo.getToken());
        request = HttpClient.loadData(url, params, this, new HttpClient.OnRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                Message msg = new Message();
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("result");
                    msg.what = 3068;
                    if ("200".equals(code)) {
                        msg.what = 3067;
                    }
                } catch (JSONException e) {
                    msg.what = 3068;
                    e.printStackTrace();
                }
                mHandler.sendMessage(msg);
            }

            @Override
            protected void onError(VolleyError e) {
                mHandler.sendEmptyMessage(3068);
            }
        });
    }

    @Override
    public Object paserJson(String json) {
        // Parses a SummaryInfo with fastjson; getNetJson does not call this method.
        return JSON.parseObject(json, SummaryInfo.class);
    }

}
