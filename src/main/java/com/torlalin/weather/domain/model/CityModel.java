/*
 * Supplies the city list from WeatherRepository as BaseModel's source, so load() runs it on an io
 * thread and delivers it on the main thread.
 */
package com.torlalin.weather.domain.model;

import android.content.Context;

import com.torlalin.weather.model.entity.CityEntity;
import com.torlalin.weather.model.repository.WeatherRepository;

import java.util.List;

import rx.Observable;

/**
 * The repository's city list, loaded off the main thread.
 */
public class CityModel extends BaseModel<List<CityEntity>> {

    public CityModel(Context context) {
        super(context);
    }

    @Override
    protected Observable<List<CityEntity>> source() {
        return WeatherRepository.getInstance(context).getCities();
    }
}
