package com.zalmelia.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the app's IM websocket server, on 127.0.0.1 at the address of the system property
 * zalmelia.websocket_host. It speaks the packet protocol of com.zalmelia.im (a 7-character header,
 * then JSON): every body packet that asks for a receipt (heartbeats and chat messages) is answered
 * with a response packet carrying its id (a chat message's uuid), a timestamp and result 200. It
 * delivers the packets the run gives it and records the packets the app sends and the path it
 * connected to.
 */
public class ImServer extends WebSocketServer {

    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private volatile String path;

    public ImServer() {
        super(new InetSocketAddress("127.0.0.1",
                URI.create(System.getProperty("zalmelia.websocket_host", "ws://127.0.0.1:18081/websocket/cowboy")).getPort()));
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        path = handshake.getResourceDescriptor();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        received.add(message);
        if (message.length() < 7) {
            return;
        }
        String header = message.substring(0, 7);
        // position 5: "0" a body (not a response), position 6: "1" needs a receipt
        if (header.charAt(5) == '0' && header.charAt(6) == '1') {
            JSONObject body = JSON.parseObject(message.substring(7));
            JSONObject answer = new JSONObject();
            // chat messages are known by their uuid ("id" is the app's own row number), heartbeats by id
            answer.put("id", body.containsKey("uuid") ? body.getString("uuid") : body.getString("id"));
            answer.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            answer.put("result", "200");
            conn.send(header.substring(0, 5) + "10" + answer.toJSONString());
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    /** Sends a packet (header and JSON body) to every connected client. */
    public void deliver(String packet) {
        for (WebSocket conn : connections()) {
            conn.send(packet);
        }
    }

    /** The path of the last connection, or null before any. */
    public String path() {
        return path;
    }

    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public void shutdown() {
        try {
            stop();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
