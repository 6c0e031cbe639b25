/*
 * Wraps a java_websocket WebSocketClient in a Thread whose run only calls connect, and forwards
 * the client's callbacks to the IMSocketManager singleton. The server URI is parsed once from
 * AppConfig.WEBSOCKET_HOST when the class loads. The isManual flag marks a close requested through
 * close(), so that the resulting onClose is not reported as a disconnect.
 */
package com.zalmelia.im;

import com.zalmelia.config.AppConfig;
import com.zalmelia.im.callback.Packetlistener;
import com.zalmelia.utils.Logger;

import java.net.URI;
import java.net.URISyntaxException;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;

public class IMSocketThread extends Thread{

    private static URI wsUri;
    static {
        try {
            // If parsing fails, the stack trace is printed and wsUri stays null.
            wsUri = new URI(AppConfig.WEBSOCKET_HOST);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    private boolean isManual;

    /**
     * Uses Draft_17 with no extra HTTP headers and a connect timeout of 60 * 1000 = 60000 ms.
     */
    private WebSocketClient mWebSocketClient = new WebSocketClient(wsUri, new Draft_17(), null, 60 * 1000) {
        @Override
        public void onOpen(ServerHandshake serverHandshake) {
            IMSocketManager.instance().onSocketServerConnected();
        }

        @Override
        public void onMessage(String s) {
            Logger.i(TAG,"message recv:%s", s);
            IMSocketManager.instance().packetDispatch(s);
        }

        @Override
        public void onClose(int i, String s, boolean b) {
            // The flag is cleared so that a later, unrequested close is reported again.
            if (isManual) {
                isManual = false;
                return;
            }
            Logger.d(TAG, "SocketServerDisConnected#socket onClose 连接断开");
            IMSocketManager.instance().onSocketServerDisConnected();
        }

        @Override
        public void onError(Exception e) {
            IMSocketManager.instance().onSocketConnectFailed();
        }
    };

    private final String TAG = "yilv-msg";

    public IMSocketThread() {
        super();
    }

    public void run(){
        doConnect();
    }

    public void doConnect(){
        mWebSocketClient.connect();
    }

    public void close(boolean isManual) {
        if (mWebSocketClient != null) {
            this.isManual = isManual;
            mWebSocketClient.close();
        }
    }

    public boolean isConnected(){
        if (mWebSocketClient != null) {
            return mWebSocketClient.isOpen();
        }
        return false;
    }

    public void sendMessage(String message, Packetlistener packetlistener){

    }

    public void sendMessage(String message) {
        Logger.i(TAG, "message send:%s", message);
        // When the connection is not open, the message is dropped and the manager is told the
        // socket has disconnected.
        if (mWebSocketClient != null && mWebSocketClient.isOpen()) {
            mWebSocketClient.send(message);
        } else {
            Logger.d(TAG, "SocketServerDisConnected#socket sendMessage 连接断开");
            IMSocketManager.instance().onSocketServerDisConnected();
        }
    }

}
