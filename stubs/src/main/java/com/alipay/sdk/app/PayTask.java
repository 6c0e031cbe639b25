// Stand-in for the Alipay SDK's PayTask: pays a signed order string and answers with the SDK's
// result string, resultStatus={..};memo={..};result={..}. The Alipay service cannot be reached
// here, so nothing is paid: every payment answers 6001 (cancelled). Only a test's own call to
// answer() makes it report another result, for one signed order.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PayTask {

    private static final String CANCELLED = "resultStatus={6001};memo={用户中途取消};result={}";

    private static final Map<String, String> sAnswers = new ConcurrentHashMap<String, String>();

    public PayTask(Activity activity) {
    }

    /** For a test: the result string pay() gives for this signed order. */
    public static void answer(String orderInfo, String result) {
        sAnswers.put(orderInfo, result);
    }

    /** Waits for the payment like the SDK's call, so callers run it off the main thread. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        // Returns at once and ignores isShowPayLoading in this stub, while the Alipay SDK's pay
        // blocks until the payment ends.
        String answer = orderInfo == null ? null : sAnswers.get(orderInfo);
        return answer != null ? answer : CANCELLED;
    }
}
