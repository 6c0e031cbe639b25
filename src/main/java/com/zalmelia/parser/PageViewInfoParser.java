/*
 * Reports a page view for a category pair to the analytics endpoint. The listener ignores both
 * success and error, so the caller gets no result and nothing is parsed.
 */
package com.zalmelia.parser;

import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class PageViewInfoParser extends BaseParserInterface
{

    String mainCategory;
    String subCategory;

    public PageViewInfoParser(String mainCategory, String subCategory)
    {
        this.mainCategory = mainCategory;
        this.subCategory = subCategory;
    }

    @Override
    public void getNetJson()
    {
        String url = Constants.SERVICE_URL + "/dataAnalytics/getPageViewInfo";
        Map<String, String> map = new HashMap<String, String>();
        // mainCategory is always put, even when null or empty; subCategory is put only when
        // non-empty.
        map.put("mainCategory", mainCategory);
        if (!StringUtils.isEmpty(subCategory))
        {
            map.put("subCategory", subCategory);
        }
        // platform is a fixed literal sent with every report.
        map.put("platform", "安卓");
        request = HttpClient.loadData(url, map, this, new HttpClient.OnRequestListener<String>()
        {
            @Override
            public void onSuccess(String t)
            {
            }

            @Override
            protected void onError(VolleyError error)
            {
            }
        });
    }

    @Override
    public Object paserJson(String json)
    {
        // No reply is parsed; this always returns null.
        return null;
    }

}
