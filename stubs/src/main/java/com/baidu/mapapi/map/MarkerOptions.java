package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the map SDK's MarkerOptions, which is not served: where a marker goes, its icon
 * and how it appears. The stand-in map draws overlays in the order they are added, so zIndex
 * changes nothing.
 */
public class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;
    MarkerAnimateType animateType;

    public enum MarkerAnimateType {
        drop, grow
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        return this;
    }

    public MarkerOptions animateType(MarkerAnimateType animateType) {
        this.animateType = animateType;
        return this;
    }
}
