package com.torvarix.smarthome.event;

import org.hg.library.event.Event;

/**
 * Carries nothing. Posting it only signals its own type.
 */
public class PlainEvent5 extends Event {
    
    public PlainEvent5() {
    }
}
