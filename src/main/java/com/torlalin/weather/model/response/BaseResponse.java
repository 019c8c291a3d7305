/*
 * Gson base model holding a status string. CityWeatherInfo extends it, so status is read from the
 * same JSON object as that entry's other fields.
 */
package com.torlalin.weather.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseResponse {

    /**
     * Read from the status key; it stays null when the key is absent.
     */
    @Expose
    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "resultCode='" + status + '\'' +
                '}';
    }
}
