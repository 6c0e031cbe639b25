/*
 * Builds requests for app-start content (a popup image and a home carousel) and for logging in
 * with a phone number and SMS code. Each method fills a params map, sets the passed listener's
 * jsonkey, TypeReference and userCache fields, and hands the listener and map to a new BaseHttp
 * chain ending in loadData. The two content calls set userCache to true and read the data key,
 * while the login call turns caching off and reads info.
 */
package com.zalmelia.parser.newapi;

import com.alibaba.fastjson.TypeReference;
import com.zalmelia.http.newapi.BaseHttp;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.model.CarouselBean;
import com.zalmelia.model.User;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConstantsApi {
    /**
     * Each endpoint URL is fixed when the class loads, as Constants.SERVICE_URL plus a path.
     */
    public final static String LAUNCHER_COVER=Constants.SERVICE_URL + "/popupimg/getPopupImg";
    public final static String GET_CAROUSEL_LIST=Constants.SERVICE_URL + "/homeCarousel/getCarouselListNew";
    public final static String LOGIN_BY_CODE= Constants.SERVICE_URL + "/user/loginByCode";

    public void getPopupImg(HttpListener listener) {
        HashMap<String, String> params = new HashMap<>();
        listener.jsonkey = "data";
        // The empty anonymous subclass lets fastjson keep the generic type at runtime, here a
        // plain String.
        listener.type = new TypeReference<String>() {
        };
        listener.userCache = true;
        new BaseHttp().setUrl(LAUNCHER_COVER)
                .setParams(params)
                .setResultLinister(listener)
                .loadData();
    }

    public void getCarouselListNew(HttpListener listener) {
        HashMap<String, String> params = new HashMap<>();
        listener.jsonkey = "data";
        listener.type = new TypeReference<List<CarouselBean>>() {
        };
        listener.userCache = true;
        new BaseHttp().setUrl(GET_CAROUSEL_LIST)
                .setParams(params)
                .setResultLinister(listener)
                .loadData();
    }

    /**
     * Both phone and smsCode go into the map as given, with no empty check, so a null argument
     * still becomes an entry.
     */
    public void loginByCode(String phone,String smsCode,HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("phone",phone);
        params.put("smsCode",smsCode);
        listener.jsonkey = "info";
        listener.type = new TypeReference<User>() {
        };
        listener.userCache = false;
        new BaseHttp().setUrl(LOGIN_BY_CODE).setParams(params).setResultLinister(listener).loadData();
    }

}
