package com.tuya.sdk.panel.event;

import com.tuya.sdk.panel.event.type.GroupNameEditEventModel;

/** Subscriber of the event bus's group renames. */
public interface GroupNameEditEvent {
    void onEvent(GroupNameEditEventModel info);
}
