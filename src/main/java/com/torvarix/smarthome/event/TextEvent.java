package com.torvarix.smarthome.event;

import org.hg.library.event.BaseEvent;

/**
 * The text field is package-private, so only this package reads it.
 */
public class TextEvent extends BaseEvent {
    String text;
    
    public TextEvent(String text) {
        this.text = text;
    }
}
