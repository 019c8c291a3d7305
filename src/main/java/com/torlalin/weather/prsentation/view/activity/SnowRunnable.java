/*
 * Adds one falling snowflake per run to the activity's background layout and posts
 * activity.snowTask again after 150 ms, until snowFrameIndex passes snowFlakeCount. Even frames
 * use snowLightDrawable and fall in snowDuration ms. Odd frames use snowDarkDrawable and take 5000
 * ms longer. Each flake falls straight down forever and stays in the layout, so the count caps how
 * many there are.
 */
package com.torlalin.weather.prsentation.view.activity;

import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torlalin.weather.common.util.DimensionUtils;

class SnowRunnable implements Runnable {
    /**
     * 引用实例
     */
    final CityWeatherActivity activity;

    SnowRunnable(CityWeatherActivity cityWeatherActivity) {
        this.activity = cityWeatherActivity;
    }

    @Override
    public void run() {
        Log.i("anim", "anim snowProc");
        activity.snowFrameIndex++;
        if (activity.snowFrameIndex <= activity.snowFlakeCount) {
            int height = DimensionUtils.getScreenHeight(activity);
            int width = DimensionUtils.getScreenWidth(activity);
            // fX is 0 to width - 1, so each flake starts within the screen's horizontal span;
            // flakes have no sideways drift to make room for.
            int fX = activity.random.nextInt(width);
            ImageView imageView = new ImageView(activity);
            imageView.setVisibility(View.VISIBLE);
            if ((activity.snowFrameIndex & 1) == 0) {
                activity.presenter.loadImage(imageView, activity.snowLightDrawable);
            } else {
                activity.presenter.loadImage(imageView, activity.snowDarkDrawable);
            }
            RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(fX, 0, 0, 0);

            activity.backgroundLayout.addView(imageView, layoutParams);
            // For a height of 1920 the flake moves from -100 to 2020, so each pass starts and ends
            // 100 px outside the screen.
            ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "translationY", -100, height + 100);
            if ((activity.snowFrameIndex & 1) == 0) {
                animator.setDuration(activity.snowDuration);
            } else {
                animator.setDuration(activity.snowDuration + 5000);
            }
            animator.setRepeatMode(ObjectAnimator.RESTART);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
            // Flakes appear 150 ms apart; for example, a snowFlakeCount of 30 fills in over about
            // 4.5 s.
            activity.handler.postDelayed(activity.snowTask, 150);
        }
    }
}
