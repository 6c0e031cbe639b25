/*
 * Parses a JSON reply made of a result code, an optional msg and a payload under jsonKey into type
 * T using fastjson. setResponseStr stores the text and parses it once so that code and msg are
 * filled; getConverResult parses again on every call. The second constructor sets code and msg
 * directly, for errors that have no response text.
 */
package com.zalmelia.http.newapi;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

/**
 * 数据解析结果
 * @param <T>
 */
public class FastJsonConverter<T> implements Converter<T> {
    private String jsonKey;//根据code决定该字段的缺失
    private String msg;
    private String code;
    private String responseStr;//原始返回结果
    private TypeReference<T> typeReference;
    public FastJsonConverter(String jsonKey,  TypeReference<T> typeReference){
        this.jsonKey=jsonKey;
        this.typeReference = typeReference;
    };
    public FastJsonConverter(String code,  String msg){
        this.code=code;
        this.msg = msg;
    };

    @Override
    public FastJsonConverter<T> setResponseStr(String responseStr) {
        this.responseStr = responseStr;
        getConverResult();
        return this;
    }

    @Override
    public T getConverResult() {
        return fromBody(toBody(responseStr));
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    /**
     * Turns the extracted payload back into text and parses it into T; a missing payload gives
     * null.
     */
    private T fromBody(Object source) {
        if (null == source) {
            return null;
        } else {
            return JSON.parseObject(source.toString(), typeReference);
        }
    }

    /**
     * Example: {"result":"200","msg":"ok","data":{"id":1}} with jsonKey data sets code 200 and msg
     * ok and returns the data object, while an empty jsonKey returns the whole string. A missing
     * msg becomes an empty string, a missing key gives null, and any exception is printed and
     * gives null.
     */
    private Object toBody(String string) {
        try {
            JSONObject jsonObject = JSON.parseObject(string);
            code = jsonObject.getString("result");
            if (jsonObject.containsKey("msg")) {
                msg = jsonObject.getString("msg");
            } else {
                msg = "";
            }
            if (!TextUtils.isEmpty(jsonKey)) {
                return jsonObject.containsKey(jsonKey) ? jsonObject.get(jsonKey) : null;
            } else {
                return string;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
            return null;
    }

    public String getResponseStr() {
        return responseStr;
    }
}
