/*
 * Event carrying one device id string; CameraAlarmReceiver publishes it after saving an alarm.
 */
package com.torvarix.smarthome.event;

import org.hg.library.event.Event;

public class DeviceIdEvent extends Event {
    public String deviceId;
    
    public DeviceIdEvent(String deviceId) {
        this.deviceId = deviceId;
    }
}
