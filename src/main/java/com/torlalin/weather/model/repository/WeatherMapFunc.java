package com.torlalin.weather.model.repository;

import com.torlalin.weather.model.entity.WeatherEntity;

import rx.Observable;

/**
 * The weather twin of CitiesFallbackFunc: a stored weather is emitted as it is and marks the save
 * step to skip it; null, nothing stored, fetches remotely and lets the result be saved.
 */
class WeatherMapFunc implements rx.functions.Func1 {
    final WeatherRepository repository;
    final String cityId;

    WeatherMapFunc(WeatherRepository repository, String cityId) {
        this.repository = repository;
        this.cityId = cityId;
    }

    @Override
    public Object call(Object weather) {
        return resolveWeather((WeatherEntity) weather);
    }

    public Observable<WeatherEntity> resolveWeather(WeatherEntity weather) {
        if (weather == null) {
            repository.skipWeatherSave = false;
            return repository.remoteStore.fetchWeather(cityId, false);
        } else {
            repository.skipWeatherSave = true;
            return Observable.just(weather);
        }
    }
}
