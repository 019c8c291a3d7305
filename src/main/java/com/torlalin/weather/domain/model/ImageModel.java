package com.torlalin.weather.domain.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.torlalin.weather.domain.bean.BackgroundImage;

import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Decodes one drawable into a bitmap off the main thread.
 */
public class ImageModel extends BaseModel<BackgroundImage> {
    private final int drawableId;

    public ImageModel(Context context, int drawableId) {
        super(context);
        this.drawableId = drawableId;
    }

    @Override
    protected Observable<BackgroundImage> source() {
        final Resources resources = context.getResources();
        return Observable.fromCallable(new Callable<BackgroundImage>() {
            @Override
            public BackgroundImage call() {
                return new BackgroundImage(BitmapFactory.decodeResource(resources, drawableId));
            }
        });
    }
}
