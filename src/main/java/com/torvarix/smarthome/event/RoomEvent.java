/*
 * Event carrying one RoomBean, held by reference in its public room field.
 */
package com.torvarix.smarthome.event;

import com.tuya.smart.home.sdk.bean.RoomBean;

import org.hg.library.event.Event;

public class RoomEvent extends Event {
    public RoomBean room;
    
    public RoomEvent(RoomBean room) {
        this.room = room;
    }
}
