/*
 * Holds string constants for push messaging: an action, an event name, two permission names and a
 * package name, grouped under PushAction so callers read them as PushAction fields.
 */
package com.torvarix.smarthome;

public final class PushConstants {
    public static final class PushAction {
        public static final String START_SERVICE_ACTION = "com.dps.ppcs_api.DPS_Service.START_SERVICE";
        public static final String INSTANCE_ID_EVENT = "com.google.firebase.INSTANCE_ID_EVENT";
        public static final String MIPUSH_RECEIVE_PERMISSION = "com.torvarix.smarthome.permission.MIPUSH_RECEIVE";
        public static final String JPUSH_MESSAGE_PERMISSION = "com.torvarix.smarthome.permission.JPUSH_MESSAGE";
        public static final String PUSH_PACKAGE = "com.ixretro.push";
    }
}
