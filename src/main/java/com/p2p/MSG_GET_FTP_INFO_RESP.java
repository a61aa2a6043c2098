package com.p2p;

/**
 * A camera's FTP upload settings; nMode 0 is active mode, 1 passive.
 */
public class MSG_GET_FTP_INFO_RESP {
    private final String ftpSvr;
    private final int nPort;
    private final String user;
    private final String pwd;
    private final String dir;
    private final int nMode;

    public MSG_GET_FTP_INFO_RESP(String ftpSvr, int nPort, String user, String pwd, String dir, int nMode) {
        this.ftpSvr = ftpSvr;
        this.nPort = nPort;
        this.user = user;
        this.pwd = pwd;
        this.dir = dir;
        this.nMode = nMode;
    }

    public String getFTPSvr() {
        return ftpSvr;
    }

    public int getnPort() {
        return nPort;
    }

    public String getUser() {
        return user;
    }

    public String getPwd() {
        return pwd;
    }

    public String getDir() {
        return dir;
    }

    public int getnMode() {
        return nMode;
    }
}
