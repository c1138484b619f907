/*
 * Generic base that holds the Android Context and a map object of type K for IMapBaseController
 * implementations, along with shared marker and tool constants and a mutable tool type. It
 * implements none of the interface methods, so each concrete subclass supplies them.
 */
package com.bratara.meisdk.map.Interface;

import android.content.Context;

public abstract class MapBaseController<K> implements IMapBaseController{

    protected Context context;
    /**
     * The concrete map object, whose type K each subclass picks.
     */
    protected K map;

    public static final int MLG_MARKER_TYPE_DEFAULT = 0;
    public static final int MLG_MARKER_TYPE_VEHICEL = 1;
    public static final int MLG_MARKER_TYPE_HISTORY = 2;
    public static final int MLG_MARKER_TYPE_REALTIME = 3;

    public static final int MAPTOOL_DEFAULT = 0;
    public static final int MAPTOOL_DRAWGEOFENCE_CIRCLE = 1;
    public static final int MAPTOOL_DRAWGEOFENCE_POLYGON = 2;
    public static final int MAPTOOL_DRAWGEOFENCE_NONE = 3;

    /**
     * Starts at MAPTOOL_DEFAULT and takes any int through the setter without a range check.
     */
    private int mapToolType = MAPTOOL_DEFAULT;
    public MapBaseController(K map, Context context){
        this.context = context;
        this.map = map;
    }

    public void setMapToolType(int mapToolType) {
        this.mapToolType = mapToolType;
    }

    public int getMapToolType() {
        return mapToolType;
    }
}
