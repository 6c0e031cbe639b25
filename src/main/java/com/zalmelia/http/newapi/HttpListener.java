/*
 * Volley callback base that turns each reply into a FastJsonConverter and routes it to success or
 * error. It uses the public type, jsonkey and userCache fields set by the caller and the tag set
 * by BaseHttp. Subclasses implement success and error and may override cache to receive a stored
 * reply.
 */
package com.zalmelia.http.newapi;

import android.util.Log;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.config.AppConfig;
import com.zalmelia.utils.BasicUtils;

public abstract class  HttpListener<T> implements Response.Listener <Object>, Response.ErrorListener{
    public  TypeReference type;//Json解析方法的
    public boolean userCache;//是否使用本地缓存
    public String jsonkey;//返回结果json的 data Key  ，如果该字段为空，那么默认将整一个Json返回
    public String tag;//请求标识

    @Override
    public void onResponse(Object s) {
       String res = (String)s;
        if (AppConfig.DEBUG)
            Log.e("yivs_http", "请求参数：" + tag + "\nhttp返回数据:" + res);
        try {
            FastJsonConverter<T> result = new FastJsonConverter<>(jsonkey, type).setResponseStr(res);
            // Code 200 means success; any other code goes to error with the server's msg. A
            // non-JSON reply leaves the code null, so equals throws and the catch below reports
            // 500.
            if (result.getCode().equals("200")) {
                // Only successful replies are stored, under the same tag that BaseHttp reads back
                // for cache.
                if (userCache)
                    BasicUtils.saveJsontoLocal(ZalmeliaApplication.context, res, tag);
                success(result);
            } else {
                error(result);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("yivs_http", "e:" + e.toString());
            FastJsonConverter<T> result=new FastJsonConverter<T>("500", "请稍后重试");
            error(result);
        }
    }

    @Override
    public void onErrorResponse(final VolleyError volleyError) {
                Log.e("yivs_http", "volleyError:" +volleyError.toString());
        FastJsonConverter<T> result=new FastJsonConverter<T>("500", "请稍后重试");
                error(result);

    }
    protected <T> void cache(FastJsonConverter<T> result)
    {

    }
    protected abstract <T> void  success(FastJsonConverter<T> result);
    protected abstract <T> void error(FastJsonConverter<T> result);
}
