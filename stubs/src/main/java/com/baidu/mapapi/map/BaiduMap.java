// Stand-in for the Baidu map SDK's BaiduMap: the state of a MapView (centre and zoom, overlays,
// the user's location mark, gesture settings) and its click listener. No map tiles can be had
// here; a tap is turned into a LatLng by a Web Mercator projection around the current centre.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi poi);
    }

    private static final double TILE_SIZE = 256;

    private MapStatus mStatus = new MapStatus.Builder().build();
    private final List<Overlay> mOverlays = new ArrayList<Overlay>();
    private final UiSettings mUiSettings = new UiSettings();
    private boolean mMyLocationEnabled;
    private MyLocationData mMyLocationData;
    private OnMapClickListener mClickListener;

    BaiduMap() {
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        // Only stored in this stub; no location mark is drawn from it, unlike the Baidu map.
        mMyLocationData = data;
    }

    public void setMapStatus(MapStatusUpdate update) {
        mStatus = update.applyTo(mStatus);
    }

    /** There is nothing to animate, so the change is applied at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mClickListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        mOverlays.add(overlay);
        return overlay;
    }

    /** Removes every overlay. */
    public void clear() {
        mOverlays.clear();
    }

    /** A tap at (x, y) on a view of the given size. */
    void performClick(float x, float y, int width, int height) {
        if (mClickListener == null) {
            return;
        }
        double world = TILE_SIZE * Math.pow(2, mStatus.zoom);
        double cx = (mStatus.target.longitude + 180) / 360 * world;
        double sin = Math.sin(Math.toRadians(mStatus.target.latitude));
        double cy = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
        double px = cx + x - width / 2.0;
        double py = cy + y - height / 2.0;
        double longitude = px / world * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * py / world))));
        mClickListener.onMapClick(new LatLng(latitude, longitude));
    }
}
