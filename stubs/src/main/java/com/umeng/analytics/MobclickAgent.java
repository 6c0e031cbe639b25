// Stand-in for the Umeng analytics MobclickAgent: page and session statistics. There is no
// statistics service here, so nothing is recorded or sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /**
     * Records nothing here, unlike Umeng, which tracks sessions and pages.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
