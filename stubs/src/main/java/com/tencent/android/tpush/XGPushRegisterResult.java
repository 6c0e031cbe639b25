// Stand-in for the Tencent push SDK's XGPushRegisterResult: the outcome of a push registration,
// with the device token it got.
package com.tencent.android.tpush;

public class XGPushRegisterResult {

    private final String token;

    public XGPushRegisterResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "XGPushRegisterResult[token=" + token + "]";
    }
}
