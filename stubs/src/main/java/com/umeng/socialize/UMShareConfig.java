// Stand-in for the Umeng share SDK's UMShareConfig: login options handed to UMShareAPI.
package com.umeng.socialize;

public class UMShareConfig {

    private boolean needAuthOnGetUserInfo;

    /** Whether getting the user's info asks for authorisation every time. */
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        // Only stored; nothing in this stub reads it, unlike the Umeng SDK, where it governs
        // user-info requests.
        needAuthOnGetUserInfo = need;
        return this;
    }
}
