/*
 * Lets the user draw a circle or polygon geofence on a Google map and reads it back as
 * coordinates. The constructor installs map-click, marker-click and marker-drag listeners, and
 * each one acts on the current tool type (0 none, 1 circle, 2 polygon). In circle mode a tap
 * creates or moves one circle that has a draggable center marker. In polygon mode each tap adds a
 * draggable vertex marker and redraws a preview polyline, and tapping the first vertex again
 * closes the polygon. Vertex markers and their coordinates share the insertion-ordered
 * markerHashMap, which fixes the vertex order; reset removes every overlay so drawing can start
 * over.
 */
package com.bratara.meisdk.map.Google;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.bratara.meisdk.R;
import com.bratara.meisdk.map.Interface.IMapDrawGeofenceContoller;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.VertexClientInfo;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

// Map tool types: 0 = none, 1 = circle geofence, 2 = polygon geofence
public class MLGGMapDrawGeofenceController extends MLGGMapController implements IMapDrawGeofenceContoller {

    /**
     * Insertion order is the vertex order, so the first key is the vertex that closes the polygon;
     * putting an existing marker again keeps its place.
     */
    private LinkedHashMap<Marker, LatLngInfo> markerHashMap = new LinkedHashMap<>();
    private Circle mCircleGeofence;
    private Polygon polygonGeofence;
    /**
     * Open preview line through the vertices placed so far, replaced by polygonGeofence once the
     * shape is closed.
     */
    private Polyline polyline;
    private DrawGeofenceListener mCallbackAfterDrawGeo;
    /**
     * Shown only in tool type 1; it is created here at a default LatLngInfo and recreated by
     * setDrawCircleGeofence after reset() removes it.
     */
    private Marker mCenterMarker;
    private static final double CIRCUMFERENCE_IN_METERS = 4.007516E07;

    public MLGGMapDrawGeofenceController(GoogleMap map, Context context) {
        super(map, context);
        mCenterMarker = drawCustomerMarker(new LatLngInfo(), R.drawable.point);
        mCenterMarker.setDraggable(true);
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                int mapToolType = getMapToolType();
                if (mapToolType == 0) return;
                LatLngInfo info = gpsReviseTools.google2Gps(latLng);
                // Circle mode: the first tap creates a circle of radius 1000 at the tap, and later
                // taps move that circle and its center marker there.
                if (mapToolType == 1) {
                    if (mCircleGeofence != null) {
                        mCircleGeofence.setCenter(latLng);
                        mCenterMarker.setPosition(latLng);
                    }else{
                        setDrawCircleGeofence(info, 1000);
                    }
                } else if (mapToolType == 2) {
                    // Once the polygon is closed, taps are ignored until reset() clears it.
                    if (polygonGeofence != null) return;
                    setDrawPloygonGeofenceStep(info, false);
                }
            }
        });

        this.map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                int mapToolType = getMapToolType();
                if (mapToolType == 0) return false;

                if (mapToolType == 2) {

                    if (polygonGeofence != null) return false;

                    // Fewer than three vertices cannot form a polygon, so the user is told and
                    // nothing closes.
                    if (markerHashMap.size() < 3) {
                        Toast.makeText(context, R.string.at_least_draw_three_points, Toast.LENGTH_SHORT).show();
                    } else {
                        // Clicking the first vertex closes the polygon
                        LatLng cornerLatlng = null;
                        Iterator<Marker> it = markerHashMap.keySet().iterator();
                        // Only the first inserted vertex closes the shape; taps on the other
                        // vertices do nothing.
                        if (it.next().equals(marker)) {
                            cornerLatlng = marker.getPosition();
                            LatLngInfo latLngInfo = gpsReviseTools.google2Gps(cornerLatlng);
                            setDrawPloygonGeofenceStep(latLngInfo, true);
                        }
                    }
                }
                // Returning false leaves the map's default marker-click handling in place.
                return false;
            }
        });

        map.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {

            }

            @Override
            public void onMarkerDrag(Marker marker) {

            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                int mapToolType = getMapToolType();
                if (mapToolType == 1) {
                    if (mCircleGeofence != null) {
                        mCircleGeofence.setCenter(marker.getPosition());
                    }
                } else if (mapToolType == 2) {
                    LatLng latLng = marker.getPosition();
                    LatLngInfo latLngInfo = gpsReviseTools.google2Gps(latLng);
                    // Putting the dragged marker again updates its stored coordinate without
                    // moving it in the vertex order; the current shape, closed or open, is then
                    // redrawn from all vertices.
                    markerHashMap.put(marker, latLngInfo);
                    if(polygonGeofence != null){
                        polygonGeofence.remove();
                        polygonGeofence = drawPolygon(markerHashMap.values().toArray(new LatLngInfo[0]));
                    }else if(polyline != null){
                        polyline.remove();
                        polyline = drawPolyline(markerHashMap.values().toArray(new LatLngInfo[0]));
                    }
                }
            }
        });

    }

    @Override
    public void setDrawGeofenceListener(DrawGeofenceListener listener){
        mCallbackAfterDrawGeo = listener;
    }

    @Override
    public void withMap(boolean isEdit, LatLngInfo latLngInfo){
        // Edit mode creates the circle at the given point and pins it to the camera target, so
        // each camera move re-centers the circle and its marker. The empty click listener that
        // replaces the constructor's stops taps from moving or creating circles.
        if(isEdit){
            setDrawCircleGeofence(latLngInfo, 1000);
            map.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
                @Override
                public void onCameraMove() {
                    if (mCircleGeofence != null) {
                        mCircleGeofence.setCenter(((GoogleMap)map).getCameraPosition().target);
                        mCenterMarker.setPosition(mCircleGeofence.getCenter());
                        ((GoogleMap)map).moveCamera(CameraUpdateFactory.newLatLng(mCircleGeofence.getCenter()));
                    }
                }
            });
            map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {

                }
            });
        }
    }

    @Override
    public void setDrawPloygonGeofence(List<LatLngInfo> pointList){
        // Appends a copy of the first point so the last pass runs with isDrawPolygonFinished true,
        // which adds no marker and closes the shape. For three points the list grows to four:
        // three become vertices and the fourth closes a triangle. The caller's list is changed,
        // and an empty list fails at get(0).
        pointList.add(pointList.get(0).clone());
        int i = 0;
        for(LatLngInfo polygon : pointList){
            setDrawPloygonGeofenceStep(polygon, i == pointList.size()-1);
            i++;
        }
        panToBounds(pointList.toArray(new LatLngInfo[0]));
        // Tool type 0 hides both the vertex markers and the center marker, so the loaded polygon
        // cannot be edited.
        setMapToolType(0);
    }

    @Override
    public void setMapToolType(int mapToolType){
        super.setMapToolType(mapToolType);
        Iterator<Marker> markerIterator = markerHashMap.keySet().iterator();
        while(markerIterator.hasNext()){
            Marker marker = markerIterator.next();
            marker.setVisible(mapToolType == 2);
        }
        if(mCenterMarker != null) mCenterMarker.setVisible(mapToolType == 1);
    }

    @Override
    public void setDrawCircleGeofence(LatLngInfo latLngInfo, int radius){

        if(mCenterMarker == null){
            mCenterMarker = drawCustomerMarker(new LatLngInfo(), R.drawable.point);
            mCenterMarker.setDraggable(true);
        }
        // A null point changes only the radius of an existing circle; with no circle yet the
        // method returns without drawing.
        if(latLngInfo != null)
            mCenterMarker.setPosition(gpsReviseTools.gps2Google(latLngInfo));
        else if(mCircleGeofence == null)
            return;

        if(mCircleGeofence == null) {
            mCircleGeofence = drawCircle(latLngInfo, radius);
            // A new circle also moves the camera to its center at zoom 15.
            panToAndZoom(gpsReviseTools.google2Gps(mCircleGeofence.getCenter()), 15f);
        }else{
            if(latLngInfo != null){
                LatLng latLng = gpsReviseTools.gps2Google(latLngInfo);
                mCircleGeofence.setCenter(latLng);
            }
            mCircleGeofence.setRadius(radius);
        }

    }

    @Override
    public void setDrawPloygonGeofenceStep(LatLngInfo latLngInfo, boolean isDrawPolygonFinished){
        // The closing step reuses the existing vertices instead of adding a marker.
        if(!isDrawPolygonFinished) {
            Marker newMarker = drawCustomerMarker(latLngInfo, R.drawable.point);
            newMarker.setDraggable(true);
            markerHashMap.put(newMarker, latLngInfo);
        }

        int size = markerHashMap.size();
        // A line needs two vertices and closing needs three, so a closing call with two vertices
        // leaves only the polyline.
        if (size > 1) {
            if (polyline != null) polyline.remove();
            LatLngInfo[] latLngInfoList = markerHashMap.values().toArray(new LatLngInfo[0]);
            polyline = drawPolyline(latLngInfoList, R.color.main_color, 5);
            if (isDrawPolygonFinished && size > 2) {
                if (polyline != null) polyline.remove();
                polygonGeofence = drawPolygon(latLngInfoList);
            }
        }
    }

    @Override
    public VertexClientInfo.Coord getCircleGeofenceInfo() {
        VertexClientInfo.Coord coord = null;
        if (mCircleGeofence == null)
            return coord;

        LatLng latLng = mCircleGeofence.getCenter();
        LatLngInfo centerLatLngTemp = gpsReviseTools.google2Gps(new LatLng(latLng.latitude, latLng.longitude));
        LatLng centerLatLng = new LatLng(centerLatLngTemp.getLatitude(), centerLatLngTemp.getLongitude());
        DecimalFormat decimalFormat = new DecimalFormat("###.000000");
        String[] vertextArray = new String[]{
                String.valueOf(decimalFormat.format(centerLatLng.latitude)), String.valueOf(decimalFormat.format(centerLatLng.longitude)), String.valueOf(mCircleGeofence.getRadius())
        };

        // The center comes from google2Gps, and the radius is cut to a whole number, e.g. 1000.7
        // becomes 1000.
        VertexClientInfo.Coord coord1 = new VertexClientInfo.Coord();
        coord1.setLatitude(centerLatLngTemp.getLatitude());
        coord1.setLongitude(centerLatLngTemp.getLongitude());
        coord1.setRadius((int) mCircleGeofence.getRadius());
        return coord1;
    }

    @Override
    public VertexClientInfo.Coord[] getPloygonGeofenceInfo(){
        VertexClientInfo.Coord[] coord = null;
        if(polygonGeofence == null) return coord;
        // Each point of the map polygon goes back through google2Gps in order; the radius is left
        // unset.
        int size = polygonGeofence.getPoints().size();
        coord = new VertexClientInfo.Coord[size];
        for(int i = 0; i < size; i++){
            LatLng latLng = polygonGeofence.getPoints().get(i);
            LatLngInfo latLngInfo = gpsReviseTools.google2Gps(latLng);
            VertexClientInfo.Coord coord1 = new VertexClientInfo.Coord();
            coord1.setLatitude(latLngInfo.getLatitude());
            coord1.setLongitude(latLngInfo.getLongitude());
            coord[i] = coord1;
        }

        return coord;
    }

    @Override
    public void setMapTool(int mapTool) {
        setMapToolType(mapTool);
    }

    @Override
    public boolean checkGeofenceValid() {
        // A shape counts only if it matches the current tool, so a drawn circle is invalid while
        // tool type 2 is active.
        int toolType = getMapToolType();
        if (toolType == 1){
            if(mCircleGeofence != null){
                return true;
            }
        }else if (toolType == 2){
            if(polygonGeofence != null ){
                return true;
            }
        }
        return false;
    }

    /**
     * Widens the radius by half, then takes 16 minus log2 of radius/500. For radius 1000: 1500 /
     * 500 = 3, log2(3) ≈ 1.58, and 16 − 1.58 = 14.4, truncated to 14. With no circle the result is
     * 11.
     */
    public int getZoomLevel(Circle circle) {
        if (circle != null) {
            double radius = circle.getRadius();
            radius = radius + radius/2;
            double scale = radius / 500;
            return (int) (16 - Math.log(scale) / Math.log(2));
        }
        return 11;
    }

    @Override
    public void reset() {
        // The center marker is removed only together with the circle, and setDrawCircleGeofence
        // recreates it when it is needed again.
        if(mCircleGeofence != null) {
            mCircleGeofence.remove();
            mCircleGeofence = null;
            mCenterMarker.remove();
            mCenterMarker = null;
        }
        if(polygonGeofence != null){
            polygonGeofence.remove();
            polygonGeofence = null;
        }
        if(polyline != null){
            polyline.remove();
            polyline = null;
        }
        Iterator<Marker> markerIterator = markerHashMap.keySet().iterator();
        while(markerIterator.hasNext()){
            Marker marker = markerIterator.next();
            marker.remove();
        }
        // With the map empty, the next tap in polygon mode starts a new vertex list.
        markerHashMap.clear();
    }

}
