/*
 * Holds one device's network details in public fixed-size byte buffers that callers fill in
 * directly. The getters turn the zero-terminated uid and ip buffers into Strings through
 * toCString.
 */
package com.jaldario.ppcs_api;

public class st_NDT_NetInfo {

    public st_NDT_NetInfo() {
        uid = new byte[16];
        ip = new byte[16];
        flag = (byte) 0;
        port = 0;
        netType = 0;
    }

    /**
     * Counts bytes up to the first zero or the array end and decodes only those, so a buffer that
     * is full with no zero is read whole.
     */
    public static String toCString(byte[] s) {
        int len = 0;
        int i = 0;
        while (i < s.length && s[i] != 0) {
            len++;
            i++;
        }
        if (len == 0) return "";
        return new String(s, 0, len);
    }

    public String getUid() {
        return toCString(uid);
    }
    public int getPort() {return port;}
    public String getIp() {return toCString(ip);}
    public int getNetType() {return netType;}

    /* 这里注意一定是UID不要超过16字节 */
    public byte[] uid;

    public byte flag;

    /* 设备IP的地址 */
    public byte[] ip;

    /* 设备端口 */
    public int port;

    public int netType;
}
