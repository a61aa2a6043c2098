package com.torvarix.smarthome.event;

import org.hg.library.event.Event;

/**
 * Empty event. Subscribers match it purely by type.
 */
public class PlainEvent4 extends Event {
    
    public PlainEvent4() {
    }
}
