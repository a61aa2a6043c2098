package com.torvarix.smarthome.event;

import org.hg.library.event.Event;

/**
 * Carries no payload. Only the event's class tells receivers apart.
 */
public class PlainEvent2 extends Event {
    
    public PlainEvent2() {
    }
}
