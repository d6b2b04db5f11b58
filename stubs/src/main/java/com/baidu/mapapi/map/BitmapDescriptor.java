package com.baidu.mapapi.map;

/**
 * Stand-in for the map SDK's BitmapDescriptor, which is not served: a marker icon, kept as its
 * drawable resource.
 */
public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
