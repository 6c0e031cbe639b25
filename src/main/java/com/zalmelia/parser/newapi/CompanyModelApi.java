/*
 * Wraps enterprise, document and service-application endpoints, one method each. Every method
 * builds a parameter map and sets three fields on the caller's HttpListener: the response key to
 * extract, the type to parse it into, and a userCache flag. It then sends the request through a
 * new BaseHttp. Several methods add the signed-in user's id or token from Constants.mUserInfo, so
 * they need that field set. Results and errors reach the caller only through the listener.
 */
package com.zalmelia.parser.newapi;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zalmelia.http.newapi.BaseHttp;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.model.ContractBean;
import com.zalmelia.model.ContractDirectory;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyModelApi {

    public void getChangeRole( HttpListener callback) {
        Map<String, String> params = new HashMap<>();
        // Constants.mUserInfo is dereferenced directly, so if it is null this throws a
        // NullPointerException before any request is sent.
        params.put("userId", Constants.mUserInfo.getUserId());
        callback.jsonkey = "data";
        callback.type = new TypeReference<String>() {};
        callback.userCache = false;
        new BaseHttp()
            .setUrl(Constants.SERVICE_URL + "/enterprise/transToOrdinaryUser")
            .setParams(params)
            .setResultLinister(callback)
            .loadData();
    }

    public void getContractRecommend( HttpListener callback) {
        HashMap<String, String> params = new HashMap<>();
        callback.jsonkey = "data";
        callback.type = new TypeReference<List<ContractDirectory>>() {};
        // userCache is true only for the directory, recommendation and document-list lookups, and
        // false for the user-specific and submission calls.
        callback.userCache = true;
        new BaseHttp()
            .setUrl(Constants.SERVICE_URL + "/document/getDirectory")
            .setParams(params)
            .setResultLinister(callback)
            .loadData();
    }

    public void getContractRecommendList( HttpListener callback) {
        HashMap<String, String> params = new HashMap<>();
        callback.jsonkey = "data";
        callback.type = new TypeReference<List<ContractBean.RecommendBean>>() {};
        callback.userCache = true;
        new BaseHttp()
            .setUrl(Constants.SERVICE_URL + "/document/getRecommendDoc")
            .setParams(params)
            .setResultLinister(callback)
            .loadData();
    }

    public void getContractDetails(String id, HttpListener callback) {
        Map<String, String> params = new HashMap<>();
        // This returns one ContentBean for the id, while getContractDetailsRecommend returns a
        // list of them.
        params.put("id", id);
        callback.jsonkey = "data";
        callback.type = new TypeReference<ContractBean.ContentBean>() {};
        callback.userCache = false;
        new BaseHttp()
            .setUrl(Constants.SERVICE_URL + "/document/getDocById")
            .setParams(params)
            .setResultLinister(callback)
            .loadData();
    }

    /**
     * directoryCode is sent as given, with no empty check, unlike in getContractList.
     */
    public void getContractDetailsRecommend(String id, String directoryCode, HttpListener callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("directoryCode", directoryCode);
        callback.jsonkey = "data";
        callback.type = new TypeReference<List<ContractBean.ContentBean>>() {};
        callback.userCache = false;
        new BaseHttp()
            .setUrl(Constants.SERVICE_URL + "/document/getRelateDoc")
            .setParams(params)
            .setResultLinister(callback)
            .loadData();
    }

    public void getContractList(String keyword, String directoryCode, int cpage, HttpListener callback) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(directoryCode)) {
            params.put("directoryCode", directoryCode);
        }
        // cpage is always sent, even when zero or negative, and the page size is fixed at 20
        // whatever the caller wants.
        params.put("cpage", String.valueOf(cpage));
        params.put("pageSize", String.valueOf(20));

        callback.jsonkey = "data";
        // The data here is parsed into a single ContractBean rather than a list, unlike the
        // recommendation lookups above.
        callback.type = new TypeReference<ContractBean>() {};
        callback.userCache = true;
        new BaseHttp()
            .setUrl(Constants.SERVICE_URL + "/document/getDocList")
            .setParams(params)
            .setResultLinister(callback)
            .loadData();
    }

    public void getContractBuyRrecord(String documentId, int isFree, String textPrice, HttpListener callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", Constants.mUserInfo.getUserId());
        params.put("documentId", documentId);
        // isFree is sent as its decimal string, so 1 becomes "1".
        params.put("isFree", String.valueOf(isFree));
        params.put("textPrice", textPrice);

        callback.jsonkey = "data";
        // The purchase result is read as a raw JSONObject for the caller to inspect.
        callback.type = new TypeReference<JSONObject>() {};
        callback.userCache = false;
        new BaseHttp()
            .setUrl(Constants.SERVICE_URL + "/document/buyDoc")
            .setParams(params)
            .setResultLinister(callback)
            .loadData();
    }

    public void getContractFreeCount( HttpListener callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", Constants.mUserInfo.getUserId());
        callback.jsonkey = "data";
        // The data value is read as a String, not a number.
        callback.type = new TypeReference<String>() {};
        callback.userCache = false;
        new BaseHttp()
            .setUrl(Constants.SERVICE_URL + "/document/getUserFreeBuyNum")
            .setParams(params)
            .setResultLinister(callback)
            .loadData();
    }

    /**
     * @param topic        标题、主题
     * @param lectureTime  讲座时间
     * @param location     讲座地点
     * @param description  讲座描述
     * @param callback
     */
    public void getApplyChair(String topic, long lectureTime, String location, String description, HttpListener callback) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(topic)) {
            params.put("topic", topic);
        }
        // lectureTime is a primitive long, so it is always sent, unlike the optional text fields
        // around it.
        params.put("lectureTime", String.valueOf(lectureTime));
        if (!TextUtils.isEmpty(location)) {
            params.put("location", location);
        }
        if (!TextUtils.isEmpty(description)) {
            params.put("description", description);
        }
        params.put("price", "");

        callback.jsonkey = "data";
        callback.type = new TypeReference<JSONObject>() {};
        callback.userCache = false;
        new BaseHttp()
            .setUrl(Constants.SERVICE_URL + "/lecture/applyLecture")
            .setParams(params)
            .setResultLinister(callback)
            .loadData();
    }

    public void getApplyWealth(String enterpriseName, String applyName, String applyTel, String price, HttpListener callback) {
        Map<String, String> params = new HashMap<>();
        // This is the only method that sends the user's token rather than the user id.
        params.put("token", Constants.mUserInfo.getToken());
        params.put("enterpriseName", enterpriseName);
        params.put("applyName", applyName);
        params.put("applyTel", applyTel);
        // price is passed through from the caller here, while the lecture and argument
        // applications send it empty and the law-service application sends "0".
        params.put("price", price);
        // jsonkey is an empty string here, as in several methods that follow, unlike the data key
        // used by the document lookups.
        callback.jsonkey = "";
        callback.type = new TypeReference<JSONObject>() {};
        callback.userCache = false;
        new BaseHttp()
            .setUrl(Constants.SERVICE_URL + "/wealthHeritage/applyWealthHeritage")
            .setParams(params)
            .setResultLinister(callback)
            .loadData();
    }

    /**
     * @param expectTime  期望签署时间
     * @param email       邮箱
     * @param description 补充/备注
     * @param callback
     */
    public void getApplyContract(long expectTime, String email, String description, HttpListener callback) {
        Map<String, String> params = new HashMap<>();
        // email and description are added even when null or empty, unlike the guarded fields in
        // getApplyChair.
        params.put("expectTime", String.valueOf(expectTime));
        params.put("email", email);
        params.put("description", description);
        callback.jsonkey = "";
        callback.type = new TypeReference<JSONObject>() {};
        callback.userCache = false;
        new BaseHttp()
            .setUrl(Constants.SERVICE_URL + "/customContract/applyCustomContract")
            .setParams(params)
            .setResultLinister(callback)
            .loadData();
    }

    public void getApplyArgument(String discussTime, String topic, String location, String description, HttpListener callback) {
        Map<String, String> params = new HashMap<>();
        // String.valueOf on a String returns it unchanged, or the text "null" for a null
        // reference, so a null discussTime is sent as that text.
        params.put("discussTime", String.valueOf(discussTime));
        params.put("topic", topic);
        params.put("location", location);
        params.put("description", description);
        params.put("price", "");

        callback.jsonkey = "";
        callback.type = new TypeReference<JSONObject>() {};
        callback.userCache = false;
        new BaseHttp()
            .setUrl(Constants.SERVICE_URL + "/expertDiscuss/applyExpertDiscuss")
            .setParams(params)
            .setResultLinister(callback)
            .loadData();
    }

    /**
     * 诉讼保全申请
     */
    public void getApplyLawsuit(String applyName, String applyTel, String description, String price, HttpListener callback) {
        Map<String, String> params = new HashMap<>();
        params.put("applyName", applyName);
        params.put("applyTel", applyTel);
        params.put("description", description);
        params.put("price", price);
        callback.jsonkey = "";
        callback.type = new TypeReference<JSONObject>() {};
        callback.userCache = false;
        new BaseHttp()
            .setUrl(Constants.SERVICE_URL + "/lawsuitAssure/applyLawsuitAssure")
            .setParams(params)
            .setResultLinister(callback)
            .loadData();
    }

    /**
     * 个人保险提交
     * @param description 诉讼标的
     * @param price       预计标的金额
     */
    public void ApplyInsurance(String applyName, String applyTel, String description, String price, HttpListener callback) {
        // Sends the same four fields as getApplyLawsuit and differs only in its endpoint.
        Map<String, String> params = new HashMap<>();
        params.put("applyName", applyName);
        params.put("applyTel", applyTel);
        params.put("description", description);
        params.put("price", price);
        callback.jsonkey = "";
        callback.type = new TypeReference<JSONObject>() {};
        callback.userCache = false;
        new BaseHttp()
            .setUrl(Constants.SERVICE_URL + "/impLiIns/apply")
            .setParams(params)
            .setResultLinister(callback)
            .loadData();
    }

    public void getApplyLawService(String applyName, String applyTel, String description, HttpListener callback) {
        Map<String, String> params = new HashMap<>();
        params.put("applyName", applyName);
        params.put("applyTel", applyTel);
        params.put("description", description);
        // Unlike the other applications, price is fixed at "0" and the data value is read as a
        // String.
        params.put("price", "0");
        callback.jsonkey = "data";
        callback.type = new TypeReference<String>() {};
        callback.userCache = false;
        new BaseHttp()
            .setUrl(Constants.SERVICE_URL + "/customApply/applyCustom")
            .setParams(params)
            .setResultLinister(callback)
            .loadData();
    }

    public void getEnterpriseInfo( HttpListener callback) {
        HashMap<String, String> params = new HashMap<>();
        callback.jsonkey = "";
        callback.type = new TypeReference<JSONObject>() {};
        callback.userCache = false;
        new BaseHttp()
            .setUrl(Constants.SERVICE_URL + "/enterprise/getEnterpriseInfo")
            .setParams(params)
            .setResultLinister(callback)
            .loadData();
    }

    public void sendToEmail(String mailAddr, String docId, String orderNo, HttpListener callback) {
        Map<String, String> params = new HashMap<>();
        params.put("mailAddr", mailAddr);
        params.put("docId", docId);
        params.put("orderNo", orderNo);
        callback.jsonkey = "data";
        callback.type = new TypeReference<JSONObject>() {};
        callback.userCache = false;
        new BaseHttp()
            .setUrl(Constants.SERVICE_URL + "/document/sendDirectory")
            .setParams(params)
            .setResultLinister(callback)
            .loadData();
    }

    public void transToEnterpriseUser( HttpListener callback) {
        HashMap<String, String> params = new HashMap<>();
        callback.jsonkey = "data";
        // Unlike getChangeRole, which sends the user id, this sends no parameters at all.
        callback.type = new TypeReference<JSONObject>() {};
        callback.userCache = false;
        new BaseHttp()
            .setUrl(Constants.SERVICE_URL + "/enterprise/transToEnterpriseUser")
            .setParams(params)
            .setResultLinister(callback)
            .loadData();
    }

    public void applySoftRegist(String applyName, String applyTel, String remark, HttpListener callback) {
        Map<String, String> params = new HashMap<>();

        params.put("applyName", applyName);
        params.put("applyTel", applyTel);
        params.put("remark", remark);

        callback.jsonkey = "";
        callback.type = new TypeReference<JSONObject>() {};
        callback.userCache = false;
        // The URL comes from a Constants field rather than SERVICE_URL plus a path.
        new BaseHttp()
            .setUrl(Constants.APPLY_SOFTWARE_REGIST)
            .setParams(params)
            .setResultLinister(callback)
            .loadData();
    }
}
