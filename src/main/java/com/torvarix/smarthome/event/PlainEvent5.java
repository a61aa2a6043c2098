package com.torvarix.smarthome.event;

import org.hg.library.event.BaseEvent;

/**
 * Carries nothing. Posting it only signals its own type.
 */
public class PlainEvent5 extends BaseEvent {
    
    public PlainEvent5() {
    }
}
