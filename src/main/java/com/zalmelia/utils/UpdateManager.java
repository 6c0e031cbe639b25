/*
 * Checks for app updates through a lazily created singleton. Both checkUpdate overloads resolve
 * the installed version name and pass it, with the caller's handler, to VersionParser, which
 * fetches the server data and reports through that handler. Neither overload reads its context or
 * isCheck argument. The version name is cached in a static field, and the package name comes from
 * the application context. needCheck applies a one-day interval based on a stored timestamp.
 */
package com.zalmelia.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.parser.VersionParser;

public class UpdateManager {
    private static UpdateManager updateManager;

    public static final int mDefaultNoneUpdateDays = 1;
    /**
     * 1000 * 3600 * 24 = 86,400,000 ms; this fits in int arithmetic before widening to long.
     */
    private static final long ONE_DAY_MILLIS = 1000 * 3600 * 24;
    /**
     * Static cache read by getCurrentVersion, which queries PackageManager only while the cache is
     * empty.
     */
    public static String curVersionName = "";


    public static UpdateManager getInstance(){
        if(updateManager==null){
            updateManager = new UpdateManager();
        }
        return updateManager;
    }

    /**
     * 检测app版本是否有更新
     */
    public void checkUpdate(Context context, Handler handler) {
        curVersionName = getCurrentVersion();
        VersionParser versionParser = new VersionParser(handler, curVersionName);
        versionParser.getNetJson();
    }

    public void checkUpdate(Context context, Handler handler, boolean isCheck) {
        curVersionName = getCurrentVersion();
        VersionParser versionParser = new VersionParser(handler, curVersionName);
        versionParser.getNetJson();
    }

    public String getCurrentVersion() {
        // If the lookup fails, the value stays empty, so the next call tries PackageManager again.
        if (StringUtils.isEmpty(curVersionName)) {
            Context context = ZalmeliaApplication.context;
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
                curVersionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace(System.err);
            }
        }
        return curVersionName;
    }

    public String getPackName() {
        String packName = "";
        try {
            // Returns an empty string if the lookup throws, for example when the application
            // context is still null.
            packName = ZalmeliaApplication.context.getPackageName();
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
        return packName;
    }

    /***
     * 判断是否开启新的一轮的更新检测
     */
    private boolean needCheck() {
        long lastTime = SharedPreferencesUtil.getInstance().getLong("last_check_time", 0);
        long curTime = System.currentTimeMillis();
        // With no stored timestamp (first run), the current version is recorded as both current
        // and last version and a check is requested; last_check_time itself is not written here.
        if (0 == lastTime) {
            String curVersion = getCurrentVersion();
            SharedPreferencesUtil.getInstance().putValue("current_version", curVersion);
            SharedPreferencesUtil.getInstance().putValue("last_version", curVersion);
            return true;
        }
        // The comparison is strict, so exactly 24 hours after the last check still returns false.
        if (curTime - lastTime > ONE_DAY_MILLIS) {
            return true;
        }
        return false;
    }
}
