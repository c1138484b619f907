/* Stand-in for Google Maps' StreetViewPanoramaLocation: where a panorama is. */
package com.google.android.gms.maps.model;

public class StreetViewPanoramaLocation {
    public final LatLng position;

    public StreetViewPanoramaLocation(LatLng position) {
        this.position = position;
    }
}
