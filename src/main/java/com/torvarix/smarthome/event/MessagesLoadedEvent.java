/*
 * Event with no fields; only its type is conveyed when it is published.
 */
package com.torvarix.smarthome.event;

import org.hg.library.event.Event;

public class MessagesLoadedEvent extends Event {
    
    public MessagesLoadedEvent() {
    }
}
