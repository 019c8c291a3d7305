/*
 * Contract between a city-list screen and its presenter: loading, list, error and located-city
 * views can be toggled, the list filled and the located city's title set.
 */
package com.torlalin.weather.prsentation.view;

import android.content.Context;

import com.torlalin.weather.model.entity.CityEntity;

import java.util.List;

public interface CityListView {
    Context getContext();

    void showLoading();

    void hideLoading();

    void showList();

    void hideList();

    void showError();

    void hideError();

    void showCities(List<CityEntity> cities);

    void setCurrentCity(String city, String title);

    void showCurrentCity();

    void hideCurrentCity();
}
