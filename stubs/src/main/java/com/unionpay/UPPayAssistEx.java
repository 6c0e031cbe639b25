// Stand-in for the UnionPay payment SDK's UPPayAssistEx: starts the payment screen for a
// transaction number, whose result comes back to the activity's onActivityResult.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

    private static final int REQUEST_PAY = 10;

    /** mode "00" is the production environment, "01" the test one. */
    public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId,
            String sysProvider, String tn, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_PAY);
    }
}
