/*
 * Plain holder for one city; LocalStore saves and restores lists of it through Gson, which reads
 * and writes the fields directly.
 */
package com.torlalin.weather.model.entity;

/**
 * One line of the city list: id, city, country and province.
 */
public class CityEntity {
    private String cityId;
    private String city;
    /**
     * Settable but with no getter, so only field-based readers such as Gson see it.
     */
    private String country;
    private String province;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
