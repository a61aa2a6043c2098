package org.hg.library.event;

/**
 * Base type for everything sent through EventBus.
 */
public class Event {

    public Event() {
    }

    /** Publish to all listener's. */
    public void publish() {
        // Delivery is synchronous and runs on the calling thread.
        EventBus.post(this);
    }
}
