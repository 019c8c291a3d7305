/*
 * Adds one slanted raindrop per run to the activity's background layout and posts
 * activity.rainTask again after 150 ms, until rainFrameIndex passes rainDropCount. Each drop is
 * rotated 30 degrees and animated forever on both axes at once, falling from above the screen to
 * below it while drifting left. Even frames fall in rainDuration ms and odd frames take 5000 ms
 * longer, which gives two fall speeds. Drops are never removed here, so rainDropCount caps how
 * many exist.
 */
package com.torlalin.weather.prsentation.view.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torlalin.weather.common.util.DimensionUtils;

class RainRunnable implements Runnable {
    /**
     * 引用实例
     */
    final CityWeatherActivity activity;

    RainRunnable(CityWeatherActivity cityWeatherActivity) {
        this.activity = cityWeatherActivity;
    }

    @Override
    public void run() {
        Log.i("anim", "anim rainProc");
        activity.rainFrameIndex++;
        if (activity.rainFrameIndex <= activity.rainDropCount) {
            int height = DimensionUtils.getScreenHeight(activity);
            int width = DimensionUtils.getScreenWidth(activity);
            // The start x ranges over twice the screen width, so drops can begin right of the
            // screen and drift into view as they move left.
            int fX = activity.random.nextInt(width << 1);
            // 0.58 is close to tan 30°, so the drift matches the 30° tilt; for example, a height
            // of 1920 gives dx = 1113, so a drop with fX 500 ends at tX -613.
            int dx = (int) (0.58 * height);
            int tX = fX - dx;
            Log.i("anim", "anim rainProc fX=" + fX + ",tX=" + tX);
            ImageView imageView = new ImageView(activity);
            imageView.setVisibility(View.VISIBLE);
            activity.presenter.loadImage(imageView, activity.rainDrawable);
            imageView.setRotation(30.0f);
            RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(fX, 0, 0, 0);
            activity.backgroundLayout.addView(imageView, layoutParams);
            // The fall runs from -100 to height + 100, so each pass starts and ends 100 px beyond
            // the layout's top and bottom offsets.
            PropertyValuesHolder propertyValuesHolderY = PropertyValuesHolder.ofFloat("translationY", -100, height + 100);
            PropertyValuesHolder propertyValuesHolderX = PropertyValuesHolder.ofFloat("translationX", fX, tX);
            ObjectAnimator animator = ObjectAnimator
                .ofPropertyValuesHolder(imageView, propertyValuesHolderX, propertyValuesHolderY);
            if ((activity.rainFrameIndex & 1) == 0) {
                animator.setDuration(activity.rainDuration);
            } else {
                animator.setDuration(activity.rainDuration + 5000);
            }
            animator.setRepeatMode(ObjectAnimator.RESTART);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
            // Drops appear 150 ms apart until the count is reached.
            activity.handler.postDelayed(activity.rainTask, 150);
        }
    }
}
