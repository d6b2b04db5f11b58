/*
 * Shows markers and the info window as child views of the MapView, placed by the linear Projection
 * on each layout pass; setMapStatus fires all three status-change callbacks at once, in the
 * caller's thread.
 */
package com.baidu.mapapi.map;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's BaiduMap, which is not served: no tiles, a plain background for the
 * map type, markers as tappable icon views placed by {@link Projection}, and one info window.
 * Overlays may be added from any thread; their views are made on the main thread.
 */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    final MapView mapView;
    MapStatus status = new MapStatus.Builder().build();
    OnMapClickListener mapClickListener;
    private final Projection projection = new Projection(this);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private InfoWindow infoWindow;
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusChangeListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
        setMapType(MAP_TYPE_NORMAL);
    }

    public void setMapType(int mapType) {
        mapView.setBackgroundColor(mapType == MAP_TYPE_SATELLITE ? Color.rgb(0x2F, 0x4F, 0x3F) : Color.rgb(0xF2, 0xEF, 0xE9));
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.status;
        mapView.requestLayout();
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(status);
            statusChangeListener.onMapStatusChange(status);
            statusChangeListener.onMapStatusChangeFinish(status);
        }
    }

    public Projection getProjection() {
        return projection;
    }

    /**
     * Unlike the SDK, where the overlay is on the map when the call returns, this marker gets its
     * view only once the main thread runs the post, so marker.view stays null until then.
     */
    public Marker addOverlay(final MarkerOptions options) {
        final Marker marker = new Marker(options);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ImageView view = new ImageView(mapView.getContext());
                view.setImageResource(options.icon.resourceId);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (markerClickListener != null) {
                            markerClickListener.onMarkerClick(marker);
                        }
                    }
                });
                if (options.animateType == MarkerOptions.MarkerAnimateType.grow) {
                    view.setScaleX(0);
                    view.setScaleY(0);
                    view.animate().scaleX(1).scaleY(1);
                } else if (options.animateType == MarkerOptions.MarkerAnimateType.drop) {
                    view.setTranslationY(-mapView.getHeight());
                    view.animate().translationY(0);
                }
                marker.view = view;
                markers.add(marker);
                mapView.addView(view, wrapContent());
            }
        });
        return marker;
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        mapView.addView(window.view, wrapContent());
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            mapView.removeView(infoWindow.view);
            infoWindow = null;
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    private static FrameLayout.LayoutParams wrapContent() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    /** Puts each marker's bottom centre on its point, and the info window on its own. */
    void layoutOverlays() {
        for (Marker marker : markers) {
            place(marker.view, marker.getPosition(), 0);
        }
        if (infoWindow != null) {
            place(infoWindow.view, infoWindow.position, infoWindow.yOffset);
        }
    }

    private void place(View view, LatLng position, int yOffset) {
        Point p = projection.toScreenLocation(position);
        int left = p.x - view.getMeasuredWidth() / 2;
        int bottom = p.y + yOffset;
        view.layout(left, bottom - view.getMeasuredHeight(), left + view.getMeasuredWidth(), bottom);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        /** Never called here: the stand-in map has no points of interest. */
        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
