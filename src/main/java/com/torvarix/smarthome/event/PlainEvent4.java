package com.torvarix.smarthome.event;

import org.hg.library.event.BaseEvent;

/**
 * Empty event. Subscribers match it purely by type.
 */
public class PlainEvent4 extends BaseEvent {
    
    public PlainEvent4() {
    }
}
