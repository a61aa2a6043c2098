/*
 * A one-method callback that takes a single value of type T through accept.
 */
package org.hg.library;

@SuppressWarnings("WeakerAccess")
public interface ValueConsumer<T> {
    void accept(T value);
}
