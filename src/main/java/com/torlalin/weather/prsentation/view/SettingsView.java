/*
 * Lets a settings presenter set the auto-update text and the notification switch.
 */
package com.torlalin.weather.prsentation.view;

import android.content.Context;

public interface SettingsView {
    Context getContext();

    void setAutoUpdateText(String updateText);

    void setNotificationEnabled(boolean enabled);
}
