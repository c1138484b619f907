/* Stand-in for maps-utils' ClusterItem (0.4 shape: position only). */
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();
}
