// Stand-in for the Umeng share SDK's UMShareAPI. isInstall really asks the package manager whether
// the platform's client app is installed; third-party login cannot reach the share service here,
// so getPlatformInfo reports onStart and then onError on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    /** action passed to UMAuthListener for a user-info request. */
    private static final int ACTION_GET_INFO = 2;

    private static UMShareAPI sInstance;

    private final Context mContext;
    private UMShareConfig mConfig;

    private UMShareAPI(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI(context);
        }
        return sInstance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return isClientInstalled(activity, platform);
    }

    public void setShareConfig(UMShareConfig config) {
        // Kept but never read, so getPlatformInfo fails the same way whatever the config says; the
        // Umeng SDK applies it.
        mConfig = config;
    }

    /**
     * activity is not used and no authorisation screen opens, unlike the Umeng SDK, which starts
     * the platform's login from it.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onError(platform, ACTION_GET_INFO,
                        new IllegalStateException("third-party login service unavailable"));
            }
        });
    }

    /** No login or share screen is ever started here, so there is no result to handle. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    static boolean isClientInstalled(Context context, SHARE_MEDIA platform) {
        String pkg;
        switch (platform) {
            case SINA:
                pkg = "com.sina.weibo";
                break;
            case QQ:
                pkg = "com.tencent.mobileqq";
                break;
            default:
                pkg = "com.tencent.mm";
                break;
        }
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
