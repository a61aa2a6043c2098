package com.dps.server;

import com.jaldario.ppcs_api.PpcsCodec;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

/**
 * Replacement, on this machine, for the push servers behind the NDT and DPS SDK stand-ins (the
 * vendor's servers cannot be had). One UDP socket on 127.0.0.1 plays the query server, every
 * subscribe server and the DPS server. NDT requests are PpcsCodec-encoded with the subscribe key:
 * a query "DID=..&" gets "Subs=N,server,..&UTCT=0x..&"; "ACT=Subscribe", "UnSubscribe" and
 * "ChkSubscribe" (with DID, CH, AG, APP, INFO and UTCT, the client's copy of the server time,
 * which must be within 5 minutes) get "RET=..&UTCT=..&" or "List=did:ch,..&UTCT=..&". DPS
 * requests hand out tokens and register listeners; {@link #sendAlarm} delivers a notification
 * {"custom_content":"{\"payload\":\"base64 JSON\"}"} to every DPS token subscribed to the DID.
 * The native TOCO_Push stand-in points the apps at {@link #PORT} with {@link #KEY}.
 */
public class PushServer implements Closeable {
    public static final int PORT = 32321;
    public static final String KEY = "LoopbackPushKey1";
    static final String[] SUBSCRIBE_SERVERS = {"PPSUB-000001-LOCAL", "PPSUB-000002-LOCAL"};
    private static final long UTCT_WINDOW_SECONDS = 300;

    private final DatagramSocket socket;
    private final byte[] key;
    private final PpcsCodec codec = new PpcsCodec();
    private final SecureRandom random = new SecureRandom();
    private final Set<String> tokens = new HashSet<>();
    /** Keyed by "did&ch&agent&app&info". */
    private final Map<String, String[]> subscriptions = new LinkedHashMap<>();
    private final Map<String, SocketAddress> listeners = new HashMap<>();
    private final Map<String, Queue<byte[]>> pending = new HashMap<>();

    public PushServer() throws IOException {
        this(PORT, KEY);
    }

    public PushServer(int port, String key) throws IOException {
        this.key = key.getBytes(StandardCharsets.US_ASCII);
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread thread = new Thread(this::serve, "PushServer");
        thread.setDaemon(true);
        thread.start();
    }

    public static void main(String[] args) throws Exception {
        new PushServer();
        Thread.currentThread().join();
    }

    @Override
    public void close() {
        socket.close();
    }

    /** Sends an alarm of the device to each DPS token subscribed to it; returns how many. */
    public synchronized int sendAlarm(String did, int mode, long ts, String msgid, String recid) {
        byte[] notification;
        try {
            String payload = new JSONObject().put("id", did).put("mode", mode).put("ts", ts)
                    .put("msgid", msgid).put("recid", recid).toString();
            String customContent = new JSONObject()
                    .put("payload", Base64.getEncoder().encodeToString(payload.getBytes(StandardCharsets.UTF_8))).toString();
            notification = new JSONObject().put("custom_content", customContent).toString()
                    .getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        Set<String> targets = new HashSet<>();
        for (String[] sub : subscriptions.values()) {
            if (sub[0].equals(did) && sub[2].equals("DPS")) {
                targets.add(sub[4]);
            }
        }
        for (String token : targets) {
            pending.computeIfAbsent(token, t -> new ArrayDeque<>()).add(notification);
            deliver(token);
        }
        return targets.size();
    }

    private void serve() {
        byte[] buf = new byte[2048];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(packet);
                handle(packet);
            } catch (IOException | RuntimeException e) {
                if (!socket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    private synchronized void handle(DatagramPacket packet) throws IOException {
        byte[] data = packet.getData();
        int nul = 0;
        while (nul < packet.getLength() && data[nul] != 0) {
            nul++;
        }
        if (nul == packet.getLength()) {
            return;
        }
        String server = new String(data, 0, nul, StandardCharsets.US_ASCII);
        int end = nul + 1;
        while (end < packet.getLength() && data[end] != 0) {
            end++;
        }
        byte[] body = new byte[end - nul - 1];
        System.arraycopy(data, nul + 1, body, 0, body.length);
        if (server.equals("DPS")) {
            handleDps(new String(body, StandardCharsets.US_ASCII), packet.getSocketAddress());
            return;
        }
        byte[] plain = new byte[body.length / 2 + 1];
        codec.decode(key, body, plain, plain.length);
        String reply = handleNdt(fields(new String(plain, StandardCharsets.US_ASCII).trim()));
        byte[] encoded = new byte[reply.length() * 2 + 3];
        codec.encode(key, reply.getBytes(StandardCharsets.US_ASCII), encoded, encoded.length);
        send(encoded, reply.length() * 2 + 2, packet.getSocketAddress());
    }

    private String handleNdt(Map<String, String> request) {
        long now = System.currentTimeMillis() / 1000;
        String utct = "UTCT=0x" + Long.toHexString(now) + "&";
        String act = request.get("ACT");
        if (act == null) {
            return "Subs=" + SUBSCRIBE_SERVERS.length + "," + String.join(",", SUBSCRIBE_SERVERS) + "&" + utct;
        }
        long clientTime;
        try {
            clientTime = Long.parseLong(request.getOrDefault("UTCT", "").replace("0x", ""), 16);
        } catch (NumberFormatException e) {
            return "RET=InvalidUTCT&" + utct;
        }
        if (Math.abs(clientTime - now) > UTCT_WINDOW_SECONDS) {
            return "RET=InvalidUTCT&" + utct;
        }
        String did = request.getOrDefault("DID", "");
        String ch = request.getOrDefault("CH", "");
        String agent = request.getOrDefault("AG", "");
        String app = request.getOrDefault("APP", "");
        String info = request.getOrDefault("INFO", "");
        String id = did + "&" + ch + "&" + agent + "&" + app + "&" + info;
        switch (act) {
            case "Subscribe":
                if (did.isEmpty() || info.isEmpty() || (agent.equals("DPS") && !tokens.contains(info))) {
                    return "RET=InvalidParameter&" + utct;
                }
                subscriptions.put(id, new String[]{did, ch, agent, app, info});
                return "RET=OK&" + utct;
            case "UnSubscribe":
                return (subscriptions.remove(id) != null ? "RET=OK&" : "RET=NotSubscribed&") + utct;
            case "ChkSubscribe":
                List<String> list = new ArrayList<>();
                for (String[] sub : subscriptions.values()) {
                    if (sub[2].equals(agent) && sub[3].equals(app) && sub[4].equals(info)) {
                        list.add(sub[0] + ":" + sub[1]);
                    }
                }
                return "List=" + String.join(",", list) + "&" + utct;
            default:
                return "RET=InvalidACT&" + utct;
        }
    }

    private void handleDps(String request, SocketAddress from) throws IOException {
        Map<String, String> fields = fields(request);
        if ("Token".equals(fields.get("ACT"))) {
            String token = String.format("%032x", new java.math.BigInteger(128, random));
            tokens.add(token);
            byte[] reply = ("TOKEN=" + token + "&").getBytes(StandardCharsets.US_ASCII);
            send(reply, reply.length, from);
        } else if ("Listen".equals(fields.get("ACT")) && tokens.contains(fields.get("TOKEN"))) {
            listeners.put(fields.get("TOKEN"), from);
            byte[] ack = "ACK&".getBytes(StandardCharsets.US_ASCII);
            send(ack, ack.length, from);
            deliver(fields.get("TOKEN"));
        }
    }

    private void deliver(String token) {
        SocketAddress to = listeners.get(token);
        Queue<byte[]> queue = pending.get(token);
        while (to != null && queue != null && !queue.isEmpty()) {
            byte[] notification = queue.poll();
            try {
                send(notification, notification.length, to);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void send(byte[] data, int length, SocketAddress to) throws IOException {
        socket.send(new DatagramPacket(data, length, to));
    }

    private static Map<String, String> fields(String text) {
        Map<String, String> map = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }
}
