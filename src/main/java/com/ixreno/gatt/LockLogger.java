/*
 * Holds two private helpers that, while the DEBUG_ENABLED constant is true, build a message framed
 * by LOG_TAG and "==>" and then discard it, so neither call has a visible effect.
 */
package com.ixreno.gatt;

 public final class LockLogger {
    private static final String LOG_TAG = "SMART_LOCK==>";
    private static final boolean DEBUG_ENABLED = true;

    // The message is only built; it is not written anywhere
    private static void logInfo(String msg) {
        if (DEBUG_ENABLED) {
            new StringBuilder().append(LOG_TAG).append(msg).append("==>");
        }

    }

    private static void logDebug(String msg) {
        if (DEBUG_ENABLED) {
            new StringBuilder().append(LOG_TAG).append(msg).append("==>");
        }

    }
}
