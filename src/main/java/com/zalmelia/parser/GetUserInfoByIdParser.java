/*
 * Refreshes the logged-in user's record from the server and spreads it over the app's shared
 * state. One process-wide instance reads the current user from Constants.mUserInfo, posts LOGINING
 * on the default EventBus and requests that user's info by id. On result "200" it replaces
 * Constants.mUserInfo but keeps the locally held password. It then writes token, ids, role, avatar
 * and a timestamp to shared preferences, caches the raw JSON, opens the user's database, stores
 * the user there and posts UPDATEINFO. A static flag lets only one request run at a time.
 */
package com.zalmelia.parser;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.config.AppConfig;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.LoginEvent;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.http.volley.HttpRequest;
import com.zalmelia.model.User;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.Logger;
import com.zalmelia.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 根据userid在服务端获取用户信息
 */
public class GetUserInfoByIdParser extends BaseParserInterface {

    /**
     * Request handle that cancelRequest cancels; declared here, so it is this class's own field
     * rather than the one the other parsers assign.
     */
    private HttpRequest        request;

    /**
     * Static guard, true from the start of getNetJson until a response or error callback clears
     * it; while it is true, further getNetJson calls return at once. Every early exit resets it,
     * so a missing user or id does not block later calls.
     */
    private static boolean     isLoading           = false;
    private Context mContext;
    private static GetUserInfoByIdParser getUserInfoByIdParser;

     /**
      * synchronized so two threads cannot each build an instance; the first caller's context is
      * swapped for its application context, and contexts passed on later calls are ignored.
      */
     public static synchronized GetUserInfoByIdParser getInstance(Context context) {
         if (getUserInfoByIdParser == null) {
             context = context.getApplicationContext();
            getUserInfoByIdParser = new GetUserInfoByIdParser(context);
        }
        return getUserInfoByIdParser;
    }
    
     private GetUserInfoByIdParser(Context context) {
         this.mContext = context;
     }

    @Override
    public void getNetJson() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        if (Constants.mUserInfo == null) {
            isLoading = false;
            return;
        }
        // Listeners learn that a refresh has started; UPDATEINFO follows only when a 200 reply
        // carries a non-empty info.
        EventBus.getDefault().post(LoginEvent.LOGINING);
        String url = Constants.SERVICE_URL + "/user/getUserInfoByUserId";

        Map<String, String> map = new HashMap<>();
        if (Constants.mUserInfo != null && !TextUtils.isEmpty(Constants.mUserInfo.getUserId())) {
            map.put("userId", Constants.mUserInfo.getUserId());
            request = HttpClient.loadData(url, map, GetUserInfoByIdParser.this,
                    new HttpClient.OnRequestListener<String>() {
                        @Override
                        protected void onSuccess(String t) {
                            if (AppConfig.DEBUG) {
                                Log.e("GetUserInfo", "res:" + t);
                            }
                            // Cleared before parsing, so a JSON error or a non-200 result still
                            // lets the next getNetJson call run.
                            isLoading = false;
                            try {
                                JSONObject jo = new JSONObject(t);
                                String result = jo.getString("result");
                                if ("200".equals(result)) {
                                    Logger.d("zalmelia-userInfo", "success");
                                    String userJson = jo.getString("info");
                                    // token is required, so a 200 body without it throws and
                                    // nothing below runs; authToken is optional and is stored only
                                    // when non-empty.
                                    String token = jo.getString("token");
                                    if(jo.has("authToken")){
                                        String authToken = jo.getString("authToken");
                                        if(!TextUtils.isEmpty(authToken)){
                                            SharedPreferencesUtil.getInstance().putValue(
                                                    Constants.AUTH_TOKEN_SP, authToken);
                                        }
                                    }
                                    
                                    // 保存下密码
                                    String password = "";
                                    // The current password is captured before mUserInfo is
                                    // replaced by the parsed server copy, then set on the new
                                    // object, so a locally held password survives the refresh and
                                    // an empty one stays empty.
                                    if (Constants.mUserInfo != null && !TextUtils.isEmpty(Constants.mUserInfo.getPassword())) {
                                        password = Constants.mUserInfo.getPassword();
                                    }
                                    if (!TextUtils.isEmpty(userJson)) {
                                        // From here on, every other reader of Constants.mUserInfo
                                        // sees the new User object.
                                        Constants.mUserInfo = (User) paserJson(userJson);
                                        Constants.mUserInfo.setToken(token);
                                        SharedPreferencesUtil.getInstance().putValue(
                                                Constants.USER_NAME_TOKEN_SP, token);
                                        // The raw info JSON is cached locally, keyed by the
                                        // endpoint path.
                                        BasicUtils.saveJsontoLocal(
                                                mContext,
                                                userJson,
                                                "/user/getUserInfoByUserId");
                                        Constants.mUserInfo.setPassword(password);
                                        SharedPreferencesUtil.getInstance().putValue(
                                                Constants.USER_NAME_SP,
                                                Constants.mUserInfo.getUsername());
                                        SharedPreferencesUtil.getInstance().putValue(
                                                Constants.USER_ID_SP,
                                                Constants.mUserInfo.getUserId());
                                        Logger.i("zalmelia-userInfo", "user_id:" + Constants.mUserInfo.getUserId());
                                        SharedPreferencesUtil.getInstance().putValue(
                                                Constants.ROLE_ID_SP,
                                                Constants.mUserInfo.getRoleId());
                                        // The key joins the icon prefix with the phone number, so
                                        // each phone number has its own avatar entry.
                                        SharedPreferencesUtil.getInstance().putValue(
                                                Constants.USER_NAME_ICON_SP
                                                        + Constants.mUserInfo.getPhone(),
                                                Constants.mUserInfo.getAvatar());
                                        SharedPreferencesUtil.getInstance().putValue(
                                                 Constants.LAST_UPDATE_DATE,
                                                 System.currentTimeMillis());
                                        // 新建数据库
                                        DBManager.instance().init(mContext.getApplicationContext(),
                                                Constants.mUserInfo.getUserId());
                                        // 保存当前登录用户信息到数据库
                                        DBManager.instance().insertOrReplaceUser(
                                                Constants.mUserInfo);
                                        // Posted only after every preference, cache and database
                                        // write above, so listeners read the refreshed state.
                                        EventBus.getDefault().post(LoginEvent.UPDATEINFO);

                                    }
                                }
                            } catch (JSONException e) {
                                // A malformed body is only logged and no event reports it;
                                // isLoading was already cleared, so a retry is possible.
                                Log.d("GetUserInfoByIdParser", "JSONException");
                                e.printStackTrace();
                            }
                        }

                        @Override
                        protected void onError(VolleyError error) {
                            Log.d("GetUserInfoByIdParser", "VolleyError");
                            // Clearing the flag on a network failure lets a later call retry.
                            isLoading = false;
                        }
                    });
        } else {
            // A user with an empty id gets no request, and the flag is reset so a later call can
            // try again.
            isLoading = false;
        }
    }

    @Override
    public Object paserJson(String json) {

        return JSON.parseObject(json, User.class);
    }

    @Override
    public void cancelRequest() {
        // Null until the first request is sent, so cancelling before getNetJson does nothing.
        if (request != null) {
            request.cancel();
        }
    }
}
