/*
 * Event carrying one long timestamp value, stored exactly as it is given to the constructor.
 */
package com.torvarix.smarthome.event;

import org.hg.library.event.Event;

public class TimestampEvent extends Event {
    public long timestamp;
    
    public TimestampEvent(long timestamp) {
        this.timestamp = timestamp;
    }
}
