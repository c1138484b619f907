package com.bratara.meisdk.map.Google;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Layout around the Google map that hands touches on an open info window to the window's own
 * view, so the views inside it can be clicked (the map itself only shows the window as a picture).
 */
public class MapWrapperLayout extends RelativeLayout {
    private GoogleMap map;
    /**
     * Pixels between the marker's position and the bottom edge of the info window.
     */
    private int bottomOffsetPixels;
    private Marker marker;
    private View infoWindow;

    public MapWrapperLayout(Context context) {
        super(context);
    }

    public MapWrapperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapWrapperLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Until this is called, every touch goes straight to the map.
     */
    public void init(GoogleMap map, int bottomOffsetPixels) {
        this.map = map;
        this.bottomOffsetPixels = bottomOffsetPixels;
    }

    /**
     * The window view must already be laid out, so that its width and height are known; the offset
     * in dispatchTouchEvent depends on them.
     */
    public void setMarkerWithInfoWindow(Marker marker, View infoWindow) {
        this.marker = marker;
        this.infoWindow = infoWindow;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = false;
        if (marker != null && marker.isInfoWindowShown() && map != null && infoWindow != null) {
            // The window is centred above the marker, its bottom bottomOffsetPixels above it.
            Point point = map.getProjection().toScreenLocation(marker.getPosition());
            MotionEvent copy = MotionEvent.obtain(ev);
            // Converts map coordinates to window coordinates. For example, with the marker at
            // (500, 800), a 200x100 window and an offset of 40, a touch at (450, 700) reaches the
            // window at (50, 40).
            copy.offsetLocation(-point.x + (infoWindow.getWidth() / 2),
                    -point.y + infoWindow.getHeight() + bottomOffsetPixels);
            handled = infoWindow.dispatchTouchEvent(copy);
            // The original event still goes to the map unless the window consumed the copy.
            copy.recycle();
        }
        return handled || super.dispatchTouchEvent(ev);
    }
}
