/*
 * Requests a popup setting: getPopById passes an empty parameter map, with no id of its own, and
 * has the caller's listener expect a WrrantDialogSetting under "data" with caching off.
 */
package com.zalmelia.parser.newapi;

import com.alibaba.fastjson.TypeReference;
import com.zalmelia.http.newapi.BaseHttp;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.model.WrrantDialogSetting;
import com.zalmelia.utils.Constants;

import java.util.HashMap;

public class QuickConsultModelApi {
    public void getPopById(HttpListener httpListener) {
        HashMap params = new HashMap();
        httpListener.jsonkey = "data";
        httpListener.type = new TypeReference<WrrantDialogSetting>() {};
        httpListener.userCache = false;
        new BaseHttp().setUrl(Constants.GET_POPUP_BY_ID).setParams(params).setResultLinister(httpListener).loadData();
    }
}
