/*
 * Stand-in for the location library (a device and its location server), built on Android's
 * LocationManager and Geocoder. Only the members the app calls. Once started it reports, at
 * once and then every interval on the main thread, the last known fix named by the Geocoder, or
 * an AMapLocation with empty fields when there is no fix or it can't be named.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            // Posted first, so that a listener that stops locating also cancels the next report.
            if (!option.onceLocation) {
                handler.postDelayed(this, option.interval);
            }
            if (listener != null) {
                listener.onLocationChanged(locate());
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(false)) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null) {
                    List<Address> addresses = new Geocoder(context)
                            .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        Address a = addresses.get(0);
                        return new AMapLocation(a.getCountryName(), a.getAdminArea(), a.getLocality(),
                                null, a.getSubLocality());
                    }
                }
            }
        } catch (SecurityException | IOException e) {
            // no permission or no geocoder: reported like a missing fix
        }
        return new AMapLocation(null, null, null, null, null);
    }
}
