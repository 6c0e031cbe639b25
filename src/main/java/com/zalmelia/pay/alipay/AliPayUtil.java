package com.zalmelia.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * 支付宝支付入口。本工程不带支付宝 SDK，无法连到支付服务，所以每次支付都以
 * resultStatus 6002（网络连接出错）回报给调用方，订单保持未支付。
 */
public class AliPayUtil {

    /**
     * msg.what for the pay result; msg.obj is the result string PayResult parses.
     */
    public static final int SDK_PAY_FLAG = 1;

    private static final String RESULT_UNREACHABLE = "resultStatus={6002};memo={支付服务不可用};result={}";

    private static AliPayUtil instance;

    public static synchronized AliPayUtil getInstance() {
        if (instance == null) {
            instance = new AliPayUtil();
        }
        return instance;
    }

    private AliPayUtil() {
    }

    /**
     * Reports the result to handler later (as the pay call would), never as paid.
     */
    public void dealAliPay(AliPayModel model, Activity activity, Handler handler) {
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage(SDK_PAY_FLAG, RESULT_UNREACHABLE);
        handler.sendMessage(msg);
    }
}
