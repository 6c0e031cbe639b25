/*
 * Starts a WeChat payment from an order the server has already prepared and signed. A lazily
 * created singleton holds one PayReq and a static IWXAPI. init must run before genPayReq or
 * isWXAppInstalledAndSupported, since both use the objects it creates. genPayReq copies the
 * model's fields into the request, fixes the package value and hands the request straight to
 * sendPayReq.
 */
package com.zalmelia.pay.wx;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalmelia.utils.BasicUtils;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WxPayUtil {

    private static WxPayUtil wxPayUtil;
    private static IWXAPI msgApi;
    PayReq req;
    /**
     * Creates the single instance on the first call and returns it afterwards; the null check has
     * no locking.
     */
    public static WxPayUtil getInstance(){

        if (wxPayUtil == null){

            wxPayUtil = new WxPayUtil();
        }
        return wxPayUtil;
    }

    public void init(Context context){

        req = new PayReq();
        msgApi = WXAPIFactory.createWXAPI(context, null);
        msgApi.registerApp("YOUR_WX_APP_ID");
    }

    public void genPayReq(WxModel model) {

        // Overwrites the one shared PayReq, so each call replaces the previous payment's fields
        // before sending.
        req.appId = model.getAppid();
        req.partnerId = model.getPartnerid();
        req.prepayId = model.getPrepayid();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = model.getNoncestr();
        req.timeStamp = model.getTimestamp();

        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
        // The signature is taken from the model as given; nothing is signed on the device.
        req.sign = model.getSign();
        sendPayReq();
    }


    private void sendPayReq() {

        msgApi.registerApp("YOUR_WX_APP_ID");
        msgApi.sendReq(req);
    }

    /**
     * Static, but it reads msgApi, which only init sets. It returns false and shows a toast when
     * WeChat is missing or its API level is below the payment minimum.
     */
    public static boolean isWXAppInstalledAndSupported() {
        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
                && msgApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
        if (!sIsWXAppInstalledAndSupported){
            BasicUtils.showToast("检测到您未安装微信客户端",Toast.LENGTH_SHORT);
        }


        return sIsWXAppInstalledAndSupported;
    }
}
