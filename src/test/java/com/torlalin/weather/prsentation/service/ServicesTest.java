/*
 * Runs WeatherUpdateService and WeatherNotificationService through Robolectric with the server up
 * and the store empty before each test. It checks the repeating alarm that scheduleUpdate sets and
 * cancels. It also checks that an update started for a city reaches a resumed CityWeatherActivity
 * and the last broadcast, and that the notification service posts the given weather and removes it
 * when destroyed.
 */
package com.torlalin.weather.prsentation.service;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.torlalin.weather.R;
import com.torlalin.weather.TestSupport;
import com.torlalin.weather.common.util.SharedPrefs;
import com.torlalin.weather.model.entity.WeatherEntity;
import com.torlalin.weather.prsentation.view.activity.CityWeatherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private Application context;

    @Before
    public void setUp() {
        context = (Application) TestSupport.reset();
    }

    @Test
    public void scheduleUpdateSetsAndCancelsTheAlarm() {
        // Frequency 3 is expected to schedule a repeating alarm every 6 hours.
        WeatherUpdateService.scheduleUpdate(context, 3);
        assertTrue(WeatherUpdateService.isUpdateScheduled(context));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        assertEquals(6 * AlarmManager.INTERVAL_HOUR, alarms.getNextScheduledAlarm().getIntervalMs());

        // Frequency 0 cancels: the alarm is removed and isUpdateScheduled turns false.
        WeatherUpdateService.scheduleUpdate(context, 0);
        assertFalse(WeatherUpdateService.isUpdateScheduled(context));
        assertEquals(0, alarms.getScheduledAlarms().size());

        // started without data, the service only makes sure the stored frequency's alarm stands
        SharedPrefs.putInt(context, "global_settings", "update_frequency", 1);
        // With update_data_flag false and stored frequency 1, the service rebuilds the alarm at
        // one hour.
        Robolectric.buildService(WeatherUpdateService.class, new Intent().putExtra("update_data_flag", false))
                .create().startCommand(0, 1);
        assertEquals(AlarmManager.INTERVAL_HOUR, alarms.getNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void updateServiceSendsTheCityWeatherToTheResumedScreen() {
        // Waiting for the title shows the screen's first load for this city finished before the
        // update runs.
        CityWeatherActivity screen = Robolectric.buildActivity(CityWeatherActivity.class,
                new Intent().putExtra("selected_city_id", "CN101010100")).setup().get();
        TextView title = screen.findViewById(R.id.tv_city_weather_toolbar_title);
        TestSupport.waitFor(() -> "北京".equals(title.getText().toString()));

        // The service fetches a different city, and the resumed screen takes it over, as its title
        // shows.
        Robolectric.buildService(WeatherUpdateService.class, new Intent().putExtra("update_city_id", "CN101270101"))
                .create().startCommand(0, 1);
        TestSupport.waitFor(() -> "成都".equals(title.getText().toString()));
        // The newest broadcast is the one carrying this update's entity.
        Intent sent = shadowOf(context).getBroadcastIntents().get(shadowOf(context).getBroadcastIntents().size() - 1);
        assertEquals("雾", sent.<WeatherEntity>getParcelableExtra("weather_entity").getConditionText());
    }

    @Test
    public void notificationShowsTheGivenWeatherUntilStopped() {
        // Built by hand, so the notification test needs no fetch.
        WeatherEntity weather = new WeatherEntity();
        weather.setCity("广州");
        weather.setConditionText("雷阵雨");
        weather.setTemperature("24");
        ServiceController<WeatherNotificationService> service = Robolectric.buildService(WeatherNotificationService.class,
                new Intent().putExtra("weather_entity", weather)).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("广州", shadowOf(notification).getContentTitle());
        // The text is the condition, a space, the temperature and ℃.
        assertEquals("雷阵雨 24℃", shadowOf(notification).getContentText());

        // Destroying the service clears its notification.
        service.destroy();
        assertEquals(0, shadowOf(manager).size());
    }
}
