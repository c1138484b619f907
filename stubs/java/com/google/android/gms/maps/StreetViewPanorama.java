/* Stand-in for Google Maps' StreetViewPanorama: no imagery exists here, so it only keeps its change listener. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

public class StreetViewPanorama {
    /**
     * Stored only; this stub never calls the listener.
     */
    private OnStreetViewPanoramaChangeListener changeListener;

    StreetViewPanorama() {
    }

    public void setOnStreetViewPanoramaChangeListener(OnStreetViewPanoramaChangeListener listener) {
        changeListener = listener;
    }

    public OnStreetViewPanoramaChangeListener getOnStreetViewPanoramaChangeListener() {
        return changeListener;
    }

    public interface OnStreetViewPanoramaChangeListener {
        void onStreetViewPanoramaChange(StreetViewPanoramaLocation location);
    }
}
