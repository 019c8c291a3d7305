/*
 * Stand-in for the location library (a device and its location server), built on Android's
 * LocationManager and Geocoder. Only the members the app calls. A field that can't be named is
 * empty, never null.
 */
package com.amap.api.location;

public class AMapLocation {
    private final String country;
    private final String province;
    private final String city;
    private final String cityCode;
    private final String district;

    AMapLocation(String country, String province, String city, String cityCode, String district) {
        this.country = orEmpty(country);
        this.province = orEmpty(province);
        this.city = orEmpty(city);
        this.cityCode = orEmpty(cityCode);
        this.district = orEmpty(district);
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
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

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    @Override
    public String toString() {
        return "AMapLocation{" + country + " " + province + " " + city + " " + district + "}";
    }
}
