package com.baidu.mapapi.map;

/**
 * Stand-in for the map SDK's BitmapDescriptorFactory, which is not served.
 */
public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
