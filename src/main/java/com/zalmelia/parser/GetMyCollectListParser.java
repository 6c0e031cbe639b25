/*
 * Fetches the current user's collected items page by page and posts each parsed list to the
 * caller's Handler. For page 1, getNetJson first replays the copy stored under the user's token
 * and type with what 3019, then requests the server. The server reply is posted with 3017, saved
 * as the new page-1 copy, and advances mCpage only when it held items. A non-"200" result, an
 * empty list, unparsable JSON and a network error all post 3018.
 */
package com.zalmelia.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.Collect;
import com.zalmelia.model.HotspotBean;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMyCollectListParser extends BaseParserInterface {
    private Handler mHandler;
    private Message message;
    private Context mContext;
    private int mCpage;
    private int mPageSize;
    /**
     * Always part of the cache key, sent as "type" only when above 0, and when it equals 3 makes
     * parserResult build HotspotBean items instead of Collect.
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public GetMyCollectListParser(Handler handler,Context context) {
        mHandler = handler;
        mCpage = 1;
        mPageSize = 10;
        mContext = context;
    }

    public void setCpage(int cpage) {
        mCpage = cpage;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    @Override
    public void getNetJson() {
        if (mCpage == 1) {
            // Constants.mUserInfo must be set before page 1 is loaded, since its token is read
            // here and in onSuccess without a null check.
            java.lang.String res = BasicUtils.readJsonFromLocal(mContext,"/collect/getMyCollectList"+ Constants.mUserInfo.getToken()+type);
            if(res!=null){
                parserResult(res,3019);
            }
        }
        Map<java.lang.String,java.lang.String> requestMap = new HashMap<java.lang.String, java.lang.String>();
        requestMap.put("cpage",java.lang.String.valueOf(mCpage));
        requestMap.put("pageSize",java.lang.String.valueOf(mPageSize));
        if(type>0){
            requestMap.put("type",java.lang.String.valueOf(type));
        }
        final java.lang.String url = Constants.SERVICE_URL
                + "/collect/getMyCollectList";
        request = HttpClient.loadData(url,requestMap, this, new HttpClient.OnRequestListener<java.lang.String>() {
            @Override
            public void onSuccess(java.lang.String res) {
                Log.e("GetMyCollectListParser","res:"+res);
                // Page 1 is saved whatever the parse outcome, so a failed reply replaces the
                // earlier cached copy.
                List<Class<?>> infos = parserResult(res,3017);
                if (mCpage == 1) {
                    BasicUtils.saveJsontoLocal(mContext,res,"/collect/getMyCollectList"+ Constants.mUserInfo.getToken()+type);
                }
                // An empty or failed page leaves mCpage as is, so the next call asks for the same
                // page again.
                if(infos!=null&&infos.size()>0){
                    mCpage++;
                }
            }

            @Override
            protected void onError(VolleyError error) {
                mHandler.sendEmptyMessage(3018);
            }
        });
    }

    @Override
    public Object paserJson(java.lang.String json) {
        List<Collect> infos = JSON.parseArray(json, Collect.class);
        return infos;
    }

    private List<Class<?>> parserResult(java.lang.String res,int whatSuccess) {
        List<Class<?>> infos = null;
        try {
            JSONObject jo = new JSONObject(res);
            // A missing "result" key throws here, before any message exists, so the catch posts
            // 3018 and null is returned.
            java.lang.String result = jo.getString("result");
            message = new Message();
            message.what = 3018;
            if("200".equals(result)){
                java.lang.String listJson = jo.getString("list");
                if(!TextUtils.isEmpty(listJson)){
                    if(type==3){
                        infos = (List) JSON.parseArray(listJson, HotspotBean.class);
                    }else{
                        infos = (List<Class<?>>) paserJson(listJson);
                    }
                    message.what = whatSuccess;
                    message.obj = infos;
                }
            }
            mHandler.sendMessage(message);
        } catch (JSONException e) {
            mHandler.sendEmptyMessage(3018);
            e.printStackTrace();
        }
        return infos;
    }
}
