// Stand-in for the Baidu location SDK's BDLocation: a position fix with its accuracy and address,
// passed between screens as a Parcelable extra.
package com.baidu.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries only the position, the accuracy radius and a few address parts; the Baidu SDK's
 * BDLocation also has getLocType, speed, altitude and public setters, which this stub lacks.
 */
public class BDLocation implements Parcelable {

    private double latitude;
    private double longitude;
    private float radius;
    private String addrStr;
    private String province;
    private String city;
    private String district;

    public BDLocation() {
    }

    protected BDLocation(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        radius = in.readFloat();
        addrStr = in.readString();
        province = in.readString();
        city = in.readString();
        district = in.readString();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        return radius;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeFloat(radius);
        dest.writeString(addrStr);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
    }

    public static final Creator<BDLocation> CREATOR = new Creator<BDLocation>() {
        @Override
        public BDLocation createFromParcel(Parcel in) {
            return new BDLocation(in);
        }

        @Override
        public BDLocation[] newArray(int size) {
            return new BDLocation[size];
        }
    };
}
