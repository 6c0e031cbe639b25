// Stand-in for the Baidu mobile statistics StatService: there is no statistics service here, so
// nothing is recorded or sent.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    /**
     * Records nothing, unlike Baidu's StatService, which tracks sessions.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
