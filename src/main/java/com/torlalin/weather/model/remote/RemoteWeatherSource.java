/*
 * Holds one process-wide client for the weather service and exposes RxJava Observables for the
 * city list and for a city's weather. Retrofit over OkHttp is built once in the private
 * constructor. Each fetch maps its response through a new parser that writes into this object's
 * package-visible lists, so cities and forecasts are shared across calls until the next parse or
 * clearCache empties them. Both URLs can be replaced through system properties.
 */
package com.torlalin.weather.model.remote;

import android.support.v4.util.ArrayMap;

import com.torlalin.weather.model.entity.CityEntity;
import com.torlalin.weather.model.entity.WeatherEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Observable;

/**
 * 天气服务API
 */

public class RemoteWeatherSource {
    private static final String TAG = RemoteWeatherSource.class.getSimpleName();

    /**
     * Created eagerly when the class loads, so the Retrofit client exists before any caller asks
     * for it.
     */
    private static RemoteWeatherSource instance = new RemoteWeatherSource();

    public static RemoteWeatherSource getInstance() {
        return instance;
    }

    private final WeatherApi api;

    private Map<String, String> cityNames = new ArrayMap<>(6);

    private RemoteWeatherSource() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(5L, TimeUnit.SECONDS);

        // Scalars comes before Gson so the String body of fetchUrl passes through as raw text,
        // while the response type of getWeather falls to Gson.
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(System.getProperty("weather.api.url", WeatherApi.BASE_URL))
                .client(clientBuilder.build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());

        Retrofit retrofit = builder.build();
        api = retrofit.create(WeatherApi.class);

        cityNames.put("CN10101", "北京");
        cityNames.put("CN10102", "上海");
        cityNames.put("CN10103", "天津");
        cityNames.put("CN10104", "重庆");
        cityNames.put("CN10132", "香港");
        cityNames.put("CN10133", "澳门");
    }

    List<CityEntity> cities = new ArrayList<>();

    private List<Object> pendingItems = new ArrayList<>();

    /**
     * Filled in place by WeatherParser, which hands each WeatherEntity a copy.
     */
    List<WeatherEntity.Forecast> forecasts = new ArrayList<>();

    /**
     * Empties the lists in place; a list already returned by fetchCityList becomes empty too.
     */
    public void clearCache() {
        cities.clear();
        pendingItems.clear();
        forecasts.clear();
    }

    public Observable<List<CityEntity>> fetchCityList() {
        // An absolute URL given through @Url replaces the base URL, so the city list can be
        // fetched from a different host.
        return api.fetchUrl(System.getProperty("weather.city.list.url", "https://cdn.heweather.com/china-city-list.txt"))
                .map(new CityListParser(this));
    }

    public Observable<WeatherEntity> fetchWeather(String cityId, boolean force) {

        ArrayMap<String, String> parameters = new ArrayMap<>(2);
        parameters.put("city", cityId);
        parameters.put("key", WeatherApi.KEY);

        return api.getWeather(parameters)
                .map(new WeatherParser(this));
    }

}
