/*
 * Submits a review of a lawyer for an order, built from a Review model, and reports the outcome to
 * a Handler. getNetJson copies the review's fields into form parameters, posts them to the review
 * endpoint and keeps the request for cancelRequest. The listener turns the result field into
 * message codes and user-facing text.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.Review;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价
 */
public class AddReviewParser extends BaseParserInterface {

    private Handler mHandler;
    /**
     * Read only when getNetJson runs, so changes made to the model after construction but before
     * that call are sent.
     */
    private Review mReviewInfo;

    public AddReviewParser(Review reviewinfo, Handler handler) {
        mReviewInfo = reviewinfo;
        mHandler = handler;
    }

    @Override
    public void getNetJson() {
        Map<String, String> params = new HashMap<String, String>();
        // Each getter's value is turned into text with String.valueOf before the check. That
        // renders a number as its digits and a null reference as "null", and the same text is both
        // tested and sent.
        if (!TextUtils.isEmpty(String.valueOf(mReviewInfo.getLawyerId())))
            params.put("lawyerId", String.valueOf(mReviewInfo.getLawyerId()));
        if (!TextUtils.isEmpty(String.valueOf(mReviewInfo.getCommunicationScore())))
            params.put("communicationScore", String.valueOf(mReviewInfo.getCommunicationScore()));
        if (!TextUtils.isEmpty(String.valueOf(mReviewInfo.getTimeKeepingScore())))
            params.put("timeKeepingScore", String.valueOf(mReviewInfo.getTimeKeepingScore()));
        if (!TextUtils.isEmpty(String.valueOf(mReviewInfo.getProfessionScore())))
            params.put("professionScore", String.valueOf(mReviewInfo.getProfessionScore()));
        if (!TextUtils.isEmpty(String.valueOf(mReviewInfo.getContent())))
            params.put("content", String.valueOf(mReviewInfo.getContent()));
        if (!TextUtils.isEmpty(String.valueOf(mReviewInfo.getType())))
            params.put("type", String.valueOf(mReviewInfo.getType()));
        if (!TextUtils.isEmpty(String.valueOf(mReviewInfo.getOrderNo())))
            params.put("orderNo", String.valueOf(mReviewInfo.getOrderNo()));
        if (!TextUtils.isEmpty(String.valueOf(mReviewInfo.getIsInvite())))
            params.put("isInvite", String.valueOf(mReviewInfo.getIsInvite()));
        request = HttpClient.loadData(Constants.SERVICE_URL + "/review/addReview", params, this,
                new HttpClient.OnRequestListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Message msg = new Message();
                        try {
                            JSONObject obj = new JSONObject(result);
                            String code = obj.getString("result");
                            // 3021 is the default failure code, and "200" switches it to 3020. The
                            // text put in obj depends on the code: 412 says the order was already
                            // reviewed, 405 that the order cannot be reviewed now, 404 that the
                            // lawyer does not exist, and 401 that the order does not exist. Other
                            // codes send 3021 with no text.
                            msg.what = 3021;
                            if ("200".equals(code)) {
                                msg.what = 3020;
                            } else if ("412".equals(code)) {
                                msg.obj = "订单已经被评价过了";
                            } else if ("405".equals(code)) {
                                msg.obj = "该订单目前不能评价";
                            } else if ("404".equals(code)) {
                                msg.obj = "律师不存在";
                            } else if ("401".equals(code)) {
                                msg.obj = "订单不存在";
                            }
                            mHandler.sendMessage(msg);
                        } catch (JSONException e) {
                            // A body that cannot be parsed sends nothing to the handler.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onError(VolleyError e) {
                        // A network failure sends -1, not 3021.
                        mHandler.sendEmptyMessage(-1);
                    }

                });
    }

    @Override
    public Object paserJson(String json) {
        return null;
    }

}
