package com.torlalin.weather.model.repository;

import com.torlalin.weather.model.entity.CityEntity;

import java.util.List;

import rx.f_2;

/**
 * Picks the cached list or a remote fetch, and records the choice in repository.citiesFromCache
 * for the later save step.
 */
class CitiesFallbackFunc implements rx.b.f {
    final WeatherRepository repository;

    CitiesFallbackFunc(WeatherRepository repository) {
        this.repository = repository;
    }


    @Override
    public Object call(Object cities) {
        return resolveCities((List<CityEntity>)cities);
    }

    public f_2<? extends List<CityEntity>> resolveCities(List<CityEntity> cities){
        // Only null means nothing cached. An empty list counts as cached and does not trigger a
        // fetch.
        if (cities == null) {
            repository.citiesFromCache = false;
            return repository.remoteStore.fetchCityList();
        } else {
            repository.citiesFromCache = true;
            return f_2.a(cities);
        }
    }
}
