/*
 * Searches for lawyers around a coordinate and returns them to the Handler, with the search radius
 * and online count, in a map keyed by the public constants. The request carries lat, lon and a
 * location text joined from province and city. On a "200" result with a non-empty list, each
 * user's topics string is expanded into TopicBean objects. The open flag is then stored in shared
 * preferences, the raw response is saved locally, and what 2001 is sent with the map; otherwise
 * 2002 is sent. Both outcomes carry the open flag in arg1. A network error sends 2002 and reissues
 * the request while the retry counter is below 3.
 */
package com.zalmelia.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.http.volley.HttpClient.OnRequestListener;
import com.zalmelia.model.Comment;
import com.zalmelia.model.TopicBean;
import com.zalmelia.model.User;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAroundLawerListParser extends BaseParserInterface {

    /**
     * Keys of the result map sent in message.obj; they match the literal strings used when the map
     * is filled.
     */
    public static final String ONLINE_LAWYERS = "onlineLawyers";
    public static final String RADIUSKILOS = "radiusKilos";
    public static final String AROUND_LAWYER_LIST = "aroundLawyerList";
    private Handler mHandler;
    private Context mContext;
    private double lat;
    private double lon;
    private String province;
    private String city;
    /**
     * Counts retries after network errors; it starts at 0 in the constructor and getNetJson does
     * not reset it, so one instance retries at most three times over its lifetime.
     */
    private int times;// 网络错误时最多重试三次

    private Message message;

    public GetAroundLawerListParser(Handler mHandler, Context mContext, double lat, double lot, String province, String city) {
        this.mHandler = mHandler;
        this.mContext = mContext;
        this.lat = lat;
        this.lon = lot;
        this.province = province;
        this.city = city;
        this.times = 0;
    }

    @Override
    public void getNetJson() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("lat", String.valueOf(lat));
        map.put("lon", String.valueOf(lon));
        // Province "A" with city "B" gives "A B"; city "B" alone gives " B" with a leading space;
        // both empty give an empty string.
        String location = "";
        if (!TextUtils.isEmpty(province))
            location = province;
        if (!TextUtils.isEmpty(city))
            location = location + " " + city;
        map.put("location", location);

        request = HttpClient.loadData(Constants.SERVICE_URL + "/user/searchAroundLawyers", map,
                this, new OnRequestListener<String>() {

                    @Override
                    public void onSuccess(String t) {
                        try {
                            JSONObject json = new JSONObject(t);
                            String result = json.getString("result");
                            // Read before the result is checked, so a response without isOpen
                            // throws and sends 2002 even when result is "200".
                            int isOpen = json.getInt("isOpen");// 1为已开通，0为未开通
                            message = new Message();
                            message.what = 2002;

                            if ("200".equals(result)) {
                                String list = json.getString("list");
                                String radiusKilos = json.getString("radiusKilos");
                                String onlineLawyers = json.getString("onlineLawyers");

                                Map<String, Object> rs = new HashMap<String, Object>();
                                rs.put("radiusKilos", radiusKilos);
                                rs.put("onlineLawyers", onlineLawyers);

                                // A "200" response with an empty list still sends 2002, with no
                                // map attached and the preference left unchanged.
                                if (!TextUtils.isEmpty(list)) {
                                    List<User> users = JSON.parseArray(list, User.class);
                                    for (User u : users) {
                                        if (!TextUtils.isEmpty(u.getTopics()))
                                            u.setTopicBeanList(JSON.parseArray(u.getTopics(), TopicBean.class));
                                    }
                                    Log.e("getArroundLawyer:", users.toString());
                                    rs.put("aroundLawyerList", users);
                                    SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance();
                                    // Stores false only when isOpen is 0; any other value is
                                    // stored as true.
                                    sharedPreferencesUtil.putValue("canUserYYL", isOpen == 0 ? false : true);
                                    message.what = 2001;
                                    message.obj = rs;
                                    BasicUtils.saveJsontoLocal(mContext, json.toString(), "comment_list_json");
                                }
                            }
                            message.arg1 = isOpen;
                            mHandler.sendMessage(message);
                        } catch (JSONException e) {
                            mHandler.sendEmptyMessage(2002);
                            e.printStackTrace();
                        }

                    }

                    @Override
                    protected void onError(VolleyError error) {
                        mHandler.sendEmptyMessage(2002);
                        // The request is reissued before the counter increments, and each failed
                        // attempt first sends its own 2002, so four straight failures deliver four
                        // 2002 messages and three retries.
                        if (times < 3) {
                            getNetJson();
                            times++;
                        }
                    }
                });
    }

    @Override
    public Object paserJson(String json) {
        return JSON.parseArray(json, Comment.class);
    }

}
