/*
 * Acts as BaseModel's source for one drawable and keeps the decoded result in a field, so every
 * later load emits the same object until release() drops it.
 */
package com.torlalin.weather.domain.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.torlalin.weather.domain.bean.BackgroundImage;

import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Decodes one drawable into a bitmap off the main thread, once: later loads get the same image.
 */
public class ImageModel extends BaseModel<BackgroundImage> {
    private final int drawableId;
    /**
     * volatile so that an image decoded on one io thread is seen by a load running on another.
     */
    private volatile BackgroundImage image;

    public ImageModel(Context context, int drawableId) {
        super(context);
        this.drawableId = drawableId;
    }

    @Override
    protected Observable<BackgroundImage> source() {
        // Resources are taken when source() is built inside load(), so the callable reads no
        // context when it later runs on the io thread.
        final Resources resources = context.getResources();
        return Observable.fromCallable(new Callable<BackgroundImage>() {
            @Override
            public BackgroundImage call() {
                if (image == null) {
                    image = new BackgroundImage(BitmapFactory.decodeResource(resources, drawableId));
                }
                return image;
            }
        });
    }

    @Override
    public void release() {
        super.release();
        // Dropping the cached image means a fresh decode on the next load instead of handing out
        // the old bitmap.
        image = null;
    }
}
