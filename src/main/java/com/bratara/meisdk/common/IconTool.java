/*
 * Maps tracker data to Android drawable resource IDs: a heading to one of eight compass arrows, an
 * online state plus voltage level to a status icon, and an icon name to a vehicle image. The
 * methods are static and independent of each other.
 */
package com.bratara.meisdk.common;

import com.bratara.meisdk.R;

public class IconTool {

    public static int getDirectionMarker(float backThing) {
        // East is the fallback; only a NaN heading, which fails every comparison, keeps it.
        int directionRes = R.drawable.s_blue_e;
        // Each compass point covers 45 degrees centred on it, with north wrapping across zero; 100
        // maps to east and 200 to south. Negative headings and values of 360 or more all fall into
        // north.
        if (backThing >= 337.5 || backThing < 22.5) {
            directionRes = R.drawable.s_blue_n;
        } else if (backThing >= 22.5 && backThing < 67.5) {
            directionRes = R.drawable.s_blue_ne;
        } else if (backThing >= 67.5 && backThing < 112.5) {
            directionRes = R.drawable.s_blue_e;
        } else if (backThing >= 112.5 && backThing < 157.5) {
            directionRes = R.drawable.s_blue_se;
        } else if (backThing >= 157.5 && backThing < 202.5) {
            directionRes = R.drawable.s_blue_s;
        } else if (backThing >= 202.5 && backThing < 247.5) {
            directionRes = R.drawable.s_blue_sw;
        } else if (backThing >= 247.5 && backThing < 292.5) {
            directionRes = R.drawable.s_blue_w;
        } else if (backThing >= 292.5 && backThing < 337.5) {
            directionRes = R.drawable.s_blue_nw;
        }
        return directionRes;
    }

    public static int getTrackerStateIconResource(int lostPositionState, boolean isAlert, int voltage) {
        int icon;
        // Integer division groups voltage in steps of six: 15 gives level 2, and 24 or more gives
        // level 4.
        int level = voltage / 6;
        if (isAlert) {
            // State 0 shows the offline icon and 100 shows the online icon for the level; any
            // other state, or a negative level from a voltage of -6 or below, gets the offline
            // alarm icon, in the non-alert branch too.
            if (lostPositionState == 0){
                icon = R.drawable.io_not_online_alarm;
            }
            else if ((lostPositionState == 100)){
                if (level == 0)
                    icon = R.drawable.io_online_0_alarm;
                else if (level == 1){
                    icon = R.drawable.io_online_1_alarm;
                }else if (level == 2){
                    icon = R.drawable.io_online_2_alarm;
                }else if (level == 3){
                    icon = R.drawable.io_online_3_alarm;
                }else if (level >= 4){
                    icon = R.drawable.io_online_4_alarm;
                }else
                    icon = R.drawable.io_not_online_alarm;
            }else
                icon = R.drawable.io_not_online_alarm;
        } else {
            if (lostPositionState  == 0){
                icon = R.drawable.io_not_online;
            }
            else if ((lostPositionState  == 100)){
                if (level == 0)
                    icon = R.drawable.io_online_0;
                else if (level == 1){
                    icon = R.drawable.io_online_1;
                }else if (level == 2){
                    icon = R.drawable.io_online_2;
                }else if (level == 3){
                    icon = R.drawable.io_online_3;
                }else if (level >= 4){
                    icon = R.drawable.io_online_4;
                }else
                    icon = R.drawable.io_not_online_alarm;
            }else
                icon = R.drawable.io_not_online_alarm;
        }


        return icon;
    }


    /*
       ====================
       获取图标对应ID
       ====================
     */
    public static int getTrackerIconRes(String tracImage){
        // Calls equals on the argument, so null throws NullPointerException; "moto2" maps to the
        // moto drawable, and "car" and any unknown name both give the car icon.
        if(tracImage.equals("moto2")){
            return R.drawable.moto;
        }else if(tracImage.equals("people")){
            return R.drawable.man_icon;
        }else if(tracImage.equals("arrow")){
            return R.drawable.arrow;
        }else if(tracImage.equals("school")){
            return R.drawable.school;
        }else if(tracImage.equals("bike")){
            return R.drawable.bike_icon;
        }else if(tracImage.equals("ship")){
            return R.drawable.ship;
        }else if(tracImage.equals("truck")){
            return R.drawable.truck2;
        }else if(tracImage.equals("bus")){
            return R.drawable.bus_icon;
        }else if(tracImage.equals("car")){
            return R.drawable.car_icon;
        }else if(tracImage.equals("battery")){
            return R.drawable.battery;
        }else {
            return R.drawable.car_icon;
        }

    }

}
