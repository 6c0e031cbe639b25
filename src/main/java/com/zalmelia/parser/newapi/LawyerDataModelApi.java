/*
 * Fetches data for the logged-in lawyer, namely contribution info and service items, both keyed by
 * the user id in Constants.mUserInfo. Each method returns early when there is no user. Otherwise
 * it sets the listener to read data and runs a BaseHttp request without caching.
 */
package com.zalmelia.parser.newapi;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zalmelia.http.newapi.BaseHttp;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

public class LawyerDataModelApi {
    public void getLawyerContriInfo(HttpListener listener){
        Map<String,String> params=new HashMap<String,String>();
        // When no user is logged in, this returns before the listener is touched.
        if(Constants.mUserInfo==null){
            return;
        }
        params.put("userId",Constants.mUserInfo.getUserId());
        listener.jsonkey="data";
        listener.type=new TypeReference<JSONObject>(){};
        listener.userCache = false;
        new BaseHttp().setUrl(Constants.SERVICE_URL+"/contribute/getLawyerContriInfo").setParams(params).setResultLinister(listener).loadData();
    }

    public void getLawyerMicBusiness(HttpListener listener){
        Map<String,String> params=new HashMap<String,String>();
        if(Constants.mUserInfo==null){
            return;
        }
        // The same user id goes out as lawyerId here, not as userId as in getLawyerContriInfo, and
        // the result stays a String.
        params.put("lawyerId",Constants.mUserInfo.getUserId());
        listener.jsonkey="data";
        listener.type=new TypeReference<String>(){};
        listener.userCache = false;
        new BaseHttp().setUrl(Constants.SERVICE_URL + "/serviceItemSet/getServiceItemByLawyerId").setParams(params).setResultLinister(listener).loadData();
    }
}
