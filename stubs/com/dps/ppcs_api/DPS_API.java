package com.dps.ppcs_api;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the DPS push SDK's Java surface (the SDK and its native library are not served).
 * It talks UDP to the DPS server given to DPS_Initialize; on this machine that is the push-server
 * replacement (com.dps.server.PushServer) on 127.0.0.1. Requests are "DPS", NUL, then
 * "ACT=Token&" or "ACT=Listen&TOKEN=..&"; the server answers a Listen with "ACK&" and sends each
 * notification for the token to the socket that listened last. A waiting receive listens again
 * every 20 s, which keeps the last alive time fresh.
 */
public class DPS_API {
    public static final int ERROR_DPS_Successful = 0;
    public static final int ERROR_DPS_NotInitialized = -1;
    public static final int ERROR_DPS_AlreadyInitialized = -2;
    public static final int ERROR_DPS_TimeOut = -3;
    public static final int ERROR_DPS_InvalidParameter = -5;
    public static final int ERROR_DPS_OnRecvNotify = -12;

    private static final int LISTEN_INTERVAL_MS = 20000;

    private static volatile InetSocketAddress server;
    private static volatile DatagramSocket socket;
    private static volatile long lastAlive;

    public static synchronized int DPS_Initialize(String serverIp, int port, String key, int mode) {
        if (server != null) {
            return ERROR_DPS_AlreadyInitialized;
        }
        try {
            socket = new DatagramSocket();
        } catch (IOException e) {
            return ERROR_DPS_InvalidParameter;
        }
        server = new InetSocketAddress(serverIp, port);
        lastAlive = System.currentTimeMillis();
        return ERROR_DPS_Successful;
    }

    public static synchronized int DPS_DeInitialize() {
        if (server == null) {
            return ERROR_DPS_NotInitialized;
        }
        server = null;
        socket.close();
        return ERROR_DPS_Successful;
    }

    /** Writes the token the server hands out, NUL-padded, into buf. */
    public static int DPS_TokenAcquire(byte[] buf, int size) {
        InetSocketAddress to = server;
        if (to == null) {
            return ERROR_DPS_NotInitialized;
        }
        try (DatagramSocket own = new DatagramSocket()) {
            send(own, to, "ACT=Token&");
            own.setSoTimeout(5000);
            DatagramPacket reply = new DatagramPacket(new byte[256], 256);
            own.receive(reply);
            String text = new String(reply.getData(), 0, reply.getLength(), StandardCharsets.US_ASCII);
            if (!text.startsWith("TOKEN=") || !text.endsWith("&")) {
                return ERROR_DPS_InvalidParameter;
            }
            byte[] token = text.substring(6, text.length() - 1).getBytes(StandardCharsets.US_ASCII);
            if (token.length > size) {
                return ERROR_DPS_InvalidParameter;
            }
            System.arraycopy(token, 0, buf, 0, token.length);
            lastAlive = System.currentTimeMillis();
            return ERROR_DPS_Successful;
        } catch (SocketTimeoutException e) {
            return ERROR_DPS_TimeOut;
        } catch (IOException e) {
            return ERROR_DPS_OnRecvNotify;
        }
    }

    /** size[0] goes in as the capacity of buf and comes back as the notification's length. */
    public static int DPS_RecvNotify(String token, byte[] buf, int[] size, int timeoutMs) {
        InetSocketAddress to = server;
        DatagramSocket own = socket;
        if (to == null) {
            return ERROR_DPS_NotInitialized;
        }
        long deadline = System.currentTimeMillis() + timeoutMs;
        long nextListen = 0;
        DatagramPacket packet = new DatagramPacket(new byte[Math.max(1, size[0])], Math.max(1, size[0]));
        try {
            while (true) {
                long now = System.currentTimeMillis();
                if (now >= deadline) {
                    return ERROR_DPS_TimeOut;
                }
                if (now >= nextListen) {
                    send(own, to, "ACT=Listen&TOKEN=" + token + "&");
                    nextListen = now + LISTEN_INTERVAL_MS;
                }
                own.setSoTimeout((int) Math.max(1, Math.min(deadline, nextListen) - now));
                try {
                    own.receive(packet);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                lastAlive = System.currentTimeMillis();
                if (!"ACK&".equals(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.US_ASCII))) {
                    System.arraycopy(packet.getData(), 0, buf, 0, packet.getLength());
                    size[0] = packet.getLength();
                    return ERROR_DPS_Successful;
                }
            }
        } catch (IOException e) {
            return server == null ? ERROR_DPS_NotInitialized : ERROR_DPS_OnRecvNotify;
        }
    }

    /** Seconds since the server was last heard from. */
    public static int DPS_GetLastAliveTime(int[] seconds) {
        if (server == null) {
            return ERROR_DPS_NotInitialized;
        }
        seconds[0] = (int) ((System.currentTimeMillis() - lastAlive) / 1000);
        return ERROR_DPS_Successful;
    }

    private static void send(DatagramSocket from, InetSocketAddress to, String request) throws IOException {
        byte[] data = ("DPS\0" + request).getBytes(StandardCharsets.US_ASCII);
        from.send(new DatagramPacket(data, data.length, to));
    }
}
