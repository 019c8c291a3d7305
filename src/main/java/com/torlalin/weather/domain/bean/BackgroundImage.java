/*
 * Wraps one decoded bitmap so it can be passed along as a single value.
 */
package com.torlalin.weather.domain.bean;

import android.graphics.Bitmap;

public class BackgroundImage {
    private final Bitmap bitmap;

    public BackgroundImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
