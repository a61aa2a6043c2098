package com.torvarix.smarthome.event;

import org.hg.library.event.Event;

/**
 * Empty event. Only its type carries meaning to subscribers.
 */
public class PlainEvent7 extends Event {
    
    public PlainEvent7() {
    }
}
