/*
 * Periodically fetches an auth token from the server and saves it in shared preferences under
 * Constants.AUTH_TOKEN_SP. startRefresh schedules a task on a single-thread scheduler. The task
 * runs at once, then again delay milliseconds after each run ends, and does nothing until
 * Constants.mUserInfo is set. stopRefresh shuts the scheduler down, and a later startRefresh
 * replaces it with a new one.
 */
package com.zalmelia.im;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.zalmelia.config.AppConfig;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.parser.newapi.HomeModelApi;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.SharedPreferencesUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AuthTokenManager {
    private static AuthTokenManager instance;

    ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1);
    /**
     * Each call schedules another repeating task, so calling it twice without stopRefresh in
     * between leaves two refresh loops on the same thread.
     */
    public void startRefresh() {
        if (executorService == null) {
            return;
        }
        if (executorService.isShutdown()) {
            executorService = Executors.newScheduledThreadPool(1);
        }
        executorService.scheduleWithFixedDelay(new MyThread(), 0,delay, TimeUnit.MILLISECONDS);
    }

    public class MyThread implements Runnable {
        @Override
        public void run() {
            // Runs before login are skipped rather than cancelled, so the loop keeps polling and
            // the first fetch happens on the first run after login.
            if(Constants.mUserInfo==null){
                if(AppConfig.DEBUG){
                    Log.e("AuthTokenManager","AuthTokenManager:wait for login");
                }
                return;
            }
            if(AppConfig.DEBUG){
                Log.e("AuthTokenManager","AuthTokenManager:"+Constants.mUserInfo.getUserId());
            }
            HomeModelApi homeModelApi =new HomeModelApi();
            homeModelApi.getAuthToken(new HttpListener() {
                @Override
                protected void success(FastJsonConverter converter) {
                    JSONObject jsonObject = (JSONObject) converter.getConverResult();
                    // Overwrites the stored token with whatever the response's authToken field
                    // holds.
                    String authToken = jsonObject.getString("authToken");
                    SharedPreferencesUtil.getInstance().putValue(Constants.AUTH_TOKEN_SP, authToken);
                }

                @Override
                protected void error(FastJsonConverter converter) {

                }
            });
        }
    }

    public void stopRefresh() {
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown();
        }
    }

    public static synchronized AuthTokenManager instance() {
        if (instance == null) {
            instance = new AuthTokenManager();
        }
        return instance;
    }

    /**
     * 1000*60*30-10000 = 1,790,000 ms, i.e. 29 min 50 s between the end of one run and the start
     * of the next.
     */
    long delay=1000*60*30-10000;
}
