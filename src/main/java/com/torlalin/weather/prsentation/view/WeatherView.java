/*
 * Contract between a weather screen and its presenter: loading, retry and refresh indicators,
 * showing and broadcasting a loaded WeatherEntity, and asking for a city's weather to be updated
 * by id.
 */
package com.torlalin.weather.prsentation.view;

import android.content.Context;

import com.torlalin.weather.model.entity.WeatherEntity;

public interface WeatherView {
    Context getContext();

    void showToast(String message);

    void setTitle(String cityTitle);

    void showLoading();

    void hideLoading();

    void showLoadingProgress(String message);

    void showRetry();

    void hideRetry();

    void showContent();

    void startRefreshing();

    void stopRefreshing();

    void onWeatherLoaded(WeatherEntity weatherEntity);

    void broadcastWeather(WeatherEntity weatherEntity);

    void requestWeatherUpdate(String cityId);
}
