/*
 * Event carrying a key and a value string, both public and both set by the constructor.
 */
package com.torvarix.smarthome.event;

import org.hg.library.event.Event;

public class KeyValueEvent extends Event {
    public String key;
    public String value;
    
    public KeyValueEvent(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
