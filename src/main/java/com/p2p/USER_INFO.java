package com.p2p;

import java.io.Serializable;

/**
 * A login account of a camera. Roles: 1 guest, 2 operator, 3 administrator.
 */
public class USER_INFO implements Serializable {
    private int nUserID;
    private String UserName;
    private String UserPwd;
    private int nUserRoleID;

    public USER_INFO(int nUserID, String userName, String userPwd, int nUserRoleID) {
        this.nUserID = nUserID;
        this.UserName = userName;
        this.UserPwd = userPwd;
        this.nUserRoleID = nUserRoleID;
    }

    public int getnUserID() {
        return nUserID;
    }

    public String getUserName() {
        return UserName;
    }

    public String getUserPwd() {
        return UserPwd;
    }

    public int getnUserRoleID() {
        return nUserRoleID;
    }
}
