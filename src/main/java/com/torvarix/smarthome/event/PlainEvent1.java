package com.torvarix.smarthome.event;

import org.hg.library.event.Event;

/**
 * Carries no data. Subscribers react only to its type.
 */
public class PlainEvent1 extends Event {
    
    public PlainEvent1() {
    }
}
