package com.baidu.mapapi.map;

/**
 * Stand-in for the map SDK's MapStatusUpdate, which is not served: the status to move the map to.
 */
public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
