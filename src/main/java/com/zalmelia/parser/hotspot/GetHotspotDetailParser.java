/*
 * Loads a single hotspot by id and posts it to the caller's Handler. It uses what 3067 with a
 * HotspotBean on success, and what 3068 for a network error, a malformed body, a non-200 result or
 * empty data.
 */
package com.zalmelia.parser.hotspot;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.HotspotBean;
import com.zalmelia.parser.BaseParserInterface;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetHotspotDetailParser extends BaseParserInterface {
    private Handler mHandler;
    private String hotid;

    public GetHotspotDetailParser(Handler handler, String hotid) {
        mHandler = handler;
        this.hotid = hotid;
    }

    @Override
    public void getNetJson() {
        String url = Constants.SERVICE_URL + "/appHotspot/getHotspotById";
        Map<String, String> params = new HashMap<>();
        params.put("hotid", hotid);

        request = HttpClient.loadData(url, params, this,
            new HttpClient.OnRequestListener<String>() {
                @Override
                public void onSuccess(String result) {
                    // The success code is passed in, so parseResult sets it only when the response
                    // holds usable data.
                    parseResult(result, 3067);
                }

                @Override
                protected void onError(VolleyError error) {
                    mHandler.sendEmptyMessage(3068);
                }
            });

    }

    @Override
    public Object paserJson(String json) {
        // fastjson maps the data object onto HotspotBean by matching field names.
        return JSON.parseObject(json, HotspotBean.class);
    }

    private void parseResult(String result, int what) {
        try {
            JSONObject json = new JSONObject(result);
            String data_result = json.getString("result");
            Message message = new Message();
            // 3068 is the default, so every path other than a 200 with non-empty data reports
            // failure.
            message.what = 3068;
            if ("200".equals(data_result)) {
                String data = json.getString("data");
                if (!TextUtils.isEmpty(data)) {
                    HotspotBean hotspot = (HotspotBean) paserJson(data);
                    message.what = what;
                    message.obj = hotspot;
                }
            } else if ("300".equals(data_result)) {
                // A 300 result keeps what 3068 but carries the string "300" in obj, letting the
                // handler tell it apart from other failures.
                message.obj = "300";
            }
            mHandler.sendMessage(message);
        } catch (JSONException e) {
            mHandler.sendEmptyMessage(3068);
            e.printStackTrace();
        }
    }
}
