/*
 * Adds one sunshine_2 image at the top left of the activity's background layout and makes it pulse
 * forever. Unlike the other weather tasks, it keeps no frame counter and posts nothing, so each
 * run adds another image.
 */
package com.torlalin.weather.prsentation.view.activity;

import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torlalin.weather.R;

class SunshineRunnable implements Runnable {
    /**
     * 引用实例
     */
    final CityWeatherActivity activity;

    SunshineRunnable(CityWeatherActivity cityWeatherActivity) {
        this.activity = cityWeatherActivity;
    }

    @Override
    public void run() {
        Log.i("anim", "anim sunshaineProc");
        ImageView imageView = new ImageView(activity);
        imageView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams =
            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        activity.presenter.loadImage(imageView, R.drawable.sunshine_2);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.setMargins(0, 0, 0, 0);
        activity.backgroundLayout.addView(imageView, layoutParams);
        // Alpha moves between 0.6 and 1.0, so the glow dims but never disappears. REVERSE with
        // infinite repeats brightens it over 3000 ms, dims it over 3000 ms, and repeats.
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "alpha", 0.6f, 1.0f);
        animator.setDuration(3000);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
    }
}
