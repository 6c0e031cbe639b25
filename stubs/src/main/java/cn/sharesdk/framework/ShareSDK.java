// Stand-in for ShareSDK's entry point: hands out the Platform for a platform name.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    /** There is no share service to connect to, so nothing needs setting up. */
    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
