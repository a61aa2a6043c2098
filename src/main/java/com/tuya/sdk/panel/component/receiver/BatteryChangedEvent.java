package com.tuya.sdk.panel.component.receiver;

/** Subscriber of the battery changes BatteryReceiver posts on the SDK's event bus. */
public interface BatteryChangedEvent {
    void onEvent(BatteryEventModel info);
}
