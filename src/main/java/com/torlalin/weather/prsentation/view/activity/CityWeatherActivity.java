/*
 * Shows the weather of one selected city in a list with swipe-to-refresh, a loading overlay, a
 * retry panel and a pop-up menu, and draws animated background effects chosen from the weather
 * condition text. A WeatherPresenter drives loading and calls back through the WeatherView
 * methods. Fresh weather reaches onWeatherLoaded either from the presenter or from a broadcast
 * that the receiver turns into a message on the shared MessageHandler. That same handler runs the
 * delayed animation tasks, hides the loading overlay and times the double back press, so
 * releaseResources cancels its work before detaching the presenter. Background update and
 * notification services are started from onCreate according to stored settings.
 */
package com.torlalin.weather.prsentation.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlalin.weather.R;
import com.torlalin.weather.common.util.DimensionUtils;
import com.torlalin.weather.common.util.SharedPrefs;
import com.torlalin.weather.model.entity.WeatherEntity;
import com.torlalin.weather.prsentation.presenter.WeatherPresenter;
import com.torlalin.weather.prsentation.service.WeatherNotificationService;
import com.torlalin.weather.prsentation.service.WeatherUpdateService;
import com.torlalin.weather.prsentation.view.WeatherView;
import com.torlalin.weather.prsentation.view.adapter.CityWeatherAdapter;

import java.util.Random;

public class CityWeatherActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, WeatherView {
    public static final String TAG = CityWeatherActivity.class.getSimpleName();
    WeatherPresenter presenter;
    private CityWeatherAdapter adapter;

    private WeatherUpdateReceiver updateReceiver;
    private PopupWindow popupMenu;

    private TextView titleView;
    private ImageButton citiesButton;
    private ImageButton menuButton;
    private RecyclerView weatherList;
    private RelativeLayout loadingLayout;
    private TextView loadingText;
    private RelativeLayout retryLayout;
    private Button retryButton;
    private SwipeRefreshLayout refreshLayout;
    final private int defaultMode = 1;
    /**
     * Rain parameters that startAnimations sets before posting rainTask: drop count, drawable
     * resource and duration in milliseconds; rainFrameIndex goes back to 0 in clearAnimations.
     */
    int rainDropCount;
    int rainDrawable = R.drawable.raindrop_l;
    int rainDuration;
    int rainFrameIndex = 0;
    RelativeLayout backgroundLayout;

    /**
     * Snow parameters set per intensity by startAnimations; only the count and the two drawables
     * change between levels, the duration is 4500 ms for all three.
     */
    int snowFlakeCount;
    int snowDarkDrawable = R.drawable.snow_dark_l;
    int snowLightDrawable = R.drawable.snow_light_l;
    int snowDuration;
    int snowFrameIndex = 0;

    /**
     * Cloud parameters shared by day clouds, night clouds and fog, which all run through the one
     * cloudTask with different drawables.
     */
    int cloudCount;
    int cloudDrawable2 = R.drawable.cloudy_day_2;
    int cloudDrawable1 = R.drawable.cloudy_day_1;
    int cloudFrameIndex = 0;

    int lightningCount;
    int lightningFrameIndex = 0;
    Random random = new Random();

    /**
     * Created in a field initializer, so it is bound to the thread that builds the activity; it
     * carries message 0 (a weather entity), message 1 (hide the loading overlay) and every posted
     * runnable, which is why releaseResources and clearAnimations cancel everything through it.
     */
    MessageHandler handler = new MessageHandler();
    boolean backPressedOnce = false;
    /**
     * Used by startAnimations when the condition text matches no known string; it starts at 0,
     * which selects no animation.
     */
    private int fallbackWeatherMask = 0;

    /**
     * Each task is constructed with this activity, and the four animation fields are
     * package-visible so the task classes in the same package can read the parameters set by
     * startAnimations.
     */
    private Runnable backPressedTask = new ClearFlagRunnable(this);
    Runnable rainTask = new RainRunnable(this);
    Runnable snowTask = new SnowRunnable(this);
    Runnable cloudTask = new CloudRunnable(this);
    Runnable lightningTask = new LightningRunnable(this);
    private Runnable sunnyTask = new SunshineRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are set up first because initViews also creates the presenter and starts the first
        // refresh; the receiver is only registered in onResume, which runs after this method, so
        // it exists by then.
        initViews();
        updateReceiver = new WeatherUpdateReceiver();
        startBackgroundServices();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_city_weather);

        loadingText = findViewById(R.id.tv_loading_progress);
        loadingLayout = findViewById(R.id.rl_loading_progress);

        retryLayout = findViewById(R.id.rl_failed_retry);
        refreshLayout = findViewById(R.id.srl_city_weather);
        weatherList = findViewById(android.R.id.list);
        retryButton = findViewById(R.id.bt_failed_retry);
        titleView = findViewById(R.id.tv_city_weather_toolbar_title);

        citiesButton = findViewById(R.id.ib_city_weather_toolbar_cities);
        menuButton = findViewById(R.id.ib_cur_city_weather_toolbar_menu);
        backgroundLayout = findViewById(R.id.rl_city_weather_background_view);
        retryButton.setOnClickListener(this);
        citiesButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);

        refreshLayout.setColorSchemeResources(R.color.colorLightGreen, R.color.colorLigthBlue, R.color.colorLightRed);

        Intent intent = getIntent();
        // Either extra may be null when the launching intent lacks it; both values are stored as
        // given under global_settings.
        String cityId = intent.getStringExtra("selected_city_id");
        String locCityId = intent.getStringExtra("loc_city_id");//定位城市的id
        SharedPrefs.putString(getApplicationContext(), "global_settings", "city_id", cityId);
        SharedPrefs.putString(getApplicationContext(), "global_settings", "locationed_cityid", locCityId);

        // The menu is hidden only when a located city is known and differs from the selected one,
        // ignoring case; for example located "A1" with selected "a1" keeps it visible, and a null
        // located id always shows it.
        if ((locCityId != null) && (!locCityId.equalsIgnoreCase(cityId))) {
            menuButton.setVisibility(View.GONE);
        } else {
            menuButton.setVisibility(View.VISIBLE);
        }

        Log.i("weather_trace", "weather_trace =,cityId=" + cityId + ",loc_cityId=" + locCityId);
        // The presenter is created and attached before the adapter because CityWeatherAdapter
        // takes the presenter in its constructor.
        presenter = new WeatherPresenter();
        presenter.attach(this, cityId);
        presenter.refresh();

        weatherList.setHasFixedSize(true);
        weatherList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CityWeatherAdapter(this, presenter, weatherList);
        weatherList.setAdapter(adapter);
        weatherList.setItemViewCacheSize(4);
        weatherList.addOnScrollListener(new AutoScrollListener());

        // The pop-up is 120 dp wide and wraps its content in height; both menu items route to
        // onClick, which dismisses the pop-up after acting.
        View popMenuView = getLayoutInflater().inflate(R.layout.ll_city_weather_pop_menu, null);
        if (popMenuView != null) {
            popupMenu = new PopupWindow(popMenuView,
                    DimensionUtils.dpToPx(getApplicationContext(), 120.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
            // A non-null background with focusable set lets touches outside the pop-up close it
            // and lets it take key events.
            popupMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupMenu.setFocusable(true);
            popMenuView.findViewById(R.id.ll_pop_menu_item_refresh).setOnClickListener(this);
            popMenuView.findViewById(R.id.ll_pop_menu_item_settings).setOnClickListener(this);
        }
    }

    @Override
    protected void clearViews() {
        weatherList.clearOnScrollListeners();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The running load is stopped before the city changes; then the new selection is saved,
        // the located id is read back from preferences (default empty string) with the intent
        // extra used only if that read returns null, and the menu rule from initViews is applied
        // again.
        presenter.stop();

        String cityId = intent.getStringExtra("selected_city_id");
        SharedPrefs.putString(getApplicationContext(), "global_settings", "city_id", cityId);
        String locCityId = SharedPrefs.getString(getApplicationContext(), "global_settings", "locationed_cityid", "");
        if(locCityId==null){
        	locCityId= intent.getStringExtra("loc_city_id");
        }
        
        if ((locCityId != null) && (!locCityId.equalsIgnoreCase(cityId))) {
            menuButton.setVisibility(View.GONE);
        } else {
            menuButton.setVisibility(View.VISIBLE);
        }
        Log.i("weather_trace", "weather_trace 2=,cityId=" + cityId + ",loc_cityId="+locCityId);
        // switchCity must precede refresh so the new load targets the newly selected city.
        presenter.switchCity(cityId);
        presenter.refresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.loadImage(citiesButton, R.drawable.ic_location_city_white_24dp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only senders holding the SEND_WEATHER_UPDATE permission can deliver; because
        // unregisterReceiver runs in onPause, updates broadcast while the screen is paused are not
        // received.
        registerReceiver(updateReceiver,
                new IntentFilter("com.torlalin.weather.prsentation.WEATHER_UPDATE"),
                "com.torlalin.weather.prsentation.SEND_WEATHER_UPDATE",
                null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(updateReceiver);
    }

    @Override
    public void onWeatherLoaded(WeatherEntity weatherEntity) {
        // A null entity is ignored, leaving the current title, list and animations in place.
        if (weatherEntity != null) {
            setTitle(weatherEntity.getCity());
            adapter.setWeather(weatherEntity);
            startAnimations(weatherEntity);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.stop();
    }

    @Override
    protected void releaseResources() {
        // Animations are cleared while backgroundLayout is still usable, then the presenter is
        // detached, pending weather messages and every posted task, including the back-press
        // timer, are removed, and finally the scroll listeners are dropped.
        clearAnimations();
        presenter.detach();
        handler.removeMessages(0);

        handler.removeCallbacks(rainTask);
        handler.removeCallbacks(snowTask);
        handler.removeCallbacks(cloudTask);
        handler.removeCallbacks(lightningTask);
        handler.removeCallbacks(sunnyTask);

        handler.removeCallbacks(backPressedTask);

        clearViews();
    }

    @Override
    public void onBackPressed() {
        // The first press sets the flag, shows a toast and schedules backPressedTask 2000 ms
        // later; a further press while the flag is still set lets the default back handling finish
        // the activity.
        if (!backPressedOnce) {
            backPressedOnce = true;
            handler.postDelayed(backPressedTask, 2000L);
            showToast(getString(R.string.press_to_quit));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setTitle(String cityTitle) {
        titleView.setText(cityTitle);
    }

    @Override
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void showRetry() {
        retryLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRetry() {
        retryLayout.setVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        refreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void startRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void broadcastWeather(WeatherEntity weatherEntity) {
        // The widget update goes only to receivers holding RECV_WEATHER_UPDATE; the notification
        // service receives the same entity only while notify_weather is true, which is its default
        // when unset.
        Intent updateIntent = new Intent("com.torlalin.weather.prsentation.UPDATE_WIDGET");
        updateIntent.putExtra("weather_entity", weatherEntity);
        sendBroadcast(updateIntent, "com.torlalin.weather.prsentation.RECV_WEATHER_UPDATE");
        if (SharedPrefs.getBoolean(getApplicationContext(), "global_settings", "notify_weather", true)) {
            Intent notificationIntent = new Intent(getApplicationContext(), WeatherNotificationService.class);
            notificationIntent.putExtra("weather_entity", weatherEntity);
            startService(notificationIntent);
        }
    }

    @Override
    public void requestWeatherUpdate(String cityId) {
        Intent updateServiceIntent = new Intent(getApplicationContext(), WeatherUpdateService.class);
        updateServiceIntent.putExtra("update_city_id", cityId);
        startService(updateServiceIntent);
    }

    @Override
    public void onRefresh() {
        refreshWeather();
    }

    @Override
    public void onClick(View view) {
        // Pop-up items act and then dismiss the pop-up; the retry button calls loadWeather
        // directly instead of the stop-then-refresh sequence used by swipe and the refresh item.
        switch (view.getId()) {
            case R.id.ll_pop_menu_item_refresh:
                refreshWeather();
                popupMenu.dismiss();
                break;
            case R.id.ll_pop_menu_item_settings:
                openSettings();
                popupMenu.dismiss();
                break;
            case R.id.ib_cur_city_weather_toolbar_menu:
                popupMenu.showAsDropDown(view);
                break;
            case R.id.ib_city_weather_toolbar_cities:
                openCities();
                break;
            case R.id.bt_failed_retry:
                presenter.loadWeather();
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoadingProgress(String message) {
        loadingText.setText(message);
        // Sets the text now and posts message 1, which MessageHandler turns into hiding the
        // loading overlay 400 ms later.
        Message loadingMessage = handler.obtainMessage(1);
        handler.sendMessageDelayed(loadingMessage, 400L);
    }

    public void openCities() {
        startActivity(new Intent(getApplicationContext(), CitiesActivity.class));
    }

    public void openSettings() {
        startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
    }

    private void refreshWeather() {
        // Stops any running load before starting a new one, the same order onNewIntent uses.
        presenter.stop();
        presenter.refresh();
    }

    private void startBackgroundServices() {
        // Frequency defaults to 2 when unset; 0 means no automatic updates, so the update service
        // is started only for nonzero values, with update_data_flag false.
        int updateFreq = SharedPrefs.getInt(getApplicationContext(), "global_settings", "update_frequency", 2);
        if (updateFreq != 0) {
            Intent updateServiceIntent = new Intent(getApplicationContext(), WeatherUpdateService.class);
            updateServiceIntent.putExtra("update_data_flag", false);
            startService(updateServiceIntent);
        }

        if (SharedPrefs.getBoolean(getApplicationContext(), "global_settings", "notify_weather", true)) {
            startService(new Intent(getApplicationContext(), WeatherNotificationService.class));
        }
    }

    /**
     * Cancels every animation task, stops each background child's animation, removes the children
     * and resets all frame counters to 0, so the next startAnimations begins from an empty layout
     * and frame 0.
     */
    private void clearAnimations() {
        handler.removeCallbacks(rainTask);
        handler.removeCallbacks(snowTask);
        handler.removeCallbacks(cloudTask);
        handler.removeCallbacks(lightningTask);
        handler.removeCallbacks(sunnyTask);
        for (int i = 0; i != backgroundLayout.getChildCount(); ++i) {
            View child = backgroundLayout.getChildAt(i);
            if (child != null) {
                child.clearAnimation();
            }
        }
        backgroundLayout.removeAllViews();
        rainFrameIndex = 0;
        cloudFrameIndex = 0;
        snowFrameIndex = 0;
        lightningFrameIndex = 0;
    }

    private void startAnimations(WeatherEntity weatherEntity) {
        // Clearing first keeps a new weather from stacking views and tasks on top of the previous
        // animation.
        clearAnimations();
        Log.i("weather_anim", "weather_anim startAnimation," + weatherEntity.toString());
        if (weatherEntity == null) {
            return;
        }
        // Bit flags selecting which background animations run
        int weatherMask = 0;
        // Matching is whole-string and case-insensitive against string resources, so a condition
        // text that only partly matches one of them sets no bit.
        String weatherType = weatherEntity.getConditionText();

        if (weatherType.equalsIgnoreCase(getString(R.string.light_rain)) || weatherType.equalsIgnoreCase(getString(R.string.drizzle_rain))
                || weatherType.equalsIgnoreCase(getString(R.string.drizzle_rain_1))) {
            // Bit layout: 1, 2 and 4 are light, moderate and heavy rain; 0x8, 0x10 and 0x20 are
            // light, moderate and heavy snow; 0x40 day clouds, 0x80 night clouds, 0x100 fog, 0x200
            // lightning and 0x400 sunshine.
            weatherMask |= 1;
        }
        if (weatherType.equalsIgnoreCase(getString(R.string.shower_rain)) || weatherType.equalsIgnoreCase(getString(R.string.thunder_shower))
                || weatherType.equalsIgnoreCase(getString(R.string.moderate_rain)) || weatherType.equalsIgnoreCase(getString(R.string.freezing_rain))) {
            weatherMask |= 2;
        }
        if (weatherType.equalsIgnoreCase(getString(R.string.heavy_shower_rain)) || weatherType.equalsIgnoreCase(getString(R.string.heavy_thunderstorm))
                || weatherType.equalsIgnoreCase(getString(R.string.hail)) || weatherType.equalsIgnoreCase(getString(R.string.heavy_rain))
                || weatherType.equalsIgnoreCase(getString(R.string.extreme_rain)) || weatherType.equalsIgnoreCase(getString(R.string.storm))
                || weatherType.equalsIgnoreCase(getString(R.string.heavy_storm)) || weatherType.equalsIgnoreCase(getString(R.string.severe_storm))) {
            weatherMask |= 4;
        }
        if (weatherType.equalsIgnoreCase(getString(R.string.light_snow)) || weatherType.equalsIgnoreCase(getString(R.string.sleet))
                || weatherType.equalsIgnoreCase(getString(R.string.rain_snow)) || weatherType.equalsIgnoreCase(getString(R.string.shower_snow))
                ) {
            weatherMask |= 0x8;
        }
        if (weatherType.equalsIgnoreCase(getString(R.string.moderate_snow)) || weatherType.equalsIgnoreCase(getString(R.string.snow_flurry))) {
            weatherMask |= 0x10;
        }
        if (weatherType.equalsIgnoreCase(getString(R.string.heavy_snow)) || weatherType.equalsIgnoreCase(getString(R.string.snow_storm))) {
            weatherMask |= 0x20;
        }
        if (weatherType.equalsIgnoreCase(getString(R.string.cloudy))
                || weatherType.equalsIgnoreCase(getString(R.string.partly_cloudy))
                || weatherType.equalsIgnoreCase(getString(R.string.few_cloud))) {
            weatherMask |= 0x40;
        }
        if (weatherType.equalsIgnoreCase(getString(R.string.mist)) || weatherType.equalsIgnoreCase(getString(R.string.foggy))) {
            weatherMask |= 0x100;
        }
        if (weatherType.equalsIgnoreCase(getString(R.string.sunny))) {
            weatherMask |= 0x400;
        }
        // Lightning is added on top of a rain bit: thunder_shower gives 0x2 | 0x200 = 0x202,
        // moderate rain with 60 drops over 1500 ms plus two lightning strikes, while
        // heavy_thunderstorm and hail give 0x204, 100 drops over 500 ms plus lightning.
        if (weatherType.equalsIgnoreCase(getString(R.string.thunder_shower))
                || weatherType.equalsIgnoreCase(getString(R.string.heavy_thunderstorm))
                || weatherType.equalsIgnoreCase(getString(R.string.hail))) {
            weatherMask |= 0x200;
        }
        if (weatherMask == 0) {
            weatherMask = fallbackWeatherMask;
        }
        // Blocks run from the lowest bit upward and share fields, so if more than one rain or snow
        // bit is set the highest one's values are in place by the time the tasks run; when called
        // on the handler's thread, the posted tasks run only after this method returns.
        if ((weatherMask & 1) != 0) {
            rainDrawable = R.drawable.raindrop_l;
            rainDropCount = 20;
            rainDuration = 2000;
            handler.postDelayed(rainTask, 20L);
        }
        if ((weatherMask & 2) != 0) {
            rainDrawable = R.drawable.raindrop_m;
            rainDropCount = 60;
            rainDuration = 1500;
            handler.postDelayed(rainTask, 20L);
        }
        if ((weatherMask & 4) != 0) {
            rainDrawable = R.drawable.raindrop_h;
            rainDropCount = 100;
            rainDuration = 500;
            handler.postDelayed(rainTask, 20L);
        }
        if ((weatherMask & 0x8) != 0) {
            snowLightDrawable = R.drawable.snow_light_l;
            snowDarkDrawable = R.drawable.snow_dark_l;
            snowFlakeCount = 20;
            snowDuration = 4500;
            handler.postDelayed(snowTask, 20L);
        }
        if ((weatherMask & 0x10) != 0) {
            snowLightDrawable = R.drawable.snow_light_m;
            snowDarkDrawable = R.drawable.snow_dark_m;
            snowFlakeCount = 60;
            snowDuration = 4500;
            handler.postDelayed(snowTask, 20L);
        }
        if ((weatherMask & 0x20) != 0) {
            snowLightDrawable = R.drawable.snow_light_h;
            snowDarkDrawable = R.drawable.snow_dark_h;
            snowFlakeCount = 100;
            snowDuration = 4500;
            handler.postDelayed(snowTask, 20L);
        }
        // Day clouds, night clouds and fog all post cloudTask; fog comes last, so its drawables
        // win when combined with a cloud bit.
        if ((weatherMask & 0x40) != 0) {
            cloudDrawable1 = R.drawable.cloudy_day_1;
            cloudDrawable2 = R.drawable.cloudy_day_2;
            cloudCount = 2;
            handler.postDelayed(cloudTask, 20L);
        }
        if ((weatherMask & 0x80) != 0) {
            cloudDrawable1 = R.drawable.cloudy_night1;
            cloudDrawable2 = R.drawable.cloudy_night2;
            cloudCount = 2;
            handler.postDelayed(cloudTask, 20L);
        }
        if ((weatherMask & 0x100) != 0) {
            cloudDrawable1 = R.drawable.fog_cloud_1;
            cloudDrawable2 = R.drawable.fog_cloud_2;
            cloudCount = 2;
            handler.postDelayed(cloudTask, 20L);
        }
        if ((weatherMask & 0x200) != 0) {
            lightningCount = 2;
            handler.postDelayed(lightningTask, 20L);
        }
        if ((weatherMask & 0x400) != 0) {
            handler.postDelayed(sunnyTask, 20L);
        }
    }

    /**
     * Message 0 carries a parcelled weather entity from WeatherUpdateReceiver to onWeatherLoaded
     * on the handler's thread; message 1 hides the loading overlay, and any other code falls
     * through to the default handling.
     */
    final class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                onWeatherLoaded(msg.getData().getParcelable("weather_entity"));
            } else {
                if (1 == msg.what) {
                    loadingLayout.setVisibility(View.GONE);
                }
                super.handleMessage(msg);
            }
        }
    }

    public final class WeatherUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's entity is copied into the message bundle under the same key that
            // handleMessage reads back.
            Message message = handler.obtainMessage(0);
            Bundle data = new Bundle();
            data.putParcelable("weather_entity", intent.getParcelableExtra("weather_entity"));
            message.setData(data);
            message.sendToTarget();
        }
    }

    /**
     * Snaps the list when scrolling settles on the first item, so it is never left partly scrolled
     * there.
     */
    private final class AutoScrollListener extends RecyclerView.OnScrollListener {
        boolean scrollingDown = true;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // A zero dy leaves the last recorded direction unchanged.
            if (dy > 0) {
                scrollingDown = true;
            } else if (dy < 0) {
                scrollingDown = false;
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                View top = recyclerView.getChildAt(0);
                // The tag is read as an Integer and compared with 0; when the first item is on top
                // at idle, the list snaps down to position 1 after a downward scroll and back to 0
                // after an upward one.
                if (((Integer) top.getTag()) == 0) {
                    if (scrollingDown) {
                        recyclerView.smoothScrollToPosition(1);
                    } else {
                        recyclerView.smoothScrollToPosition(0);
                    }
                }
            }
        }
    }
}
