/*
 * Circular fence made of a centre point, a radius, a name, enter and exit flags and a set flag,
 * all public fields. It can be written out as comma-separated parameter text.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;

public class GeofenceItem implements Serializable {
    public double Latitude = 0;
    public double Longitude = 0;
    public double Radius = 0;
    public String Name = "";
    public boolean EnterFence = true;
    public boolean ExitFence = true;
    public boolean IsSet = false;
    public String Offset;

    /**
     * Unlike the field initialisers, this sets the radius to 5000 and turns both the enter and
     * exit flags off.
     */
    public GeofenceItem() {
        Latitude = 0;
        Longitude = 0;
        Radius = 5000;
        Name = "";
        EnterFence = false;
        ExitFence = false;
        IsSet = false;
    }

    public GeofenceItem(double lat, double lng, double radius, String name, boolean enterFence, boolean existFence, boolean isSet) {
        Latitude = lat;
        Longitude = lng;
        Radius = radius;
        Name = name;
        EnterFence = enterFence;
        ExitFence = existFence;
        IsSet = isSet;
    }

    //设置EEP2协议的文本参数
    public String getEEP2ParamStr(int eventInx) {
        // The event index is shifted to start at 1. For example, index 0, lat 22.5, lng 113.9,
        // radius 5000, enter on and exit off give "1,22.5,113.9,5000.0,1,0".
        return "" + (eventInx + 1) + "," + Latitude + "," + Longitude + "," + Radius + "," + (EnterFence ? "1" : "0") + "," + (ExitFence ? "1" : "0");
    }

    public boolean isValid() {
        // The bounds are inclusive, so a latitude of exactly 90 or a longitude of exactly -180
        // counts as valid.
        return !(Longitude > 180 || Latitude > 90 || Longitude < -180 || Latitude < -90);
    }

    public String getDeleteEEP2ParamStr() {
        // Returns a fixed twelve-character text that does not depend on the fence fields.
        return "000000000000";
    }
}
