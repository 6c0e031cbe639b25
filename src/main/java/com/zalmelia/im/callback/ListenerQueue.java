/*
 * Keeps callbacks for sent packets, keyed by message id, until the reply arrives or they time out.
 * push stores a listener and pop takes it out when the reply comes. Between onStart and onDestory,
 * a task on the main looper runs every 5 s, removes expired listeners and calls their onTimeout
 * with the current socket state. The map is concurrent, so pushes and pops from other threads can
 * happen while the check iterates.
 */
package com.zalmelia.im.callback;

import android.os.Handler;
import android.os.Looper;

import com.zalmelia.im.IMSocketManager;
import com.zalmelia.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 等待服务端回执的包监听队列：按消息 id 存放，定时检查超时并回调 onTimeout
 */
public class ListenerQueue {
    private static final String TAG = ListenerQueue.class.getSimpleName();
    /**
     * With checks 5 s apart, a listener with a 10 s timeout is reported between 10 and 15 s after
     * it was made.
     */
    private static final long CHECK_INTERVAL = 5 * 1000;

    private static ListenerQueue instance;

    private Map<String, Packetlistener> callBackQueue = new ConcurrentHashMap<String, Packetlistener>();
    private Handler timerHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts true, so nothing is checked until onStart; it is volatile so a change made on another
     * thread is seen by the timer task.
     */
    private volatile boolean stopFlag = true;

    public static synchronized ListenerQueue instance() {
        if (instance == null) {
            instance = new ListenerQueue();
        }
        return instance;
    }

    private ListenerQueue() {
    }

    private Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            // Once stopped, the task neither checks nor posts itself again.
            if (stopFlag) {
                return;
            }
            handleTimeoutListener();
            timerHandler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    /**
     * Starts the periodic timeout check; calling it while running does nothing.
     */
    public void onStart() {
        if (!stopFlag) {
            return;
        }
        stopFlag = false;
        timerHandler.postDelayed(checkTask, CHECK_INTERVAL);
    }

    /**
     * Stops the check and drops every waiting listener without calling it.
     */
    public void onDestory() {
        stopFlag = true;
        timerHandler.removeCallbacks(checkTask);
        callBackQueue.clear();
    }

    public boolean isStop() {
        return stopFlag;
    }

    public void push(String key, Packetlistener packetlistener) {
        if (key == null || packetlistener == null) {
            return;
        }
        // A second push under the same key replaces the first listener, which is then never
        // called.
        callBackQueue.put(key, packetlistener);
    }

    /**
     * Removes and returns the listener waiting under key, or null when there is none.
     */
    public Packetlistener pop(String key) {
        if (key == null) {
            return null;
        }
        return callBackQueue.remove(key);
    }

    /**
     * Listeners past their timeout are removed first, then told whether the socket is still
     * connected.
     */
    private void handleTimeoutListener() {
        long now = System.currentTimeMillis();
        List<Packetlistener> timeoutList = new ArrayList<Packetlistener>();
        Iterator<Map.Entry<String, Packetlistener>> iterator = callBackQueue.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Packetlistener> entry = iterator.next();
            if (entry.getValue().isTimeout(now)) {
                // Each entry is removed before any onTimeout call, so a listener times out only
                // once, and a late pop for its key returns null.
                iterator.remove();
                timeoutList.add(entry.getValue());
            }
        }
        if (timeoutList.isEmpty()) {
            return;
        }
        // The socket state is read once for the whole batch.
        boolean isConnected = IMSocketManager.instance().isSocketConnect();
        for (Packetlistener listener : timeoutList) {
            Logger.d(TAG, "packet listener timeout");
            listener.onTimeout(isConnected);
        }
    }
}
