package com.torlalin.weather.domain.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Runs a model's source off the main thread and delivers its items on the main thread. Several
 * loads may run at once; stop() cancels them all and keeps the model usable, release() also lets
 * go of the context.
 */
public abstract class BaseModel<T> {
    private static final Scheduler MAIN_THREAD = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    });

    protected Context context;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    BaseModel(Context context) {
        this.context = context;
    }

    protected abstract Observable<T> source();

    public void load(Subscriber subscriber) {
        subscriptions.add(source().subscribeOn(Schedulers.io()).observeOn(MAIN_THREAD).subscribe(subscriber));
    }

    public void stop() {
        subscriptions.clear();
    }

    public void release() {
        subscriptions.unsubscribe();
        context = null;
    }
}
