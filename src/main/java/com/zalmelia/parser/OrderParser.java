/*
 * Sends one order action to the server and reports the outcome to a Handler. The constructor fixes
 * the order number and the step constant. The optional payment fields must be set through the
 * setters before getNetJson runs. getNetJson picks the endpoint and parameters from the step. Its
 * HttpClient listener turns the reply's result code into a Message whose what, obj and arg1 tell
 * the caller what happened. paserJson plays no part in this path and returns null.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderParser extends BaseParserInterface
{
    /** 取消 */
    public static final int ORDER_STEP_CANCEL = 0;
    /** 支付 */
    public static final int ORDER_STEP_PAY = 1;
    /** 放弃 */
    public static final int ORDER_STEP_GIVEUP = 2;
    /** 结束 */
    public static final int ORDER_STEP_FINISH = 3;
    /** 抢单 */
    public static final int ORDER_STEP_GRAB = 4;
    /** 放弃支付 */
    public static final int ORDER_STEP_GIVEUP_PAY = 5;

    private Handler mHandler;
    private String orderNo;
    private int step;

    /**
     * Starts as the service base URL; getNetJson appends the path for the step to this field.
     */
    private String url = Constants.SERVICE_URL;
    /**
     * Payment fields are read only for ORDER_STEP_PAY and are all optional strings.
     */
    private String payMode;
    private String money;
    private String couponCode;
    private String yilvCoin;

    /**
     * Any step outside the constants falls to the default branch, so the request goes to the bare
     * base URL carrying only orderNo.
     */
    public OrderParser(Handler mHandler, String orderNo, int step)
    {
        this.mHandler = mHandler;
        this.orderNo = orderNo;
        this.step = step;
    }

    public String getYilvCoin()
    {
        return yilvCoin;
    }

    public void setYilvCoin(String yilvCoin)
    {
        this.yilvCoin = yilvCoin;
    }

    public String getCouponCode()
    {
        return couponCode;
    }

    public void setCouponCode(String couponCode)
    {
        this.couponCode = couponCode;
    }

    public void setPayMode(String payMode)
    {
        this.payMode = payMode;
    }

    public void setMoney(String money)
    {
        this.money = money;
    }

    public int getOrderStep()
    {
        return step;
    }

    @Override
    public void getNetJson()
    {
        // Parameters are added only when non-empty, so the map may end up empty.
        Map<String, String> map = new HashMap<String, String>();

        switch (step)
        {
        case ORDER_STEP_CANCEL:
        case ORDER_STEP_GIVEUP_PAY:
            //取消订单
            url += "/order/cancelOrder";
            break;
        case ORDER_STEP_PAY:
            //支付
            url += "/order/payForOrder";
            if (!TextUtils.isEmpty(payMode))
            {
                map.put("payMode", payMode);
            }
            if (!TextUtils.isEmpty(money))
            {
                map.put("money", money);
            }
            if (!TextUtils.isEmpty(couponCode))
            {
                map.put("couponCode", couponCode);
            }
            // Unlike the other payment fields, which are omitted when empty, yilvCoin is always
            // sent for payment and defaults to "0".
            map.put("yilvCoin", TextUtils.isEmpty(yilvCoin) ? "0" : yilvCoin);
            break;
        case ORDER_STEP_GIVEUP:
            //放弃
            url += "/order/giveUpOrder";
            break;
        case ORDER_STEP_FINISH:
            //完结
            url += "/order/endOrder";
            break;
        case ORDER_STEP_GRAB:
            //抢单
            url += "/order/grabOrder";
            break;
        default:
            break;
        }
        // orderNo is attached for every step when present.
        if (!TextUtils.isEmpty(orderNo))
            map.put("orderNo", orderNo);

        // The returned request is stored in the inherited request field; results reach the caller
        // only through mHandler.
        request = HttpClient.loadData(url, map, this, new HttpClient.OnRequestListener<String>()
        {

            @Override
            public void onSuccess(String t)
            {
                try
                {
                    JSONObject json = new JSONObject(t);
                    String result = json.getString("result");
                    Message mMessage = new Message();
                    // what starts at -1, so 406 or 407 for a step they don't cover reaches the
                    // Handler as a failure with a null obj.
                    mMessage.what = -1;
                    if ("200".equals(result))
                    {
                        mMessage.what = 0;
                        // On success obj carries the order number, not the reply body.
                        mMessage.obj = orderNo;
                    }
                    else if ("405".equals(result))
                    {
                        // 405 yields the same fixed insufficient-balance text whatever the step.
                        mMessage.obj = "您的余额不足,请充值！";
                        mMessage.what = -1;
                    }
                    else if ("406".equals(result))
                    {
                        // 406 becomes what 30891 only for give-up, finish and pay. The server's
                        // msg is preferred, with a fixed order-ended text as fallback, and arg1
                        // holds 406.
                        if (step == ORDER_STEP_GIVEUP || step == ORDER_STEP_FINISH || step == ORDER_STEP_PAY)
                        {
                            // org.json getString throws when msg is absent, which sends the caller
                            // to the catch and a bare -1.
                            String msg = json.getString("msg");
                            if (!TextUtils.isEmpty(msg))
                            {
                                mMessage.obj = msg;
                            }
                            else
                            {
                                mMessage.obj = "订单已结束！";
                            }
                            mMessage.arg1 = Integer.parseInt(result);
                            mMessage.what = 30891;
                        }
                    }
                    else if ("407".equals(result))
                    {
                        // 407 is handled only for pay and keeps what at -1. It sets obj to the
                        // message and arg1 to 407, so a caller can tell it apart from a plain
                        // failure by arg1.
                        if (step == ORDER_STEP_PAY)
                        {
                            String msg = json.getString("msg");
                            if (!TextUtils.isEmpty(msg))
                            {
                                mMessage.obj = msg;
                            }
                            else
                            {
                                mMessage.obj = "订单已结束！";
                            }
                            mMessage.arg1 = Integer.parseInt(result);
                        }
                    }
                    else
                    {
                        mMessage.obj = "数据异常，请稍后重试！";
                        mMessage.what = -1;
                    }
                    mHandler.sendMessage(mMessage);
                }
                catch (JSONException e)
                {
                    // A body that is not JSON or lacks result ends here as an empty -1 message
                    // with a null obj.
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(-1);
                }
            }

            @Override
            protected void onError(VolleyError error)
            {
                // A network failure gives the same empty -1 as a parse failure.
                mHandler.sendEmptyMessage(-1);
            }

        });
    }

    @Override
    public Object paserJson(String json)
    {
        // Replies are handled inside the listener; this always returns null.
        return null;
    }

}
