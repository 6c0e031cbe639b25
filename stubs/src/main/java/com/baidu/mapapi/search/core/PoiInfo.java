// Stand-in for the Baidu map SDK's PoiInfo: a place found by a search.
package com.baidu.mapapi.search.core;

public class PoiInfo {

    public String name;
    public String city;
    public String address;
}
