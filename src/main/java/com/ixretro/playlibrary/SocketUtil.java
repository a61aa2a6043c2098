/*
 * Keeps one multicast socket and one TCP socket as static state shared by every caller, plus
 * buffered streams over the TCP socket that are opened on first use. The multicast path is
 * multicastSocketConnect, then repeated multicastSocketReceive calls, then multicastSocketClose.
 * The TCP path is one of the socketConn overloads, then socketSent and socketReceive, then
 * socketClose. Each socketConn overload closes any earlier TCP socket first, so only one device
 * connection exists at a time. Failures are logged and reported as -1, null or false rather than
 * thrown.
 */
package com.ixretro.playlibrary;

import com.ixretro.playlibrary.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.Socket;
import java.net.UnknownHostException;

public class SocketUtil {
    private static final String TAG = "SocketUtil";
    /**
     * Created by multicastSocketConnect. multicastSocketClose closes it but leaves the reference
     * in place.
     */
    private static MulticastSocket sMulticastSocket;
    private static Socket sSocket;
    /**
     * sIn and sOut are created on first use by socketReceive and socketSent over the current
     * sSocket. socketClose sets them back to null, so every new connection gets fresh streams.
     */
    private static BufferedInputStream sIn;
    private static BufferedOutputStream sOut;
    /**
     * Cached group address, resolved once from the natively supplied multicast IP and reused for
     * both joinGroup and leaveGroup.
     */
    private static InetAddress sInetAddress;

    /**
     * Resolves the group address on the first call only. If the lookup fails, the field stays
     * null, so the next call tries the lookup again.
     */
    private static InetAddress getMulticastSocketAddress() {
        if (sInetAddress == null) {
            try {
                sInetAddress = InetAddress.getByName(TOCOPlayer.TOCO_GetDevMulticastIP());
            } catch (UnknownHostException e) {
                LogUtil.LOGE(TAG, " InrtAddress getByName error !");
                e.printStackTrace();
            }
        }
        return sInetAddress;
    }


    /**
     * Leaves the group before closing the socket. Any exception is swallowed, so callers can run
     * this on every exit path, including when the join never happened or the socket is already
     * closed.
     */
    public static void multicastSocketClose() {
        try {
            if (sMulticastSocket != null) {
                InetAddress inetAddress = getMulticastSocketAddress();
                if (inetAddress != null) {
                    sMulticastSocket.leaveGroup(inetAddress);
                }
                sMulticastSocket.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 once the group is joined and -1 otherwise. The 6 s receive timeout makes each
     * multicastSocketReceive return within 6 s, so a polling caller can check its own deadline.
     */
    public static int multicastSocketConnect() {
        int ret = -1;
        try {
            sMulticastSocket = new MulticastSocket(TOCOPlayer.TOCO_GetDevMulticastPort());
            sMulticastSocket.setSoTimeout(6000);
            InetAddress inetAddress = getMulticastSocketAddress();
            if (inetAddress == null) {
                return -1;
            }
            sMulticastSocket.joinGroup(inetAddress);
            ret = 0;
        } catch (Exception e) {
            // On failure the half-set-up socket is released before -1 is returned.
            multicastSocketClose();
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Waits for one datagram of up to 2048 bytes; anything longer is cut off by DatagramPacket. It
     * needs a prior successful multicastSocketConnect. The bytes are decoded in the default
     * charset and trimmed. It returns null on timeout or any other error.
     */
    public static String multicastSocketReceive() {
        byte[] buf = new byte[2048];
        DatagramPacket dp = new DatagramPacket(buf, buf.length);
        String res = null;
        try {
            sMulticastSocket.receive(dp);
            res = new String(dp.getData(), 0, dp.getLength()).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }


    /**
     * Closes output, input, then socket, each in its own try, so one failure does not skip the
     * rest. Setting each field to null makes later socketSent and socketReceive calls fail fast
     * and makes the next read or write build new streams.
     */
    public static void socketClose() {
        if (sOut != null) {
            try {
                sOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            sOut = null;
        }
        if (sIn != null) {
            try {
                sIn.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            sIn = null;
        }
        if (sSocket != null) {
            try {
                sSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            sSocket = null;
        }
    }


    /**
     * @param ip
     * @param port
     * @param timeOut
     * @return ret = -1 conn failed , ret = 0 conn success
     */
    public static int socketConn(String ip, int port, int timeOut) {
        // timeOut bounds only the connect and is in milliseconds. Reads on the connected socket
        // are always limited to 10 s.
        int ret = -1;
        socketClose();
        LogUtil.LOGI(TAG, " ip : " + ip + " , port : " + port);
        try {
            sSocket = new Socket();
            InetSocketAddress inetSocketAddress = new InetSocketAddress(ip, port);
            sSocket.connect(inetSocketAddress, timeOut);
            sSocket.setSoTimeout(10000);
            ret = 0;
            LogUtil.LOGI(TAG, "socketConn success ");
        } catch (IOException e1) {
            // Clears the partly built socket so later sends and receives see no connection.
            socketClose();
            LogUtil.LOGE(TAG, "socketConn e1.toString :" + e1.toString()
                    + " , e1.getLocalizedMessage :" + e1.getLocalizedMessage()
                    + " , e1.getMessage :" + e1.getMessage());
            e1.printStackTrace();
        }
        return ret;
    }

    /**
     * ret = -1 conn failed , ret = 3 new socketConn success , ret = 2 old socketConn success
     *
     * @param flag
     * @return
     */
    public static int socketConn(boolean flag) {
        // Tries the new config endpoint first, with a 3 s connect timeout. Only when that fails
        // and flag is true does it try the old endpoint, with a 2 s timeout. Both get an 8 s read
        // timeout. The return value says which endpoint answered: 3 for new, 2 for old, -1 for
        // none.
        int ret = -1;
        socketClose();
        try {
            sSocket = new Socket();
            InetSocketAddress inetSocketAddress = new InetSocketAddress(TOCOPlayer.TOCO_GetDevNewConfigIP(), TOCOPlayer.TOCO_GetDevNewConfigPort());
            sSocket.connect(inetSocketAddress, 3000);
            sSocket.setSoTimeout(8000);
            ret = 3;
            LogUtil.LOGI(TAG, "new socketConn success ");
        } catch (IOException e1) {
            // Drops the failed socket before the fallback replaces sSocket.
            socketClose();
            if (flag) {
                try {
                    sSocket = new Socket();
                    InetSocketAddress inetSocketAddress = new InetSocketAddress(TOCOPlayer.TOCO_GetDevOldConfigIP(), TOCOPlayer.TOCO_GetDevOldConfigPort());
                    sSocket.connect(inetSocketAddress, 2000);
                    sSocket.setSoTimeout(8000);
                    ret = 2;
                    LogUtil.LOGI(TAG, "old socketConn success ");
                } catch (IOException e2) {
                    LogUtil.LOGE(TAG, "old socketConn e2.toString :" + e2.toString()
                            + " , e2.getLocalizedMessage :" + e2.getLocalizedMessage() + " , e2.getMessage :" + e2.getMessage());
                    e2.printStackTrace();
                    socketClose();
                }
            } else {
                LogUtil.LOGE(TAG, "new socketConn e1.toString :" + e1.toString()
                        + " , e1.getLocalizedMessage :" + e1.getLocalizedMessage() + " , e1.getMessage :" + e1.getMessage());
                e1.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Fills a buffer of bufferLen bytes from 1024-byte chunks. A chunk shorter than 1024 is taken
     * as the end of the reply. For example, with bufferLen 512 a first read of 1024 bytes copies
     * only 512 and the loop stops; a 700-byte reply is read once and stops. Returns the trimmed
     * text, or null when there is no socket, nothing was read, or the read timed out or failed.
     */
    public static String socketReceive(int bufferLen) {
        try {
            if (sSocket == null) {
                LogUtil.LOGE(TAG, "socketReceive sSocket is null ");
                return null;
            }
            if (sIn == null) {
                sIn = new BufferedInputStream(sSocket.getInputStream());
            }
            byte[] recevByte = new byte[bufferLen];
            int recLen = 0;
            int available = 1024;
            byte[] bufByte = new byte[available];
            int curLen;
            // keep reading while the chunk buffer comes back full
            do {
                curLen = sIn.read(bufByte);
                if (curLen == -1) {
                    break;
                }
                // Caps the copy at the remaining space, so extra bytes in the last chunk are
                // dropped.
                int copyLen = Math.min(curLen, recevByte.length - recLen);
                System.arraycopy(bufByte, 0, recevByte, recLen, copyLen);
                recLen += copyLen;
            } while (curLen >= available && recLen < recevByte.length);

            if (recLen != 0) {
                // Decodes the whole array, including the unused tail. trim removes that tail
                // because the zero bytes decode to NUL characters, which are below space.
                String rec = new String(recevByte, "UTF-8").trim();
                LogUtil.LOGI(TAG, "socketReceive success , len : " + recLen + " , rec : " + rec);
                return rec;
            } else {
                LogUtil.LOGI(TAG, "socketReceive failed , len : " + curLen);
            }
        } catch (IOException e3) {
            LogUtil.LOGE(TAG, "socketReceive e.toString :" + e3.toString()
                    + " , e.getLocalizedMessage :" + e3.getLocalizedMessage() + " , e.getMessage :" + e3.getMessage());
            e3.printStackTrace();
        }
        return null;
    }

    /**
     * Encodes the string in the default charset and flushes at once, so the device receives the
     * command before any following socketReceive. The output stream stays open for later sends on
     * the same connection.
     */
    public static boolean socketSent(String str) {
        try {
            if (sSocket == null) {
                LogUtil.LOGE(TAG, "socketSent sSocket is null ");
                return false;
            }
            if (sOut == null) {
                sOut = new BufferedOutputStream(sSocket.getOutputStream());
            }
            byte[] sendByte = str.getBytes();
            sOut.write(sendByte);
            sOut.flush();
            LogUtil.LOGI(TAG, "socketSent success , len : " + sendByte.length);
            return true;
        } catch (IOException e4) {
            LogUtil.LOGE(TAG, "socketSent e.toString :" + e4.toString()
                    + " , e.getLocalizedMessage :" + e4.getLocalizedMessage()
                    + " , e.getMessage :" + e4.getMessage());
            e4.printStackTrace();
        }
        return false;
    }
}
