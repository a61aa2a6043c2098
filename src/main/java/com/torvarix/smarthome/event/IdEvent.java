package com.torvarix.smarthome.event;

import org.hg.library.event.BaseEvent;

/**
 * Carries one string id, assigned with no validation.
 */
public class IdEvent extends BaseEvent {
    public String id;
    
    public IdEvent(String id) {
        this.id = id;
    }
}
