// Stand-in for the Tencent push SDK's XGPushBaseReceiver: the app's push receiver base. It turns
// the push broadcasts this stand-in sends (only register and unregister results: no push service
// can be reached, so nothing else ever arrives) into the callbacks below.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final int SUCCESS = 0;

    static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    static final String EXTRA_OPERATION = "operation";
    static final String EXTRA_ERROR_CODE = "errorCode";
    static final String EXTRA_ACCOUNT = "account";
    static final String OPERATION_REGISTER = "register";
    static final String OPERATION_UNREGISTER = "unregister";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            return;
        }
        if (OPERATION_REGISTER.equals(intent.getStringExtra(EXTRA_OPERATION))) {
            // a failed registration gets no device token
            onRegisterResult(context, intent.getIntExtra(EXTRA_ERROR_CODE, SUCCESS),
                    new XGPushRegisterResult(null, intent.getStringExtra(EXTRA_ACCOUNT)));
        } else if (OPERATION_UNREGISTER.equals(intent.getStringExtra(EXTRA_OPERATION))) {
            onUnregisterResult(context, intent.getIntExtra(EXTRA_ERROR_CODE, SUCCESS));
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}
