/*
 * Drives a city-picker screen. loadCities puts the view in a loading state and asks CityModel for
 * the city list asynchronously; CityLoadSubscriber stores that list, then shows it and, when the
 * stored keys resolve, a current-city row. filterCities rebuilds a filtered list from the stored
 * cities for display. loadImage keeps one ImageModel per background index and delivers each bitmap
 * to a view's background or to an ImageView's drawable. stop pauses the model and the image tasks,
 * and destroy empties the lists and releases the model.
 */
package com.torlalin.weather.prsentation.presenter;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.torlalin.weather.R;
import com.torlalin.weather.domain.bean.BackgroundImage;
import com.torlalin.weather.domain.model.CityModel;
import com.torlalin.weather.domain.model.ImageModel;
import com.torlalin.weather.model.entity.CityEntity;
import com.torlalin.weather.prsentation.view.CityListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class CityListPresenter {
    private CityModel cityModel;
    private List<CityEntity> cities;
    /**
     * Holds one ImageModel per background index. loadImage creates them lazily and reuses them for
     * later calls with the same index; stop pauses each one.
     */
    private SparseArray<ImageModel> imageTasks = new SparseArray<ImageModel>();
    private CityListView view;
    /**
     * The same list instance is reused: filterCities clears and refills it, so the view receives
     * the same object every time.
     */
    private List<CityEntity> filteredCities = new ArrayList<CityEntity>();
    /**
     * The code and name set by setCityKeys are read only when a load completes, so they must be
     * set before completion to affect the current-city row.
     */
    private String cityCode;
    private String cityName;

    public CityListPresenter(CityListView view) {
        this.view = view;
        cityModel = new CityModel(this.view.getContext().getApplicationContext());
    }

    /**
     * 恢复数据，与stop配对
     */
    public void refresh() {
        loadCities();
    }

    /**
     * 暂停活动，与refresh配对
     */
    public void stop() {
        cityModel.stop();
        // Walks the entries by position with valueAt, because the SparseArray keys are the sparse
        // image indices and not 0..size-1.
        for (int i = 0; i != imageTasks.size(); ++i) {
            ImageModel task = imageTasks.valueAt(i);
            if (task != null) {
                task.stop();
            }
        }
    }

    /**
     * 结束会话，与loadCities配对
     */
    public void destroy() {
        // The city list stays null until the first onNext delivers one.
        if (cities != null) {
            cities.clear();
        }
        filteredCities.clear();
        cityModel.release();
        // Drops every image task, so a later loadImage builds fresh ones.
        imageTasks.clear();
    }

    /**
     * 更新背景图
     *
     * @param v     需要用背景图的视图，ImageView或默认视图
     * @param index 用于切换到不同的背景图
     */
    public void loadImage(View v, int index) {
        // Creates the task for this index on first use; later calls with the same index reuse it.
        if (imageTasks.get(index) == null) {
            imageTasks.put(index, new ImageModel(view.getContext().getApplicationContext(), index));
        }
        ImageModel task = imageTasks.get(index);
        if (task != null) {
            // ImageView时mode为1,表示背景替代方式为ImageView.image,否则为0,替换视图背景
            task.load(new CityImageSubscriber(v, v instanceof ImageView ? 1 : 0));
        }
    }

    /**
     * 异步加载城市列表，与stop和destroy配对
     */
    public void loadCities() {
        // Clears the current-city row, the list and the error before showing loading, so nothing
        // from the previous result stays visible while the request runs.
        view.hideCurrentCity();
        view.hideList();
        view.hideError();
        view.showLoading();
        cityModel.load(new CityLoadSubscriber());
    }

    /**
     * 设置需要配置城市的键值
     *
     * @param cityCode 城市代码
     * @param cityName 城市名称
     */
    public void setCityKeys(String cityCode, String cityName) {
        this.cityCode = cityCode;
        this.cityName = cityName;
    }

    /**
     * 替换当前展示的城市列表
     *
     * @param key 用于过滤城市列表的键值
     */
    public void filterCities(String key) {
        // Does nothing until a list has loaded. Matching is a case-sensitive substring test on
        // city or province, and an empty key keeps every city because contains("") is true. For
        // example, the key "Su" keeps a city whose province is "Jiangsu".
        if (cities != null) {
            filteredCities.clear();
            for (CityEntity city : cities) {
                if (city.getCity().contains(key) || city.getProvince().contains(key)) {
                    filteredCities.add(city);
                }
            }
            view.showCities(filteredCities);
        }
    }

    /**
     * Stores the list delivered by onNext, then updates the view when the stream completes or
     * fails.
     */
    private final class CityLoadSubscriber extends Subscriber {

        @Override
        public void onCompleted() {
            view.hideLoading();
            view.showList();

            // Both stored keys are matched against the cities, by id or by name. The current-city
            // row appears only when both of them resolve.
            String code = findCityName(cityCode);
            String name = findCityName(cityName);
            if (TextUtils.isEmpty(code) || TextUtils.isEmpty(name)) {
                // 定位城市失败
                view.hideCurrentCity();
            } else {
                // Both values are city names returned by findCityName. The first is passed as the
                // row's identifier, and the second, prefixed with the cur_city string, as its
                // label.
                view.setCurrentCity(code, view.getContext().getString(R.string.cur_city) + name);
                view.showCurrentCity();
            }
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            view.hideLoading();
            // On failure the error view replaces the loading state, and any previously stored city
            // list is left as it was.
            view.showError();
        }

        @Override
        public void onNext(Object o) {
            setCities((List<CityEntity>) o);
        }

        /**
         * 根据提供的代码或城市名获取对应的城市名
         *
         * @param code 城市代码或城市名
         * @return 返回对应城市名
         */
        private String findCityName(String code) {
            // The id comparison ignores case but the name comparison is exact, and the first match
            // in list order wins. For example, "cn101010100" matches a city whose id is
            // "CN101010100". A null key returns null.
            if (code != null) {
                for (CityEntity city : cities) {
                    if (code.equalsIgnoreCase(city.getCityId()) || code.equals(city.getCity())) {
                        return city.getCity();
                    }
                }
            }
            return null;
        }

        /**
         * 设置城市列表
         *
         * @param cities 数据对象
         */
        public void setCities(List<CityEntity> cities) {
            CityListPresenter.this.cities = cities;
        }
    }

    /**
     * Keeps the target view until the stream ends, then clears the reference on completion or
     * error, so any later onNext leaves the view untouched.
     */
    private final class CityImageSubscriber extends Subscriber {
        View view;
        int mode;

        public CityImageSubscriber(View v, int mode) {
            view = v;
            this.mode = mode;
        }

        @Override
        public void onCompleted() {
            view = null;
        }

        @Override
        public void onError(Throwable e) {
            view = null;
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
