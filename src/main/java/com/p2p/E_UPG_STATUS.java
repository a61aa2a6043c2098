package com.p2p;

/**
 * Stages of a remote firmware upgrade, in the order a camera reports them.
 */
public enum E_UPG_STATUS {
    UPG_IDLE,
    UPG_DOWNLOADING,
    UPG_WRITING,
    UPG_DONE,
    UPG_FAILED
}
