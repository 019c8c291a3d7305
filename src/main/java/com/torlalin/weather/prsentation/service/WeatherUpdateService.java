/*
 * Two static helpers keep one repeating alarm whose PendingIntent starts this service.
 * onStartCommand either re-arms that alarm or loads one city's weather through a WeatherModel,
 * broadcasting each result and stopping itself by start id once the load ends.
 */
package com.torlalin.weather.prsentation.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.torlalin.weather.common.util.SharedPrefs;
import com.torlalin.weather.domain.model.WeatherModel;
import com.torlalin.weather.model.entity.WeatherEntity;

import rx.Subscriber;

/**
 * Fetches a city's weather through the repository and sends it as WEATHER_UPDATE. Its alarm starts
 * it every interval of the chosen update frequency for the saved city; started with
 * update_data_flag false it only makes sure that alarm stands.
 */
public class WeatherUpdateService extends Service {
    /**
     * Hours between updates for each entry of update_frequency_string; index 0 is off.
     */
    private static final int[] UPDATE_HOURS = {0, 1, 3, 6, 12};

    /**
     * Looks up, with FLAG_NO_CREATE, the same request code and intent that scheduleUpdate uses, so
     * it returns null before scheduleUpdate ever ran or after it cancelled the PendingIntent.
     */
    public static boolean isUpdateScheduled(Context context) {
        return PendingIntent.getService(context, 0, new Intent(context, WeatherUpdateService.class),
                PendingIntent.FLAG_NO_CREATE) != null;
    }

    /**
     * @param frequency an index into update_frequency_string; 0 cancels the alarm
     */
    public static void scheduleUpdate(Context context, int frequency) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent operation = PendingIntent.getService(context, 0, new Intent(context, WeatherUpdateService.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        if (frequency == 0) {
            alarmManager.cancel(operation);
            operation.cancel();
        } else {
            // Frequency 2 maps to 3 hours: the first run comes three hours from now and then about
            // every three hours; an index above 4 throws.
            long interval = UPDATE_HOURS[frequency] * AlarmManager.INTERVAL_HOUR;
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + interval, interval, operation);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        Context context = getApplicationContext();
        // Only an explicit false takes this branch; alarm starts carry no extras, so they default
        // to true and fetch.
        if (intent != null && !intent.getBooleanExtra("update_data_flag", true)) {
            int frequency = SharedPrefs.getInt(context, "global_settings", "update_frequency", 2);
            // Re-arms only when nothing is pending, so an existing alarm keeps its timing; the
            // default of 2 stands for three hours.
            if (frequency != 0 && !isUpdateScheduled(context)) {
                scheduleUpdate(context, frequency);
            }
            // stopSelf(startId) stops the service only if no later start has arrived.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        String cityId = intent == null ? null : intent.getStringExtra("update_city_id");
        if (cityId == null) {
            cityId = SharedPrefs.getString(context, "global_settings", "city_id", "CN101010100");
        }
        new WeatherModel(context, cityId, false).load(new Subscriber<WeatherEntity>() {
            @Override
            public void onCompleted() {
                stopSelf(startId);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // An error also stops the service, so a failed fetch does not leave it running.
                stopSelf(startId);
            }

            @Override
            public void onNext(WeatherEntity weather) {
                Intent update = new Intent("com.torlalin.weather.prsentation.WEATHER_UPDATE");
                // The same weather_entity key that the notification service reads.
                update.putExtra("weather_entity", weather);
                sendBroadcast(update);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
