/*
 * Callback that EventBus.post calls with each posted event.
 */
package org.hg.library.event;

public interface EventListener {

    void onEvent(Event event);
}
