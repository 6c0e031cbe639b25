/*
 * Asks the server to invite the listed lawyers to comment on a hotspot item and reports success or
 * failure to a Handler. getNetJson sends hotid and luids. The success callback passes the body to
 * parseResult with 3067 as the success code. A network error, an unreadable body or a non-200
 * result all end as 3068.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.HotspotBean;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请律师评论
 */
public class InviteLawyerCommentsParser extends BaseParserInterface {
    private Handler mHandler;
    private String  hotid;
    private String  luids;

    public InviteLawyerCommentsParser(Handler mHandler, String hotid, String luids) {
        this.mHandler = mHandler;
        this.hotid = hotid;
        this.luids = luids;
    }

    @Override
    public void getNetJson() {
        String url = Constants.SERVICE_URL + "/appHotspot/inviteLawyerComments";
        Map<String, String> map = new HashMap<String, String>();
        map.put("hotid", hotid);
        map.put("luids", luids);
        request = HttpClient.loadData(url, map, this, new HttpClient.OnRequestListener<String>() {
            @Override
            public void onSuccess(String t) {
                parseResult(t, 3067);
            }

            @Override
            protected void onError(VolleyError error) {
                mHandler.sendEmptyMessage(3068);
            }
        });
    }

    @Override
    public Object paserJson(String result) {
        return JSON.parseObject(result, HotspotBean.class);
    }

    /**
     * what is the code sent on result "200"; the message starts at 3068, so, for example, a "500"
     * reply sends 3068 with no obj.
     */
    private void parseResult(String json, int what) {

        try {
            // A body without result throws and goes to the catch, which sends 3068 just like an
            // error reply.
            JSONObject jsonObject = new JSONObject(json); // parse result
            String result = jsonObject.getString("result");
            Message msg = new Message();
            msg.what = 3068;
            if ("200".equals(result)) {
                msg.what = what;
            }
            mHandler.sendMessage(msg);
        } catch (JSONException e) {
            mHandler.sendEmptyMessage(3068);
            e.printStackTrace();
        }
    }
}
