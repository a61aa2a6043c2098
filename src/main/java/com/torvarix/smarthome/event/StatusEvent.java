/*
 * Event reporting a result. The no-argument form means success with no text; the two-argument form
 * means failure with a title and content.
 */
package com.torvarix.smarthome.event;

import org.hg.library.event.Event;

public class StatusEvent extends Event {
    public boolean success = true;
    public String title;
    public String content;
    
    public StatusEvent() {
    }
    
    public StatusEvent(String title, String content) {
        this.success = false;
        this.title = title;
        this.content = content;
    }
}
