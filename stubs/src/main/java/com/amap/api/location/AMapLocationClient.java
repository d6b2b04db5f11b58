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

/**
 * Stand-in for the location SDK's AMapLocationClient, which is not served: one lookup per
 * startLocation, from what the platform already knows. It takes the last known location of any
 * provider and asks Geocoder for its city, off the main thread; the result reaches the listener
 * on the main thread. The option changes nothing (see AMapLocationClientOption). Error codes:
 * 12 no location permission, 13 no location known, 4 no city found.
 */
public class AMapLocationClient {
    private static Context geocoderContext;
    private static Geocoder geocoder;
    private final Context context;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    /**
     * Each call starts its own one-shot lookup; by default the real client keeps reporting at an
     * interval until stopLocation.
     */
    public void startLocation() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                report(locate());
            }
        }).start();
    }

    /** Drops the listener, so a lookup still running reports to no one. */
    public void onDestroy() {
        listener = null;
    }

    private AMapLocation locate() {
        Location last = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getProviders(false)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation(12, "no location permission: " + e.getMessage(), null);
        }
        if (last == null) {
            return new AMapLocation(13, "no location known", null);
        }
        try {
            List<Address> addresses = geocoder(context).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                return new AMapLocation(0, "success", addresses.get(0).getLocality());
            }
            return new AMapLocation(4, "no city found for the location", null);
        } catch (IOException e) {
            return new AMapLocation(4, "geocoder failed: " + e.getMessage(), null);
        }
    }

    /**
     * The one Geocoder the lookups of an application ask, so that what it knows of addresses (on a
     * device, its backend; under Robolectric, what a test gave its shadow) is what they report.
     */
    public static synchronized Geocoder geocoder(Context context) {
        Context app = context.getApplicationContext();
        if (geocoder == null || geocoderContext != app) {
            geocoderContext = app;
            geocoder = new Geocoder(app);
        }
        return geocoder;
    }

    private void report(final AMapLocation location) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }
}
