/*
 * Fetches hotspot labels, and the hotspots related to a label with given ids excluded. Both
 * methods build a map sized 16, read the data key and parse the result as a list of
 * HotspotLabelBean or of HotspotBean.
 */
package com.zalmelia.parser.newapi;

import com.alibaba.fastjson.TypeReference;
import com.zalmelia.http.newapi.BaseHttp;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.model.HotspotBean;
import com.zalmelia.model.HotspotLabelBean;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotspotModelApi {
    private final static String GET_HOT_LABELS = Constants.SERVICE_URL+"/appHotspot/getHotLabels";
    private final static String GET_RELATE_HOTSPOT = Constants.SERVICE_URL+"/appHotspot/getRelateHotspot";

    public void getHotLabels(HttpListener listener){
        HashMap<String,String> params=new HashMap<String,String>(16);
        listener.jsonkey="data";
        listener.type=new TypeReference<List<HotspotLabelBean>>(){};
        listener.userCache = false;
        new BaseHttp().setUrl(GET_HOT_LABELS).setParams(params).setResultLinister(listener).loadData();
    }

    public void getRelateHotspot(String labId,String excludeIds,HttpListener listener){
        Map<String,String> params=new HashMap<String,String>(16);
        // labId is sent under the hotLabel key. The string concatenation and String.valueOf turn a
        // null argument into the text null rather than leaving the key out. excludeIds is passed
        // on as one string, and its format is not checked here.
        params.put("hotLabel",labId+"");
        params.put("excludeIds",String.valueOf(excludeIds));
        listener.jsonkey="data";
        listener.type=new TypeReference<List<HotspotBean>>(){};
        new BaseHttp().setUrl(GET_RELATE_HOTSPOT).setParams(params).setResultLinister(listener).loadData();
    }
}
