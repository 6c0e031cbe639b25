package com.zalmelia.http.newapi;

/**
 * 数据解析的接口
 */
public interface Converter<T> {
    /**
     * 将返回结果解析成T
     * @param responseStr
     * @return
     */
     Converter<T> setResponseStr(String responseStr);
    /**
     * 获取解析后的结果（可选用）
     * @return
     */
     T getConverResult();

    /**
     * 获取返回结果的code
     * @return
     */
     String getCode();

    /**
     * 获取返回结果的msg
     * @return
     */
     String getMsg();

}
