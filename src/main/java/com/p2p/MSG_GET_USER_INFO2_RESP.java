package com.p2p;

/**
 * A camera's user list, the id of the user logged in, and whether that user may add or delete
 * users (1).
 */
public class MSG_GET_USER_INFO2_RESP {
    private final USER_INFO[] arrUserInfo;
    private final int nCurUserID;
    private final int nCanAddDel;

    public MSG_GET_USER_INFO2_RESP(USER_INFO[] arrUserInfo, int nCurUserID, int nCanAddDel) {
        this.arrUserInfo = arrUserInfo;
        this.nCurUserID = nCurUserID;
        this.nCanAddDel = nCanAddDel;
    }

    public USER_INFO[] getArrUserInfo() {
        return arrUserInfo;
    }

    public int getnUserNum() {
        return arrUserInfo.length;
    }

    public int getnCurUserID() {
        return nCurUserID;
    }

    public int getnCanAddDel() {
        return nCanAddDel;
    }
}
