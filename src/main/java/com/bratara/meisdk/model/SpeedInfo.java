/*
 * Holds one speed sample with its GPS time and exposes it as a chart point. The formatted time is
 * the x value and the speed is the y value.
 */
package com.bratara.meisdk.model;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SpeedInfo implements IHeader,IChart {
    private int speed;
    private Date gpsTime;

    public Date getGpsTime() {
        return gpsTime;
    }

    public int getSpeed() {
        return speed;
    }

    public void setGpsTime(Date gpsTime) {
        this.gpsTime = gpsTime;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    @Override
    public String getHeadExpression() {
        // Builds a new formatter on each call. gpsTime must be set, because formatting a null date
        // throws.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(gpsTime);
    }

    @Override
    public float getYValue() {
        return speed;
    }

    @Override
    public String getXValue() {
        return  getHeadExpression();
    }

    @Override
    public String endValue() {
        // Returns epoch milliseconds as text, such as "1000" for one second after the epoch;
        // gpsTime must be set.
        return gpsTime.getTime()+"";
    }
}
