/*
 * Shows the splash screen with a bouncing icon while a LocationPresenter decides which screen
 * opens next. About 1000 ms after each resume, delayRunnable sends POST_START to the handler,
 * which starts the bounce, attaches this activity to the presenter and starts it. The presenter
 * answers through navigateToCityWeather or navigateToCities. Those methods store the ids and the
 * locate flag in fields first and then send a message, so the handler reads the stored values when
 * it builds the Intent and finishes this activity. onPause drops a pending start, onStop stops the
 * presenter and the bounce, and releaseResources also drops any queued navigation.
 */
package com.torlalin.weather.prsentation.view.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.CycleInterpolator;
import android.widget.ImageView;

import com.torlalin.weather.R;
import com.torlalin.weather.prsentation.presenter.LocationPresenter;
import com.torlalin.weather.prsentation.view.SplashView;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends BaseActivity implements SplashView {

    public static final String TAG = SplashActivity.class.getSimpleName();

    private ImageView iconView; // 应用icon
    private LocationPresenter presenter; // 定位presenter
    /**
     * The handler is package-private so that SplashDelayRunnable can post POST_START to it.
     */
    SplashHandler handler = new SplashHandler();
    private boolean locateResult = false; // 定位成功标识
    private String cityId; // 选中城市id
    private String locCityId; // 定位城市id

    private Runnable delayRunnable = new SplashDelayRunnable(this);
    private ObjectAnimator iconAnimator; // 图标跳动动画

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_splash);

        iconView = findViewById(R.id.iv_splash_icon);

        this.presenter = new LocationPresenter();
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
        // A start still pending is dropped; the next resume posts it again.
        handler.removeCallbacks(delayRunnable);
        handler.removeMessages(SplashHandler.POST_START);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("SplashScreen"); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Posted again on every resume; onPause and releaseResources remove it so a pending start
        // cannot fire after them.
        handler.postDelayed(delayRunnable, 1000);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The presenter is stopped here and not in onPause, so a lookup already started can still
        // report back while the screen is only paused.
        presenter.stop();
        stopIconAnimation();
    }

    @Override
    protected void releaseResources() {

        // Releases the presenter, then clears every message type and the delayed runnable, so
        // nothing queued can start an activity after release.
        presenter.release();

        handler.removeMessages(SplashHandler.POST_START);
        handler.removeMessages(SplashHandler.TO_CITY_WEATHER_ACTIVITY);
        handler.removeMessages(SplashHandler.TO_CITIES_ACTIVITY);
        handler.removeCallbacks(delayRunnable);

        onSplashFinished();
    }

    @Override
    protected void onSplashFinished() {
    }

    /**
     * Back is ignored, so the splash leaves only through the handler's navigation messages.
     */
    @Override
    public void onBackPressed() {
        // ignore
    }

    /**
     * The id is stored before the message is sent, because the handler reads the field when it
     * builds the Intent.
     */
    @Override
    public void navigateToCityWeather(String cityId) {
        this.cityId = cityId;
        handler.obtainMessage(SplashHandler.TO_CITY_WEATHER_ACTIVITY).sendToTarget();
    }

    /**
     * All three values are stored before sending, because the handler reads them from these fields
     * later on the handler's thread.
     */
    @Override
    public void navigateToCities(String locCityId, boolean locateResult, String cityId) {
        this.cityId = cityId;
        this.locCityId = locCityId;
        this.locateResult = locateResult;
        handler.obtainMessage(SplashHandler.TO_CITIES_ACTIVITY).sendToTarget();
    }

    private void startIconAnimation() {

        // Rises by half the icon's height; for example, a 200 px icon moves up to -100. If this
        // runs before the icon is laid out, getHeight returns 0 and the icon does not move.
        ObjectAnimator animator = ObjectAnimator.ofFloat(iconView, "translationY", 0.0f, -(iconView.getHeight() >> 1));
        animator.setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        // CycleInterpolator(0.5f) traces half a sine wave, so each 800 ms pass rises and comes
        // back to 0, and RESTART repeats it as a hop with no jump.
        animator.setInterpolator(new CycleInterpolator(0.5f));
        animator.start();
        iconAnimator = animator;

    }

    private void stopIconAnimation() {
        // clearAnimation affects only view animations, so the property animator needs cancel. The
        // null check covers a stop that happens before POST_START has run.
        iconView.clearAnimation();
        if (iconAnimator != null) {
            iconAnimator.cancel();
        }
    }

    /**
     * Turns the three message codes into actions on the activity. The two navigation cases start
     * the next activity with extras taken from the activity's fields, then finish the splash.
     */
    final class SplashHandler extends Handler {

        public static final int POST_START = 0;
        public static final int TO_CITY_WEATHER_ACTIVITY = 1;
        public static final int TO_CITIES_ACTIVITY = 2;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // This can run again after each resume, which restarts the bounce and attaches and
                // starts the presenter again.
                case POST_START:
                    startIconAnimation();
                    presenter.attach(SplashActivity.this);
                    presenter.start();
                    break;
                case TO_CITY_WEATHER_ACTIVITY:
                    Intent intent = new Intent(SplashActivity.this, CityWeatherActivity.class);
                    // The extra keys must match the keys the receiving activities read.
                    intent.putExtra("selected_city_id", cityId);
                    startActivity(intent);
                    finish();
                    break;
                case TO_CITIES_ACTIVITY:
                    Intent intentCity = new Intent(SplashActivity.this, CitiesActivity.class);
                    intentCity.putExtra("loc_city_id", locCityId);
                    intentCity.putExtra("city_id", cityId);
                    intentCity.putExtra("locate_result", locateResult);
                    startActivity(intentCity);
                    finish();
                    break;
            }
            super.handleMessage(msg);
        }
    }

}
