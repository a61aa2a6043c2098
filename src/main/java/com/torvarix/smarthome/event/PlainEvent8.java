package com.torvarix.smarthome.event;

import org.hg.library.event.BaseEvent;

/**
 * Payload-free event, matched by subscribers solely on its type.
 */
public class PlainEvent8 extends BaseEvent {
    
    public PlainEvent8() {
    }
}
