/*
 * Exercises CityWeatherActivity under Robolectric across several areas. These include the weather
 * item list, the loading and retry views, refresh by swipe and popup menu, and the background
 * animations chosen from the condition text. They also cover the double-back exit, the menu button
 * for a non-located city, and new intents and update broadcasts. open() builds the activity with
 * selected_city_id and loc_city_id and waits until the SwipeRefreshLayout stops refreshing, so
 * tests using it start after the first load ends. Broadcasts and started services are read back
 * from the shadow application, and nextService drains the started-service queue until it finds a
 * match. A last test checks WeatherModelHandle directly against a WeatherModel.
 */
package com.torlalin.weather.prsentation.view.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torlalin.weather.R;
import com.torlalin.weather.TestSupport;
import com.torlalin.weather.domain.model.WeatherModel;
import com.torlalin.weather.model.entity.WeatherEntity;
import com.torlalin.weather.prsentation.presenter.WeatherModelHandle;
import com.torlalin.weather.prsentation.service.WeatherNotificationService;
import com.torlalin.weather.prsentation.service.WeatherUpdateService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CityWeatherScreenTest {
    private Application context;

    @Before
    public void setUp() {
        // Kept as Application because the shadow broadcast, service and popup queues are read from
        // it.
        context = (Application) TestSupport.reset();
    }

    @Test
    public void showsTheCityWeatherAndHandsItOn() {
        // A null loc_city_id means no located city is passed in.
        CityWeatherActivity activity = open("CN101020100", null).get();
        RecyclerView list = activity.findViewById(android.R.id.list);
        // the current weather, three forecast days, the air quality and six advice items
        assertEquals(11, list.getAdapter().getItemCount());
        // The item count comes from the adapter, but reading a row needs laid-out children, so the
        // test waits for at least one.
        TestSupport.waitFor(() -> list.getChildCount() > 0);
        assertEquals("小雨 9℃", text(list.getChildAt(0), R.id.tv_weather_item_title));
        // The first row carries the tag 0.
        assertEquals(0, list.getChildAt(0).getTag());
        // 小雨: light rain
        assertEquals(20, activity.rainDropCount);
        // After a successful load the progress text reads weather_updated, and the progress view
        // then hides.
        assertEquals(context.getString(R.string.weather_updated), text(activity, R.id.tv_loading_progress));
        TestSupport.waitFor(() -> activity.findViewById(R.id.rl_loading_progress).getVisibility() == View.GONE);

        Intent widget = null;
        // The loop keeps the last UPDATE_WIDGET broadcast if several were sent; it must carry the
        // loaded city in weather_entity.
        for (Intent broadcast : shadowOf(context).getBroadcastIntents()) {
            if (broadcast.getAction().equals("com.torlalin.weather.prsentation.UPDATE_WIDGET")) {
                widget = broadcast;
            }
        }
        assertEquals("上海", ((WeatherEntity) widget.getParcelableExtra("weather_entity")).getCity());
        // The same weather is handed to the notification service; nextService skips started
        // services that lack the weather_entity extra.
        assertEquals("上海", nextService(WeatherNotificationService.class, "weather_entity")
                .<WeatherEntity>getParcelableExtra("weather_entity").getCity());
    }

    @Test
    public void aFailedLoadShowsRetryAndRetryLoadsAgain() {
        // The load for CN999 fails, so the retry view appears and a weather_update_failed toast is
        // shown.
        CityWeatherActivity activity = open("CN999", null).get();
        TestSupport.waitFor(() -> activity.findViewById(R.id.rl_failed_retry).getVisibility() == View.VISIBLE);
        assertEquals(context.getString(R.string.weather_update_failed), ShadowToast.getTextOfLatestToast());

        // Clicking retry hides the retry view at once, before the new load ends; the second
        // failure toast marks that end, and the view is back.
        activity.findViewById(R.id.bt_failed_retry).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_failed_retry).getVisibility());
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_failed_retry).getVisibility());
    }

    @Test
    public void refreshMenuAndCitiesButtons() {
        CityWeatherActivity activity = open("CN101010100", null).get();
        View loading = activity.findViewById(R.id.rl_loading_progress);
        TestSupport.waitFor(() -> loading.getVisibility() == View.GONE);

        // onRefresh shows the loading view synchronously, so the assertion right after it needs no
        // wait.
        activity.onRefresh();
        assertEquals(View.VISIBLE, loading.getVisibility());
        TestSupport.waitFor(() -> loading.getVisibility() == View.GONE);

        // The menu button opens a PopupWindow; choosing refresh dismisses it and shows the loading
        // view again.
        activity.findViewById(R.id.ib_cur_city_weather_toolbar_menu).performClick();
        PopupWindow popup = shadowOf(context).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.ll_pop_menu_item_refresh).performClick();
        assertFalse(popup.isShowing());
        assertEquals(View.VISIBLE, loading.getVisibility());
        TestSupport.waitFor(() -> loading.getVisibility() == View.GONE);

        activity.findViewById(R.id.ib_cur_city_weather_toolbar_menu).performClick();
        // The settings item is clicked through the popup fetched above and starts
        // SettingsActivity.
        popup.getContentView().findViewById(R.id.ll_pop_menu_item_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The cities button in the toolbar starts CitiesActivity.
        activity.findViewById(R.id.ib_city_weather_toolbar_cities).performClick();
        assertEquals(CitiesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theConditionTextPicksTheBackgroundAnimations() {
        CityWeatherActivity activity = open("CN101010100", null).get();
        // Background views are added after the load, so the test waits until the layout has
        // children.
        TestSupport.waitFor(() -> activity.backgroundLayout.getChildCount() > 0);
        // 晴: the sunshine alone
        assertEquals(1, activity.backgroundLayout.getChildCount());
        // None of rain, cloud or lightning has started: their three counters sum to 0.
        assertEquals(0, activity.rainFrameIndex + activity.cloudFrameIndex + activity.lightningCount);

        // 强雷阵雨 selects the heavy raindrop image and two lightning bolts; a rain frame index above
        // 0 shows the rain has begun.
        show(activity, "强雷阵雨");
        assertEquals(R.drawable.raindrop_h, activity.rainDrawable);
        assertTrue(activity.rainFrameIndex > 0);
        assertEquals(2, activity.lightningCount);
        // each bolt goes once it has flashed: the drops stay, with at most two bolts beside them
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(activity.backgroundLayout.getChildCount() <= activity.rainDropCount + 2);

        // 雾 switches to the fog cloud image and stops the rain, whose frame index is back to 0.
        show(activity, "雾");
        assertEquals(R.drawable.fog_cloud_1, activity.cloudDrawable1);
        assertTrue(activity.cloudFrameIndex > 0);
        assertEquals(0, activity.rainFrameIndex);

        // 阴 leaves the background layout with no child at all.
        show(activity, "阴");
        assertEquals(0, activity.backgroundLayout.getChildCount());
    }

    @Test
    public void backTwiceWithinTwoSecondsQuits() {
        CityWeatherActivity activity = open("CN101010100", null).get();
        // The first press only shows press_to_quit. After 2100 ms the two-second window has
        // passed, so the next press starts a new window, and only the press right after it quits.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(context.getString(R.string.press_to_quit), ShadowToast.getTextOfLatestToast());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theMenuButtonHidesForACityOtherThanTheLocatedOne() {
        // The menu hides when loc_city_id names another city, and shows when it is null or matches
        // the selected id ignoring case, as cn101010100 does.
        assertEquals(View.GONE, menuVisibility(open("CN101010100", "CN101280101").get()));
        assertEquals(View.VISIBLE, menuVisibility(open("CN101010100", "cn101010100").get()));
        assertEquals(View.VISIBLE, menuVisibility(open("CN101010100", null).get()));
    }

    @Test
    public void aNewCityAndUpdateBroadcastsAreShown() {
        ActivityController<CityWeatherActivity> controller = open("CN101010100", null);
        CityWeatherActivity activity = controller.get();
        // A new intent with another selected_city_id loads that city: the title turns to 广州, and
        // WeatherUpdateService is started with update_city_id for it.
        controller.newIntent(new Intent(context, CityWeatherActivity.class).putExtra("selected_city_id", "CN101280101"));
        TestSupport.waitFor(() -> "广州".equals(text(activity, R.id.tv_city_weather_toolbar_title)));
        assertEquals("CN101280101", nextService(WeatherUpdateService.class, "update_city_id").getStringExtra("update_city_id"));

        WeatherEntity update = new WeatherEntity();
        update.setCity("哈尔滨");
        update.setConditionText("小雪");
        // A WEATHER_UPDATE broadcast carrying weather_entity replaces the shown weather while the
        // activity is resumed.
        context.sendBroadcast(new Intent("com.torlalin.weather.prsentation.WEATHER_UPDATE").putExtra("weather_entity", update));
        TestSupport.waitFor(() -> "哈尔滨".equals(text(activity, R.id.tv_city_weather_toolbar_title)));

        // Once paused, the activity does not show the broadcast: after 500 ms of looper time the
        // title still reads 哈尔滨.
        controller.pause();
        update.setCity("北京");
        context.sendBroadcast(new Intent("com.torlalin.weather.prsentation.WEATHER_UPDATE").putExtra("weather_entity", update));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("哈尔滨", text(activity, R.id.tv_city_weather_toolbar_title));
    }

    @Test
    public void aModelHandleStopsAndReleasesItsModel() {
        WeatherModel model = new WeatherModel(context, "CN101010100", false);
        TestSubscriber<Object> loading = new TestSubscriber<>();
        // The subscriber is attached to the model first; release on the handle must unsubscribe
        // it, and cancel is then called after release.
        model.load(loading);
        WeatherModelHandle handle = new WeatherModelHandle(model);
        handle.release();
        assertTrue(loading.isUnsubscribed());
        handle.cancel();
    }

    private ActivityController<CityWeatherActivity> open(String cityId, String locCityId) {
        Intent intent = new Intent(context, CityWeatherActivity.class)
                .putExtra("selected_city_id", cityId).putExtra("loc_city_id", locCityId);
        // setup() runs create, start and resume; the wait that follows lasts until the first load
        // stops the refresh spinner.
        ActivityController<CityWeatherActivity> controller = Robolectric.buildActivity(CityWeatherActivity.class, intent).setup();
        SwipeRefreshLayout refreshLayout = controller.get().findViewById(R.id.srl_city_weather);
        TestSupport.waitFor(() -> !refreshLayout.isRefreshing());
        return controller;
    }

    private void show(CityWeatherActivity activity, String conditionText) {
        WeatherEntity weather = new WeatherEntity();
        weather.setCity("北京");
        weather.setConditionText(conditionText);
        // Calls the load callback directly with the given condition text, then advances the main
        // looper 300 ms so the posted animation steps run.
        activity.onWeatherLoaded(weather);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private Intent nextService(Class<?> service, String extra) {
        Intent intent;
        // Drains the queue in order; intents that don't match are consumed, so a later call sees
        // only services started after the match.
        while ((intent = shadowOf(context).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(service.getName()) && intent.hasExtra(extra)) {
                return intent;
            }
        }
        // Reaching the end of the queue fails the test, naming the service.
        throw new AssertionError("not started: " + service.getSimpleName());
    }

    private static int menuVisibility(CityWeatherActivity activity) {
        return activity.findViewById(R.id.ib_cur_city_weather_toolbar_menu).getVisibility();
    }

    private static String text(Object parent, int id) {
        // Accepts a View or the activity, so rows and whole-screen views share one lookup; any
        // other object fails the cast.
        View view = parent instanceof View ? ((View) parent).findViewById(id) : ((CityWeatherActivity) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
