/*
 * Fetches the current user's red bags and delivers them to a Handler as a List of RedBag. The
 * request carries no parameter map. The listener checks the result code, reads the list field and
 * decodes it through paserJson, the only place in this class that maps JSON to model objects.
 * Outcomes are 3057 with the list, or 3058 for every failure.
 */
package com.zalmelia.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.RedBag;
import com.zalmelia.utils.Constants;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketParser extends BaseParserInterface
{
    private Handler mHandler;
    private Context mContext;

    public RedPacketParser(Handler mHandler)
    {

        this.mHandler = mHandler;
        // The context is taken from the application object rather than from the caller.
        mContext = ZalmeliaApplication.context;
    }

    @Override
    public void getNetJson()
    {
        request = HttpClient.loadData(Constants.SERVICE_URL + "/redBag/getMyRedBags", null, this, new HttpClient.OnRequestListener<String>()
        {

            @Override
            protected void onError(VolleyError error)
            {
                mHandler.sendEmptyMessage(3058);
            }

            @Override
            public void onSuccess(String t)
            {
                try
                {
                    JSONObject json = new JSONObject(t);
                    String result = json.getString("result");

                    Message mMessage = new Message();
                    // what defaults to 3058, so every path that doesn't return early reports
                    // failure: a non-200 result or an empty list field.
                    mMessage.what = 3058;

                    if ("200".equals(result))
                    {
                        String data = json.getString("list");
                        if (!TextUtils.isEmpty(data))
                        {
                            // paserJson returns Object, so the list is cast here.
                            List<RedBag> dataList = (List<RedBag>) paserJson(data);
                            mMessage.what = 3057;
                            mMessage.obj = dataList;
                            mHandler.sendMessage(mMessage);
                            // Returning right after sending stops the failure send below from
                            // firing a second message.
                            return;
                        }
                    }
                    mHandler.sendMessage(mMessage);
                }
                catch (JSONException e)
                {
                    // A missing result or list field throws in org.json and is reported as 3058.
                    mHandler.sendEmptyMessage(3058);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public Object paserJson(String json)
    {
        // fastjson maps each element of the array to a RedBag.
        return JSON.parseArray(json, RedBag.class);
    }

}
