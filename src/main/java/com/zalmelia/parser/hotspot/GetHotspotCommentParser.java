/*
 * Fetches one page of comments for a target from the comment list endpoint and delivers them to
 * the caller's Handler as a Message. getNetJson sends the current page, page size, target id, type
 * and lawyer-only flag. On success, parserResult checks the result code and parses the data array
 * into Comment objects. It posts what 3008 with the list, or what -1 for any other outcome. The
 * page counter moves forward only when a non-empty page arrives, so repeated getNetJson calls walk
 * through the pages, and setCpage can reset it.
 */
package com.zalmelia.parser.hotspot;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.Comment;
import com.zalmelia.parser.BaseParserInterface;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetHotspotCommentParser extends BaseParserInterface {
    private Handler mHandler;
    private Message message;
    private int mPageSize;
    private int mCpage;
    private String onlyLawyer;
    private Context mContext;
    private String type;
    private String tId;

    public GetHotspotCommentParser(Handler handler, Context context,
        String newId, String type, String onlyLawyer) {
        mHandler = handler;
        // Paging starts at page 1 with 10 items per page until the setters change it.
        mCpage = 1;
        mPageSize = 10;
        mContext = context;
        this.tId = newId;
        this.onlyLawyer = onlyLawyer;
        this.type = type;
    }

    public void setCpage(int cpage) {
        mCpage = cpage;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    @Override
    public void getNetJson() {
        String url = Constants.SERVICE_URL + "/comment/getCommentListByTargetV5";

        Map<String, String> params = new HashMap<String, String>();
        params.put("cpage", String.valueOf(mCpage));
        params.put("pageSize", String.valueOf(mPageSize));
        params.put("targetId", tId);
        // 是否只看律师
        params.put("onlyLawyer", onlyLawyer);
        params.put("type", type);

        request = HttpClient.loadData(url, params, this,
            new HttpClient.OnRequestListener<String>() {
                @Override
                public void onSuccess(String result) {
                    // 3008 is the code the handler receives for a parsed page; a failed parse
                    // returns null here.
                    List list = parserResult(result, 3008);
                    if (list != null && list.size() > 0) {
                        // Advancing here makes the next getNetJson ask for the following page; an
                        // empty or failed page leaves mCpage unchanged, so a retry asks for the
                        // same page again.
                        mCpage++;
                    }
                }

                @Override
                protected void onError(VolleyError error) {
                    mHandler.sendEmptyMessage(-1);
                }

            });
    }

    @Override
    public Object paserJson(String json) {
        return JSON.parseArray(json, Comment.class);
    }

    @SuppressWarnings("unchecked")
    private List<Comment> parserResult(String result, int what) {
        List<Comment> list = null;
        try {
            JSONObject json = new JSONObject(result);
            String data_result = json.getString("result");
            message = new Message();
            // Starts at -1 so that a non-200 result or an empty data string still reaches the
            // handler, as a failure.
            message.what = -1;
            if ("200".equals(data_result)) {
                String data_list = json.getString("data");
                if (!TextUtils.isEmpty(data_list)) {
                    list = (List<Comment>) paserJson(data_list);
                    message.what = what;
                    message.obj = list;
                }
            }
            mHandler.sendMessage(message);
        } catch (JSONException e) {
            // A malformed body or a missing result or data key lands here; the handler gets -1 and
            // null is returned, so the page does not advance.
            mHandler.sendEmptyMessage(-1);
            e.printStackTrace();
        }
        return list;
    }

    public String getOnlyLawyer() {
        return onlyLawyer;
    }

    public void setOnlyLawyer(String onlyLawyer) {
        this.onlyLawyer = onlyLawyer;
    }
}
