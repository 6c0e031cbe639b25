/*
 * Turns the "location" extra into a LatLng with parseLocation, centres the Baidu map on it at zoom
 * 17 and adds a marker drawn from the chat_place image. The activity's onResume, onPause and
 * onDestroy are forwarded to the MapView, as the map SDK requires.
 */
package com.zalmelia.ui.im;

import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.zalmelia.R;
import com.zalmelia.ui.BaseActivity;

/**
 * 聊天位置消息的地图页：extra "location" 是位置消息的内容（"纬度,经度"，或带 lat/lng 的 JSON），
 * 地图以该点为中心并标出它。内容无法解析时只提示并显示空地图。
 */
public class MapViewActivity extends BaseActivity {
	private MapView mapView;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_map_view);
	}

	@Override
	protected void findViewById() {
		mapView = (MapView) findViewById(R.id.chat_map_view);
	}

	@Override
	protected void initView() {
		showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, "位置信息", 0, this);
		// The map's built-in zoom buttons are hidden.
		mapView.showZoomControls(false);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void processLogic() {
		LatLng latLng = parseLocation(getIntent().getStringExtra("location"));
		// A null or unreadable extra stops here, leaving the map at its default view with no
		// marker.
		if (latLng == null) {
			showToast("无法识别的位置");
			return;
		}
		BaiduMap map = mapView.getMap();
		map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(17).build()));
		// The marker is an ImageView that BitmapDescriptorFactory.fromView renders into the icon
		// bitmap.
		ImageView marker = new ImageView(this);
		marker.setImageResource(R.drawable.chat_place);
		map.addOverlay(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromView(marker)));
	}

	/**
	 * Accepts "lat,lng" or a JSON object with lat/lng (or latitude/longitude); anything else gives
	 * null.
	 */
	static LatLng parseLocation(String content) {
		if (content == null) return null;
		content = content.trim();
		try {
			if (content.startsWith("{")) {
				JSONObject obj = JSON.parseObject(content);
				// The "lat" key wins over "latitude". If neither is present, getDouble yields null
				// and the method returns null.
				Double lat = obj.containsKey("lat") ? obj.getDouble("lat") : obj.getDouble("latitude");
				Double lng = obj.containsKey("lng") ? obj.getDouble("lng") : obj.getDouble("longitude");
				if (lat == null || lng == null) return null;
				return new LatLng(lat, lng);
			}
			// For example, "39.9, 116.4" splits into "39.9" and " 116.4", which after trimming
			// give LatLng(39.9, 116.4); any parts after the second are ignored.
			String[] parts = content.split(",");
			if (parts.length < 2) return null;
			return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
		} catch (Exception e) {
			// A number format error or a JSON parse error also gives null instead of an exception.
			return null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// The map view is destroyed before the activity's own onDestroy.
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}
}
