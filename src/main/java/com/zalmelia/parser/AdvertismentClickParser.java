/*
 * Reports one click on an advertisement, identified by adid, to the server and ignores the reply.
 */
package com.zalmelia.parser;

import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

public class AdvertismentClickParser extends BaseParserInterface
{
	private String adid;
	/**
	 * Must be called before getNetJson, which puts adid into the parameters as it is, null
	 * included.
	 */
	public void setAdid(String id)
	{
		adid = id;
	}
	@Override
	public void getNetJson()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("adid", adid);
		this.request = HttpClient.loadData(Constants.SERVICE_URL + "/advertisment/addAdClickQuota", 
				params, this, new HttpClient.OnRequestListener<String>()
				{

					// Both callbacks are empty, so neither success nor failure reaches the caller.
					@Override
					public void onSuccess(String result)
					{
					}

					@Override
					protected void onError(VolleyError e)
					{
					}

				});
	}

	@Override
	public Object paserJson(String json)
	{
		return null;
	}

}
