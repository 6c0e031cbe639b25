/*
 * Wraps the server calls for a lawyer fee and for a payment split among several payers. Each
 * public method packs its arguments into a fresh map and prepares the caller's HttpListener in
 * place by setting jsonkey, a fastjson TypeReference and userCache. It then hands the map, the
 * listener and a Constants URL to a new BaseHttp and calls loadData. No state is kept between
 * calls. The four fee methods request a LawyerFree result, and the seven multipay methods request
 * a String, all with caching turned off.
 */
package com.zalmelia.parser.newapi;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.zalmelia.http.newapi.BaseHttp;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.model.LawyerFree;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no fields, so one instance can serve any number of calls; every method builds its own map
 * and its own BaseHttp.
 */
public class LawyerFreeModelApi {
    /**
     * Always sends userId, lawyerId and sourceType; price is the only optional field.
     */
    public void applyLawyerFee(String userId,String lawyerId,String sourceType,String price, HttpListener resultLinister) {
        Map params = new HashMap();
        params.put("userId",userId);
        params.put("lawyerId",lawyerId);
        params.put("sourceType",sourceType);
        // TextUtils.isEmpty is true for null as well as "", so a price of null or "" leaves the
        // key out entirely, while "0" or " " is still sent.
        if(!TextUtils.isEmpty(price)){
            params.put("price",price);
        }
        resultLinister.jsonkey = "data";
        // The anonymous subclass keeps LawyerFree as a runtime type argument, which fastjson's
        // TypeReference relies on because Java erases generic types; every method here repeats
        // this pattern with its own type.
        resultLinister.type = new TypeReference<LawyerFree>() {};
        resultLinister.userCache = false;
        // The URL, the map and the already prepared listener go to a new BaseHttp for this one
        // call, and loadData is called only after all three have been set.
        new BaseHttp().setUrl(Constants.LAWYERFEE_APPLY_LAWYER_FEE).setParams(params).setResultLinister(resultLinister).loadData();
    }

    /**
     * Identifies the fee record by tid alone; agree, reject and lawyerOfferPrice all key on tid,
     * while applyLawyerFee sends user and lawyer ids instead.
     */
    public void agreeLawyerFee(String tid, HttpListener resultLinister) {
        Map params = new HashMap();
        params.put("tid",tid);
        resultLinister.jsonkey = "data";
        resultLinister.type = new TypeReference<LawyerFree>() {};
        resultLinister.userCache = false;
        new BaseHttp().setUrl(Constants.LAWYERFEE_AGREE_LAWYER_FEE).setParams(params).setResultLinister(resultLinister).loadData();
    }

    /**
     * Builds the same request shape as agreeLawyerFee, so the two requests differ only in the
     * endpoint constant.
     */
    public void rejectLawyerFee(String tid, HttpListener resultLinister) {
        Map params = new HashMap();
        params.put("tid",tid);
        resultLinister.jsonkey = "data";
        resultLinister.type = new TypeReference<LawyerFree>() {};
        resultLinister.userCache = false;
        new BaseHttp().setUrl(Constants.LAWYERFEE_REJECT_LAWYER_FEE).setParams(params).setResultLinister(resultLinister).loadData();
    }

    /**
     * 律师报价
     * @param tid
     * @param price
     * @param resultLinister
     */
    public void lawyerOfferPrice(String tid,String price, HttpListener resultLinister) {
        Map params = new HashMap();
        params.put("tid",tid);
        // Unlike in applyLawyerFee, price is always put in the map here, even when it is null or
        // empty, because HashMap accepts null values.
        params.put("price",price);
        resultLinister.jsonkey = "data";
        resultLinister.type = new TypeReference<LawyerFree>() {};
        resultLinister.userCache = false;
        new BaseHttp().setUrl(Constants.LAWYERFEE_LAWYER_OFFER_PRICE).setParams(params).setResultLinister(resultLinister).loadData();
    }

    /**
     * 发起多方付款请求
     * @param userId
     * @param lawyerId
     * @param orderNo
     * @param resultLinister
     */
    public void promoteMultipayRequest(String userId,String lawyerId,String orderNo,HttpListener resultLinister){
        // The promote, agree and reject request calls all send the same userId, lawyerId and
        // orderNo keys, so a multipay request is named by the user, the lawyer and the order
        // together.
        Map params = new HashMap();
        params.put("userId",userId);
        params.put("lawyerId",lawyerId);
        params.put("orderNo",orderNo);
        resultLinister.jsonkey = "data";
        // The result is requested as a plain String rather than as a model class, as in every
        // multipay method below.
        resultLinister.type = new TypeReference<String>() {};
        resultLinister.userCache = false;
        new BaseHttp().setUrl(Constants.LAWYERFEE_PROMOTE_MULTIPAY_REQUEST).setParams(params).setResultLinister(resultLinister).loadData();
    }

    /**
     * 同意多方付款请求
     * @param userId
     * @param lawyerId
     * @param orderNo
     * @param resultLinister
     */
    public void agreeMultipayRequest(String userId,String lawyerId,String orderNo, HttpListener resultLinister) {
        Map params = new HashMap();
        params.put("userId",userId);
        params.put("lawyerId",lawyerId);
        params.put("orderNo",orderNo);
        resultLinister.jsonkey = "data";
        resultLinister.type = new TypeReference<String>() {};
        resultLinister.userCache = false;
        new BaseHttp().setUrl(Constants.LAWYERFEE_AGREE_MULTIPAY_REQUEST).setParams(params).setResultLinister(resultLinister).loadData();
    }

    /**
     * 拒绝多方付款请求
     * @param userId
     * @param lawyerId
     * @param orderNo
     * @param resultLinister
     */
    public void rejectMultipayRequest(String userId,String lawyerId,String orderNo, HttpListener resultLinister) {
        Map params = new HashMap();
        params.put("userId",userId);
        params.put("lawyerId",lawyerId);
        params.put("orderNo",orderNo);
        resultLinister.jsonkey = "data";
        resultLinister.type = new TypeReference<String>() {};
        resultLinister.userCache = false;
        new BaseHttp().setUrl(Constants.LAWYERFEE_REJECT_MULTIPAY_REQUEST).setParams(params).setResultLinister(resultLinister).loadData();
    }

    /**
     * 发起多方付款方案
     * @param userId
     * @param lawyerId
     * @param orderNo
     * @param money
     * @param resultLinister
     */
    public void promoteMultipayPlan(String userId,String lawyerId,String orderNo,String money, HttpListener resultLinister) {
        // Adds money to the same three identifying keys; money is passed through as given, with no
        // check for null or format.
        Map params = new HashMap();
        params.put("userId",userId);
        params.put("lawyerId",lawyerId);
        params.put("orderNo",orderNo);
        params.put("money",money);
        resultLinister.jsonkey = "data";
        resultLinister.type = new TypeReference<String>() {};
        resultLinister.userCache = false;
        new BaseHttp().setUrl(Constants.LAWYERFEE_PROMOTE_MULTIPAY_PLAN).setParams(params).setResultLinister(resultLinister).loadData();
    }

    /**
     * 同意多方付款方案
     * @param multiid
     * @param resultLinister
     */
    public void agreeMultipayPlan(String multiid,HttpListener resultLinister){
        // A plan is addressed by multiid alone here, not by the user, lawyer and order keys that
        // promoteMultipayPlan sends.
        Map params = new HashMap();
        params.put("multiid",multiid);
        resultLinister.jsonkey = "data";
        resultLinister.type = new TypeReference<String>() {};
        resultLinister.userCache = false;
        new BaseHttp().setUrl(Constants.LAWYERFEE_AGREE_MULTIPAY_PLAN).setParams(params).setResultLinister(resultLinister).loadData();
    }


    /**
     * 拒绝多方付款方案
     * @param multiid
     * @param resultLinister
     */
    public void rejectMultipayPlan(String multiid,HttpListener resultLinister){
        Map params = new HashMap();
        params.put("multiid",multiid);
        resultLinister.jsonkey = "data";
        resultLinister.type = new TypeReference<String>() {};
        resultLinister.userCache = false;
        new BaseHttp().setUrl(Constants.LAWYERFEE_REJECT_MULTIPAY_PLAN).setParams(params).setResultLinister(resultLinister).loadData();
    }

    /**
     * 获取多方付款详情
     * @param userId
     * @param lawyerId
     * @param orderNo
     * @param resultLinister
     */
    public void getMultipayDetail(String userId,String lawyerId,String orderNo, HttpListener resultLinister){
        // Sends the same three keys as the request calls; the detail is requested as a String, so
        // any parsing into fields is left to the code that reads the listener.
        Map params = new HashMap();
        params.put("userId",userId);
        params.put("lawyerId",lawyerId);
        params.put("orderNo",orderNo);
        resultLinister.jsonkey = "data";
        resultLinister.type = new TypeReference<String>() {};
        resultLinister.userCache = false;
        new BaseHttp().setUrl(Constants.LAWYERFEE_GET_MULTIPAY_DETAIL).setParams(params).setResultLinister(resultLinister).loadData();
    }
}
