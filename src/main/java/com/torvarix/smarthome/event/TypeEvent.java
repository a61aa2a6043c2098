/*
 * Event carrying one int type code, stored as it is given to the constructor.
 */
package com.torvarix.smarthome.event;

import org.hg.library.event.Event;

public class TypeEvent extends Event {
    public int type;
    
    public TypeEvent(int type) {
        this.type = type;
    }
}
