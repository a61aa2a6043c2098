package com.tuya.sdk.panel.event.type;

import com.tuya.sdk.panel.event.GeneralEventModel;

/** Subscriber of the event bus's general events. */
public interface IGeneralEvent {
    void onEvent(GeneralEventModel info);
}
