package com.bratara.meisdk.model;

import java.io.Serializable;

/**
 * An event type the user's alarms are grouped by (User/EventType); UserInfo keys them by event id
 * and picks out the emergency ones.
 */
public class EventType implements Serializable {
    /**
     * No serialVersionUID is declared, so changing the fields changes the computed one, and older
     * serialized copies stop reading back.
     */
    private int eventId;
    private boolean isEmergency;

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public boolean isEmergency() {
        return isEmergency;
    }

    public void setEmergency(boolean emergency) {
        isEmergency = emergency;
    }
}
