/* Stand-in for Google Maps' CameraUpdate: one change of target and/or zoom, applied by GoogleMap.moveCamera. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final Float zoom;
    private final float zoomBy;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, Float zoom, float zoomBy, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
        this.bounds = bounds;
        this.padding = padding;
    }

    CameraPosition apply(GoogleMap map) {
        CameraPosition current = map.getCameraPosition();
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = zoom != null ? zoom : current.zoom + zoomBy;
        if (bounds != null) {
            newTarget = bounds.getCenter();
            // With no laid-out view the size is zero or less and nothing throws, unlike Google
            // Maps before layout.
            newZoom = Projection.zoomToFit(bounds, map.getWidth() - 2 * padding, map.getHeight() - 2 * padding, current.zoom);
        }
        return new CameraPosition(newTarget, map.clampZoom(newZoom));
    }
}
