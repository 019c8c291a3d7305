/*
 * Side-effect action for a weather stream: it saves every WeatherEntity it receives to local
 * storage under the city id fixed at construction, with no condition checked.
 */
package com.torlalin.weather.model.repository;

import com.torlalin.weather.model.entity.WeatherEntity;

class SaveWeatherAction implements rx.functions.Action1 {
    final WeatherRepository repository;
    final String cityId;

    SaveWeatherAction(WeatherRepository repository, String cityId) {
        this.repository = repository;
        // The id is captured once, so an instance belongs only on the stream for that one city.
        this.cityId = cityId;
    }

    @Override
    public void call(Object weather) {
        saveWeather((WeatherEntity)weather);
    }

    public void saveWeather(WeatherEntity weatherEntity) {
        repository.localStore.saveWeather(weatherEntity, cityId);
    }
}
