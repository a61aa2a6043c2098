package com.torvarix.smarthome.event;

import org.hg.library.event.BaseEvent;

/**
 * No fields. Receivers distinguish it by class alone.
 */
public class PlainEvent6 extends BaseEvent {
    
    public PlainEvent6() {
    }
}
