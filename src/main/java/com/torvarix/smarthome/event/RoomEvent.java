package com.torvarix.smarthome.event;

import com.tuya.smart.home.sdk.bean.RoomBean;

import org.hg.library.event.BaseEvent;

/**
 * Carries one RoomBean, stored as given.
 */
public class RoomEvent extends BaseEvent {
    public RoomBean room;
    
    public RoomEvent(RoomBean room) {
        this.room = room;
    }
}
