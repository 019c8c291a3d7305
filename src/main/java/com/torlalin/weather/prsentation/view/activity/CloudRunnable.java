/*
 * Adds one drifting cloud per run to the activity's background layout and posts activity.cloudTask
 * again after 500 ms, until the shared cloudFrameIndex passes cloudCount. Each run alternates
 * between two looks. Even frames use cloudDrawable1 at the very top with an 80 s pass. Odd frames
 * use cloudDrawable2 at a random height with a 40 s pass. Each cloud loops forever and is never
 * removed here, so cloudCount caps how many views build up.
 */
package com.torlalin.weather.prsentation.view.activity;

import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torlalin.weather.common.util.DimensionUtils;

class CloudRunnable implements Runnable {
    /**
     * 引用实例
     */
    final CityWeatherActivity activity;

    CloudRunnable(CityWeatherActivity cityWeatherActivity) {
        this.activity = cityWeatherActivity;
    }

    @Override
    public void run() {
        Log.i("anim", "anim cloudProc");
        activity.cloudFrameIndex++;
        // Once the index passes cloudCount nothing is posted and the chain stops; the index is not
        // reset here.
        if (activity.cloudFrameIndex <= activity.cloudCount) {
            int width = DimensionUtils.getScreenWidth(activity);
            // Even frames (2, 4, ...) form the slower, top-aligned group; odd frames (1, 3, ...)
            // form the faster, scattered one.
            boolean toMoveTogether = (activity.cloudFrameIndex & 1) == 0;
            ImageView imageView = new ImageView(activity);
            imageView.setVisibility(View.VISIBLE);
            if (toMoveTogether) {
                activity.presenter.loadImage(imageView, activity.cloudDrawable1);
            } else {
                activity.presenter.loadImage(imageView, activity.cloudDrawable2);
            }
            RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (toMoveTogether) {
                layoutParams.setMargins(0, 0, 0, 0);
            } else {
                // nextInt(100) gives a top margin from 0 to 99 px.
                layoutParams.setMargins(0, activity.random.nextInt(100), 0, 0);
            }
            activity.backgroundLayout.addView(imageView, layoutParams);
            // Integer math on the start value: a width of 1080 gives -(2160)/3 = -720, so the
            // cloud slides from 720 px left of its layout position to 1080 px right of it.
            ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "translationX", -(width << 1) / 3, width);
            if (toMoveTogether) {
                animator.setDuration(80000);
            } else {
                animator.setDuration(40000);
            }
            animator.setRepeatMode(ObjectAnimator.RESTART);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
            // Clouds appear 500 ms apart until the count is reached.
            activity.handler.postDelayed(activity.cloudTask, 500);
        }
    }
}
