/*
 * Wraps five settlement requests, each building its URL inline from Constants.SERVICE_URL plus a
 * /settlement path and typing the result as a JSONObject with caching off. settleConfirm,
 * getSettleAllocattionList and getSettlementList leave jsonkey empty, while getLawyerLatSettle and
 * getLawyerSettleInfo use "data". Only getLawyerSettleInfo decides at run time which parameters to
 * send.
 */
package com.zalmelia.parser.newapi;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zalmelia.http.newapi.BaseHttp;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

public class YLMoneyModelApi {
    public void settleConfirm(String settleNo,  HttpListener resultLinister) {
        Map params = new HashMap();
        params.put("settleNo",settleNo);
        resultLinister.jsonkey = "";
        resultLinister.type = new TypeReference<JSONObject>() {};
        resultLinister.userCache = false;
        new BaseHttp().setUrl(Constants.SERVICE_URL+"/settlement/settleConfirm").setParams(params).setResultLinister(resultLinister).loadData();
    }
    public void getSettleAllocattionList(HttpListener resultLinister) {
        Map params = new HashMap();
        resultLinister.jsonkey = "";
        resultLinister.type = new TypeReference<JSONObject>() {};
        resultLinister.userCache = false;
        new BaseHttp().setUrl(Constants.SERVICE_URL+"/settlement/getSettleAllocationList").setParams(params).setResultLinister(resultLinister).loadData();
    }
    public void getLawyerLatSettle(  HttpListener resultLinister) {
        Map params = new HashMap();
        resultLinister.jsonkey = "data";
        resultLinister.type = new TypeReference<JSONObject>() {};
        resultLinister.userCache = false;
        new BaseHttp().setUrl(Constants.SERVICE_URL+"/settlement/getLawyerLatestSettle").setParams(params).setResultLinister(resultLinister).loadData();
    }
    public void getSettlementList(String cpage, HttpListener resultLinister) {
        Map params = new HashMap();
        params.put("cpage",cpage);
        // totalPage is sent as "1" on every call, whatever page cpage names; cpage is the only
        // value that varies.
        params.put("totalPage",String.valueOf(1));
        resultLinister.jsonkey = "";
        resultLinister.type = new TypeReference<JSONObject>() {};
        resultLinister.userCache = false;
        new BaseHttp().setUrl(Constants.SERVICE_URL+"/settlement/getSettlementList").setParams(params).setResultLinister(resultLinister).loadData();
    }
    public void getLawyerSettleInfo(String bdata,String edata,int  isSearchDate, HttpListener resultLinister) {
        Map params = new HashMap();
        // bdata is sent under the key bdate only when it is neither null, nor empty, nor equal to
        // the fixed literal; the end date check that follows applies the same rule and sends edata
        // as edate.
        if (!TextUtils.isEmpty(bdata) && (!bdata.equals("2015-08-20")) )
            params.put("bdate",bdata);
        if (!TextUtils.isEmpty(edata) && (!edata.equals("2015-08-20")) )
            params.put("edate",edata);

        // Only isSearchDate == 1 gives searchType "1"; any other value, such as 0, 2 or -1, gives
        // "2", so searchType is present in every request.
        if (isSearchDate== 1) {
            params.put("searchType", String.valueOf(1));
        }else{
            params.put("searchType",String.valueOf(2));
        }
        resultLinister.jsonkey = "data";
        resultLinister.type = new TypeReference<JSONObject>() {};
        resultLinister.userCache = false;
        new BaseHttp().setUrl(Constants.SERVICE_URL+"/settlement/getLawyerSettleInfo").setParams(params).setResultLinister(resultLinister).loadData();
    }
}
