/*
 * Sends a lawyer's edited profile, career and experience for a given id to the update endpoint and
 * reports the outcome to a Handler. Fields that are null or empty are left out, so the request
 * carries only what the caller supplied. A "200" result posts what 3067, any other result posts
 * what -1, and a network error posts 3068. paserJson plays no part in this flow and returns null.
 */
package com.zalmelia.parser.topic;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.parser.BaseParserInterface;
import com.zalmelia.utils.Constants;

import java.lang.String;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateLawyerSummaryInfoParser extends BaseParserInterface {


    private Handler mHandler;

    private String id;
    private String profile;
    private String career;
    private String experience;

    public UpdateLawyerSummaryInfoParser(Handler mHandler, String id, String profile, String career, String experience) {

        this.mHandler = mHandler;
        this.id = id;
        this.profile = profile;
        this.career = career;
        this.experience = experience;
    }


    @Override
    public void getNetJson() {

        String url = Constants.SERVICE_URL + "/lawyerSummary/updateLawyerSummaryInfo";
        Map<String, String> map = new HashMap<>();
        // An empty string is not sent as a blank value; the key is omitted from the request
        // entirely.
        if (!TextUtils.isEmpty(id))
            map.put("id", id);
        if (!TextUtils.isEmpty(profile))
            map.put("profile", profile);
        if (!TextUtils.isEmpty(career))
            map.put("career", career);
        if (!TextUtils.isEmpty(experience))
            map.put("experience", experience);
        request = HttpClient.loadData(url, map, this, new HttpClient.OnRequestListener<String>() {
            @Override
            public void onSuccess(String res) {

                Message message = new Message();
                try {
                    JSONObject object = new JSONObject(res);
                    String resultStr = object.getString("result");
                    // Preset to -1 so a reply whose result is anything but "200" is still
                    // reported, with a code distinct from success.
                    message.what = -1;
                    if ("200".equals(resultStr)) {

                        message.what = 3067;
                    }
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(3068);
                    e.printStackTrace();
                }
                mHandler.sendMessage(message);
            }

            @Override
            protected void onError(VolleyError error) {

                mHandler.sendEmptyMessage(3068);
            }
        });
    }

    @Override
    public Object paserJson(String res) {
        return null;
    }
}
