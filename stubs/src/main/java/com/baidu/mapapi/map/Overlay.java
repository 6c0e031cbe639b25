// Stand-in for the Baidu map SDK's Overlay: something drawn on the map, made by
// BaiduMap.addOverlay from its OverlayOptions.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
