// Stand-in for the Baidu map SDK's MapPoi: a labelled place tapped on the map. This map has no
// tiles and so no labelled places; no MapPoi is ever made.
package com.baidu.mapapi.map;

public final class MapPoi {

    private MapPoi() {
    }
}
