// Stand-in for the xUtils LogUtils: writes the message to the Android error log.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    /**
     * The tag is fixed here; xUtils builds it from the calling class, method and line.
     */
    private static final String TAG = "LogUtils";

    public static void e(String content) {
        Log.e(TAG, content);
    }
}
