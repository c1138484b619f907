/*
 * Lets the user draw one geofence on a Baidu map, either a circle or a polygon, chosen by the
 * inherited tool type (0 none, 1 circle, 2 polygon). Map taps, marker taps and marker drags from
 * the listeners set in the constructor feed setDrawCircleGeofence and setDrawPloygonGeofenceStep.
 * Those methods keep the circle, its centre marker, the vertex markers and the line or polygon
 * between them in fields that every method shares. Points are held as GPS values and converted to
 * Baidu coordinates for display. The getters convert the finished shape back to GPS Coord objects,
 * and reset removes every overlay so a new fence can be drawn.
 */
package com.bratara.meisdk.map.Baidu;

import android.content.Context;
import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.bratara.meisdk.R;
import com.bratara.meisdk.map.Interface.IMapDrawGeofenceContoller;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.VertexClientInfo;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class MLGBMapDrawGeoController extends MLGBMapController implements IMapDrawGeofenceContoller{

    private Polygon polygonGeofence;
    private Circle circleGeofence;
    /**
     * Vertex markers mapped to their GPS points; a LinkedHashMap keeps insertion order, so
     * values() gives the vertices in the order they were placed, and the first key is the first
     * vertex.
     */
    private LinkedHashMap<Marker, LatLngInfo> markerHashMap = new LinkedHashMap<>();
    private Polyline polyline;
    /**
     * Draggable marker at the circle's centre; it is created before the circle and moved with it.
     */
    private Marker centerMarker;

    private DrawGeofenceListener mCallbackAfterDrawGeo;
    public MLGBMapDrawGeoController(BaiduMap baiduMap, Context context) {
        super(baiduMap, context);

        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // 工具类型: 0 无, 1 圆形围栏, 2 多边形围栏
                int type = getMapToolType();
                if (type == 0){
                    return;
                }

                // Converted to GPS because the drawing methods take GPS points, while the circle
                // move below uses the raw Baidu latLng.
                LatLngInfo point = gpsReviseTools.baidu2Gps(latLng);
                if (type == 1){
                    if(circleGeofence != null){
                        // With a circle already drawn, a tap only moves it and its marker; the
                        // radius is kept.
                        circleGeofence.setCenter(latLng);
                        centerMarker.setPosition(latLng);
                    }else {
                        // The first tap in circle mode draws a circle with radius 1000 around the
                        // tapped point.
                        setDrawCircleGeofence(point, 1000);
                    }
                }else if (type == 2){
                    // Once the polygon is closed, further taps are ignored, so vertices can then
                    // only be moved by dragging.
                    if(polygonGeofence == null){
                        setDrawPloygonGeofenceStep(point, false);
                    }
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });

        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                int type = getMapToolType();
                if (type == 0){
                    return false;
                }

                if (type == 2){
                    /********** 已经构成了多边形，就不需要再进行多边形施封 ******************/
                    if(polygonGeofence == null){
                        Iterator<Marker> iterator = markerHashMap.keySet().iterator();
                        // Closing needs at least three vertices and a tap on the first one; for
                        // example, with markers A, B, C, tapping A passes A with isDrawnFinished
                        // true, so no fourth marker is added and the polygon A-B-C is drawn.
                        if(markerHashMap.size() >= 3 && iterator.next().equals(marker)){
                            setDrawPloygonGeofenceStep(gpsReviseTools.baidu2Gps(marker.getPosition()), true);
                        }
                    }
                }
                // Returns false in every case, so the map still handles the marker click itself.
                return false;
            }
        });
        baiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
            public void onMarkerDrag(Marker marker) {
            }

            // On drag end the stored point is updated and the shape is redrawn; moves during the
            // drag are not tracked.
            public void onMarkerDragEnd(Marker marker) {
                int type = getMapToolType();
                if (type == 1){
                    if(circleGeofence != null){
                        circleGeofence.setCenter(marker.getPosition());
                    }
                }else if (type == 2){
                    LatLng latLng = marker.getPosition();
                    LatLngInfo latLngInfo = gpsReviseTools.baidu2Gps(latLng);
                    // Putting an existing key in a LinkedHashMap keeps its position, so the moved
                    // vertex stays in its place in the outline.
                    markerHashMap.put(marker, latLngInfo);
                    if(polygonGeofence != null){
                        polygonGeofence.remove();
                        // The shape is rebuilt from all stored points rather than edited in place,
                        // in the same vertex order.
                        polygonGeofence = drawPolygon(markerHashMap.values().toArray(new LatLngInfo[0]));
                    }else if(polyline != null){
                        polyline.remove();
                        polyline = drawPolyline(markerHashMap.values().toArray(new LatLngInfo[0]));
                    }
                }
            }

            public void onMarkerDragStart(Marker marker) {
            }
        });
    }


    @Override
    public void reset() {
        if(circleGeofence != null){
            circleGeofence.remove();
            circleGeofence = null;
            // The centre marker is removed only together with the circle.
            centerMarker.remove();
            centerMarker = null;
        }

        if(polygonGeofence != null){
            polygonGeofence.remove();
            polygonGeofence = null;
        }
        if(polyline != null){
            polyline.remove();
            polyline = null;
        }

        // Vertex markers are removed from the map before the map is cleared, so none stay visible
        // without an entry.
        Set<Marker> markers = markerHashMap.keySet();
        for (Marker marker:markers) {
            marker.remove();
        }
        markerHashMap.clear();

    }

    @Override
    public void withMap(boolean show, LatLngInfo point) {
        if(show){
            // Preview mode: a circle of radius 1000 is drawn at the given point and then kept at
            // the map centre.
            setDrawCircleGeofence(point, 1000);
            // Each pan or zoom moves the circle and its marker to the new map centre, so the user
            // positions the fence by moving the map.
            map.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
                @Override
                public void onMapStatusChangeStart(MapStatus mapStatus) {
                }

                @Override
                public void onMapStatusChange(MapStatus mapStatus) {
                    if(circleGeofence != null){
                        circleGeofence.setCenter(mapStatus.target);
                        centerMarker.setPosition(mapStatus.target);
                    }
                }

                @Override
                public void onMapStatusChangeFinish(MapStatus mapStatus) {
                }
            });

            // Installs a click listener that ignores taps, so taps cannot move or create a fence
            // while the circle follows the map.
            map.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                }

                @Override
                public boolean onMapPoiClick(MapPoi mapPoi) {
                    return false;
                }
            });
        }
    }

    @Override
    public void setMapToolType(int mapToolType) {
        super.setMapToolType(mapToolType);

        Iterator<Marker> iterator = markerHashMap.keySet().iterator();

        while (iterator.hasNext()){
            Marker marker = iterator.next();
            // Vertex markers are shown only in polygon mode and the centre marker only in circle
            // mode; mode 0 hides both.
            marker.setVisible(mapToolType == 2 ? true : false);
        }

        if (centerMarker != null){
            centerMarker.setVisible(mapToolType == 1 ? true : false);
        }
    }

    @Override
    public void setDrawGeofenceListener(DrawGeofenceListener listener) {
        mCallbackAfterDrawGeo = listener;
    }

    @Override
    public VertexClientInfo.Coord getCircleGeofenceInfo() {
        if (circleGeofence == null){
            return null;
        }else {
            // The circle centre is stored in Baidu coordinates, so it is converted back to GPS
            // before being returned.
            LatLngInfo point = gpsReviseTools.baidu2Gps(circleGeofence.getCenter());
            DecimalFormat df = new DecimalFormat("###.000000");

            String gpsLocationInfo[] = { String.valueOf(df.format(point.getLatitude())),
                                         String.valueOf(df.format(point.getLongitude())),
                                         String.valueOf(circleGeofence.getRadius())};

            VertexClientInfo.Coord coord = new VertexClientInfo.Coord();

            coord.setLatitude(point.getLatitude());
            coord.setLongitude(point.getLongitude());
            // Returns null when no circle has been drawn.
            coord.setRadius(circleGeofence.getRadius());
            return coord;
        }
    }

    @Override
    public VertexClientInfo.Coord[] getPloygonGeofenceInfo() {
        if(polygonGeofence == null){
            return null;
        }else {
            // One Coord per polygon vertex, converted to GPS; radius is not set on these. Null is
            // returned while the polygon is still open.
            int size = polygonGeofence.getPoints().size();
            VertexClientInfo.Coord[] coords = new VertexClientInfo.Coord[size];

            for (int i = 0; i < size; i++){
                LatLng latLng = (LatLng)polygonGeofence.getPoints().get(i);
                LatLngInfo latLngInfo = gpsReviseTools.baidu2Gps(latLng);
                VertexClientInfo.Coord coord = new VertexClientInfo.Coord();
                coord.setLatitude(latLngInfo.getLatitude());
                coord.setLongitude(latLngInfo.getLongitude());
                coords[i] = coord;
            }
            return coords;
        }
    }

    @Override
    public void setDrawPloygonGeofence(List<LatLngInfo> points) {
        // Appends a copy of the first point to the caller's list as a closing point; an empty list
        // throws from get(0).
        points.add(points.get(0).clone());
        int i = 0;
        for (LatLngInfo point: points) {
            // Only the last entry, the appended copy, is passed as finished, so it closes the
            // shape without its own marker; for example, 4 points become 5 entries, 4 markers and
            // a 4-vertex polygon.
            setDrawPloygonGeofenceStep(point, i == points.size() - 1 ? true : false);
            i++;
        }
        // Fits the map to the vertices, then switches to mode 0, which hides the vertex markers
        // and makes map taps do nothing.
        panToBounds(points.toArray(new LatLngInfo[0]));
        setMapToolType(0);
    }

    @Override
    public void setDrawPloygonGeofenceStep(LatLngInfo point, boolean isDrawnFinished) {
        // A finishing call adds no marker; the polygon is closed over the vertices already stored.
        if(!isDrawnFinished){
            Marker marker = drawCustomerMarker(point, R.drawable.point);
            marker.setDraggable(true);
            markerHashMap.put(marker, point);
        }

        int markerCount = markerHashMap.size();

        // The line is drawn only from the second vertex on; each call removes the old line and
        // draws a new one through all vertices.
        if(markerCount > 1){
            if (polyline != null){
                polyline.remove();
            }
            LatLngInfo[] linePoints = markerHashMap.values().toArray(new LatLngInfo[0]);
            polyline = drawPolyline(linePoints);

            // Closing with only two vertices leaves the line as it is; with three or more, the
            // line is removed and replaced by the polygon.
            if(isDrawnFinished && markerCount > 2){
                if (polyline != null){
                    polyline.remove();
                }
                polygonGeofence = drawPolygon(linePoints);
            }
        }
    }

    @Override
    public void setDrawCircleGeofence(LatLngInfo center, int radius) {
        if(centerMarker == null){
            // Created at a default point and then placed below, so the centre marker exists before
            // any circle.
            centerMarker = drawCustomerMarker(new LatLngInfo(), R.drawable.point);
            centerMarker.setDraggable(true);
        }

        if(center != null){
            LatLng latLng = gpsReviseTools.gps2Baidu(center);
            centerMarker.setPosition(latLng);
        }else {
            // Without a center, only an existing circle can be changed (its radius); if there is
            // none, the call ends after creating the marker.
            if(circleGeofence == null){
                return;
            }
        }

        if (circleGeofence == null){
            circleGeofence = drawCircle(center, radius);

            Projection projection = map.getProjection();

            // To frame the new circle, the centre is projected to screen pixels and the radius is
            // converted to a pixel length.
            Point screenPoint = projection.toScreenLocation(circleGeofence.getCenter()); //中心点屏幕坐标

            float pixelCount = projection.metersToEquatorPixels(circleGeofence.getRadius()); //半径像素大小

            // Four points, one radius away below, above, right and left of the centre on screen,
            // are converted back to GPS; for example, centre (540, 960) and 200 px give (540,
            // 1160), (540, 760), (740, 960) and (340, 960).
            LatLngInfo range[] = new LatLngInfo[] { gpsReviseTools.baidu2Gps(projection.fromScreenLocation(new Point(screenPoint.x, screenPoint.y + (int)pixelCount))),
                    gpsReviseTools.baidu2Gps(projection.fromScreenLocation(new Point(screenPoint.x, screenPoint.y - (int)pixelCount))),
                    gpsReviseTools.baidu2Gps(projection.fromScreenLocation(new Point(screenPoint.x + (int)pixelCount, screenPoint.y))),
                    gpsReviseTools.baidu2Gps(projection.fromScreenLocation(new Point(screenPoint.x - (int)pixelCount, screenPoint.y)))};

            // The map is panned only when the circle is first drawn; later updates leave the view
            // where it is.
            panToBounds(range);
        }else{
            if(center != null){
                LatLng latLng = gpsReviseTools.gps2Baidu(center);
                circleGeofence.setCenter(latLng);
            }
            // The radius is always applied on update, even when center is null.
            circleGeofence.setRadius(radius);
        }
    }

    @Override
    public void setMapTool(int mapTool) {
        setMapToolType(mapTool);
    }

    @Override
    public boolean checkGeofenceValid() {
        int type = getMapToolType();
        // Valid only when the shape for the current tool exists; after setDrawPloygonGeofence
        // switches to mode 0, this returns false.
        if (type == 1 && circleGeofence != null){
            return true;
        }
        if (type == 2 && polygonGeofence != null){
            return true;
        }
        return false;
    }

}
