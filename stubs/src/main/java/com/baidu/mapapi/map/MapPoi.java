package com.baidu.mapapi.map;

/**
 * Stand-in for the map SDK's MapPoi, which is not served: the stand-in map shows no points of
 * interest, so none is ever tapped; the type is here for OnMapClickListener.
 */
public class MapPoi {
}
