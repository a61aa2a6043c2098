/*
 * Event with no fields; publishing it signals by its type alone.
 */
package com.torvarix.smarthome.event;

import org.hg.library.event.Event;

public class RoomTitlesResetEvent extends Event {
    
    public RoomTitlesResetEvent() {
    }
}
