package com.torvarix.smarthome.event;

import org.hg.library.event.BaseEvent;

/**
 * Empty event. Only its type carries meaning to subscribers.
 */
public class PlainEvent7 extends BaseEvent {
    
    public PlainEvent7() {
    }
}
