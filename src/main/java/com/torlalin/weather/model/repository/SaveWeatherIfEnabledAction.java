/*
 * Saves each WeatherEntity under the city id given at construction, but only while the
 * repository's skipWeatherSave flag is false. The flag is read again on each emission, not once at
 * construction.
 */
package com.torlalin.weather.model.repository;

import com.torlalin.weather.model.entity.WeatherEntity;

class SaveWeatherIfEnabledAction implements rx.functions.Action1 {
    final WeatherRepository repository;
    final String cityId;

    SaveWeatherIfEnabledAction(WeatherRepository repository, String cityId) {
        this.repository = repository;
        this.cityId = cityId;
    }

    @Override
    public void call(Object weather) {
        saveWeather((WeatherEntity)weather);
    }


    public void saveWeather(WeatherEntity weatherEntity) {
        // Because the shared flag is read at call time, whatever set it earlier in the chain
        // decides whether this particular emission is stored.
        if (!repository.skipWeatherSave) {
            repository.localStore.saveWeather(weatherEntity, cityId);
        }
    }
}
