/*
 * Groups map settings as int constants in five families. Values repeat across families, so
 * TYPE_GOOGLE, TYPE_CONTROLBAR_ZOOM, TYPE_VIEW_NORMAL and TYPE_CONTROLLER_HISTORY all equal 1, and
 * the number alone doesn't tell which family it belongs to.
 */
package com.bratara.meisdk.model.Enum;

public class MeiMapType {
	
	public static final int TYPE_GOOGLE     = 1;
	public static final int TYPE_BAIDU      = 2;
	
	public static final int TYPE_CONTROLBAR_NONE = 0;
	public static final int TYPE_CONTROLBAR_ZOOM = 1;
	public static final int TYPE_CONTROLBAR_VIEW = 2;
	
	public static final int TYPE_VIEW_NORMAL    	= 1;
	public static final int TYPE_VIEW_SATELLITE     = 2;
	
	/**
	 * Controller types start at 0, as control-bar types do, while map and view types start at 1.
	 */
	public static final int TYPE_CONTROLLER_MONITOR  	  = 0;
	public static final int TYPE_CONTROLLER_HISTORY  	  = 1;
	public static final int TYPE_CONTROLLER_HISTORYRECAP  = 2;
	public static final int TYPE_CONTROLLER_REALTIME  	  = 3;
	public static final int TYPE_CONTROLLER_DRAWGEO       = 4;
}
