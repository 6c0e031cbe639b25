// Stand-in for the Baidu location SDK's LocationClientOption: how a LocationClient should locate.
package com.baidu.location;

public class LocationClientOption {

    private boolean openGps;
    private String coorType;
    private int scanSpan;
    private boolean needAddress;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** Coordinate system of the fixes, e.g. "bd09ll". */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Interval between fixes in milliseconds. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
