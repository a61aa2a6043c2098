/*
 * Event carrying one text string in a package-private field, so it is readable only within this
 * package.
 */
package com.torvarix.smarthome.event;

import org.hg.library.event.Event;

public class TextEvent extends Event {
    String text;
    
    public TextEvent(String text) {
        this.text = text;
    }
}
