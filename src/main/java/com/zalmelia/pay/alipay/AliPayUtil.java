/*
 * A lazily created singleton. dealAliPay runs the payment off the calling thread and delivers the
 * SDK's result string to the caller's Handler as an SDK_PAY_FLAG message, which PayResult can then
 * split. Without a handler, nothing is started.
 */
package com.zalmelia.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付入口：把服务端签好名的 orderInfo 交给支付宝 SDK 支付，结果串回报给调用方的 handler。
 */
public class AliPayUtil {

    /**
     * msg.what for the pay result; msg.obj is the result string PayResult parses.
     */
    public static final int SDK_PAY_FLAG = 1;

    private static AliPayUtil instance;

    /**
     * Synchronized so that two threads calling it for the first time at once still share one
     * instance.
     */
    public static synchronized AliPayUtil getInstance() {
        if (instance == null) {
            instance = new AliPayUtil();
        }
        return instance;
    }

    private AliPayUtil() {
    }

    /**
     * Pays on a worker thread (the SDK's call waits for the payment) and posts its result string.
     */
    public void dealAliPay(final AliPayModel model, final Activity activity, final Handler handler) {
        if (handler == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the new thread; the handler delivers the message on its own looper, so
                // the caller reads the result there.
                String result = new PayTask(activity).pay(model.getOrderInfo(), true);
                Message msg = handler.obtainMessage(SDK_PAY_FLAG, result);
                handler.sendMessage(msg);
            }
        }).start();
    }
}
