/*
 * A callback with no argument and no result, run through execute().
 */
package org.hg.library;

@SuppressWarnings("WeakerAccess")
public interface Action {
    void execute();
}
