package com.ixretro.push;

import java.io.Serializable;

/**
 * One alarm push as MotionDetectBroadcaster sends it under the extra "bean".
 */
public class PushBean implements Serializable {
    public String did;
    public String msgid;
    public int mode;
    /** Alarm time in seconds. */
    public long ts;
    public String recid;

    public PushBean(String did, String msgid, int mode, long ts, String recid) {
        this.did = did;
        this.msgid = msgid;
        this.mode = mode;
        this.ts = ts;
        this.recid = recid;
    }
}
