/*
 * Delivers events to listeners held through weak references in one static list, so a listener that
 * is garbage-collected drops out without being unregistered. post iterates a snapshot, so
 * listeners may register or unregister from inside onEvent.
 */
package org.hg.library.event;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 类似与EventBus，实现组件间的通信.
 */
public class EventBus {
    private static List<WeakReference<EventListener>> listeners = new ArrayList<>();

    public static void post(Event event) {
        List<WeakReference<EventListener>> copy = new ArrayList<>(listeners);
        for (WeakReference<EventListener> item : copy) {
            if (item.get() != null) {
                item.get().onEvent(event);
            }
        }
    }

    public static void register(EventListener listener) {
        // There is no duplicate check, so a listener registered twice receives each event twice.
        listeners.add(new WeakReference<>(listener));
    }

    public static void unregister(EventListener listener) {
        for (int i = 0; i < listeners.size(); i++) {
            WeakReference<EventListener> item = listeners.get(i);
            if (item.get() == null || item.get() == listener) {
                // Removes every entry for this listener plus any cleared references; i-- rechecks
                // the index that the next entry shifted into.
                listeners.remove(i--);
            }
        }
    }
}
