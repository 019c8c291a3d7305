/*
 * Decides where the city list comes from after the local lookup: a null list from the local store
 * leads to a remote fetch, and any other list is passed on as it is. It records which case
 * happened in the repository's citiesFromCache flag, which SaveCitiesAction reads later in the
 * same chain.
 */
package com.torlalin.weather.model.repository;

import com.torlalin.weather.model.entity.CityEntity;

import java.util.List;

import rx.Observable;

class CitiesFallbackFunc implements rx.functions.Func1 {
    final WeatherRepository repository;

    CitiesFallbackFunc(WeatherRepository repository) {
        this.repository = repository;
    }


    @Override
    public Object call(Object cities) {
        // The raw Func1 signature passes in an Object, so this cast throws ClassCastException for
        // anything that is not a List; element types are not checked here.
        return resolveCities((List<CityEntity>)cities);
    }

    public Observable<? extends List<CityEntity>> resolveCities(List<CityEntity> cities){
        // Only null counts as "nothing cached". An empty but non-null list is treated as a cache
        // hit and is emitted without a remote call.
        if (cities == null) {
            repository.citiesFromCache = false;
            return repository.remoteStore.fetchCityList();
        } else {
            repository.citiesFromCache = true;
            return Observable.just(cities);
        }
    }
}
