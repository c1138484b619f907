/* Stand-in for maps-utils' ClusterManager: keeps the items; cluster() regroups them on the main looper
   (items within 100 px of a group's first item at the current zoom join it) and hands the groups to the
   renderer. As the map's marker-click listener it passes clicks on to the cluster / item listeners. */
package com.google.maps.android.clustering;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.algo.Algorithm;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Only marker clicks are taken here; the real ClusterManager also listens to the map camera and
 * reclusters when the zoom changes, so here a new zoom needs an explicit cluster() call.
 */
public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnMarkerClickListener {
    private static final double CLUSTER_DISTANCE_PX = 100;

    private final GoogleMap map;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ItemList<T> algorithm = new ItemList<>();
    private ClusterRenderer<T> renderer;
    private OnClusterClickListener<T> onClusterClickListener;
    private OnClusterItemClickListener<T> onClusterItemClickListener;
    private boolean clusterPending;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public void setRenderer(ClusterRenderer<T> renderer) {
        this.renderer = renderer;
    }

    public Algorithm<T> getAlgorithm() {
        return algorithm;
    }

    public void addItem(T item) {
        algorithm.items.add(item);
    }

    public void removeItem(T item) {
        algorithm.items.remove(item);
    }

    /**
     * Regrouping runs on the main looper here, while the real ClusterManager computes clusters in
     * a background task before handing them to the renderer.
     */
    public void cluster() {
        if (clusterPending) {
            return;
        }
        clusterPending = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                clusterPending = false;
                renderer.onClustersChanged(makeClusters());
            }
        });
    }

    private Set<Cluster<T>> makeClusters() {
        double worldSize = 256 * Math.pow(2, map.getCameraPosition().zoom);
        Set<Cluster<T>> clusters = new LinkedHashSet<>();
        List<T> left = new ArrayList<>(algorithm.items);
        while (!left.isEmpty()) {
            T first = left.remove(0);
            LatLng center = first.getPosition();
            StaticCluster<T> cluster = new StaticCluster<>(center);
            cluster.items.add(first);
            for (int i = left.size() - 1; i >= 0; i--) {
                LatLng position = left.get(i).getPosition();
                // Distance here is the straight-line pixel distance from the group's first item,
                // while the real distance-based algorithm searches a square box around each
                // candidate instead.
                if (center != null && position != null && pixels(center, position, worldSize) <= CLUSTER_DISTANCE_PX) {
                    cluster.items.add(1, left.remove(i));
                }
            }
            clusters.add(cluster);
        }
        return clusters;
    }

    private static double pixels(LatLng a, LatLng b, double worldSize) {
        double dx = (a.longitude - b.longitude) / 360 * worldSize;
        double dy = (mercatorY(a.latitude) - mercatorY(b.latitude)) * worldSize;
        return Math.sqrt(dx * dx + dy * dy);
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        onClusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        onClusterItemClickListener = listener;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Cluster<T> cluster = renderer.getCluster(marker);
        if (cluster != null) {
            return onClusterClickListener != null && onClusterClickListener.onClusterClick(cluster);
        }
        T item = renderer.getClusterItem(marker);
        if (item != null) {
            return onClusterItemClickListener != null && onClusterItemClickListener.onClusterItemClick(item);
        }
        return false;
    }

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private static class ItemList<T extends ClusterItem> implements Algorithm<T> {
        final List<T> items = new ArrayList<>();

        @Override
        public Collection<T> getItems() {
            return new ArrayList<>(items);
        }
    }

    private static class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        private final LatLng position;
        final ArrayList<T> items = new ArrayList<>();

        StaticCluster(LatLng position) {
            this.position = position;
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}
