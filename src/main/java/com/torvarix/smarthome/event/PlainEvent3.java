package com.torvarix.smarthome.event;

import org.hg.library.event.BaseEvent;

/**
 * Data-free event. Its class alone distinguishes it from others.
 */
public class PlainEvent3 extends BaseEvent {
    
    public PlainEvent3() {
    }
}
