/*
 * Reports one read of a hotspot, identified by the id given at construction, to the read-count
 * endpoint. Both callbacks are empty and paserJson returns null, so the caller gets neither a
 * result nor an error signal.
 */
package com.zalmelia.parser.hotspot;

import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.parser.BaseParserInterface;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

public class AddHotspotReadNumParser extends BaseParserInterface {
    private String hotid;

    public AddHotspotReadNumParser(String hotid) {
        this.hotid = hotid;
    }

    @Override
    public void getNetJson() {
        String url = Constants.SERVICE_URL + "/appHotspot/addHotspotReadNum";
        Map<String, String> params = new HashMap<>();
        // A null hotid is still added, since HashMap accepts null values.
        params.put("hotid", hotid);


        request = HttpClient.loadData(url, params, this,
            new HttpClient.OnRequestListener<String>() {
                @Override
                public void onSuccess(String result) {

                }

                @Override
                protected void onError(VolleyError error) {
                }
            });
    }

    @Override
    public Object paserJson(String json) {
        return null;
    }
}
