/*
 * Shows the request pattern with two calls whose URLs are built inline from Constants.SERVICE_URL:
 * login sends phone and password and asks for a User under "info", and getConsullt asks for a page
 * of Consult items under "consultations".
 */
package com.zalmelia.parser.newapi;

import com.alibaba.fastjson.TypeReference;
import com.zalmelia.http.newapi.BaseHttp;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.model.Consult;
import com.zalmelia.model.User;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XXModelApiDemo {
    public void login(String phone, String  password, HttpListener resultLinister) {
        Map params = new HashMap();
        params.put("phone",phone);
        params.put("password",password);
        resultLinister.jsonkey = "info";
        resultLinister.type = new TypeReference<User>() {};
        resultLinister.userCache = false;
        new BaseHttp().setUrl(Constants.SERVICE_URL+"/user/login").setParams(params).setResultLinister(resultLinister).loadData();
    }
    public void getConsullt(int cpage, int pageSize, HttpListener resultLinister) {
        Map params = new HashMap();
        // Both page numbers are converted to strings, so page 2 with size 20 goes out as "2" and
        // "20"; neither value is checked against any bound.
        params.put("cpage",String.valueOf(cpage));
        params.put("pageSize",String.valueOf(pageSize));
        resultLinister.jsonkey = "consultations";
        resultLinister.type = new TypeReference<List<Consult>>() {};
        // This is the only method in these files that turns userCache on.
        resultLinister.userCache = true;
        // The path starts with "/", like the paths used everywhere else.
        new BaseHttp().setUrl(Constants.SERVICE_URL+"/consultation/getConsultationList").setParams(params).setResultLinister(resultLinister).loadData();
    }
}
