/*
 * Base for map markers that records whether a marker lies outside the visible map and requires
 * remove and restore.
 */
package com.bratara.meisdk.map.Google;

public abstract class IMarker {


    /**
     * 是否位于地图显示范围之外
     */
    private boolean isOutMap=false;


    public void setOutMap(boolean outMap) {
        isOutMap = outMap;
    }

    public boolean isOutMap() {
        return isOutMap;
    }

    abstract void remove();
    abstract void restore(boolean drawWindow);
}
