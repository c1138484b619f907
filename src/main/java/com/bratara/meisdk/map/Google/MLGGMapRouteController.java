/*
 * Plans a route between two POIs through the Google Directions web service and draws it.
 * searchRoute builds the request URL from the POI names, the travel mode and the device language.
 * ReadTask downloads the JSON in the background and passes the text to ParserTask. ParserTask
 * parses it into a RoutePlan, turns each leg into a PlanInfo, stores each route's points in
 * pointsMap by route index, places start and end flags, and draws route 0. The listener receives
 * the plan list, an empty list when the status is not OK, or null when parsing fails.
 */
package com.bratara.meisdk.map.Google;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.bratara.meisdk.R;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.map.Interface.IMapRouteController;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.PlanInfo;
import com.bratara.meisdk.model.PoiInfo;
import com.bratara.meisdk.model.RouteInfo;
import com.bratara.meisdk.model.RoutePlan;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MLGGMapRouteController extends MLGGMapController implements IMapRouteController {

    private PoiInfo startPoint,endPoint;
    /**
     * Set by searchRoute before the URL is built: 1 selects driving, 2 selects walking, and any
     * other value selects transit.
     */
    private int planIndex;
    private final String TAG="MLGGMapRouteController";
    private Marker startMarker,endMarker;
    /**
     * Maps a route index to its full point list in GPS coordinates; showRouteLine reads from it.
     */
    private Map<Integer,List<LatLngInfo>> pointsMap=new HashMap<>();
    private Polyline polylineRoute;

    private RouteLintener routeLintener;

    protected GoogleApiClient googleApiClient;
    private static final LatLngBounds BOUNDS_GREATER_SYDNEY = new LatLngBounds(new LatLng(-90, -180),new LatLng(90, 180));

    public MLGGMapRouteController( Context context,GoogleMap map) {
        super(map, context);
    }
    /**
     * 获取超级地图查线路的连接
     */
    private String getMapsApiDirectionsUrl(PoiInfo start, PoiInfo end) {
        // The origin and destination are sent as URL-encoded POI names, not as coordinates.
        this.startPoint=start;
        this.endPoint=end;

        String langu = Locale.getDefault().getLanguage().toLowerCase();
        // A default language code containing "zh" asks for Simplified Chinese results; every other
        // language gets English.
        String languageSet = langu.indexOf("zh") >= 0 ? "language=zh-CN" : "language=en";
        String mode="mode=transit";
        if(planIndex==1){
            mode="mode=driving";
        }else if(planIndex==2){
            mode="mode=walking";
        }
        String params="origin="+encodeParam(start.getName())+"&destination="+encodeParam(end.getName());
        params+="&"+mode+"&"+languageSet+"&sensor=false";
        String url = "https://maps.googleapis.com/maps/api/directions/json?"+ params+"&key=YOUR_GOOGLE_MAPS_API_KEY";
        return url;
    }

    //对查询参数进行URL编码
    private static String encodeParam(String value) {
        // String.valueOf turns a null name into the text "null" instead of throwing. If UTF-8
        // encoding fails, the raw text is used unencoded.
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * 查路线
     */
    @Override
    public void searchRoute(PoiInfo start, PoiInfo des, int planIndex, RouteLintener listener) {
        // planIndex must be stored before getMapsApiDirectionsUrl runs, because the travel mode is
        // chosen from it.
        this.planIndex=planIndex;
        // Each search starts a new task; the download and the parsing run later in the background.
        ReadTask dnt=new ReadTask();
        dnt.execute(this.getMapsApiDirectionsUrl(start,des));
        this.routeLintener=listener;
    }

    /**
     * 显示地图上线路
     */
    @Override
    public void showRouteLine(int index) {
        // Only one route line is shown at a time, so the previous one is removed first. The index
        // must be a key in pointsMap; otherwise get returns null and the call throws.
        if(null!=polylineRoute){
            polylineRoute.remove();
        }
        polylineRoute=drawPolyline(pointsMap.get(index).toArray(new LatLngInfo[0]), R.color.main_color,15);
    }

    /**
     * 搜索Poi
     */
    @Override
    public void searcPoi(String keyword, PoiLintener poiLintener) {
    }

    class PlaceAutocomplete{
        public CharSequence placeId;
        public CharSequence description;
        PlaceAutocomplete(CharSequence placeId, CharSequence description){
            this.placeId=placeId;
            this.description=description;
        }
        @Override
        public String toString(){return this.description.toString();}
    }

    private class ParserTask extends AsyncTask<String, Integer, RoutePlan> {
        @Override
        protected RoutePlan doInBackground(String... jsonData) {
            RoutePlan resultData=null;
            try{
                // Any parse error is caught and leaves the result null, which onPostExecute
                // reports to the listener as null.
                resultData=JsonTools.parseObject(JsonTools.getMyFormatJsonObj(jsonData[0]),RoutePlan.class);
            }catch(Exception e){
            }
            return resultData;
        }
        @Override
        protected void onPostExecute(RoutePlan result){
            if(null==result) {
                if(null!=routeLintener) routeLintener.getRouteNode(null);
                return;
            }

            List<RouteInfo> routes=result.getRoutes();
            String status=result.getStatus();
            List<PlanInfo> planInfoList=new ArrayList<>();

            if(status.equals("OK")) {
                // One PlanInfo is made per leg, so a route with two legs adds two entries. The
                // list holds the legs of all routes in order.
                for (int a = 0; a < routes.size(); a++) {
                    List<RouteInfo.Leg> legs=routes.get(a).getLegs();
                    // lineList collects points across every leg of one route. The same list object
                    // is stored under the route index after each leg, so the entry ends up holding
                    // all legs.
                    List<LatLngInfo> lineList=new ArrayList<>();
                    for(int b=0;b < legs.size();b++ ) {
                        RouteInfo.Leg leg=legs.get(b);

                        PlanInfo planInfo=new PlanInfo();
                        lineList.add(gpsReviseTools.google2Gps(new LatLng(leg.getStartLocation().getLat(),leg.getStartLocation().getLng())));
                        List<RouteInfo.Leg.Step> steps=leg.getSteps();
                        int distance=0,cost_time=0;
                        String[] msgs=new String[steps.size()];
                        for(int c=0;c<steps.size();c++){
                            RouteInfo.Leg.Step step=steps.get(c);

                            // Step values are summed per leg. Steps of 120 and 380 give a leg
                            // distance of 500, in the units the Directions service reports (metres
                            // for distance, seconds for duration).
                            distance+=Integer.valueOf(step.getDistance().getValue());
                            cost_time+=Integer.valueOf(step.getDuration().getValue());
                            String text=step.getHtmlInstructions();
                            // Only these four exact tags are stripped, so "Turn <b>left</b>"
                            // becomes "Turn left", while any other tag stays in the text.
                            text=text.replace("<b>","");
                            text=text.replace("</b>","");
                            text=text.replace("<div>","");
                            text=text.replace("</div>","");
                            msgs[c]=text;
                            // Each step adds its start point, its decoded polyline points and its
                            // end point, each converted from Google to GPS coordinates.
                            lineList.add(gpsReviseTools.google2Gps(new LatLng(step.getStartLocation().getLat(),step.getStartLocation().getLng())));
                            List<LatLngInfo> tmps=step.getPolyline().decodePoly();
                            for(LatLngInfo item:tmps){
                                lineList.add(gpsReviseTools.google2Gps(new LatLng(item.getLatitude(),item.getLongitude())));
                            }
                            lineList.add(gpsReviseTools.google2Gps(new LatLng(step.getEndLocation().getLat(),step.getEndLocation().getLng())));
                        }
                        planInfo.setInstructions(msgs);
                        planInfo.setDistance(distance);
                        planInfo.setPrice(0);
                        planInfo.setTime(cost_time);
                        planInfo.setPlanTitle("");
                        planInfo.setStartPoint(leg.getStartAddress());
                        planInfo.setStopPoint(leg.getEndAddress());
                        planInfoList.add(planInfo);
                        lineList.add(gpsReviseTools.google2Gps(new LatLng(leg.getEndLocation().getLat(),leg.getEndLocation().getLng())));
                        //移动地图到中间
                        panToBounds(lineList.toArray(new LatLngInfo[lineList.size()]));

                        LatLng startLatlng=new LatLng(leg.getStartLocation().getLat(),leg.getStartLocation().getLng());
                        LatLng endLatlng=new LatLng(leg.getEndLocation().getLat(), leg.getEndLocation().getLng());

                        // Both flags are created once and reused across searches. Every leg moves
                        // them, so they end on the start and end of the last leg processed.
                        if(null==startMarker) {
                            startMarker= drawCustomerMarker(gpsReviseTools.google2Gps(startLatlng),R.drawable.point_flag_greed);
                            startMarker.setAnchor(0.2f,0.8f);
                        }else {
                            startMarker.setPosition(startLatlng);
                        }
                        if(null==endMarker) {
                            endMarker= drawCustomerMarker(gpsReviseTools.google2Gps(endLatlng), R.drawable.point_flag_red);
                            endMarker.setAnchor(0.2f,0.8f);
                        }else {
                            endMarker.setPosition(endLatlng);
                        }
                        pointsMap.put(a,lineList);
                    }
                }
            }
            //显示第一条路线
            if(pointsMap.size()>0){
                // Route 0 is drawn whenever pointsMap holds any entry; other routes are shown by
                // calling showRouteLine with their index.
                showRouteLine(0);
            }
            if(null!=routeLintener) routeLintener.getRouteNode(planInfoList);
        }
    }
    private class ReadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... url) {
            String data = "";
            try {
                URL myUrl = new URL(url[0]);
                HttpURLConnection connection = (HttpURLConnection)myUrl.openConnection();
                // Only a connect timeout is set. The body is read in 1 KB chunks and decoded with
                // the platform default charset.
                connection.setConnectTimeout(30 * 1000);
                connection.setDoOutput(false);

                // A non-200 response or a failed connection returns an empty string, which then
                // fails to parse and gives the listener null.
                if(connection.getResponseCode()==HttpURLConnection.HTTP_OK) {
                    InputStream stream = connection.getInputStream();
                    ByteArrayOutputStream result = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = stream.read(buffer)) != -1) {
                        result.write(buffer, 0, len);
                    }
                    stream.close();
                    result.close();

                    data= new String(result.toByteArray());
                }
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The downloaded text, which may be empty, goes to a second task for parsing.
            ParserTask parserTask = new ParserTask();
            parserTask.execute(result);
        }
    }
}
