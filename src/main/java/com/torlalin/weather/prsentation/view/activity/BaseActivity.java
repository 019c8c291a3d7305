package com.torlalin.weather.prsentation.view.activity;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * Shared frame of the app's screens: subclasses build their views in initViews() and let go of
 * what they hold in releaseResources(), which runs when the screen is destroyed.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected abstract void initViews();

    protected void clearViews() {
    }

    protected abstract void releaseResources();

    protected void onSplashFinished() {
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    public Context getContext() {
        return this;
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
