/*
 * Event carrying one name string; TSCameraAlarmReceiver publishes it with a device id.
 */
package com.torvarix.smarthome.event;

import org.hg.library.event.Event;

public class NameEvent extends Event {
    public String name;
    
    public NameEvent(String name) {
        this.name = name;
    }
}
