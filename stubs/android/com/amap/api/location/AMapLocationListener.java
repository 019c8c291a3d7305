/*
 * Stand-in for the location library (a device and its location server), built on Android's
 * LocationManager and Geocoder. Only the members the app calls.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
