/*
 * Keeps the IM socket connection alive by reacting to socket events, connectivity changes and
 * screen on/off broadcasts. onStart subscribes the singleton to the event bus and registers a
 * broadcast receiver; reset undoes both. A successful connection starts HeartBeatManager. A failed
 * or dropped socket cancels the heartbeat alarm and posts one delayed reconnect at a time on a
 * Handler, with a growing delay. When that delay fires, reconnect either closes the socket (no
 * network) or asks IMSocketManager to reconnect under a wake lock. The delay and the pending flag
 * are shared state that resetConnectionInternal restores.
 */
package com.zalmelia.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import com.zalmelia.event.ConnectEvent;
import com.zalmelia.event.WebSocketEvent;
import com.zalmelia.parser.GetImStatus;
import com.zalmelia.utils.DeviceUtils;
import com.zalmelia.utils.Logger;
import com.zalmelia.utils.NetWorkHelper;
import com.zalmelia.utils.NetWorkUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ConnectManager extends IMManager {

    /**
     * Empty, so setContext registers nothing here; the event bus and receiver are registered in
     * onStart instead.
     */
    @Override
    public void register() {
    }

    private static ConnectManager instance;

    private static final String TAG = ConnectManager.class.getSimpleName();

    /**
     * Volatile so writes from event and broadcast callbacks are visible to any thread that reads
     * it.
     */
    private volatile ConnectEvent connectStatus = ConnectEvent.NONE;


    /**
     * Milliseconds: 1 s start, 120 s cap.
     */
    private final int INIT_RECONNECT_INTERVAL_MS = 1000;
    private final int MAX_RECONNECT_INTERVAL_MS = 120000;
    private int reconnectInterval = INIT_RECONNECT_INTERVAL_MS;

    /**
     * new Handler() binds to the Looper of the thread that first calls instance(), so that thread
     * needs a Looper and reconnects run on it.
     */
    private Handler reconnectHandler = new Handler();

    /**
     * True while a reconnect is posted and has not yet run; it stops repeated disconnect signals
     * from posting the runnable more than once.
     */
    private boolean isReconnectTrigger = false;

    private final String ACTION_RECONNECT = "com.zalmelia.im.action.reconnect";


    public static ConnectManager instance() {
        synchronized (ConnectManager.class) {
            if (instance == null) {
                instance = new ConnectManager();
            }
        }
        return instance;

    }

    @Override
    public void onStart() {
        Log.d(TAG, "connect#start start");
        isReconnectTrigger = false;
        resetConnectionInternal();
        connectStatus = ConnectEvent.NONE;
        Logger.d(TAG, "connectStatus:"+connectStatus.toString());
        // Subscribes the static instance, not this, so event handlers run on the object returned
        // by instance().
        EventBus.getDefault().register(instance);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        mContext.registerReceiver(imReceiver, filter);
    }

    @Override
    public void reset() {
        isReconnectTrigger = false;
        resetConnectionInternal();
        connectStatus = ConnectEvent.NONE;
        Logger.d(TAG, "connectStatus:"+connectStatus.toString());
        Log.d(TAG, "reconnect#reset stop");
        // Unregistering a receiver that is not registered throws, so a reset without a prior
        // onStart is caught and logged here; an exception from the EventBus call also skips
        // unregisterReceiver.
        try {
            EventBus.getDefault().unregister(instance);
            mContext.unregisterReceiver(imReceiver);
        }catch (Exception e){
            Log.e(TAG, "reconnect#reset error:%s", e.getCause());
        }
    }

    public void reconnect() {
        // With no network the socket is closed, the delay goes back to 1 s and nothing is
        // rescheduled; the next connectivity broadcast restarts the cycle.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Logger.d(TAG,"network not available");
            IMSocketManager.instance().disconnectSocketServer(true);
            resetConnectionInternal();
            isReconnectTrigger = false;
            return;
        }

        handleReconnectServer();
    }

    @Subscriber
    public void onWebSocketEvent(WebSocketEvent e) {
        switch (e) {
            case CONNECT_MSG_SERVER_SUCCESS:
                Logger.d(TAG,"WebSocketEvent#连接成功!! 开启心跳");
                HeartBeatManager.instance().onStart();
                // The success path clears isReconnectTrigger but leaves reconnectInterval
                // unchanged, so the next disconnect continues from the last delay.
                connectStatus = ConnectEvent.SUCCESS;
                isReconnectTrigger = false;
                Logger.d(TAG, "connectStatus:"+connectStatus.toString());
                new GetImStatus("yilv-msg:WebSocketEvent#连接成功!! 开启心跳 屏幕状态："+DeviceUtils.isScreenOn()+"；网络状态："+NetWorkUtils.getAPNType(mContext)+"；status:"+connectStatus.toString()).getNetJson();
                break;

            case CONNECT_MSG_SERVER_FAILED:
            case MSG_SERVER_DISCONNECTED:
                Logger.d(TAG,"WebSocketEvent#连接失败／断开!! 取消心跳");
                connectStatus = ConnectEvent.FAILED;
                Logger.d(TAG, "connectStatus:"+connectStatus.toString());
                // Cancels the heartbeat alarm before scheduling the reconnect, so alarms stop
                // sending heartbeats on the dropped socket.
                HeartBeatManager.instance().onSocketServerDisconnect();
                handleWebSocketDisconnect();
                new GetImStatus("yilv-msg:WebSocketEvent#连接失败／断开!! 取消心跳 屏幕状态："+DeviceUtils.isScreenOn()+"；网络状态："+NetWorkUtils.getAPNType(mContext)+"；status:"+connectStatus.toString()).getNetJson();
                break;

            default:
                break;
        }
    }

    private BroadcastReceiver imReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.d("reconnect#im#receive action:%s", action);
            onAction(action, intent);
        }
    };

    public void onAction(String action, Intent intent) {
        Logger.d(TAG, "reconnect#onAction action:%s", action);
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            Logger.d(TAG,"reconnect#onAction#网络状态发生变化!!");
            // The extra defaults to false, so a broadcast without it is treated as connected.
            boolean noConnectivity = intent.getBooleanExtra(
                    ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            if (!noConnectivity) {
                // get connection state
                if (IMSocketManager.instance().isSocketConnect()) {
                    // send data
                    HeartBeatManager.instance().sendHeartbeat();
                    Logger.d(TAG, "reconnect#无需启动重连程序");
                    return;
                } else {
                    // reconnect
                    handleWebSocketDisconnect();
                }
            } else {
                // Losing connectivity cancels any posted reconnect and resets the delay to 1 s; it
                // does not close the socket here.
                connectStatus = ConnectEvent.DISABLE;
                resetConnectionInternal();
            }
        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            Logger.d(TAG,"Screen off");
            // Screen off switches heartbeats to the 55 s interval; screen on switches back to 30
            // s, and both reschedule the alarm whether or not the socket is connected.
            HeartBeatManager.instance().setHeartBeatInterval(false);
        } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
            Logger.d(TAG,"Screen on");
            HeartBeatManager.instance().setHeartBeatInterval(true);
            if (IMSocketManager.instance().isSocketConnect()) {
                // send data
                HeartBeatManager.instance().sendHeartbeat();
                Logger.d(TAG, "reconnect#无需启动重连程序");
                return;
            } else {
                // reconnect
                handleWebSocketDisconnect();
            }
        }

    }


    private void handleWebSocketDisconnect() {
        // Only one reconnect may be pending; further disconnect signals are dropped until it runs
        // or is cancelled.
        if (isReconnectTrigger) {
            return;
        }
        Logger.d(TAG, "websocket disconnect");
        // The delay grows before the first post, so the first reconnect after a reset to 1 s waits
        // 1.5 s.
        incrementReconnectInterval();
        scheduleReconnect();
    }

    private void scheduleReconnect() {
        isReconnectTrigger = true;
        reconnectHandler.postDelayed(reconnectRunnable, reconnectInterval);
    }

    private Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.d(TAG, "reconnect# after %d seconds", reconnectInterval);
            // Clears the flag before reconnect() so a failure reported during that attempt can
            // schedule the next one.
            isReconnectTrigger = false;
            reconnectHandler.removeCallbacks(reconnectRunnable);
            reconnect();
        }
    };


    /**
     * Below 2000 ms the delay grows by 500, from 2000 ms up to the 120 s cap it grows by 200, and
     * at the cap it drops back to 2000; from 1000 the sequence is 1500, 2000, 2200, 2400, ...,
     * 119800, 120000, then 2000.
     */
    private void incrementReconnectInterval() {
        if (reconnectInterval < MAX_RECONNECT_INTERVAL_MS && reconnectInterval < 2000) {
            reconnectInterval += 500;
        } else if (reconnectInterval < MAX_RECONNECT_INTERVAL_MS && reconnectInterval >= 2000) {
            reconnectInterval += 200;
        } else {
            reconnectInterval = 2000;
        }

    }

    private void handleReconnectServer() {
        Logger.d(TAG, "reconnect#handleReconnectServer#定时任务触发");
        PowerManager pm = (PowerManager) mContext
                .getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU awake for the duration of the reconnect call.
        PowerManager.WakeLock wakeLock = pm.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK, "teamtalk_reconnecting_wakelock");
        wakeLock.acquire();
        IMSocketManager.instance().reconnectSockerServer();
        Logger.d(TAG, "reconnect#trigger event reconnecting");
        wakeLock.release();
    }


    /**
     * Cancels any posted reconnect and restores the 1 s starting delay; used on start, reset and
     * loss of network.
     */
    private void resetConnectionInternal() {
        isReconnectTrigger = false;
        reconnectHandler.removeCallbacks(reconnectRunnable);
        reconnectInterval = INIT_RECONNECT_INTERVAL_MS;
    }


}
