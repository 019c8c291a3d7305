/*
 * Sends POST_START to the splash activity's handler; onPostResume posts it with a 1000 ms delay,
 * and onPause removes it.
 */
package com.torlalin.weather.prsentation.view.activity;

class SplashDelayRunnable implements Runnable {
    /**
     * 引用实例
     */
    final SplashActivity splashActivity;

    SplashDelayRunnable(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void run() {
        splashActivity.handler.obtainMessage(SplashActivity.SplashHandler.POST_START).sendToTarget();
    }
}
