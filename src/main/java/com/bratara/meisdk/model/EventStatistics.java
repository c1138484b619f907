/*
 * Keeps a named event with its count and a percentage string, and neither value is computed here.
 */
package com.bratara.meisdk.model;

public class EventStatistics {
    private float eventTimes;
    private String eventName;
    private String percent;

    public EventStatistics() {
        eventTimes = 0;
    }

    /**
     * Returns only the event name, so it yields null when no name was set.
     */
    @Override
    public String toString() {
        return eventName;
    }

    public String getPercent() {
        return percent;
    }

    public float getEventTimes() {
        return eventTimes;
    }

    public String getEventName() {
        return eventName;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventTimes(float eventTimes) {
        this.eventTimes = eventTimes;
    }

}
