/*
 * Fetches coupons the user has not yet claimed, either as a full list or as one Coupon for a given
 * bizs value. Both methods read the data key and turn caching off. They differ only in URL, params
 * and the TypeReference, which is a List of Coupon in one and a single Coupon in the other.
 */
package com.zalmelia.parser.newapi;

import com.alibaba.fastjson.TypeReference;
import com.zalmelia.http.newapi.BaseHttp;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.model.Coupon;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponModelApi {
    private static final String QUERY_NOT_CLAIMED_COUPONS_LIST = Constants.SERVICE_URL+"/couponUser/queryNotClaimedCouponsList";
    private static final String QUERY_NOT_CLAIMED_COUPONS = Constants.SERVICE_URL+"/couponUser/queryNotClaimedCoupons";

    public void queryNotClaimedCouponsList(HttpListener listener){
        HashMap<String,String> params=new HashMap<String,String>();
        listener.jsonkey="data";
        listener.type=new TypeReference<List<Coupon>>(){};
        listener.userCache = false;
        new BaseHttp().setUrl(QUERY_NOT_CLAIMED_COUPONS_LIST).setParams(params).setResultLinister(listener).loadData();
    }


    /**
     * bizs is put in the map unchecked, so an empty or null value is still sent under that key.
     */
    public void queryNotClaimedCoupons(String bizs ,HttpListener listener){
        Map<String,String> params=new HashMap<String,String>();
        params.put("bizs",bizs);
        listener.jsonkey="data";
        listener.type=new TypeReference<Coupon>(){};
        listener.userCache = false;
        new BaseHttp().setUrl(QUERY_NOT_CLAIMED_COUPONS).setParams(params).setResultLinister(listener).loadData();
    }


}
