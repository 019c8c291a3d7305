/*
 * Declares the Retrofit calls: fetchUrl downloads any URL as plain text, and getWeather requests
 * v5/weather under the base URL with caller-supplied query parameters, both wrapped as RxJava
 * Observables.
 */
package com.torlalin.weather.model.remote;

import com.torlalin.weather.model.response.CityWeatherResponse;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface WeatherApi {

    String BASE_URL = "https://free-api.heweather.com";

    //api key
    String KEY = "YOUR_API_KEY";

    @Headers("Accept-Encoding: application/json")
    @GET
    Observable<String> fetchUrl(@Url String url);

    // api: /v5/weather
    @Headers("Accept-Encoding: application/json")
    @GET("v5/weather")
    Observable<CityWeatherResponse> getWeather(@QueryMap Map<String, String> params);

}
