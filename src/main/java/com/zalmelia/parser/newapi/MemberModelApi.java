/*
 * Creates a membership and fetches membership (VIP) data. Each method fills a parameter map and
 * sets the caller's HttpListener to the expected result type, which is a JSONObject, a list of
 * MemberPriceSetting or VipPrivileges, or a MemberTopImg. It turns caching off and starts a new
 * BaseHttp request. Only creatMember and getVipPriceSystem put arguments in the map; the other
 * four pass an empty map.
 */
package com.zalmelia.parser.newapi;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zalmelia.http.newapi.BaseHttp;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.model.MemberPriceSetting;
import com.zalmelia.model.MemberTopImg;
import com.zalmelia.model.VipPrivileges;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberModelApi {

    /**
     * Built once from Constants.SERVICE_URL when the class loads, unlike the other endpoints used
     * in this class, which come from Constants; getMemberTopBg reads it.
     */
    public static final String GET_MEMBER_TOP_BG = Constants.SERVICE_URL +
            "/vipMember/findVipBannner";

    public void creatMember(int member_source, String member_level, String opearte_source, HttpListener httpListener) {
        Map params = new HashMap();
        // A member_source of -1 means vipSource is left out; any other value, e.g. 3, is sent as
        // the string "3".
        if (member_source != -1)
            params.put("vipSource", String.valueOf(member_source));
        params.put("vipType", member_level);
        // opearte_source is sent under the price key, and member_level under vipType.
        params.put("price", opearte_source);

        httpListener.jsonkey = "data";
        httpListener.type = new TypeReference<JSONObject>() {
        };
        httpListener.userCache = false;
        new BaseHttp().setUrl(Constants.CREAT_MEMBER).setParams(params).setResultLinister
                (httpListener).loadData();
    }


    public void getMemberSetting(HttpListener httpListener) {
        HashMap params = new HashMap();
        httpListener.jsonkey = "data";
        // Asks for the same List<MemberPriceSetting> type as getVipPriceSystem; the two differ
        // only in endpoint and in the bizType value that the latter sends.
        httpListener.type = new TypeReference<List<MemberPriceSetting>>() {};
        httpListener.userCache = false;
        new BaseHttp().setUrl(Constants.GET_MEMBER_SETTING).setParams(params).setResultLinister
                (httpListener).loadData();
    }

    /**
     * 获取会员价格详情
     * @param type  会员等级
     * @param httpListener
     */
    public void getVipPriceSystem(String type, HttpListener httpListener) {

        Map params = new HashMap();
        // The type argument is sent under the key bizType, not type, and is not checked for null.
        params.put("bizType", type);

        httpListener.jsonkey = "data";
        httpListener.type = new TypeReference<List<MemberPriceSetting>>() {};
        httpListener.userCache = false;
        new BaseHttp().setUrl(Constants.GET_VIP_PRICE_SYSTEM).setParams(params).setResultLinister
                (httpListener).loadData();
    }

    /**
     * 判断是否是vip 以及vip 过期时间
     *
     * @param httpListener
     */
    public void getVipData(HttpListener httpListener) {
        HashMap params = new HashMap();
        httpListener.jsonkey = "data";
        httpListener.type = new TypeReference<JSONObject>() {
        };
        httpListener.userCache = false;
        new BaseHttp().setUrl(Constants.GET_VIP_DATA).setParams(params).setResultLinister
                (httpListener).loadData();
    }

    /**
     * 获取 vip 设置数据
     *
     * @param httpListener
     */
    public void getVipPrivilegeSettingData(HttpListener httpListener) {
        HashMap params = new HashMap();
        httpListener.jsonkey = "data";
        httpListener.type = new TypeReference<List<VipPrivileges>>() {
        };
        httpListener.userCache = false;
        new BaseHttp().setUrl(Constants.GET_VIP_SETTING_DATA).setParams(params).setResultLinister
                (httpListener).loadData();
    }

    /**
     * 获取会员 顶部背景
     *
     * @param listener
     */
    public void getMemberTopBg(HttpListener listener){
        HashMap params = new HashMap();
        listener.jsonkey = "data";
        listener.type = new TypeReference<MemberTopImg>() {};
        listener.userCache = false;
        new BaseHttp().setUrl(GET_MEMBER_TOP_BG).setParams(params).setResultLinister
                (listener).loadData();
    }
}
