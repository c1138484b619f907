/* Stand-in for maps-utils' Algorithm: holds the items a ClusterManager clusters. */
package com.google.maps.android.clustering.algo;

import com.google.maps.android.clustering.ClusterItem;

import java.util.Collection;

public interface Algorithm<T extends ClusterItem> {
    Collection<T> getItems();
}
