/*
 * Lists map tool modes with no attached codes. ordinal() follows declaration order, starting from
 * Pan at 0.
 */
package com.bratara.meisdk.model.Enum;

public enum EnumToolType {

    Pan,
    GeoFence_OutAlarm,
    GeoFence_InAlarm,
    Radius_GeoFence_InAlarm,
    Radius_GeoFence_OutAlarm,
    Radius_GeoFence_InOutAlarm

}
