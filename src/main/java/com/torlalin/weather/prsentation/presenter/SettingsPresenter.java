/*
 * Reads the stored update frequency and weather-notification preferences and pushes them to the
 * bound settings view. resume does nothing, and detach drops the view, after which loadSettings
 * must not be called.
 */
package com.torlalin.weather.prsentation.presenter;

import com.torlalin.weather.R;
import com.torlalin.weather.common.util.SharedPrefs;
import com.torlalin.weather.prsentation.view.SettingsView;

public class SettingsPresenter {
    private SettingsView view;

    public SettingsPresenter(SettingsView view) {
        this.view = view;
    }

    public void resume() {
    }

    /**
     * 解除视图绑定
     */
    public void detach() {
        view = null;
    }

    /**
     * 加载用户设置
     */
    public void loadSettings() {
        // The stored frequency is an index into the update_frequency_string array, so it must lie
        // within its bounds; the default 2 selects the third entry.
        int frequency = SharedPrefs.getInt(view.getContext().getApplicationContext(), "global_settings", "update_frequency", 2);
        String[] frequencies = view.getContext().getApplicationContext().getResources().getStringArray(R.array.update_frequency_string);
        view.setAutoUpdateText(frequencies[frequency]);
        // Notifications count as enabled when nothing is stored.
        boolean notifyWeather = SharedPrefs.getBoolean(view.getContext().getApplicationContext(), "global_settings", "notify_weather", true);
        view.setNotificationEnabled(notifyWeather);
    }
}
