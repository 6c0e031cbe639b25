// Stand-in for the Tencent push SDK's XGPushManager. No push service can be reached here, so the
// device is never registered: registering and unregistering report failure to the app's push
// receiver.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;

public class XGPushManager {

    /** Error code of a request the push service could not take. */
    private static final int ERROR_SERVICE_UNAVAILABLE = -1;

    /** Registers the device for pushes to this account (the user's id). */
    public static void registerPush(Context context, String account) {
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(XGPushBaseReceiver.EXTRA_OPERATION, XGPushBaseReceiver.OPERATION_REGISTER);
        intent.putExtra(XGPushBaseReceiver.EXTRA_ACCOUNT, account);
        intent.putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, ERROR_SERVICE_UNAVAILABLE);
        context.sendBroadcast(intent);
    }

    public static void unregisterPush(Context context) {
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(XGPushBaseReceiver.EXTRA_OPERATION, XGPushBaseReceiver.OPERATION_UNREGISTER);
        intent.putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, ERROR_SERVICE_UNAVAILABLE);
        context.sendBroadcast(intent);
    }
}
