/*
 * Reports a click event for analytics by sending the site name, a fixed platform value, the device
 * id and, when set, the target name and screen name to the click-info endpoint. Set the optional
 * values with the chainable setters before calling getNetJson, because the parameter map is built
 * only at that moment. The response and any error are ignored, so nothing reaches the caller, and
 * paserJson always returns null.
 */
package com.zalmelia.parser;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.http.volley.HttpClient.OnRequestListener;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据上报
 */
public class DataAnalyticsClickInfo extends BaseParserInterface {

    private String siteName;
    /**
     * 点击控件名
     */
    private String targetName;
    /**
     * screen name
     */
    private String sn;

    public DataAnalyticsClickInfo(String siteName) {
        this.siteName = siteName;
    }

    @Override
    public void getNetJson() {
        String url = Constants.SERVICE_URL + "/dataAnalytics/clickInfo";
        Map<String, String> params = new HashMap<String, String>();
        params.put("siteName", siteName);
        params.put("platform", "安卓");
        // Empty or null optional values are left out of the map entirely rather than sent as blank
        // parameters.
        if (!TextUtils.isEmpty(targetName)) {
            params.put("targetName", targetName);
        }
        if (!TextUtils.isEmpty(sn)) {
            params.put("sn", sn);
        }
        params.put("deviceId", DeviceUtils.getDeviceId(ZalmeliaApplication.context));

        request = HttpClient.loadData(url, params, this, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String t) {

            }

            @Override
            protected void onError(VolleyError error) {

            }
        });
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getTargetName() {
        return targetName;
    }

    /**
     * Returns this so calls can be chained, e.g. new
     * DataAnalyticsClickInfo(site).setTargetName(name).setSn(screen).getNetJson().
     */
    public DataAnalyticsClickInfo setTargetName(String targetName) {
        this.targetName = targetName;

        return this;
    }

    public String getSn() {
        return sn;
    }

    public DataAnalyticsClickInfo setSn(String sn) {
        this.sn = sn;

        return this;
    }

    @Override
    public Object paserJson(String t) {
        return null;
    }
}
