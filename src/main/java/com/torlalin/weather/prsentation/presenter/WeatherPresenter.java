/*
 * Loads weather for one city through WeatherModel and pushes the results into WeatherView, and
 * loads background images through one ImageModel per index. attach creates the model for the given
 * city, and loadWeather or refresh starts a load handled by WeatherSubscriber. That subscriber
 * fills in content for each item and updates the refresh state on completion or error. switchCity
 * retargets the model. stop pauses the model and the images; detach releases both and drops the
 * view, after which subscriber callbacks see a null view and skip all UI work.
 */
package com.torlalin.weather.prsentation.presenter;

import android.graphics.drawable.BitmapDrawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.torlalin.weather.R;
import com.torlalin.weather.common.util.NetworkUtil;
import com.torlalin.weather.domain.bean.BackgroundImage;
import com.torlalin.weather.domain.model.ImageModel;
import com.torlalin.weather.domain.model.WeatherModel;
import com.torlalin.weather.model.entity.WeatherEntity;
import com.torlalin.weather.prsentation.view.WeatherView;

import rx.Subscriber;

public class WeatherPresenter {
    private static final String TAG = WeatherPresenter.class.getSimpleName();

    private WeatherView view;

    private WeatherModel weatherModel;
    private String cityId;

    private SparseArray<ImageModel> imageTasks = new SparseArray<ImageModel>();

    public void attach(WeatherView view, String cityId) {
        this.view = view;
        this.cityId = cityId;
        weatherModel = new WeatherModel(this.view.getContext().getApplicationContext(), this.cityId, false);
    }

    /**
     * 替换当前需要加载天气的城市
     *
     * @param cityId 城市id
     */
    public void switchCity(String cityId) {
        // Asks the view to request an update for the new id before retargeting the model; the
        // model is null after detach, hence the check.
        this.cityId = cityId;
        view.requestWeatherUpdate(this.cityId);
        if (weatherModel != null) {
            weatherModel.setCityId(this.cityId);
        }
    }

    /**
     * 恢复数据，与stop配对
     */
    public void refresh() {
        loadWeather();
    }

    /**
     * 暂停活动，与refresh配对
     */
    public void stop() {
        if (weatherModel != null) {
            weatherModel.stop();
        }
        // Walks the entries by position with valueAt, because the keys are sparse image indices.
        for (int i = 0; i != imageTasks.size(); ++i) {
            ImageModel task = imageTasks.valueAt(i);
            if (task != null) {
                task.stop();
            }
        }
    }

    /**
     * 释放管理器资源
     */
    public void detach() {
        // Requires a prior attach. After this, weatherModel is null, so a later loadWeather or
        // stop skips the model.
        weatherModel.release();
        weatherModel = null;
        for (int i = 0; i != imageTasks.size(); ++i) {
            ImageModel task = imageTasks.valueAt(i);
            if (task != null) {
                task.release();
            }
        }
        imageTasks.clear();
        // The array is now null, so loadImage and stop must not be called after detach.
        imageTasks = null;

        view = null;
    }

    /**
     * 异步加载天气信息，与stop和detach配对
     */
    public void loadWeather() {
        // The view is null after detach, so the UI steps are skipped and only a live model is
        // asked to load.
        if (view != null) {
            view.hideRetry();
            view.showLoading();
            view.startRefreshing();
        }
        if (weatherModel != null) {
            weatherModel.load(new WeatherSubscriber());
        }
    }

    /**
     * 更新背景图
     *
     * @param v     需要用背景图的视图，ImageView或默认视图
     * @param index 用于切换到不同的背景图
     */
    public void loadImage(View v, int index) {
        // Creates the task for this index on first use, which needs an attached view for its
        // context.
        if (imageTasks.get(index) == null) {
            imageTasks.put(index, new ImageModel(view.getContext().getApplicationContext(), index));
        }
        ImageModel task = imageTasks.get(index);
        if (task != null) {
            // ImageView时mode为1,表示背景替代方式为ImageView.image,否则为0,替换视图背景
            task.load(new WeatherImageSubscriber(v, v instanceof ImageView ? 1 : 0));
        }
    }

    private final class WeatherSubscriber extends Subscriber {
        @Override
        public void onCompleted() {
            // Network availability is checked at completion time. With a network it shows the
            // weather_updated text; without one it blanks the progress text, hides loading and
            // shows a network_unavailable toast.
            if (view != null) {
                view.stopRefreshing();
                if (NetworkUtil.isNetworkAvailable(view.getContext().getApplicationContext())) {
                    view.showLoadingProgress(view.getContext().getApplicationContext().getString(R.string.weather_updated));
                } else {
                    view.showLoadingProgress("");
                    view.hideLoading();
                    view.showToast(view.getContext().getApplicationContext().getString(R.string.network_unavailable));
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            // A failed load stops refreshing, hides loading and offers a retry, together with a
            // failure toast.
            e.printStackTrace();
            if (view != null) {
                view.stopRefreshing();
                view.hideLoading();
                view.showRetry();
                view.showToast(view.getContext().getApplicationContext().getString(R.string.weather_update_failed));
            }
        }

        @Override
        public void onNext(Object o) {
            showWeather((WeatherEntity) o);
        }

        /**
         * 设置天气信息
         */
        public void showWeather(WeatherEntity weather) {
            // Every emitted entity updates the title and content, is handed to the view, and is
            // broadcast.
            if (view != null) {
                view.setTitle(weather.getCity());
                view.showContent();
                view.onWeatherLoaded(weather);
                view.broadcastWeather(weather);
            }
        }
    }

    /**
     * Keeps the target view until the stream ends; clearing it on completion or error makes any
     * later onNext a no-op.
     */
    private final class WeatherImageSubscriber extends Subscriber {
        private View view;
        private int mode;

        public WeatherImageSubscriber(View v, int mode) {
            this.view = v;
            this.mode = mode;
        }

        @Override
        public void onCompleted() {
            this.view = null;
        }

        @Override
        public void onError(Throwable e) {
            this.view = null;
        }

        @Override
        public void onNext(Object o) {
            setImage((BackgroundImage) o);
        }

        /**
         * 设置背景图
         *
         * @param image 对象数据
         */
        public void setImage(BackgroundImage image) {
            if (view != null) {
                // Mode 0 replaces the view's background and mode 1 sets the ImageView's drawable;
                // any other value changes nothing.
                if (mode == 0) {
                    view.setBackground(new BitmapDrawable(view.getContext().getResources(), image.getBitmap()));
                } else if (mode == 1) {
                    ((ImageView) view).setImageDrawable(new BitmapDrawable(view.getContext().getResources(), image.getBitmap()));
                }
            }
        }
    }
}
