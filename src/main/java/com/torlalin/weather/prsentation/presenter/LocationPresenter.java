/*
 * Decides which screen the splash view opens. start reads the saved city and the first-start flag.
 * When a network is available, it loads the city list through CityModel and starts AMap location
 * updates side by side. Each callback sets flags and calls tryShowWeather, which acts only once
 * both the city load and locating have finished. It then chooses between the located city, the
 * saved city and a server-unavailable toast. attach must come before start, since start reads the
 * view's context; stop ends locating and the model, and release frees the model and the list.
 */
package com.torlalin.weather.prsentation.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.torlalin.weather.R;
import com.torlalin.weather.common.util.NetworkUtil;
import com.torlalin.weather.common.util.SharedPrefs;
import com.torlalin.weather.domain.model.CityModel;
import com.torlalin.weather.model.entity.CityEntity;
import com.torlalin.weather.model.entity.LocationEntity;
import com.torlalin.weather.prsentation.view.SplashView;

import java.util.List;

import rx.Subscriber;

public class LocationPresenter implements AMapLocationListener {
    private SplashView view;
    private CityModel cityModel;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * Counts the location callbacks received since start; the second callback without a usable fix
     * ends locating.
     */
    private int fixCount = 0;
    private List<CityEntity> cities = null;
    private LocationEntity location = null;
    private String cityId = null;
    private boolean networkAvailable = false;
    /**
     * Comes from preferences, falling back to the default given in start; it is the city shown
     * whenever locating or matching fails.
     */
    private String savedCityId = null;
    private boolean firstStartup = true;
    /**
     * The citiesLoaded and located flags together gate tryShowWeather. serverAvailable records
     * whether the city load completed or failed, and locationSucceeded whether a usable address
     * arrived.
     */
    private boolean citiesLoaded = false;
    private boolean located = false;
    private boolean serverAvailable = false;
    private boolean locationSucceeded = false;

    /**
     * 绑定视图对象
     *
     * @param view 视图对象
     */
    public void attach(SplashView view) {
        this.view = view;
    }

    /**
     * 启动活动
     */
    public void start() {
        savedCityId = SharedPrefs.getString(view.getContext().getApplicationContext(), "global_settings", "city_id", "CN101010100");
        firstStartup = SharedPrefs.getBoolean(view.getContext().getApplicationContext(), "global_settings", "first_startup", true);
        // 下次启动时不再认为是第一次启动
        SharedPrefs.putBoolean(view.getContext().getApplicationContext(), "global_settings", "first_startup", false);

        networkAvailable = NetworkUtil.isNetworkAvailable(view.getContext().getApplicationContext());
        // The model and location client exist only when a network is available, which is why stop
        // checks networkAvailable before touching them.
        if (networkAvailable) {
            cityModel = new CityModel(view.getContext().getApplicationContext());
            initLocationClient();
        }
        if (!networkAvailable) {
            // Without a network it goes straight to the saved city, without loading cities or
            // locating.
            tryShowWeather();
        } else {
            cityModel.load(new LocationCitiesSubscriber());
            // The counter is reset before locating starts, so the two-callback limit counts from
            // this run.
            fixCount = 0;
            locationClient.startLocation();
        }
    }

    /**
     * 暂停活动
     */
    public void stop() {
        if (networkAvailable) {
            locationClient.onDestroy();
            cityModel.stop();
        }
    }

    /**
     * 释放管理器资源
     */
    public void release() {
        if (cityModel != null) {
            cityModel.release();
        }
        if (cities != null) {
            cities.clear();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A fix is usable only when country, province and city are all non-empty; district and
        // city code are copied as given. Without a usable fix, the first callback is ignored and
        // the second ends locating with locationSucceeded false. For example, two empty callbacks
        // bring fixCount to 2, set located, and fall back to the saved city.
        ++fixCount;
        Log.i("dev", "devlocationed " + location);

        if (location != null && !TextUtils.isEmpty(location.getCountry()) && !TextUtils.isEmpty(location.getProvince()) && !TextUtils.isEmpty(location.getCity())) {
            this.location = new LocationEntity();
            this.location.setCountry(location.getCountry());
            this.location.setProvince(location.getProvince());
            this.location.setCity(location.getCity());
            this.location.setCityCode(location.getCityCode());
            this.location.setDistrict(location.getDistrict());

            locationSucceeded = true;
            // Stops updates before navigating, so no further callbacks arrive and trigger
            // tryShowWeather again.
            locationClient.stopLocation();
            located = true;
            tryShowWeather();
        } else if (fixCount > 1) {
            locationSucceeded = false;
            locationClient.stopLocation();
            located = true;
            tryShowWeather();
        }

    }

    /**
     * 配置locationClient
     */
    private void initLocationClient() {
        // Continuous mode with a 2000 ms interval and address lookup, so failed fixes keep
        // retrying until onLocationChanged stops the client.
        locationClient = new AMapLocationClient(view.getContext().getApplicationContext());
        locationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置返回逆地址信息
        locationOption.setNeedAddress(true);
        //设置是否只定位一次
        locationOption.setOnceLocation(false);
        locationOption.setWifiActiveScan(true);
        locationOption.setMockEnable(false);
        // 设置定位间隔时间
        locationOption.setInterval(2000);
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(this);
    }

    /**
     * 获取位置匹配的城市ID
     *
     * @return 成功时返回true，否则返回false
     */
    private boolean matchCity() {
        // Runs two passes over the cities, each accepting containment in either direction. The
        // first pass needs a district and compares province and district with the entry's province
        // and city name. Only if nothing matches does the second pass use the location's city
        // instead of the district. The first hit in list order sets cityId. For example, a
        // location province "Hebei Province" matches an entry province "Hebei".
        if (location != null && cities != null) {
            for (CityEntity city : cities) {
                if (!TextUtils.isEmpty(location.getDistrict())
                        && (location.getProvince().contains(city.getProvince()) || city.getProvince().contains(location.getProvince()))
                        && (location.getDistrict().contains(city.getCity()) || city.getCity().contains(location.getDistrict()))) {
                    cityId = city.getCityId();
                    return true;
                }
            }
            for (CityEntity city : cities) {
                if ((location.getProvince().contains(city.getProvince()) || city.getProvince().contains(location.getProvince()))
                        && (location.getCity().contains(city.getCity()) || city.getCity().contains(location.getCity()))) {
                    cityId = city.getCityId();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 显示当前城市的天气
     */
    private void showCityWeather() {
        // On first start it always opens the city list, passing the located id with true and the
        // saved id. On later starts it opens the weather directly only when the located id equals
        // the saved one, ignoring case.
        if (firstStartup && view != null) {
            view.navigateToCities(cityId, true, savedCityId);
        } else if (cityId.equalsIgnoreCase(savedCityId) && view != null) {
            view.navigateToCityWeather(cityId);
        } else if (view != null) {
            view.navigateToCities(cityId, true, savedCityId);
        }
    }

    /**
     * 显示默认城市的天气
     */
    private void showDefaultCity() {
        // Same choice as showCityWeather, but it passes the saved id with false, because no city
        // was located.
        if (firstStartup && view != null) {
            view.navigateToCities(savedCityId, false, savedCityId);
        } else if (view != null) {
            view.navigateToCityWeather(savedCityId);
        }
    }

    /**
     * 尝试显示天气
     */
    private void tryShowWeather() {
        // Called from start, from onLocationChanged and from both city-load outcomes. With a
        // network it does nothing until citiesLoaded and located are both true, so whichever of
        // the two finishes second triggers navigation. A server failure overrides any location
        // result, and matchCity runs only when locationSucceeded holds.
        if (!networkAvailable && view != null) {
            view.showToast(view.getContext().getString(R.string.network_unavailable));
            view.navigateToCityWeather(savedCityId);
        } else {
            if (citiesLoaded && located) {
                if (!serverAvailable && view != null) {
                    view.showToast(view.getContext().getString(R.string.server_unavailable));
                    view.navigateToCityWeather(savedCityId);
                } else {
                    if (locationSucceeded && matchCity()) {
                        // 定位成功并且能够找到匹配城市
                        showCityWeather();
                    } else {
                        // 匹配不到当前城市，或没有定位到城市，则显示上次选择的城市
                        showDefaultCity();
                    }
                }
            }
        }
    }

    /**
     * Marks the cities as loaded whether the load completes or fails; a failure also marks the
     * server as unavailable, and both outcomes retry navigation.
     */
    private final class LocationCitiesSubscriber extends Subscriber {

        @Override
        public void onCompleted() {
            serverAvailable = true;
            citiesLoaded = true;
            tryShowWeather();
        }

        @Override
        public void onError(Throwable e) {
            serverAvailable = false;
            citiesLoaded = true;
            tryShowWeather();
        }

        @Override
        public void onNext(Object o) {
            setCities((List<CityEntity>) o);
        }

        /**
         * 设置城市列表
         *
         * @param cities 数据对象
         */
        public void setCities(List<CityEntity> cities) {
            LocationPresenter.this.cities = cities;
        }
    }
}
