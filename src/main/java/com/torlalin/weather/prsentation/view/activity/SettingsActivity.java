/*
 * Lets the user set the automatic update frequency, toggle the weather notification and open an
 * about dialog. A SettingsPresenter loads stored values in onStart and pushes them back through
 * the SettingsView setters. Clicks and the frequency dialog callback write the global_settings
 * preferences directly, then start, stop or reschedule WeatherNotificationService and
 * WeatherUpdateService to match.
 */
package com.torlalin.weather.prsentation.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlalin.weather.R;
import com.torlalin.weather.common.util.SharedPrefs;
import com.torlalin.weather.prsentation.presenter.SettingsPresenter;
import com.torlalin.weather.prsentation.service.WeatherNotificationService;
import com.torlalin.weather.prsentation.service.WeatherUpdateService;
import com.torlalin.weather.prsentation.view.SettingsView;
import com.torlalin.weather.prsentation.view.fragment.AboutDialogFragment;
import com.torlalin.weather.prsentation.view.fragment.UpdateFrequencyDialogFragment;

public class SettingsActivity extends BaseActivity implements View.OnClickListener,
        SettingsView, UpdateFrequencyDialogFragment.UpdateFrequencyListener {
    private SettingsPresenter presenter;

    private ImageButton backButton;

    private RelativeLayout autoUpdateLayout;
    private TextView autoUpdateValue;

    private LinearLayout notificationLayout;
    private ImageView notificationSwitch;

    private LinearLayout aboutLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_settings);

        backButton = findViewById(R.id.ib_settings_toolbar_back);

        autoUpdateLayout = findViewById(R.id.rl_settings_auto_update);
        autoUpdateValue = findViewById(R.id.tv_settings_auto_update_value);

        notificationLayout = findViewById(R.id.ll_settings_notification_weather);
        notificationSwitch = findViewById(R.id.iv_settings_notification_weather_value);

        aboutLayout = findViewById(R.id.ll_settings_about);

        backButton.setOnClickListener(this);
        autoUpdateLayout.setOnClickListener(this);
        notificationLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);

        presenter = new SettingsPresenter(this);
    }

    @Override
    protected void clearViews() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.loadSettings();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.resume();
        }
    }

    @Override
    protected void releaseResources() {
        if (presenter != null) {
            presenter.detach();
        }
        clearViews();
    }

    @Override
    public void setAutoUpdateText(String updateText) {
        autoUpdateValue.setText(updateText);
    }

    @Override
    public void setNotificationEnabled(boolean enabled) {
        // Any call to this setter also starts or stops the notification service, not only the
        // checkbox image, so showing a loaded value applies it as well.
        notificationSwitch.setImageResource(enabled ? R.drawable.preference_checkbox_on : R.drawable.preference_checkbox_off);
        if (!enabled) {
            stopService(new Intent(getApplicationContext(), WeatherNotificationService.class));
        } else {
            startService(new Intent(getApplicationContext(), WeatherNotificationService.class));
        }
    }

    public void showUpdateFrequencyDialog() {
        UpdateFrequencyDialogFragment dialogFragment = new UpdateFrequencyDialogFragment();
        dialogFragment.show(getSupportFragmentManager(), "update_freq_dialog");
    }

    @Override
    public void onUpdateFrequencySelected(int updateFrequency) {
        // The frequency is both stored and used as an index into update_frequency_string, so it
        // must be within that array; selecting 2 shows the third label.
        SharedPrefs.putInt(getContext().getApplicationContext(), "global_settings", "update_frequency", updateFrequency);
        setAutoUpdateText(getContext().getApplicationContext().getResources().getStringArray(R.array.update_frequency_string)[updateFrequency]);
        // An existing schedule is first rescheduled with 0 before the new frequency is applied.
        if (WeatherUpdateService.isUpdateScheduled(getApplicationContext())) {
            WeatherUpdateService.scheduleUpdate(getApplicationContext(), 0);
        }
        WeatherUpdateService.scheduleUpdate(getApplicationContext(), updateFrequency);
        // 0 is treated as off here and in CityWeatherActivity, which starts the update service
        // only for nonzero values.
        if (updateFrequency == 0) {
            stopService(new Intent(getApplicationContext(), WeatherUpdateService.class));
        }
    }

    public void showAboutDialog() {
        new AboutDialogFragment().show(getSupportFragmentManager(), "about_dialog");
    }

    @Override
    public void onClick(View v) {
        boolean notificationEnabled;
        switch (v.getId()) {
            case R.id.rl_settings_auto_update:
                showUpdateFrequencyDialog();
                break;
            case R.id.ll_settings_notification_weather:
                // The stored flag defaults to true, so the first tap on a fresh install stores
                // false and stops the notification service.
                notificationEnabled = SharedPrefs.getBoolean(getContext().getApplicationContext(), "global_settings", "notify_weather", true);
                SharedPrefs.putBoolean(getContext().getApplicationContext(), "global_settings", "notify_weather", !notificationEnabled);
                setNotificationEnabled(!notificationEnabled);
                break;
            case R.id.ll_settings_about:
                showAboutDialog();
                break;
            case R.id.ib_settings_toolbar_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
