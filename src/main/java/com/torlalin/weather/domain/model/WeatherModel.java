/*
 * Supplies one city's weather from WeatherRepository as BaseModel's source; the refresh flag is
 * fixed when the model is built, while the city can change between loads.
 */
package com.torlalin.weather.domain.model;

import android.content.Context;

import com.torlalin.weather.model.entity.WeatherEntity;
import com.torlalin.weather.model.repository.WeatherRepository;

import rx.Observable;

/**
 * The repository's weather of one city, loaded off the main thread.
 */
public class WeatherModel extends BaseModel<WeatherEntity> {
    private String cityId;
    private final boolean skipRefresh;

    public WeatherModel(Context context, String cityId, boolean skipRefresh) {
        super(context);
        this.cityId = cityId;
        this.skipRefresh = skipRefresh;
    }

    /**
     * Takes effect on the next load(), because source() reads cityId each time it is built; a load
     * already running keeps its old city.
     */
    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    @Override
    protected Observable<WeatherEntity> source() {
        return WeatherRepository.getInstance(context).getWeather(cityId, skipRefresh);
    }
}
