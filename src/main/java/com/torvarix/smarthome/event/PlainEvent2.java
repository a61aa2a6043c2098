package com.torvarix.smarthome.event;

import org.hg.library.event.BaseEvent;

/**
 * Carries no payload. Only the event's class tells receivers apart.
 */
public class PlainEvent2 extends BaseEvent {
    
    public PlainEvent2() {
    }
}
