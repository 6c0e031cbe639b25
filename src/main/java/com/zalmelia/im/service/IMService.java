/*
 * Android service that holds the IM connection for the logged-in user. On creation it takes a
 * partial wake lock, registers on the event bus, opens the per-user database, gives the
 * application context to each IM manager singleton, connects if a user id is cached, starts token
 * refresh and reports status through GetImStatus. Login events from the bus start the connection
 * and push registration, while logout or an invalid token resets every manager. Destruction runs
 * the same reset, releases the wake lock, unregisters, broadcasts an intent and stops token
 * refresh.
 */
package com.zalmelia.im.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;

import com.tencent.android.tpush.XGPushManager;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.config.AppConfig;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.LoginEvent;
import com.zalmelia.im.AuthTokenManager;
import com.zalmelia.im.ConnectManager;
import com.zalmelia.im.HeartBeatManager;
import com.zalmelia.im.IMNotificationManager;
import com.zalmelia.im.IMSocketManager;
import com.zalmelia.im.MessageManager;
import com.zalmelia.parser.GetImStatus;
import com.zalmelia.utils.Logger;
import com.zalmelia.utils.StringUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class IMService extends Service{
    private static final String TAG = IMService.class.getSimpleName();
    private HeartBeatManager mHeartBeatMgr = HeartBeatManager.instance();
    private MessageManager mMessageMgr = MessageManager.instance();
    private ConnectManager mConnectMgr = ConnectManager.instance();
    private IMNotificationManager notifyMgr = IMNotificationManager.instance();
    private IMSocketManager mSocketMgt = IMSocketManager.instance();
    private AuthTokenManager authTokenManager = AuthTokenManager.instance();
    /**
     * IMServiceBinder hands out this instance directly, which works only for clients bound within
     * the same process.
     */
    private IMServiceBinder binder = new IMServiceBinder();
    /**
     * Null whenever no lock is held; acquireWakeLock and releaseWakeLock keep to this rule.
     */
    private PowerManager.WakeLock wakeLock;
    private Context context;

    //service 只和当前线程是同一个线程，注意里面不要写耗时操作（如网络操作、轮询等等）
    @Override
    public void onCreate() {
        super.onCreate();
        // The lock is taken first and is released only in onDestroy, so the CPU stays awake for
        // the whole life of the service.
        acquireWakeLock();
        EventBus.getDefault().register(this);
        context = getApplicationContext();
        // The database is opened only if it is not open yet and a user id is cached; otherwise it
        // is left for a later step.
        if( !DBManager.instance().isInit() && !StringUtils.isEmpty(CacheManager.getUserId())){
            DBManager.instance().init(context, CacheManager.getUserId());
        }

        // Each manager receives the context here, before any onStart call below.
        mHeartBeatMgr.setContext(context);
        mMessageMgr.setContext(context);
        mConnectMgr.setContext(context);
        notifyMgr.setContext(context);
        mSocketMgt.setContext(context);

        // The cached user id serves as the access token; an empty id or "0" is treated as logged
        // out, so no connection is made.
        String token = String.valueOf(CacheManager.getUserId());
        // 已经登录情况下，建立连接
        if (!StringUtils.isEmpty(token) && !"0".equals(token)) {
            AppConfig.accessToken = token;
            mConnectMgr.onStart();
            mSocketMgt.onStart();
        }
        authTokenManager.startRefresh();
        GetImStatus getImStatus = new GetImStatus("yilv-msg:IMService onCreate");
        getImStatus.getNetJson();
    }

    //onBind --> onUnbind ->onDestory 注意bind service
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    //eventBus
    @Subscriber
    public void onLoginEvent(LoginEvent event) {
        // A login starts the socket and connection, refreshes the notification context and
        // registers XG push under the user id; other event values are ignored.
        switch (event) {
            case LOGIN_IM_SERVER:
                mConnectMgr.onStart();
                mSocketMgt.onStart();
                notifyMgr.setContext(context);
                XGPushManager.registerPush(context, CacheManager.getUserId());
                break;
            case LOGOUT:
            case TOKENINVALID:
                handleLogout();
                break;
        }
    }

    private void handleLogout() {
        // Queued bus events are cleared first, so events from before the logout are not delivered
        // to the managers that are reset next.
        EventBus.getDefault().getEventQueue().clear();

        mSocketMgt.reset();
        mConnectMgr.reset();
        notifyMgr.reset();
        mHeartBeatMgr.reset();
    }

    @Override
    public void onDestroy() {
        Logger.d(TAG, "im service destroyed");

        // Destruction reuses the logout reset, so no connection state outlives the service.
        handleLogout();

        releaseWakeLock();
        EventBus.getDefault().unregister(this);

        // The broadcast is sent each time the service is destroyed, after the reset and the
        // wake-lock release.
        Intent intent = new Intent("com.zalmelia.hestia.start");
        sendBroadcast(intent);

        // This matches the startRefresh call in onCreate.
        authTokenManager.stopRefresh();
        GetImStatus getImStatus = new GetImStatus("yilv-msg:im service destroyed");
        getImStatus.getNetJson();
        super.onDestroy();
    }

    private void acquireWakeLock() {

        try {
            // The null check turns repeat calls into no-ops while a lock is held; any exception is
            // swallowed, which can leave the service running without a lock.
            if (null == wakeLock) {
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                // PARTIAL_WAKE_LOCK keeps only the CPU awake, and ON_AFTER_RELEASE resets the
                // user-activity timer when the lock is released.
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                        "PostLocationService");
                if (null != wakeLock) {
                    wakeLock.acquire();
                }
            }
        } catch (Exception e) {
        }
    }

    // 释放设备电源锁
    private void releaseWakeLock() {
        try {
            if (null != wakeLock) {
                wakeLock.release();
                // Clearing the field lets a later acquireWakeLock create a new lock.
                wakeLock = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returns START_STICKY_COMPATIBILITY for every start request and ignores the intent.
        return START_STICKY_COMPATIBILITY;
    }

    public class IMServiceBinder extends Binder{
        /**
         * Returns the running service itself, so a bound caller can reach its public members.
         */
        public IMService getService(){
            return IMService.this;
        }
    }
}
