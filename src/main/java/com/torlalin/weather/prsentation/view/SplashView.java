/*
 * Lets a splash presenter show toasts and move on to one city's weather or to the city list.
 */
package com.torlalin.weather.prsentation.view;

import android.content.Context;

public interface SplashView {
    Context getContext();

    void showToast(String message);

    void navigateToCityWeather(String cityId);

    void navigateToCities(String locCityId, boolean locateResult, String cityId);
}
