/*
 * Drives SettingsActivity under Robolectric through the update-frequency dialog, the weather
 * notification switch, the about dialog and the back button. It checks the shown values, the
 * stored global_settings prefs, the scheduled alarm, and the services started or stopped. choose()
 * flushes pending fragment transactions, finds the frequency DialogFragment by its tag and clicks
 * a list item in it. A second test stores prefs first and checks that the screen shows them on
 * opening.
 */
package com.torlalin.weather.prsentation.view.activity;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlalin.weather.R;
import com.torlalin.weather.TestSupport;
import com.torlalin.weather.common.util.SharedPrefs;
import com.torlalin.weather.prsentation.service.WeatherNotificationService;
import com.torlalin.weather.prsentation.service.WeatherUpdateService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private Application context;

    @Before
    public void setUp() {
        context = (Application) TestSupport.reset();
    }

    @Test
    public void frequencyNotificationAboutAndBack() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // With no frequency stored the screen shows every 3 hours and the switch on.
        assertEquals("每3小时", autoUpdateText(activity));
        assertEquals(R.drawable.preference_checkbox_on, switchImage(activity));

        activity.findViewById(R.id.rl_settings_auto_update).performClick();
        // Item 1 is every hour: it is stored as update_frequency 1, and an alarm repeating every
        // INTERVAL_HOUR is scheduled.
        choose(activity, 1);
        assertEquals("每1小时", autoUpdateText(activity));
        assertEquals(1, SharedPrefs.getInt(context, "global_settings", "update_frequency", 2));
        assertTrue(WeatherUpdateService.isUpdateScheduled(context));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());

        activity.findViewById(R.id.rl_settings_auto_update).performClick();
        // Item 0 turns updates off: the schedule is cleared and WeatherUpdateService is stopped.
        choose(activity, 0);
        assertEquals("关闭", autoUpdateText(activity));
        assertFalse(WeatherUpdateService.isUpdateScheduled(context));
        assertEquals(WeatherUpdateService.class.getName(), shadowOf(context).getNextStoppedService().getComponent().getClassName());

        // Switching off stores notify_weather false and stops the notification service; switching
        // on again starts it.
        activity.findViewById(R.id.ll_settings_notification_weather).performClick();
        assertEquals(R.drawable.preference_checkbox_off, switchImage(activity));
        assertFalse(SharedPrefs.getBoolean(context, "global_settings", "notify_weather", true));
        assertEquals(WeatherNotificationService.class.getName(), shadowOf(context).getNextStoppedService().getComponent().getClassName());
        activity.findViewById(R.id.ll_settings_notification_weather).performClick();
        assertEquals(R.drawable.preference_checkbox_on, switchImage(activity));
        Intent started = null;
        // Drains the started-service queue and keeps the last intent, which must be the
        // notification service.
        for (Intent intent; (intent = shadowOf(context).getNextStartedService()) != null; ) {
            started = intent;
        }
        assertEquals(WeatherNotificationService.class.getName(), started.getComponent().getClassName());

        activity.findViewById(R.id.ll_settings_about).performClick();
        // Fragment transactions are committed asynchronously, so they are flushed before the about
        // dialog is looked up by tag.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("about_dialog"));

        activity.findViewById(R.id.ib_settings_toolbar_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theStoredFrequencyAndSwitchAreShown() {
        // The stored frequency index 4 reads every 12 hours, with items 0 off, 1 hourly and 2
        // every 3 hours. With notify_weather stored false, opening the screen starts no service.
        SharedPrefs.putInt(context, "global_settings", "update_frequency", 4);
        SharedPrefs.putBoolean(context, "global_settings", "notify_weather", false);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("每12小时", autoUpdateText(activity));
        assertEquals(R.drawable.preference_checkbox_off, switchImage(activity));
        assertNull(shadowOf(context).getNextStartedService());
    }

    private static void choose(SettingsActivity activity, int index) {
        activity.getSupportFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("update_freq_dialog");
        // The dialog's AlertDialog list view takes the click at the given item index.
        shadowOf(((AlertDialog) dialog.getDialog()).getListView()).performItemClick(index);
    }

    private static String autoUpdateText(SettingsActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_settings_auto_update_value)).getText().toString();
    }

    private static int switchImage(SettingsActivity activity) {
        ImageView view = activity.findViewById(R.id.iv_settings_notification_weather_value);
        // Compares the resource id the drawable was created from, since the drawables themselves
        // can't be compared by id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
