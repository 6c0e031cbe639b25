/*
 * Posts a system notification for each received or updated chat message, unless the session is
 * muted or blocked, is the session currently open, or is a permission-gated message the user may
 * not see. register cancels leftover notifications and then subscribes to the EventBus, and reset
 * cancels them again and unsubscribes. handleMsgRecv stores the event's session in the session
 * field, and showInNotificationBar, notificationOnAndroidO, setSessionInIntent and shouldNotify
 * all read that field, so they must only run after it is set. The target activity is chosen from
 * the session type, and sound and vibration are added only when the user's switches allow them and
 * more than 2 seconds have passed since the previous notification.
 */
package com.zalmelia.im;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zalmelia.R;
import com.zalmelia.cache.IMCacheManager;
import com.zalmelia.config.AppConfig;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.model.Competitives;
import com.zalmelia.model.Delegation;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.RewardConsultBean;
import com.zalmelia.model.SessionEntity;
import com.zalmelia.ui.delegation.DelegationDetailActivity;
import com.zalmelia.ui.graborder.RewardDetailsActivity;
import com.zalmelia.ui.im.MessageActivity;
import com.zalmelia.ui.im.NotificationMessageActivity;
import com.zalmelia.ui.im.OrderMessageListActivity;
import com.zalmelia.ui.im.PointListActivity;
import com.zalmelia.ui.im.SettlementListActivity;
import com.zalmelia.utils.ChatMessageUtil;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.DeviceUtils;
import com.zalmelia.utils.SharedPreferencesUtil;
import com.zalmelia.utils.UserPermission;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 通知栏消息提醒：
 *
 * 1、启动和重置时取消所有通知
 * 2、消息间隔2s以内的不重复响铃和振动
 * 3、免打扰或被屏蔽的会话不提醒
 *
 */
public class IMNotificationManager extends IMManager {

    /**
     * Lazily created singleton, built and read under the class lock in instance().
     */
    private static IMNotificationManager  instance ;
    private static final String TAG = IMNotificationManager.class.getSimpleName();

    public static IMNotificationManager instance(){
        synchronized (IMNotificationManager.class){
            if(instance==null){
                instance = new IMNotificationManager();
            }
            return instance;
        }
    }

    /**
     * Session of the most recent event, overwritten by each handled event and read as shared state
     * by the helper methods below.
     */
    private SessionEntity session;
    private int streamvolume;

    /**
     * Cancels first, then subscribes, so notifications left from an earlier run are cleared before
     * any new one can be posted.
     */
    @Override
    public void register() {
        // 取消之前所有的通知栏
        cancelAllNotifications();

        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void reset() {
        // Unsubscribes as well, so no notifications are posted until register is called again.
        cancelAllNotifications();
        EventBus.getDefault().unregister(this);
    }

    // 取消通知栏
    public void cancelAllNotifications(){
        if(AppConfig.DEBUG){
            Log.d(TAG,"notification#cancelAllNotifications");
        }
        NotificationManager notifyMgr = (NotificationManager) mContext.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Without the system service there is nothing to cancel, so this is a silent no-op.
        if (notifyMgr == null) return;
        notifyMgr.cancelAll();
    }

    /**
     * 收到或更新消息后，在通知栏提醒
     */
    @Subscriber
    private void handleMsgRecv(MessageEvent event){
        // Only receive and update events get past this check; every other event kind is ignored.
        if(event.getEvent()!= MessageEvent.Event.CHAT_MESSAGE_RECV&&
                event.getEvent()!= MessageEvent.Event.CHAT_MESSAGE_UPDATE){// 对于消息更新的状态，也应该弹有通知栏
            return;
        }
        session = event.getSession();
        if(session==null){
            return;
        }
        //判断消息是否在免打扰列表中
        if(session.getStatus()==4||session.getIsBlocked()==1){
            return;
        }else{//显示接收的消息
            MessageEntity message = event.getMessage();
            // Only messages with msgType 42 and type 3 need UserPermission.userPermission() to be
            // true. A null message skips this check and still goes on to be shown.
            if (message != null && message.getMsgType() == 42
                    && message.getType() == 3  ) {
                if(!UserPermission.userPermission()) {
                    //无权限时不提醒
                    return;
                }
            }
            showInNotificationBar(message);
        }
    }

    /**
     * 在状态栏中显示消息通知
     */
    private void showInNotificationBar(MessageEntity message) {
        NotificationManager notifyMgr = (NotificationManager) mContext.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        if (notifyMgr == null) return;
        NotificationCompat.Builder builder;
        // From API 26 a builder needs a channel id, which notificationOnAndroidO picks; older
        // versions use the context-only constructor.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
            builder = notificationOnAndroidO();
        }else {
            builder = new NotificationCompat.Builder(mContext);
        }

        builder.setPriority(Notification.PRIORITY_HIGH);
        // Title and text come from the session, not from the message, so the notification shows
        // the session's name and its latest message.
        builder.setContentTitle(session.getName());
        builder.setContentText(session.getRecentMsg());
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        // When the user already has this session open, nothing is posted, even though the builder
        // has been filled in.
        if(session.getSessionId().equals(IMCacheManager.instance().getCurrentSessionId()))
            return;
        // The id is derived from the session id and type, so each session owns one notification
        // slot. The same id is also used as the PendingIntent request code below.
        int notificationId = ChatMessageUtil.getSessionNotificationId(session.getSessionId(),session.getSessionType());

        Intent intent = new Intent();

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("app_run_background", DeviceUtils.isAppRunInBackground(mContext));
        intent.putExtra("notification_id", notificationId);
        intent.putExtra("session_info", session);

        // 私聊或者群聊
        if(session.getSessionType()== 1 ||session.getSessionType()==2){
            intent.setClass(mContext, MessageActivity.class);
        }else if(session.getSessionType()==5){//订单消息
            intent.setClass(mContext, OrderMessageListActivity.class);
        }else if(session.getSessionType()==3||
                session.getSessionType()==4||
                session.getSessionType()==6){//通知消息
            intent.setClass(mContext, NotificationMessageActivity.class);
        }else if(session.getSessionType()==7){//结算消息
            intent.setClass(mContext, SettlementListActivity.class);
        }else if(session.getSessionType()==8){//积分消息
            intent.setClass(mContext, PointListActivity.class);
        }else if(session.getSessionType()==9){//委托消息
            try {
                // Display type 2 parses ext as Delegation and passes its tid; types 3 and 4 parse
                // it as Competitives and pass delgId. Both end up as the string extra deleg_id.
                // Any exception here is caught and ignored, and the intent keeps whatever it had
                // so far.
                if(message.getDisplayType() == 2){
                    intent.setClass(mContext, DelegationDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Delegation bean = JSON.parseObject(message.getExt(),Delegation.class);
                    intent.putExtra("deleg_id", String.valueOf(bean.getTid()));
                }else if(message.getDisplayType() == 3 || message.getDisplayType() == 4){
                    intent.setClass(mContext, DelegationDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Competitives bean = JSON.parseObject(message.getExt(),Competitives.class);
                    intent.putExtra("deleg_id", String.valueOf(bean.getDelgId()));
                }
            }catch (Exception e){

            }
        }else if (session.getSessionType()==15){ //悬赏咨询
            try {
                // The class is set before parsing, so if parsing throws, the intent still opens
                // RewardDetailsActivity but without reward_tid.
                intent.setClass(mContext,RewardDetailsActivity.class);
                RewardConsultBean bean = JSON.parseObject(message.getExt(),RewardConsultBean.class);
                // isLawyer is set only when the logged-in user's id differs from the userId in the
                // message's ext.
                if(!Constants.mUserInfo.getUserId().equals(bean.getUserId())){
                    //非发布者本人，按律师身份打开
                    intent.putExtra("isLawyer", true);
                }
                intent.putExtra("reward_tid", bean.getTid());
            }catch (Exception e){

            }
        }
        // setSessionInIntent calls setFlags, which replaces the flags added above, so
        // FLAG_ACTIVITY_NEW_TASK ends up as the only flag.
        setSessionInIntent(intent,session.getSessionId(),session.getSessionType());
        // FLAG_UPDATE_CURRENT with the per-session request code replaces the extras of an earlier
        // pending intent for the same session, so tapping opens the newest state.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, notificationId, intent,PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        Notification notification = builder.build();

        // Called once and before the switch checks because it records the current time as a side
        // effect. The 2-second window therefore restarts even when sound and vibration are both
        // switched off.
        boolean notifyAllowed = shouldNotify();
        // 声音
        if(shouldUseNotificationSound() && notifyAllowed){
            // Reward sessions (type 15) also need the grab-order switch; other types depend on the
            // sound switch alone.
            if(session.getSessionType() == 15){
                //抢单开关
                if (grabOrderNotificationSwitch()){
                    notification.sound = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.zalmelia);
                }
            }else{
                notification.sound = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.zalmelia);
            }

        }
        //Vibration
        if(shouldUseNotificationVibration() && notifyAllowed){
            if(session.getSessionType() == 15){
                //抢单开关
                if (grabOrderNotificationSwitch()){
                    // Standard vibrate pattern: wait 0 ms, vibrate 100 ms, pause 200 ms, vibrate
                    // 200 ms.
                    notification.vibrate = new long[] { 0, 100, 200, 200 };
                }
            }else{
                notification.vibrate = new long[] { 0, 100, 200, 200 };
            }
        }
        // Posting with an id already in use replaces that session's earlier notification instead
        // of adding a new one.
        notifyMgr.notify(notificationId, notification);
    }

    private  NotificationCompat.Builder notificationOnAndroidO() {

        String channelId;
        // The id is read from preferences under the key "GRAB_CHANNEL_ID" or "DEFAULT_CHANNEL_ID",
        // and the key itself is the default. With no saved value, a type-1 session gets the
        // channel "DEFAULT_CHANNEL_ID".
        if (session.getSessionType() == 15){
            channelId = "GRAB_CHANNEL_ID";
        }else {
            channelId = "DEFAULT_CHANNEL_ID";
        }
        channelId = SharedPreferencesUtil.getInstance().getString(channelId, channelId);
        NotificationCompat.Builder channelBuilder =
                new NotificationCompat.Builder(mContext, channelId);

        return channelBuilder;
    }

    /**
     * 通知标题
     */
    private String getNotificationTitle(MessageEntity message){
        // 群消息
        if(session.getSessionType()== 2){
            if(AppConfig.DEBUG){
                Log.d(TAG,"notification#grout id:"+message.getToId()+"member name:"+message.getFromId());
            }
            // Group messages are titled with a fixed prefix and the sender's name; private
            // messages use the sender name alone, and every other type gets an empty string.
            return "群消息-"+message.getFromName();
        }if(session.getSessionType()== 1){// 私聊消息
            if(AppConfig.DEBUG){
                Log.d(TAG,"notification#contact id:"+message.getFromId()+"contact name:"+message.getFromName());
            }
            return message.getFromName();
        }

        return "";

    }

    /**
     * 获取消息的声音开关
     */
    private boolean shouldUseNotificationSound(){
        // Defaults to true, so sound is on until the user stores false.
        boolean isSongOpened = SharedPreferencesUtil.getInstance().getBoolean(
                "isSongOpened", true);
        return isSongOpened;
    }

    /**
     * 抢单通知开关
     * */
    private boolean grabOrderNotificationSwitch(){
        boolean isOpened = SharedPreferencesUtil.getInstance().getBoolean(
                "isGrabOrderNotificationOpened", true);
        return isOpened;
    }

    /**
     * 获取消息的振动开关
     */
    private boolean shouldUseNotificationVibration(){
        boolean isVibratorOpened = SharedPreferencesUtil.getInstance().getBoolean(
                "isVibratorOpened", true);
        return isVibratorOpened;
    }

    /**
     * 在intent中注入会话的ID，和会话类型
     */
    private void setSessionInIntent(Intent intent,String sessionId,int sessionType){
        if(intent==null){
            return;
        }
        intent.putExtra("session_id",sessionId);
        intent.putExtra("session_type",sessionType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // session_info is written again here from the session field, not from a parameter.
        intent.putExtra("session_info", session);
    }

    /**
     * 消息提醒
     * 1、间隔2s内不响铃，不振动
     */
    private boolean shouldNotify() {
        long newMsgTime = System.currentTimeMillis();
        // A default of 0 means the first notification ever always counts as outside the 2-second
        // window.
        long lastNotificationTime = SharedPreferencesUtil.getInstance().getLong("notification_time", 0);
        //App在接收到两条消息时，通知栏第一条设置响铃和震动，第二条取消响铃和震动
        SharedPreferencesUtil.getInstance().putValue("notification_time", newMsgTime);
        // The new time has already been stored before this check, so a type-4 message, which never
        // rings, still restarts the window for the next message.
        if(session!=null){
            //此类会话不响铃不振动
            if(session.getSessionType() == 4){
                return false;
            }
        }
        // The comparison is strict: last 10000 and now 11500 gives 1500, so false; exactly 2000 is
        // also false; 12001 gives 2001, so true.
        return (newMsgTime - lastNotificationTime) > 2 * 1000;
    }


}
