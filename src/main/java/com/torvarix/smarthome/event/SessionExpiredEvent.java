/*
 * Event with no fields; only its type carries meaning when it is published.
 */
package com.torvarix.smarthome.event;

import org.hg.library.event.Event;

public class SessionExpiredEvent extends Event {
    
    public SessionExpiredEvent() {
    }
}
