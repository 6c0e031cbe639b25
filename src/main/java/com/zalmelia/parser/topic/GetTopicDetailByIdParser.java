/*
 * Loads one topic's detail from getTopicDetailById and assembles it into a single TopicBean for
 * the caller's Handler. The response carries the topic under "data" and three sibling keys,
 * "otherTopics", "reviewStr" and "lawyerSummaryStr". Each of these holds JSON text that is parsed
 * separately and attached to the bean through its setters. A "200" result always yields 3067 with
 * a TopicBean, while any other result, malformed JSON or a network error yields 3068 without one.
 */
package com.zalmelia.parser.topic;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.Review;
import com.zalmelia.model.SummaryInfo;
import com.zalmelia.model.TopicBean;
import com.zalmelia.parser.BaseParserInterface;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

public class GetTopicDetailByIdParser extends BaseParserInterface {
    private Handler mHandler;
    private String topicId;
    public GetTopicDetailByIdParser(Handler mHandler,String topicId){
        this.mHandler = mHandler;
        this.topicId = topicId;
    }

    @Override
    public void getNetJson() {
        String url = Constants.SERVICE_URL + "/expert/getTopicDetailById";
        Map<String, String> map = new HashMap<>();
        // A null or empty topicId is omitted from the form rather than sent blank.
        if(!TextUtils.isEmpty(topicId)){
            map.put("topicId",String.valueOf(topicId));
        }

        request = HttpClient.loadData(url, map, this, new HttpClient.OnRequestListener<String>() {
            @Override
            public void onSuccess(String response) {
                Message msg = new Message();
                try {
                    JSONObject jsonResult = JSON.parseObject(response);
                    if ("200".equals(jsonResult.getString("result"))) {
                        String data = jsonResult.getString("data");
                        // These keys sit beside "data" at the top level, not inside it; fastjson
                        // returns null for any that is missing, and the isEmpty checks below then
                        // skip it.
                        String otherTopics = jsonResult.getString("otherTopics");
                        String lawyerSummaryStr = jsonResult.getString("lawyerSummaryStr");
                        String reviewStr = jsonResult.getString("reviewStr");
                        TopicBean topicBean;
                        if (!TextUtils.isEmpty(data)) {
                            topicBean = (TopicBean) paserJson(data);
                        } else {
                            // An empty "data" still produces a bean so the side fields can be
                            // attached; for example, a reply with only "otherTopics" gives a blank
                            // TopicBean whose otherTopics list is filled.
                            topicBean = new TopicBean();
                        }
                        if (!TextUtils.isEmpty(otherTopics)) {
                            topicBean.setOtherTopics(JSON.parseArray(otherTopics, TopicBean.class));
                        }
                        if (!TextUtils.isEmpty(reviewStr)) {
                            // Malformed text in any of these side fields throws fastjson's
                            // JSONException, so the whole message becomes 3068 even if "data"
                            // parsed.
                            topicBean.setReviewStr(JSON.parseArray(reviewStr, Review.class));
                        }
                        if (!TextUtils.isEmpty(lawyerSummaryStr)) {
                            topicBean.setLawyerSummaryStr(JSON.parseObject(lawyerSummaryStr, SummaryInfo.class));
                        }
                        msg.obj = topicBean;
                        msg.what = 3067;
                    } else {
                        msg.what = 3068;
                    }
                } catch (JSONException e) {
                    msg.what = 3068;
                    e.printStackTrace();
                }
                mHandler.sendMessage(msg);
            }
            @Override
            protected void onError(VolleyError error) {
                mHandler.sendEmptyMessage(3068);
            }
        });
    }

    @Override
    public Object paserJson(String json) {
        return JSON.parseObject(json,TopicBean.class);
    }
}
