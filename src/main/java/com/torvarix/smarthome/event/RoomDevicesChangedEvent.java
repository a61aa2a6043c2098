/*
 * Event with no fields, so only its type is carried when it is published.
 */
package com.torvarix.smarthome.event;

import org.hg.library.event.Event;

public class RoomDevicesChangedEvent extends Event {
    
    public RoomDevicesChangedEvent() {
    }
}
