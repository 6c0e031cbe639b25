/*
 * Records a share of some target with the server. When the share is of a Dynamic post, it also
 * raises that post's local share count and broadcasts the post on the EventBus. Two constructors
 * fill the same fields: one takes raw id, type and destination strings, and the other derives the
 * id and type from a Dynamic and keeps the object for the success path. No Handler is involved, so
 * the EventBus post is the only result other code can observe.
 */
package com.zalmelia.parser;

import android.os.Message;

import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.config.ShareType;
import com.zalmelia.model.Dynamic;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class AddShareParser extends BaseParserInterface {
    private String targetId;
    private String shareType;
    private String shareTo;
    /**
     * Null when the string constructor is used, which turns off the count update and the EventBus
     * post.
     */
    private Dynamic dynamic;

    public AddShareParser(String targetId, String shareType, String shareTo) {
        this.targetId = targetId;
        this.shareTo = shareTo;
        this.shareType = shareType;
    }

    public AddShareParser(Dynamic dynamic, String shareTo) {
        // The Dynamic's tid becomes the target id, and the share type is fixed to
        // ShareType.SHARE_TYPE_DYNAMIC.
        this(String.valueOf(dynamic.getTid()), String.valueOf(ShareType.SHARE_TYPE_DYNAMIC), shareTo);
        this.dynamic = dynamic;
    }

    @Override
    public void getNetJson() {
        Map<String, String> params = new HashMap<String, String>();
        // targetId is sent only when it is non-empty. shareType and shareTo are always put, even
        // when null.
        if (!StringUtils.isEmpty(targetId))
            params.put("targetId", this.targetId);
        params.put("shareType", this.shareType);
        params.put("shareTo", this.shareTo);
        request = HttpClient.loadData(Constants.SERVICE_URL + "/share/addShare", params, this,
                new HttpClient.OnRequestListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Message msg = new Message();
                        try {
                            JSONObject obj = new JSONObject(result);
                            String code = obj.getString("result");
                            if ("200".equals(code)) {
                                msg.what = 0;
                            }
                            // Set only for a shared Dynamic; it runs whatever the result code is.
                            if (dynamic != null)
                            {
                                dynamic.setShareCount(dynamic.getShareCount()+1);
                                EventBus.getDefault().post(dynamic);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onError(VolleyError e) {
                    }

                });

    }

    @Override
    public Object paserJson(String json) {
        return null;
    }

}
