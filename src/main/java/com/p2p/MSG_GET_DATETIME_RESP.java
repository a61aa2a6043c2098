package com.p2p;

/**
 * A camera's clock: seconds since 1970 and the index of its zone in the time-zone table.
 */
public class MSG_GET_DATETIME_RESP {
    private final int nSecToNow;
    private final int indexTimeZoneTable;

    public MSG_GET_DATETIME_RESP(int nSecToNow, int indexTimeZoneTable) {
        this.nSecToNow = nSecToNow;
        this.indexTimeZoneTable = indexTimeZoneTable;
    }

    public int getnSecToNow() {
        return nSecToNow;
    }

    public int getIndexTimeZoneTable() {
        return indexTimeZoneTable;
    }
}
