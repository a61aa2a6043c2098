package com.torvarix.smarthome.event;

import org.hg.library.event.BaseEvent;

/**
 * Carries a string. TSCameraAlarmReceiver posts it with a device id.
 */
public class NameEvent extends BaseEvent {
    public String name;
    
    public NameEvent(String name) {
        this.name = name;
    }
}
