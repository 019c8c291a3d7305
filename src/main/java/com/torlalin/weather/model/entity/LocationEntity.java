/*
 * Holds a place's names from country down to district plus a city code; province, city and
 * district can be read back, while country and the code are write-only here.
 */
package com.torlalin.weather.model.entity;

/**
 * A usable location fix, named down to the district.
 */
public class LocationEntity {
    private String country;
    private String province;
    private String city;
    /**
     * Only set, never read through this class.
     */
    private String cityCode;
    private String district;

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
