/*
 * Base class for a packet callback that records when it was made and how long it may wait;
 * ListenerQueue calls isTimeout on each check.
 */
package com.zalmelia.im.callback;

/**
 * Callback for one sent packet, waiting for the server's ack under the packet id; it counts as
 * timed out once timeout ms have passed since it was made.
 */
public abstract class Packetlistener implements IMListener<Object> {
    private long createTime;
    private long timeout;

    public Packetlistener(long timeout) {
        this.timeout = timeout;
        this.createTime = System.currentTimeMillis();
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getTimeout() {
        return timeout;
    }

    public boolean isTimeout(long now) {
        // The test is strictly greater: made at 1000 with timeout 10000, it is not timed out at
        // 11000 but is at 11001.
        return now - createTime > timeout;
    }
}
