/*
 * Sets up the process at launch: it switches the app's own debug logging off through LogUtil, then
 * turns on JPush debug output and initialises JPush with this application.
 */
package com.torlalin.weather.prsentation;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.torlalin.weather.common.util.LogUtil;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        prepare();

        disableDebugLog();
        // 设置开启日志,发布时请关闭日志
        JPushInterface.setDebugMode(true);
        // 初始化 JPush.
        JPushInterface.init(this);
    }

    /**
     * 预处理
     */
    private void prepare() {
    }

    /**
     * 关闭调试日志
     */
    private void disableDebugLog() {
        LogUtil.debug = false;
    }
}
