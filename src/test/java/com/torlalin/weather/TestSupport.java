package com.torlalin.weather;

import android.content.Context;
import android.os.Looper;

import com.torlalin.weather.model.repository.WeatherRepository;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.WeatherServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in weather server that every test shares (the app's remote source keeps the first URL
 * it reads), and the waiting that off-main-thread loads need.
 */
public final class TestSupport {
    public static final WeatherServer SERVER = start();

    private static WeatherServer start() {
        try {
            return new WeatherServer().pointApp();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Brings the server up and empties the repository's store, which outlives a test.
     */
    public static Context reset() {
        SERVER.setDown(false);
        Context context = RuntimeEnvironment.getApplication();
        WeatherRepository.getInstance(context).clearAll();
        return context;
    }

    /**
     * Runs the main looper, moving its clock on, until the condition holds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
