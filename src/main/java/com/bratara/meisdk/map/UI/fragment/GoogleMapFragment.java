/*
 * Map fragment backed by Google Maps. onCreateView nests a map fragment and a hidden street view
 * panorama fragment in fl_google and requests both asynchronously, so googleMap and
 * streetViewPanorama are set only when their ready callbacks fire. onMapReady optionally adds
 * local asset tiles with a fixed zoom range and camera position, then forwards the map-loaded
 * event to the listener. The controller getters create their Google controllers lazily from
 * googleMap, and the monitor controller's cluster manager is passed on to the POI controller.
 * showTileMap swaps a single tile overlay between remote URL tiles and asset tiles.
 */
package com.bratara.meisdk.map.UI.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;
import com.google.android.gms.maps.model.UrlTileProvider;
import com.google.maps.android.clustering.ClusterManager;
import com.bratara.meisdk.R;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.map.Google.MLGClusterItem;
import com.bratara.meisdk.map.Google.MLGGMapDrawGeofenceController;
import com.bratara.meisdk.map.Google.MLGGMapHistroyRecapController;
import com.bratara.meisdk.map.Google.MLGGMapMonitorController;
import com.bratara.meisdk.map.Google.MLGGMapPOIController;
import com.bratara.meisdk.map.Google.MLGGMapRealTimeContoller;
import com.bratara.meisdk.map.Google.MLGGMapRouteController;
import com.bratara.meisdk.map.Google.MapWrapperLayout;
import com.bratara.meisdk.map.Interface.IMapDrawGeofenceContoller;
import com.bratara.meisdk.map.Interface.IMapHistoryRecapController;
import com.bratara.meisdk.map.Interface.IMapMonitorController;
import com.bratara.meisdk.map.Interface.IMapPOIController;
import com.bratara.meisdk.map.Interface.IMapRealTimeContoller;
import com.bratara.meisdk.map.Interface.IMapRouteController;

import java.io.ByteArrayOutputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class GoogleMapFragment extends BaseMapFragment implements OnMapReadyCallback, OnStreetViewPanoramaReadyCallback {
    private GoogleMap googleMap;
    private SupportMapFragment supportMapFragment;
    private SupportStreetViewPanoramaFragment supportStreetViewPanoramaFragment;

    private ClusterManager<MLGClusterItem> manager;
    private TileOverlay tileOverlay;

    private StreetViewPanorama streetViewPanorama;

    /**
     * Read from the "show_shipper" setting in initMap; it turns on the asset tile layer and the
     * fixed zoom and camera in onMapReady.
     */
    private boolean showShipper = false;

    protected int getMapResources() {
        return R.layout.fragment_gmap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView = inflater.inflate(getMapResources(), container, false);
        supportMapFragment = SupportMapFragment.newInstance();
        supportStreetViewPanoramaFragment = SupportStreetViewPanoramaFragment.newInstance();
        // Uses the child fragment manager, so the map and panorama fragments are nested in this
        // fragment and go away with it.
        FragmentTransaction fa = getChildFragmentManager().beginTransaction();
        fa.add(com.bratara.meisdk.R.id.fl_google, supportMapFragment);
        fa.add(com.bratara.meisdk.R.id.fl_google, supportStreetViewPanoramaFragment);
        // The panorama is added but hidden, so it can deliver its panorama object without covering
        // the map.
        fa.hide(supportStreetViewPanoramaFragment);
        // commitAllowingStateLoss lets the add proceed even after the state has been saved, at the
        // cost of the transaction not being kept if that state is restored.
        fa.commitAllowingStateLoss();
        // Both requests answer through this fragment's onMapReady and onStreetViewPanoramaReady.
        supportMapFragment.getMapAsync(this);
        supportStreetViewPanoramaFragment.getStreetViewPanoramaAsync(this);
        return currentView;
    }



    @Override
    public void initMap() {
        // Defaults to false when the setting is absent.
        showShipper = new SettingTools(getContext()).getBooleanSharedWithDefault("show_shipper", false);
    }

    @Override
    public IMapRealTimeContoller getMapRealTimeContoller() {
        // Same lazy pattern as every controller getter here: built once googleMap is set, then
        // cached, and null while the map is not ready.
        if (mapRealTimeContoller == null) {
            if (googleMap != null) {
                mapRealTimeContoller = new MLGGMapRealTimeContoller(googleMap, getActivity());
            }
        }
        return mapRealTimeContoller;
    }

    @Override
    public void showTileMap(int type) {
        // Removing the previous overlay first keeps tile layers from stacking on repeated calls.
        if (tileOverlay != null) {
            tileOverlay.remove();
        }
        if (type == MAPTYPE_ONEMAP) {
            doTile(URL_OM_NEW);
        } else if (type == MAPTYPE_OSM) {
            doTile(URL_OSM);
        } else {
            // Any other type falls back to asset tiles, and only when showShipper is on; otherwise
            // the map is left with no overlay.
            if (showShipper) {
                doTile();
            }
        }
    }

    @Override
    public IMapMonitorController getMapMonitorController() {
        if (mapMonitorController == null) {
            if (googleMap != null) {
                // View size is read here, so a call before layout passes 0 for both width and
                // height.
                int width = currentView.getWidth();
                int height = currentView.getHeight();
                MLGGMapMonitorController ct = new MLGGMapMonitorController(googleMap, getActivity(), width, height);
                // Kept so the POI controller can share this cluster manager.
                manager = ct.getmClusterManager();
                mapMonitorController = ct;
                MapWrapperLayout mapWrapperLayout = (MapWrapperLayout) currentView.findViewById(R.id.mwl);
                ct.setMapWrapperLayout(mapWrapperLayout);

                SettingTools settingTools = new SettingTools(getContext());
                // True only when the stored "use_gsm" value is exactly "gsm"; a missing value
                // defaults to "gsm", so GSM is used unless some other value was saved.
                boolean useGsm = settingTools.getStringSharedWithDefault("use_gsm", "gsm").equals("gsm");
                mapMonitorController.userGSM(useGsm);
            }
        }
        return mapMonitorController;
    }


    @Override
    public IMapHistoryRecapController getMapHistoryRecapController() {
        if (mapHistoryRecapController == null) {
            if (googleMap != null) {
                int width = currentView.getWidth();
                int height = currentView.getHeight();
                mapHistoryRecapController = new MLGGMapHistroyRecapController(googleMap, getActivity(), width, height);
            }
        }
        return mapHistoryRecapController;
    }

    @Override
    public IMapDrawGeofenceContoller getMapDrawGeofenceContoller() {
        if (mapDrawGeofenceContoller == null) {
            if (googleMap != null) {
                mapDrawGeofenceContoller = new MLGGMapDrawGeofenceController(googleMap, getActivity());
            }
        }
        return mapDrawGeofenceContoller;
    }


    @Override
    public IMapRouteController getMapRouteController() {
        if (mapRouteController == null) {
            if (googleMap != null) {
                mapRouteController = new MLGGMapRouteController(getActivity(), googleMap);
            }
        }
        return mapRouteController;
    }

    @Override
    public IMapPOIController getMapPOIController() {
        if (mapPOIController == null) {
            if (googleMap != null) {
                MLGGMapPOIController ct = new MLGGMapPOIController(googleMap, getActivity());
                // manager is set only by getMapMonitorController, so building the POI controller
                // first passes a null cluster manager.
                ct.setClusterManager(manager);
                mapPOIController = ct;
            }
        }
        return mapPOIController;
    }

    @Override
    public void zoomOut() {
        // moveCamera applies the step at once, without animation.
        googleMap.moveCamera(CameraUpdateFactory.zoomOut());
    }

    @Override
    public void zoomIn() {
        googleMap.moveCamera(CameraUpdateFactory.zoomIn());
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        if (showShipper) {
            doTile();
            // Asset mode restricts zoom to levels 18 through 20 and centres the camera on a fixed
            // point.
            googleMap.setMinZoomPreference(18);
            googleMap.setMaxZoomPreference(20);
            LatLng latLng = new LatLng(1.295362, 103.672914);
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        }
        UiSettings settings = googleMap.getUiSettings();
        settings.setMyLocationButtonEnabled(false);

        if (googleMap != null) {
            googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    // This is what leads MapActivity.onAfterLoadedMap to fetch the monitor
                    // controller.
                    if (mapListener != null) {
                        mapListener.onAfterLoadedMap();
                    }
                }
            });
        }
    }

    private void doTile() {
        if (googleMap != null) {
            // tiles are read from the app's assets as "zoom/x/y.png"
            TileProvider tileProvider = new TileProvider() {
                @Override
                public Tile getTile(int x, int y, int zoom) {
                    // For example, x=5, y=3, zoom=18 reads the asset "18/5/3.png".
                    String path = zoom + "/" + x + "/" + y + ".png";
                    // Tile size scales with screen density: at density 2.0 the scale is 1.2, and w
                    // = (int)(256 × 1.2) = 307 pixels a side.
                    float scale = 0.6f * getResources().getDisplayMetrics().density;
                    Bitmap image = SystemTools.getImageFromAsset(getActivity(), path);
                    if (image != null) {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality argument 0 has no effect on the output.
                        image.compress(Bitmap.CompressFormat.PNG, 0, stream);
                        byte[] data = stream.toByteArray();
                        int w = (int) (256 * scale);
                        Tile tile = new Tile(w, w, data);
                        return tile;
                    }
                    // A missing asset gives no tile for that position.
                    return null;
                }
            };
            // Keeping the handle lets showTileMap remove this layer later.
            tileOverlay = googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(tileProvider));
        }
    }

    private void doTile(final String url) {
        if (googleMap != null) {
            UrlTileProvider tileProvider = new UrlTileProvider(516, 516) {
                @Override
                public URL getTileUrl(int x, int y, int z) {

                    // Fills the three %d placeholders in z, x, y order; for example z=12, x=3, y=7
                    // ends the path in 12/3/7.png.
                    String s = String.format(url, z, x, y);

                    // Only zoom levels outside 0 to 25 are rejected; x and y are not checked.
                    if (!checkTileExists(x, y, z)) {
                        return null;
                    }
                    try {
                        return new URL(s);
                    } catch (MalformedURLException e) {
                        // A bad format string surfaces as an unchecked error rather than a null
                        // tile.
                        throw new AssertionError(e);
                    }
                }

                private boolean checkTileExists(int x, int y, int zoom) {
                    int minZoom = 0;
                    int maxZoom = 25;
                    if ((zoom < minZoom || zoom > maxZoom)) {

                        return false;
                    }
                    return true;
                }
            };
            tileOverlay = googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(tileProvider));
        }
    }


    @Override
    public void onStreetViewPanoramaReady(StreetViewPanorama panorama) {
        streetViewPanorama = panorama;
        streetViewPanorama.setOnStreetViewPanoramaChangeListener(new StreetViewPanorama.OnStreetViewPanoramaChangeListener() {
            @Override
            public void onStreetViewPanoramaChange(StreetViewPanoramaLocation streetViewPanoramaLocation) {
                // Keeps the map centred wherever the panorama moves; skipped while the map is not
                // ready or the location has no position.
                if (googleMap != null && streetViewPanoramaLocation.position != null) {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLng(streetViewPanoramaLocation.position));
                }
            }
        });

    }

    @Override
    public boolean switchTraffic() {
        // Returns the state before toggling: if traffic was on, it is turned off and true is
        // returned.
        boolean status = googleMap.isTrafficEnabled();
        googleMap.setTrafficEnabled(!status);
        return status;
    }

    @Override
    public void panToNextDevice() {
        // Goes through the lazy getter, so the monitor controller is created on demand if the map
        // is ready.
        getMapMonitorController().panToNextDevice();
    }

    @Override
    public void panToPreviousDevice() {
        getMapMonitorController().panToPreviousDevice();
    }

    @Override
    public void changeViewType(int type) {

        // Only types 1 and 2 change the base map type; 3 and 4 are handled by showTileMap instead
        // and leave the type unchanged here.
        if (type == MAPTYPE_NORMAL) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        } else if (type == MAPTYPE_SATELLITE) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        }
    }
}
