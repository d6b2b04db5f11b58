package com.amap.api.location;

/**
 * Stand-in for the location SDK's AMapLocationListener, which is not served.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
