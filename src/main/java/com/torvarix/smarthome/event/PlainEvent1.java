package com.torvarix.smarthome.event;

import org.hg.library.event.BaseEvent;

/**
 * Carries no data. Subscribers react only to its type.
 */
public class PlainEvent1 extends BaseEvent {
    
    public PlainEvent1() {
    }
}
