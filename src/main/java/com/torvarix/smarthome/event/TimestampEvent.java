package com.torvarix.smarthome.event;

import org.hg.library.event.BaseEvent;

/**
 * Carries one long timestamp value, stored exactly as given.
 */
public class TimestampEvent extends BaseEvent {
    public long timestamp;
    
    public TimestampEvent(long timestamp) {
        this.timestamp = timestamp;
    }
}
