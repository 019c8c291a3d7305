/*
 * Single access point that combines a LocalStore and a RemoteWeatherSource into RxJava Observables
 * for cities and weather. getCities tries local storage first, falls back to the remote source
 * when it gets null, and saves remote results. getWeather picks the local or remote path by
 * network state and a caller flag, and saves what it emits. The helper function and action classes
 * work with it through its package-private flags and store fields.
 */
package com.torlalin.weather.model.repository;

import android.content.Context;

import com.torlalin.weather.common.util.NetworkUtil;
import com.torlalin.weather.model.entity.CityEntity;
import com.torlalin.weather.model.entity.WeatherEntity;
import com.torlalin.weather.model.local.LocalStore;
import com.torlalin.weather.model.remote.RemoteWeatherSource;

import java.util.List;

import rx.Observable;

public class WeatherRepository {
    final static String TAG = WeatherRepository.class.getSimpleName();

    /**
     * Created lazily by getInstance and held in this static field from then on.
     */
    private static WeatherRepository instance = null;

    private Context context;
    /**
     * skipWeatherSave is read by SaveWeatherIfEnabledAction; citiesFromCache is written by
     * CitiesFallbackFunc and read by SaveCitiesAction.
     */
    boolean skipWeatherSave = false;
    boolean citiesFromCache = false;
    private boolean refreshing = false;

    LocalStore localStore;
    RemoteWeatherSource remoteStore;

    public static WeatherRepository getInstance(Context context) {
        // Only the context from the first call is used; later calls return the existing instance
        // and ignore their argument. A null context on that first call makes the constructor
        // throw.
        if (instance == null) {
            instance = new WeatherRepository(context);
        }
        return instance;
    }

    private WeatherRepository(Context context) {
        if (null == context) {
            throw new IllegalArgumentException("context cannot be null");
        }

        this.context = context;
        localStore = new LocalStore(context, "data");
        remoteStore = RemoteWeatherSource.getInstance();
    }

    public void clearAll() {
        localStore.clear();
        remoteStore.clearCache();
    }

    /**
     * The flatMap must come before doOnNext: CitiesFallbackFunc sets citiesFromCache for each
     * list, and SaveCitiesAction then reads the flag for that same list to decide whether to save
     * it.
     */
    public Observable<List<CityEntity>> getCities() {
        return localStore.getCities()
                .flatMap(new CitiesFallbackFunc(this))
                .doOnNext(new SaveCitiesAction(this));
    }

    public Observable<WeatherEntity> getWeather(String cityId, boolean skipRefresh) {
        // Example: with the network up and skipRefresh false, the remote branch runs and every
        // result is saved. With no network, or with skipRefresh true, weather is read locally,
        // passed through WeatherMapFunc, and saved only if skipWeatherSave is false.
        if (!NetworkUtil.isNetworkAvailable(context) || skipRefresh) {
            return localStore.getWeather(cityId, false)
                    .flatMap(new WeatherMapFunc(this, cityId))
                    .doOnNext(new SaveWeatherIfEnabledAction(this, cityId));
        } else {
            return remoteStore.fetchWeather(cityId, false)
                    .doOnNext(new SaveWeatherAction(this, cityId));
        }
    }
}
