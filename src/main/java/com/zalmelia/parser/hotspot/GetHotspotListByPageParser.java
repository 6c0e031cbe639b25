/*
 * Pages through hotspot lists filtered by type, keyword and label, and keeps a local cache for the
 * first page. getNetJson builds the query from the non-empty filters. On page 1 it first replays
 * any cached response under what 3069, and then sends the network request. A network response is
 * posted under what 3067 and saved to the cache under the same URL-plus-params key. Only that
 * network path advances the page counter, and failures post 3068.
 */
package com.zalmelia.parser.hotspot;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.HotspotBean;
import com.zalmelia.parser.BaseParserInterface;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetHotspotListByPageParser extends BaseParserInterface {
    private Handler mHandler;
    private Message message;
    private int mPageSize;
    private int mCpage;
    private Context mContext;
    private String resourceType;//热点类型
    private String keyWord;//搜索关键字
    private String hotspotLable;//热点标签

    public GetHotspotListByPageParser(Handler handler, Context context, String resourceType, String keyword, String hotspotLable) {
        mHandler = handler;
        mContext = context;
        this.resourceType = resourceType;
        this.keyWord = keyword;
        this.hotspotLable = hotspotLable;
        this.mCpage = 1;
        this.mPageSize = 10;
    }


    @Override
    public void getNetJson() {
        String url = Constants.SERVICE_URL + "/appHotspot/getHotspotListByPage";
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(resourceType)) {
            params.put("resourceType", resourceType);
        }
        if (!TextUtils.isEmpty(keyWord)) {
            params.put("keyWord", keyWord);
        }
        if (!TextUtils.isEmpty(hotspotLable)) {
            params.put("hotLabel", hotspotLable);
        }
        // A page number or size of zero or below is left out of the query entirely.
        if (mCpage > 0) {
            params.put("cpage", String.valueOf(mCpage));
        }
        if (mPageSize > 0) {
            params.put("pageSize", String.valueOf(mPageSize));
        }

        if (mCpage == 1) {
            // The cache key joins the URL and the params map's toString, the same key that
            // onSuccess writes under.
            String localJson = BasicUtils.readJsonFromLocal(mContext, url + params.toString());
            if (localJson != null) {
                // Cached data uses code 3069, so it never advances mCpage; the network reply for
                // page 1 that follows does.
                parseResult(localJson, 3069);
            }
        }

        request = HttpClient.loadData(url, params, this,
            new HttpClient.OnRequestListener<String>() {
                @Override
                public void onSuccess(String result) {
                    parseResult(result, 3067);
                    // The cache is written after parsing and regardless of its outcome, so a
                    // response that failed to parse is still stored.
                    BasicUtils.saveJsontoLocal(mContext, result, url
                        + params.toString());
                }

                @Override
                protected void onError(VolleyError error) {
                    mHandler.sendEmptyMessage(3068);
                }
            });
    }

    @Override
    public Object paserJson(String json) {
        return JSON.parseArray(json, HotspotBean.class);
    }

    private void parseResult(String result, int what) {
        try {
            JSONObject json = new JSONObject(result);
            String data_result = json.getString("result");
            message = new Message();
            message.what = 3068;
            if ("200".equals(data_result)) {
                String data_list = json.getString("data");
                if (!TextUtils.isEmpty(data_list)) {
                    List<HotspotBean> list = (List<HotspotBean>) paserJson(data_list);
                    message.what = what;
                    message.obj = list;
                    // Only network results move to the next page. For example, page 1 loaded from
                    // the network makes the next call ask for page 2 and skip the cache lookup.
                    if (what == 3067) {
                        mCpage++;
                    }
                }
            } else if ("300".equals(data_result)) {
                message.obj = "300";
            }
            mHandler.sendMessage(message);
        } catch (JSONException e) {
            mHandler.sendEmptyMessage(3068);
            e.printStackTrace();
        }
    }

    public int getmCpage() {
        return mCpage;
    }

    public void setCpage(int mCpage) {
        this.mCpage = mCpage;
    }

}
