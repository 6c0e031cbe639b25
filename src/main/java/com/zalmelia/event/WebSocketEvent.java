/*
 * Message-server connection states, from connecting through success, failure and disconnect.
 */
package com.zalmelia.event;

public enum WebSocketEvent {
        NONE,
        CONNECTING_MSG_SERVER,
        CONNECT_MSG_SERVER_SUCCESS,
        CONNECT_MSG_SERVER_FAILED,
        MSG_SERVER_DISCONNECTED
}
