/*
 * Sends heartbeat packets over the IM socket, once immediately on onStart and then from a
 * repeating wake-up alarm. The alarm broadcasts a private action, which the receiver registered in
 * register catches; it then sends one heartbeat under a partial wake lock. Screen state switches
 * the repeat interval between 30 s and 55 s by cancelling and rescheduling the alarm. A failed
 * heartbeat, or a timeout flagged penetrate, closes and reopens the socket, while disconnect
 * events only cancel the alarm.
 */
package com.zalmelia.im;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.zalmelia.cache.CacheManager;
import com.zalmelia.config.AppConfig;
import com.zalmelia.im.callback.Packetlistener;
import com.zalmelia.im.packet.SendPacket;
import com.zalmelia.model.HeartBeat;
import com.zalmelia.parser.GetImStatus;
import com.zalmelia.utils.DeviceUtils;
import com.zalmelia.utils.Logger;
import com.zalmelia.utils.NetWorkUtils;

import java.util.UUID;

public class HeartBeatManager extends IMManager {

    private static HeartBeatManager instance;

    private static final String TAG = HeartBeatManager.class.getSimpleName();
    public static final int DEFAULT_HEARTBEAT_INTERVAL = 30 * 1000; // 30s
    /**
     * Public and static, so the interval chosen by setHeartBeatInterval is shared and is reused by
     * the next onStart.
     */
    public static int HEARTBEAT_INTERVAL = DEFAULT_HEARTBEAT_INTERVAL; // 30s
    public static final int SLEEP_HEARTBEAT_INTERVAL = 55 * 1000; // 55s
    /**
     * Created once and reused; cancelling the alarm keeps this object, so later schedules use the
     * same PendingIntent.
     */
    private PendingIntent mPendingIntent;


    public static HeartBeatManager instance() {
        synchronized (HeartBeatManager.class) {
            if (instance == null) {
                instance = new HeartBeatManager();
            }
        }
        return instance;
    }

    private BroadcastReceiver imReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.d(TAG, "heartbeat#im#receive action:%s", action);
            if (action.equals("com.zalmelia.im.action.send.heartbeat")) {
                handleSendingHeartbeart();
            }
        }
    };

    @Override
    public void register() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalmelia.im.action.send.heartbeat");
        mContext.registerReceiver(imReceiver, intentFilter);
    }

    public void onSocketServerDisconnect() {
        cancelHeartbeatTimer();
    }

    public void setHeartBeatInterval(boolean isWake){
        if(isWake){
            HEARTBEAT_INTERVAL=DEFAULT_HEARTBEAT_INTERVAL;
        }else{
            HEARTBEAT_INTERVAL=SLEEP_HEARTBEAT_INTERVAL;
        }
        cancelHeartbeatTimer();
        scheduleHeartbeat(HEARTBEAT_INTERVAL);
    }

    private void scheduleHeartbeat(int delay) {
        if (mPendingIntent == null) {
            Log.d(TAG, "do scheduleHeartbeat");
            Intent intent = new Intent("com.zalmelia.im.action.send.heartbeat");
            // Request code 0 and the fixed action make the broadcast the same on every call, so a
            // newly set alarm for it replaces the previous one.
            mPendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, 0);
            if (mPendingIntent == null) {
                Log.e(TAG, "heartbeat mPendingIntent is null");
                return;
            }
        }
        AlarmManager am = (AlarmManager) mContext
                .getSystemService(Context.ALARM_SERVICE);

        // An inexact repeating RTC_WAKEUP alarm first fires about delay ms from now (e.g. 30,000
        // ms), then roughly every delay ms; it wakes the device, and the system may shift or batch
        // the firings.
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                + delay, delay, mPendingIntent);
    }


    private void handleSendingHeartbeart() {
        Log.d(TAG, "heartbeat#handleSendingHeartbeart");
        PowerManager pm = (PowerManager) mContext
                .getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "teamtalk_heartbeat_wakelock");
        // The wake lock keeps the CPU awake while the heartbeat is built and handed to the socket;
        // finally releases it even if sending throws.
        wl.acquire();

        try {
            sendHeartbeat();
        } catch (Exception e) {
            Log.e(TAG, "heartbeat#got exception");
        } finally {
            wl.release();
        }
    }

    private void cancelHeartbeatTimer() {
        if (AppConfig.DEBUG) Log.d(TAG, "do cancelHeartbeatTimer");
        // Before the first scheduleHeartbeat there is no PendingIntent, so there is no alarm to
        // cancel.
        if (mPendingIntent == null) {
            Log.e(TAG, "heartbeat mPendingIntent is null");
            return;
        }
        AlarmManager am = (AlarmManager) mContext
                .getSystemService(Context.ALARM_SERVICE);
        am.cancel(mPendingIntent);
    }


    public void sendHeartbeat() {
        IMSocketManager socketMgr = IMSocketManager.instance();
        HeartBeat heartBeat = new HeartBeat();
        heartBeat.id = UUID.randomUUID().toString();
        // Both the global AppConfig.accessToken and the packet's token are set to the current user
        // id as a string.
        AppConfig.accessToken = String.valueOf(CacheManager.getUserId());
        heartBeat.accesstoken = String.valueOf(CacheManager.getUserId());
        heartBeat.device_id = DeviceUtils.getDeviceId(mContext);
        String packetStr = new SendPacket(-1).genRequestPacket(heartBeat);
        socketMgr.sendMessage(heartBeat.id, packetStr, new Packetlistener(100000) {

            @Override
            public void onSuccess(Object response) {
                // Only "200" and "401" are handled and any other reply is ignored; a 401 is sent
                // through GetImStatus but does not trigger a reconnect.
                if (TextUtils.equals("200", response.toString())) {
                    Logger.d(TAG, "heartbeat#心跳成功，链接保活");
                } else if (TextUtils.equals("401", response.toString())) {
                    Logger.d(TAG, "heartbeat#心跳成功，token 失效");
                    new GetImStatus("yilv-msg:WebSocketEvent#heartbeat#401:心跳成功，token失效 屏幕状态："+DeviceUtils.isScreenOn()+"；网络状态："+NetWorkUtils.getAPNType(mContext)+"；status:401").getNetJson();
                }
            }

            @Override
            public void onFaild() {
                Logger.d(TAG, "heartbeat#心跳包发送失败");
                IMSocketManager.instance().disconnectSocketServer(true);
                IMSocketManager.instance().reconnectSockerServer();
            }

            @Override
            public void onTimeout(boolean penetrate) {
                Logger.d(TAG, "heartbeat#心跳包发送超时");
                // A timeout without penetrate leaves the connection as it is.
                if (penetrate) {
                    IMSocketManager.instance().disconnectSocketServer(true);
                    IMSocketManager.instance().reconnectSockerServer();
                }
            }
        });
    }

    @Override
    public void onStart() {
        sendHeartbeat();
        scheduleHeartbeat(HEARTBEAT_INTERVAL);
    }

    @Override
    public void reset() {
        // cancelHeartbeatTimer is repeated after the try so the alarm is still cancelled when
        // unregisterReceiver throws because the receiver was not registered.
        try {
            mContext.unregisterReceiver(imReceiver);
            cancelHeartbeatTimer();
        }catch (Exception e){
            Logger.e(TAG, "heartbeat#reset error:%s", e.getCause());
        }
        cancelHeartbeatTimer();
    }


}
