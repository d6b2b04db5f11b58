package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the map SDK's MapStatus, which is not served: the map's centre and zoom level.
 */
public class MapStatus {
    final LatLng target;
    final float zoom;

    private MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /**
     * Unlike the SDK's builder, this one has no target setter, so the centre cannot be moved.
     */
    public static class Builder {
        /** The SDK's default centre (Beijing) and zoom. */
        private final LatLng target = new LatLng(39.915, 116.404);
        private float zoom = 12;

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom);
        }
    }
}
