/*
 * Sends account-linking requests: binding a phone number, registering a third-party OAuth login
 * for a user, and listing a user's OAuth bindings. Each method copies its arguments into a
 * parameter map. It then sets the supplied HttpListener to read the data key as a JSONObject or
 * JSONArray, with userCache off. Finally it hands both to a new BaseHttp that sends them to a URL
 * taken from Constants.
 */
package com.zalmelia.parser.newapi;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zalmelia.http.newapi.BaseHttp;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

public class AccountsRelModelApi {

    public void bindPhoneNumber(String phone, String password, String smsCode, String userId, HttpListener callback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("userId", userId);
        params.put("smsCode", smsCode);
        params.put("password", password);
        // The listener is changed in place, so one listener shared by two calls at once keeps the
        // settings of whichever call ran last.
        callback.jsonkey = "data";
        callback.type = new TypeReference<JSONObject>() {};
        callback.userCache = false;
        new BaseHttp()
            .setUrl(Constants.BIND_PHONE_NUMBER)
            .setParams(params)
            .setResultLinister(callback)
            .loadData();
    }

    public void addOauthUser(String oauthType, String oauthId, String scope, String accessToken, String expireIn, String refreshToken, String nickName,
        String userAvatar, String userId, HttpListener callback) {
        Map<String, String> params = new HashMap<>();
        params.put("oauthType", oauthType);
        params.put("scope", scope);
        params.put("oauthId", oauthId);
        params.put("accessToken", accessToken);
        params.put("expireIn", expireIn);
        params.put("refreshToken", refreshToken);
        params.put("nickName", nickName);
        params.put("userAvatar", userAvatar);
        params.put("userId", userId);
        callback.jsonkey = "data";
        callback.type = new TypeReference<JSONObject>() {};
        callback.userCache = false;
        new BaseHttp()
            .setUrl(Constants.ADD_OAUTH_USER)
            .setParams(params)
            .setResultLinister(callback)
            .loadData();
    }

    public void getOauthUserList(String userId, HttpListener callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        callback.jsonkey = "data";
        // The data value is read as an array here, unlike the object the other two methods expect.
        callback.type = new TypeReference<JSONArray>() {};
        callback.userCache = false;
        new BaseHttp()
            .setUrl(Constants.GET_OAUTH_USER_LIST)
            .setParams(params)
            .setResultLinister(callback)
            .loadData();
    }
}
