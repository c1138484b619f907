/* Stand-in for the Baidu map SDK's Marker: keeps position, icon, anchor, title and drag flag as set. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private LatLng position;
    private BitmapDescriptor icon;
    private float anchorX;
    private float anchorY;
    private String title;
    private boolean draggable;

    Marker(LatLng position, BitmapDescriptor icon, float anchorX, float anchorY, String title) {
        this.position = position;
        this.icon = icon;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.title = title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setAnchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public boolean isDraggable() {
        return draggable;
    }

    /** Puts the marker above every other overlay of its map. */
    public void setToTop() {
        if (map == null) {
            return;
        }
        int top = getZIndex();
        for (Overlay overlay : map.getOverlays()) {
            top = Math.max(top, overlay.getZIndex() + 1);
        }
        setZIndex(top);
    }
}
