/*
 * Posts a visit record for the carousel entry whose id was set through setCarId, and ignores the
 * reply.
 */
package com.zalmelia.parser;

import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.utils.Constants;

import java.lang.String;
import java.util.HashMap;
import java.util.Map;

public class AddCarouselVisitInfoParser extends BaseParserInterface {
	private String carId;

	@Override
	public void getNetJson() {
		Map<String, String> params = new HashMap<String, String>();
		// setCarId must be called before getNetJson; otherwise the map holds null under "carId".
		params.put("carId", carId);
		request = HttpClient.loadData(Constants.SERVICE_URL+ "/homeCarousel/addCarouselVisitInfo", params, this,
				new HttpClient.OnRequestListener<String>() {
					@Override
					public void onSuccess(String response) {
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
	public void setCarId(String carId){
		this.carId = carId;
	}
}
