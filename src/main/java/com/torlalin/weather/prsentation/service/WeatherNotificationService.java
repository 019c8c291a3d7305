/*
 * Turns a WeatherEntity parceled into the start intent into an ongoing notification titled with
 * the city and showing condition and temperature; a single fixed id means each start replaces the
 * previous notification and onDestroy cancels it.
 */
package com.torlalin.weather.prsentation.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.torlalin.weather.R;
import com.torlalin.weather.model.entity.WeatherEntity;

/**
 * Shows the weather it is started with as an ongoing notification, and removes it when stopped.
 */
public class WeatherNotificationService extends Service {
    private static final int NOTIFICATION_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing extra skips posting and leaves any notification already
        // shown.
        WeatherEntity weather = intent == null ? null : intent.getParcelableExtra("weather_entity");
        if (weather != null) {
            Notification notification = new Notification.Builder(this)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(weather.getCity())
                    .setContentText(getString(R.string.now_weather, weather.getConditionText(), weather.getTemperature()))
                    .setOngoing(true)
                    .build();
            notificationManager().notify(NOTIFICATION_ID, notification);
        }
        // START_NOT_STICKY: after the process is killed, the system does not recreate the service
        // on its own.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        notificationManager().cancel(NOTIFICATION_ID);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only; binding is refused.
        return null;
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
