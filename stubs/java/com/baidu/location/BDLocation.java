// Stand-in for Baidu's location result: an Android fix (WGS84, not converted) and its geocoded address.
package com.baidu.location;

import android.location.Address;
import android.location.Location;

public class BDLocation {
    private double latitude;
    private double longitude;
    private String country;
    private String province;
    private String city;
    private String district;
    private String street;

    BDLocation(Location fix, Address address) {
        if (fix != null) {
            latitude = fix.getLatitude();
            longitude = fix.getLongitude();
        }
        if (address != null) {
            country = address.getCountryName();
            province = address.getAdminArea();
            city = address.getLocality();
            district = address.getSubLocality();
            street = address.getThoroughfare();
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCountry() {
        return country;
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

    public String getStreet() {
        return street;
    }
}
