/*
 * Sends delegation requests: reference info for a service type, follow-up question counts and
 * posts, order reminders, grabbing and re-pushing a delegation, and changing a delegation phone.
 * Each method builds a params map, sets jsonkey, TypeReference and userCache on the caller's
 * listener, and runs a new BaseHttp with the URL and map. Methods with TextUtils checks drop empty
 * arguments from the map, while the follow-up methods put every argument in as given. Caching is
 * off throughout.
 */
package com.zalmelia.parser.newapi;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zalmelia.http.newapi.BaseHttp;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.model.Delegation;
import com.zalmelia.model.DelgrefBean;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

public class DelegationModelApi {
    /**
     * type, btype and province are each optional and added only when non-empty; type also decides
     * the bStatic flag below.
     */
    public void getDelgrefInfo(String type, String btype, String province, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        if (!TextUtils.isEmpty(btype)) {
            params.put("btype", btype);
        }
        if (!TextUtils.isEmpty(province)) {
            params.put("province", province);
        }
        String bStatic = "";
        // bStatic becomes 1 only when type exactly equals one of the five listed names, and 0
        // otherwise, including for an empty or null type. For example, a call with all three
        // arguments empty sends params holding just bStatic=0. Since the value is always 1 or 0,
        // the flag is always sent.
        if (!TextUtils.isEmpty(type) && (type.equals("合同审查") || type.equals("律师函") || type.equals("代写文书") || type.equals("常年顾问") || type.equals("档案调查"))) {
            bStatic = "1";
        } else {
            bStatic = "0";
        }
        if (!TextUtils.isEmpty(bStatic)) {
            params.put("bStatic", bStatic);
        }
        listener.jsonkey = "data";
        listener.type = new TypeReference<DelgrefBean>() {
        };
        listener.userCache = false;
        new BaseHttp().setUrl(Constants.GET_DELGREF_INFO).setParams(params).setResultLinister(listener).loadData();
    }

    public void getChaseAskFreeCount(String compId,HttpListener listener){
        Map<String,String> params = new HashMap<>();
        params.put("compId",compId);
        listener.jsonkey = "";
        listener.type = new TypeReference<JSONObject>(){};
        listener.userCache = false;
        new BaseHttp().setUrl(Constants.SERVICE_URL+"/appendConsul/residueAppendNum").setParams(params).setResultLinister(listener).loadData();
    }

    public void addRemind(String compId,HttpListener listener){
        Map<String,String> params = new HashMap<>();
        // The compId argument is sent under the orderNo key.
        params.put("orderNo",compId);
        listener.jsonkey = "";
        listener.type = new TypeReference<JSONObject>(){};
        listener.userCache = false;
        new BaseHttp().setUrl(Constants.SERVICE_URL+"/orderRemind/addRemind").setParams(params).setResultLinister(listener).loadData();
    }

    /**
     * All four arguments are put in unchecked, and HashMap accepts null values, so a null argument
     * still becomes an entry.
     */
    public void addAppendConsul(String compId,String delgId,String delgerId,String content,HttpListener listener){
        Map<String,String> params = new HashMap<>();
        params.put("compId",compId);
        params.put("delgId",delgId);
        params.put("delgerId",delgerId);
        params.put("content",content);
        listener.jsonkey = "";
        listener.type = new TypeReference<JSONObject>(){};
        listener.userCache = false;
        new BaseHttp().setUrl(Constants.SERVICE_URL+"/appendConsul/addAppendConsul").setParams(params).setResultLinister(listener).loadData();
    }

    public void addAppendApply(String compId,String delgId,String aconsulId,String competitorId,String content,HttpListener listener){
        Map<String,String> params = new HashMap<>();
        params.put("compId",compId);
        params.put("delgId",delgId);
        params.put("aconsulId",aconsulId);
        params.put("competitorId",competitorId);
        params.put("content",content);
        listener.jsonkey = "";
        listener.type = new TypeReference<JSONObject>(){};
        listener.userCache = false;
        new BaseHttp().setUrl(Constants.SERVICE_URL+"/appendConsul/addAppendReply").setParams(params).setResultLinister(listener).loadData();
    }

    /**
     * Unlike its neighbours, this method takes the listener first and compId second, so callers
     * must pass the arguments in that order.
     */
    public void getAppendConsulByCId(HttpListener listener,String compId){
        Map<String,String> params = new HashMap<>();
        params.put("compId",compId);
        listener.jsonkey = "data";
        // The value under data is delivered as a raw String, leaving any further parsing to the
        // caller.
        listener.type = new TypeReference<String>(){};
        listener.userCache = false;
        new BaseHttp().setUrl(Constants.SERVICE_URL+"/appendConsul/getAppendConsulByCId").setParams(params).setResultLinister(listener).loadData();
    }

    
    public void grabDelgByIdWithAuth(String dId,HttpListener listener) {
        String url = Constants.SERVICE_URL + "/newdeleg/grapDelgByIdWithAuth";
        Map<String, String> params = new HashMap<>();
        // An empty dId is left out, so the request then posts an empty map; the result is parsed
        // from data as a Delegation.
        if (!TextUtils.isEmpty(dId)) {
            params.put("dId", dId);
        }
        listener.jsonkey = "data";
        listener.type = new TypeReference<Delegation>() {
        };
        listener.userCache = false;
        new BaseHttp().setUrl(url).setParams(params).setResultLinister(listener).loadData();
    }

    /**
     * Shares the dId handling of grabDelgByIdWithAuth but reads with an empty jsonkey into a
     * String.
     */
    public void rePushGrapInfos(String dId,HttpListener listener) {
        String url = Constants.SERVICE_URL + "/newdeleg/rePushGrapInfos";
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(dId)) {
            params.put("dId", dId);
        }
        listener.jsonkey = "";
        listener.type = new TypeReference<String>(){};
        listener.userCache = false;
        new BaseHttp().setUrl(url).setParams(params).setResultLinister(listener).loadData();
    }

    /**
     * orderNo and phone are each optional; if both are empty, the request goes out with no params.
     */
    public void rDelgPhone(String orderNo,String phone ,HttpListener listener){
        String url = Constants.SERVICE_URL + "/delegation/rDelgPhone";
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(orderNo)) {
            params.put("orderNo", orderNo);
        }
        if (!TextUtils.isEmpty(phone)) {
            params.put("phone",phone);
        }
        listener.jsonkey = "";
        listener.type = new TypeReference<String>(){};
        listener.userCache = false;
        new BaseHttp().setUrl(url).setParams(params).setResultLinister(listener).loadData();
    }

}
