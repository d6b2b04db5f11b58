package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the map SDK's Projection, which is not served: a linear projection, the map's
 * centre in the middle of the view and 256 * 2^zoom / 360 dp per degree.
 */
public class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    private double pixelsPerDegree() {
        return 256 * Math.pow(2, map.status.zoom) / 360 * map.mapView.getResources().getDisplayMetrics().density;
    }

    public Point toScreenLocation(LatLng latLng) {
        double k = pixelsPerDegree();
        return new Point((int) Math.round(map.mapView.getWidth() / 2 + (latLng.longitude - map.status.target.longitude) * k),
                (int) Math.round(map.mapView.getHeight() / 2 - (latLng.latitude - map.status.target.latitude) * k));
    }

    public LatLng fromScreenLocation(Point point) {
        double k = pixelsPerDegree();
        return new LatLng(map.status.target.latitude - (point.y - map.mapView.getHeight() / 2) / k,
                map.status.target.longitude + (point.x - map.mapView.getWidth() / 2) / k);
    }
}
