package com.jaldario.ppcs_api;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the NDT P2P SDK's Java surface (the SDK and its native library are not served).
 * The init string names the server address as "host:port"; on this machine that is the push-server
 * replacement (com.dps.server.PushServer) on 127.0.0.1. Each send is one UDP datagram,
 * "server DID, NUL, data", from a socket of its own; the handle is that socket, on which the reply
 * is received.
 */
public class NDT_API {
    public static final int NDT_ERROR_NoError = 0;
    public static final int NDT_ERROR_AlreadyInitialized = -1;
    public static final int NDT_ERROR_NotInitialized = -2;
    public static final int NDT_ERROR_TimeOut = -3;
    public static final int NDT_ERROR_InvalidParameter = -5;
    public static final int NDT_ERROR_SocketError = -27;
    public static final int NDT_ERROR_InvalidHandle = -36;

    private static volatile boolean initialized = false;
    private static final Map<Integer, DatagramSocket> handles = new ConcurrentHashMap<>();
    private static final AtomicInteger nextHandle = new AtomicInteger();

    public static synchronized int NDT_PPCS_Initialize(String initString, int udpPort, String bindIp, String aesKey) {
        if (initialized) {
            return NDT_ERROR_AlreadyInitialized;
        }
        if (address(initString) == null) {
            return NDT_ERROR_InvalidParameter;
        }
        initialized = true;
        return NDT_ERROR_NoError;
    }

    public static synchronized int NDT_PPCS_DeInitialize() {
        if (!initialized) {
            return NDT_ERROR_NotInitialized;
        }
        initialized = false;
        for (Integer handle : handles.keySet()) {
            NDT_PPCS_CloseHandle(handle);
        }
        return NDT_ERROR_NoError;
    }

    public static int NDT_PPCS_SendToByServer(String serverDid, byte[] data, int size, int mode, String initString, String aesKey) {
        if (!initialized) {
            return NDT_ERROR_NotInitialized;
        }
        InetSocketAddress server = address(initString);
        if (server == null || serverDid == null || size > data.length) {
            return NDT_ERROR_InvalidParameter;
        }
        byte[] did = serverDid.getBytes(StandardCharsets.US_ASCII);
        byte[] packet = new byte[did.length + 1 + size];
        System.arraycopy(did, 0, packet, 0, did.length);
        System.arraycopy(data, 0, packet, did.length + 1, size);
        try {
            DatagramSocket socket = new DatagramSocket();
            socket.send(new DatagramPacket(packet, packet.length, server));
            int handle = nextHandle.getAndIncrement();
            handles.put(handle, socket);
            return handle;
        } catch (IOException e) {
            return NDT_ERROR_SocketError;
        }
    }

    /** size[0] goes in as the capacity of buf and comes back as the length received. */
    public static int NDT_PPCS_RecvFrom(int handle, byte[] buf, int[] size, int timeoutMs) {
        DatagramSocket socket = handles.get(handle);
        if (socket == null) {
            return NDT_ERROR_InvalidHandle;
        }
        DatagramPacket packet = new DatagramPacket(new byte[Math.max(1, size[0])], Math.max(1, size[0]));
        try {
            socket.setSoTimeout(Math.max(1, timeoutMs));
            socket.receive(packet);
        } catch (SocketTimeoutException e) {
            return NDT_ERROR_TimeOut;
        } catch (IOException e) {
            return handles.containsKey(handle) ? NDT_ERROR_SocketError : NDT_ERROR_InvalidHandle;
        }
        System.arraycopy(packet.getData(), 0, buf, 0, packet.getLength());
        size[0] = packet.getLength();
        return NDT_ERROR_NoError;
    }

    public static int NDT_PPCS_CloseHandle(int handle) {
        DatagramSocket socket = handles.remove(handle);
        if (socket == null) {
            return NDT_ERROR_InvalidHandle;
        }
        socket.close();
        return NDT_ERROR_NoError;
    }

    private static InetSocketAddress address(String initString) {
        int colon = initString == null ? -1 : initString.lastIndexOf(':');
        if (colon <= 0) {
            return null;
        }
        try {
            return new InetSocketAddress(initString.substring(0, colon), Integer.parseInt(initString.substring(colon + 1)));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
