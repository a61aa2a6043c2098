/*
 * Event with no fields; publishing an instance conveys only its type.
 */
package com.torvarix.smarthome.event;

import org.hg.library.event.Event;

public class DeviceListChangedEvent extends Event {
    
    public DeviceListChangedEvent() {
    }
}
