// Stand-in for the Baidu map SDK's UiSettings: which gestures and controls the map allows.
package com.baidu.mapapi.map;

public final class UiSettings {

    /**
     * These flags are only stored; unlike the Baidu map, nothing in this stub acts on them.
     */
    private boolean zoomGestures = true;
    private boolean scrollGestures = true;
    private boolean rotateGestures = true;
    private boolean overlookingGestures = true;
    private boolean compass = true;

    UiSettings() {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGestures = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }
}
