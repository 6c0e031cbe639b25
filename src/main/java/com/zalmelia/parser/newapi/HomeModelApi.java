/*
 * Sends home-screen and lawyer-profile requests: unpaid order count, carousel and top grab lists,
 * an auth token, tool and workbench lists, and reading or updating areas of expertise. Most URLs
 * come from Constants. Each method sets jsonkey, TypeReference and userCache on the caller's
 * listener and runs a new BaseHttp with its params. Only getAuthToken reads shared state, namely
 * the current user in Constants.mUserInfo and a saved password from SharedPreferencesUtil, and
 * only updateExperts takes an argument besides the listener.
 */
package com.zalmelia.parser.newapi;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zalmelia.http.newapi.BaseHttp;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.model.MoreToolsBean;
import com.zalmelia.model.RewardConsultBean;
import com.zalmelia.model.User;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeModelApi {

    public void getUnpaiedOrdersCount(HttpListener listener){
        HashMap<String,String> params=new HashMap<String,String>();
        // The result is read from the count key rather than data and parsed as an Integer.
        listener.jsonkey="count";
        listener.type=new TypeReference<Integer>(){};
        listener.userCache = false;
        new BaseHttp().setUrl(Constants.GET_UNPAIED_ORDERS_COUNT).setParams(params).setResultLinister(listener).loadData();
    }

    public void getHeartReviewCarousel(HttpListener listener){
        HashMap<String,String> params=new HashMap<String,String>();
        listener.jsonkey="data";
        listener.type=new TypeReference<List<String>>(){};
        listener.userCache = false;
        new BaseHttp().setUrl(Constants.getHeartReviewCarousel).setParams(params).setResultLinister(listener).loadData();
    }

    public void getTop20GrapInfo(HttpListener listener){
        HashMap<String,String> params=new HashMap<String,String>();
        listener.jsonkey="data";
        listener.type=new TypeReference<List<RewardConsultBean>>(){};
        listener.userCache = false;
        new BaseHttp().setUrl(Constants.GET_TOP_20_GRAP_INFO).setParams(params).setResultLinister(listener).loadData();
    }

    /**
     * phone comes from Constants.mUserInfo when it is set, and password from preferences when it
     * is non-empty. Either may be missing, so with no user and no saved password the map is empty.
     */
    public void getAuthToken(HttpListener listener){
        Map<String,String> params=new HashMap<String,String>();
        User user = Constants.mUserInfo;
        if(user != null){
            // A user whose getPhone returns null still adds a phone entry, since only the user
            // itself is checked for null.
            params.put("phone",user.getPhone());
        }
        String password = SharedPreferencesUtil.getInstance().getString(Constants.PASSWORD_SP);
        if(!TextUtils.isEmpty(password)){
            params.put("password",password);
        }
        listener.jsonkey="";
        listener.type=new TypeReference<JSONObject>(){};
        listener.userCache = false;
        new BaseHttp().setUrl(Constants.GET_AUTH_TOKEN).setParams(params).setResultLinister(listener).loadData();
    }

    /**
     * This method and getWorkbenchList are identical apart from the URL constant, and both yield a
     * List of MoreToolsBean.
     */
    public void getMoreSettingList(HttpListener listener){
        HashMap<String,String> params=new HashMap<String,String>();
        listener.jsonkey="data";
        listener.type=new TypeReference<List<MoreToolsBean>>(){};
        listener.userCache = false;
        new BaseHttp().setUrl(Constants.GET_MORE_SETTING_LIST).setParams(params).setResultLinister(listener).loadData();
    }

    public void getWorkbenchList(HttpListener listener){
        HashMap<String,String> params=new HashMap<String,String>();
        listener.jsonkey="data";
        listener.type=new TypeReference<List<MoreToolsBean>>(){};
        listener.userCache = false;
        new BaseHttp().setUrl(Constants.GET_WORKBENCH_LIST).setParams(params).setResultLinister(listener).loadData();
    }

    /**
     * Sends no params; the value under data arrives as a String.
     */
    public void isModifyLawyerGoodat(HttpListener listener){
        HashMap<String,String> params=new HashMap<String,String>();
        listener.jsonkey="data";
        listener.type=new TypeReference<String>(){};
        listener.userCache = false;
        new BaseHttp().setUrl(Constants.FIND_FIELD_USERID).setParams(params).setResultLinister(listener).loadData();
    }

    public void updateExperts(String experts,HttpListener listener){
        Map<String,String> params=new HashMap<String,String>();
        // experts is sent as given, with no empty check.
        params.put("experts",experts);
        listener.jsonkey="data";
        listener.type=new TypeReference<String>(){};
        listener.userCache = false;
        new BaseHttp().setUrl(Constants.UPDATE_GOODAT).setParams(params).setResultLinister(listener).loadData();
    }
}
