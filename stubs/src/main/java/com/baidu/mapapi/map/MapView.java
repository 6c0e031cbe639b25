// Stand-in for the Baidu map SDK's MapView: a plain view a layout can hold, with the BaiduMap
// that keeps its state. No map tiles can be had here, so it draws only its background; a tap is
// reported to the map's click listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class MapView extends View {

    private final BaiduMap mMap = new BaiduMap();
    private final GestureDetector mGestures;
    private boolean mShowScaleControl = true;
    private boolean mShowZoomControls = true;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                mMap.performClick(e.getX(), e.getY(), getWidth(), getHeight());
                return true;
            }
        });
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public void showScaleControl(boolean show) {
        // Only stored in this stub; no scale bar or zoom buttons are drawn, whereas the Baidu
        // MapView shows or hides them.
        mShowScaleControl = show;
    }

    public void showZoomControls(boolean show) {
        mShowZoomControls = show;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mMap.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestures.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
