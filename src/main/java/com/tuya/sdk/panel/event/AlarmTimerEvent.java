package com.tuya.sdk.panel.event;

import com.tuya.sdk.panel.event.type.AlarmTimerEventModel;

/** Subscriber of the event bus's timer changes. */
public interface AlarmTimerEvent {
    void onEvent(AlarmTimerEventModel eventModel);
}
