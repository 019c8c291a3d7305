/*
 * Wraps one WeatherModel: release() forwards to the model's stop(), and cancel() forwards to its
 * release().
 */
package com.torlalin.weather.prsentation.presenter;

import com.torlalin.weather.domain.model.WeatherModel;

/*
 * 封装Model操作实现更新取消机制
 */
public class WeatherModelHandle {
    private WeatherModel model;

    public WeatherModelHandle(WeatherModel model) {
        this.model = model;
    }

    public void release() {
        model.stop();
    }

    public void cancel() {
        model.release();
    }


}
