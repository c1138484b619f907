/*
 * Holds one bucket of a speed distribution: a speed segment label, a count, and a percentage kept
 * as text.
 */
package com.bratara.meisdk.model;

public class SpeedDistributing {
    private int total;
    private String speedSegment;
    private String percent;

    public int getTotal() {
        return total;
    }

    public String getPercent() {
        return percent;
    }

    public String getSpeedSegment() {
        return speedSegment;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public void setSpeedSegment(String speedSegment) {
        this.speedSegment = speedSegment;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns only the segment label, so it is null until setSpeedSegment runs.
     */
    public String toString(){
        return speedSegment;
    }

}
