// Stand-in for the Tencent push SDK's XGPushRegisterResult: the outcome of a push registration,
// with the device token it got and the account it was for.
package com.tencent.android.tpush;

public class XGPushRegisterResult {

    private final String token;
    private final String account;

    public XGPushRegisterResult(String token, String account) {
        this.token = token;
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "XGPushRegisterResult[token=" + token + ", account=" + account + "]";
    }
}
