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

import rx.f_2;

/**
 * 天气服务API
 */

public class WeatherRepository {
    private static final String TAG = WeatherRepository.class.getSimpleName();

    /**
     * Created eagerly at class load, so every caller shares one Retrofit client and the same
     * cached lists below.
     */
    private static WeatherRepository instance = new WeatherRepository();

    public static WeatherRepository getInstance() {
        return instance;
    }

    private final WeatherApi api;

    private Map<String, String> cityNames = new ArrayMap<>(6);

    private WeatherRepository() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.a(5L, TimeUnit.SECONDS);

        // The scalars converter comes before Gson so that String bodies such as the city list
        // arrive as raw text; Retrofit uses the first converter that accepts a type, and Gson
        // would also accept String.
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(WeatherApi.BASE_URL)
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

    /**
     * Filled in place and returned by CityListParser, so a list a caller already holds is emptied
     * and refilled by later parses.
     */
    List<CityEntity> cities = new ArrayList<>();

    private List<Object> pendingItems = new ArrayList<>();

    /**
     * Filled in place by WeatherParser and handed out inside every WeatherEntity, so earlier
     * results share this list.
     */
    List<WeatherEntity.Forecast> forecasts = new ArrayList<>();

    /**
     * Empties the lists in place; lists already returned by fetchCityList or fetchWeather become
     * empty too.
     */
    public void clearCache() {
        cities.clear();
        pendingItems.clear();
        forecasts.clear();
    }

    public f_2<List<CityEntity>> fetchCityList() {
        return api.fetchUrl("https://cdn.heweather.com/china-city-list.txt")
                .b(new CityListParser(this));
    }

    public f_2<WeatherEntity> fetchWeather(String cityId, boolean force) {

        ArrayMap<String, String> parameters = new ArrayMap<>(2);
        parameters.put("city", cityId);
        parameters.put("key", WeatherApi.KEY);

        return api.getWeather(parameters)
                .b(new WeatherParser(this));
    }

}
