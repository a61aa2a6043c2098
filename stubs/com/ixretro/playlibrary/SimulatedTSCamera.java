package com.ixretro.playlibrary;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for a TS camera being provisioned (the device side of SocketUtil's protocol), on this
 * machine only. After it has read the app's QR code ("s=..&p=..&u=<uuid>&..") it announces
 * "i=127.0.0.1&p=<port>&u=<uuid>" to the multicast group and port that the TOCO_Player stand-in
 * reports, with a time-to-live of 0 so no datagram leaves the host, and takes the app's config
 * {admin_pwd, uuid, tz} on that TCP port of 127.0.0.1, answering {did, type, sub_chan}. As an
 * access point it serves the same config, plus "##Get_wifi_list", on the new config address.
 */
public class SimulatedTSCamera {

    private final String did;
    private final int type;
    private final int subChannel;
    private final List<String> visibleSsids;
    private volatile boolean stopped;
    private volatile JSONObject config;
    private ServerSocket server;

    public SimulatedTSCamera(String did, int type, int subChannel, List<String> visibleSsids) {
        this.did = did;
        this.type = type;
        this.subChannel = subChannel;
        this.visibleSsids = visibleSsids;
    }

    /** The last config the app sent, or null. */
    public JSONObject getConfig() {
        return config;
    }

    /** Reads the QR code, then announces itself until the app has configured it. */
    public void scanQRCode(String qrCode) throws IOException {
        String uuid = field(qrCode, "u");
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        String announce = "i=127.0.0.1&p=" + server.getLocalPort() + "&u=" + uuid;
        start(() -> {
            try (MulticastSocket socket = new MulticastSocket()) {
                socket.setTimeToLive(0);
                byte[] data = announce.getBytes(StandardCharsets.UTF_8);
                InetAddress group = InetAddress.getByName(TOCOPlayer.TOCO_GetDevMulticastIP());
                while (!stopped && config == null) {
                    socket.send(new DatagramPacket(data, data.length, group, TOCOPlayer.TOCO_GetDevMulticastPort()));
                    Thread.sleep(300);
                }
            } catch (IOException | InterruptedException e) {
                stopped = true;
            }
        });
        start(() -> serve(uuid));
    }

    /** Waits as an access point on the new config address. */
    public void startAccessPoint() throws IOException {
        server = new ServerSocket(TOCOPlayer.TOCO_GetDevNewConfigPort(), 1,
                InetAddress.getByName(TOCOPlayer.TOCO_GetDevNewConfigIP()));
        start(() -> serve(null));
    }

    public void stop() throws IOException {
        stopped = true;
        if (server != null) {
            server.close();
        }
    }

    private void serve(String uuid) {
        while (!stopped) {
            try (Socket socket = server.accept()) {
                String request = read(socket.getInputStream());
                String reply;
                if ("##Get_wifi_list".equals(request)) {
                    JSONArray list = new JSONArray();
                    for (String ssid : visibleSsids) {
                        list.put(new JSONObject().put("ssid", ssid));
                    }
                    reply = new JSONObject().put("wifi_list", list).toString();
                } else {
                    JSONObject received = new JSONObject(request);
                    if (uuid != null && !uuid.equals(received.optString("uuid"))) {
                        continue;
                    }
                    config = received;
                    reply = new JSONObject().put("did", did).put("type", type).put("sub_chan", subChannel).toString();
                }
                socket.getOutputStream().write(reply.getBytes(StandardCharsets.UTF_8));
                socket.getOutputStream().flush();
            } catch (IOException | JSONException e) {
                // a closed server ends the loop; a bad request drops that connection
            }
        }
    }

    /** One request: a JSON object once its braces balance, or a "##" command. */
    private static String read(InputStream in) throws IOException {
        StringBuilder text = new StringBuilder();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) > 0) {
            text.append(new String(buf, 0, n, StandardCharsets.UTF_8));
            String s = text.toString().trim();
            if (s.startsWith("##") || (s.startsWith("{") && s.chars().filter(c -> c == '{').count() == s.chars().filter(c -> c == '}').count())) {
                return s;
            }
        }
        return text.toString().trim();
    }

    private static String field(String query, String key) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(key + "=")) {
                return pair.substring(key.length() + 1);
            }
        }
        return "";
    }

    private static void start(Runnable body) {
        Thread thread = new Thread(body, "SimulatedTSCamera");
        thread.setDaemon(true);
        thread.start();
    }
}
