/*
 * Event with no fields; publishing it conveys only its type.
 */
package com.torvarix.smarthome.event;

import org.hg.library.event.Event;

public class UserInfoChangedEvent extends Event {
    
    public UserInfoChangedEvent() {
    }
}
