/*
 * Flashes lightning bolts on the activity's background layout in bursts. Each run increments
 * lightningFrameIndex. While the index is at most lightningCount, the run adds one bolt image that
 * fades in and out and removes itself when its animator ends. Once the index passes lightningCount
 * it is reset to 0, so the next run starts a fresh burst. Both branches post
 * activity.lightningTask again after a random 1000 to 1999 ms, so the chain never ends on its own
 * and keeps going until the task is removed from the handler.
 */
package com.torlalin.weather.prsentation.view.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torlalin.weather.R;
import com.torlalin.weather.common.util.DimensionUtils;

class LightningRunnable implements Runnable {
    /**
     * 引用实例
     */
    final CityWeatherActivity activity;

    LightningRunnable(CityWeatherActivity cityWeatherActivity) {
        this.activity = cityWeatherActivity;
    }

    @Override
    public void run() {
        Log.i("anim", "anim lightningProc");
        activity.lightningFrameIndex++;
        if (activity.lightningFrameIndex <= activity.lightningCount) {
            int height = DimensionUtils.getScreenHeight(activity);
            int width = DimensionUtils.getScreenWidth(activity);
            ImageView imageView = new ImageView(activity);
            imageView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Even frames put lightning_2 against the right edge; odd frames put lightning_1
            // against the left edge, so bolts alternate sides.
            if ((activity.lightningFrameIndex & 1) == 0) {
                activity.presenter.loadImage(imageView, R.drawable.lightning_2);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // The top margin always falls within the top quarter of the screen, and the right
                // margin within the right quarter of its width.
                layoutParams.setMargins(0, activity.random.nextInt(height >> 2),
                    activity.random.nextInt(width >> 2), 0);
            } else {
                activity.presenter.loadImage(imageView, R.drawable.lightning_1);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                // Left margin within the left quarter of the width and top margin within the top
                // quarter of the height; for example, a width of 1080 gives nextInt(270), which is
                // 0 to 269 px.
                layoutParams.setMargins(activity.random.nextInt(width >> 2), activity.random.nextInt(height >> 2), 0, 0);
            }
            activity.backgroundLayout.addView(imageView, layoutParams);
            ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "alpha", 0f, 1.0f);
            animator.setDuration(300);
            // A 300 ms fade in, three repeats and REVERSE mode make in, out, in, out: 1200 ms,
            // ending invisible; the bolt is then removed.
            animator.setRepeatMode(ObjectAnimator.REVERSE);
            animator.setRepeatCount(3);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Each bolt removes its own view when its animator ends, so the layout holds
                    // only the bolts that are still flashing.
                    activity.backgroundLayout.removeView(imageView);
                }
            });
            animator.start();
            // nextInt(1000) + 1000 gives a pause of 1000 to 1999 ms before the next bolt.
            activity.handler.postDelayed(activity.lightningTask, activity.random.nextInt(1000) + 1000);
        } else {
            // After the reset, the next run raises the index to 1, so another lightningCount bolts
            // follow the pause.
            activity.lightningFrameIndex = 0;
            activity.handler.postDelayed(activity.lightningTask, activity.random.nextInt(1000) + 1000);
        }
    }
}
