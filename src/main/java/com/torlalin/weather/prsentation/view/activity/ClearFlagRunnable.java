/*
 * Clears the activity's backPressedOnce flag when run; setting the field to false is all it does.
 */
package com.torlalin.weather.prsentation.view.activity;

class ClearFlagRunnable implements Runnable {
    /**
     * 引用实例
     */
    final CityWeatherActivity activity;

    ClearFlagRunnable(CityWeatherActivity cityWeatherActivity) {
        this.activity = cityWeatherActivity;
    }

    @Override
    public void run() {
        activity.backPressedOnce = false;
    }
}
