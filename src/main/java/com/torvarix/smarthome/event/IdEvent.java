/*
 * Event carrying a single id string, set once by its constructor.
 */
package com.torvarix.smarthome.event;

import org.hg.library.event.Event;

public class IdEvent extends Event {
    public String id;
    
    public IdEvent(String id) {
        this.id = id;
    }
}
