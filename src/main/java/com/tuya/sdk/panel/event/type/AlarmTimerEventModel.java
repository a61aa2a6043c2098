package com.tuya.sdk.panel.event.type;

/** Posted on the SDK's event bus when a device's or group's timers changed. */
public class AlarmTimerEventModel {
}
