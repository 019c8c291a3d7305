/*
 * Writes a city list to local storage only when the list came from the remote store. The source is
 * read from citiesFromCache, which CitiesFallbackFunc sets just before this action sees the same
 * emission.
 */
package com.torlalin.weather.model.repository;

import com.torlalin.weather.model.entity.CityEntity;

import java.util.List;

class SaveCitiesAction implements rx.functions.Action1 {
    final WeatherRepository repository;

    SaveCitiesAction(WeatherRepository repository) {
        this.repository = repository;
    }


    @Override
    public void call(Object cities) {
        saveCities((List<CityEntity>)cities);
    }

    public void saveCities(List<CityEntity> cities) {
        // When the list was read locally, the write is skipped, so data just loaded from the store
        // is not saved back into it.
        if (!repository.citiesFromCache) {
            repository.localStore.saveCities(cities);
        }
    }
}
