package com.torlalin.weather.model.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlalin.weather.model.entity.CityEntity;
import com.torlalin.weather.model.entity.WeatherEntity;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Keeps the city list and each city's weather as JSON in a private SharedPreferences file, so
 * they outlive the process. A read emits null when nothing is stored; the repository takes null as
 * the signal to fetch remotely.
 */
public class LocalStore {
    private static final String KEY_CITIES = "cities";
    private static final String KEY_WEATHER = "weather_";

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public LocalStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public Observable<List<CityEntity>> getCities() {
        return Observable.fromCallable(new Callable<List<CityEntity>>() {
            @Override
            public List<CityEntity> call() {
                String json = prefs.getString(KEY_CITIES, null);
                return json == null ? null : gson.<List<CityEntity>>fromJson(json, new TypeToken<List<CityEntity>>() {
                }.getType());
            }
        });
    }

    /**
     * @param force kept for symmetry with RemoteWeatherSource.fetchWeather; the stored value is
     *              read either way
     */
    public Observable<WeatherEntity> getWeather(final String cityId, boolean force) {
        return Observable.fromCallable(new Callable<WeatherEntity>() {
            @Override
            public WeatherEntity call() {
                String json = prefs.getString(KEY_WEATHER + cityId, null);
                return json == null ? null : gson.fromJson(json, WeatherEntity.class);
            }
        });
    }

    public void saveCities(List<CityEntity> cities) {
        prefs.edit().putString(KEY_CITIES, gson.toJson(cities)).apply();
    }

    public void saveWeather(WeatherEntity weather, String cityId) {
        prefs.edit().putString(KEY_WEATHER + cityId, gson.toJson(weather)).apply();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
