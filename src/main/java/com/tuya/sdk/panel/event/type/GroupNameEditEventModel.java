package com.tuya.sdk.panel.event.type;

/** Posted on the SDK's event bus when a group was renamed. */
public class GroupNameEditEventModel {
}
