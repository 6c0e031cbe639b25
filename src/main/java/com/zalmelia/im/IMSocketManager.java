/*
 * Owns the one IMSocketThread connection and tracks its state in socketStatus, posting state
 * changes as WebSocketEvent on the EventBus. A request can register a Packetlistener in
 * ListenerQueue under a key before it is sent. Incoming text is queued onto the application
 * message queue and parsed into a ReceivePacket. The packet is then either matched to a waiting
 * listener (response id "1") or handed to IMDispatcher by command id, and a receipt is sent back
 * when needed. IMSocketThread calls back into the three connection handlers, which restart the
 * listener queue, update the status and post the matching event.
 */
package com.zalmelia.im;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.WebSocketEvent;
import com.zalmelia.im.callback.ListenerQueue;
import com.zalmelia.im.callback.Packetlistener;
import com.zalmelia.im.packet.ReceivePacket;
import com.zalmelia.utils.DateUtils;
import com.zalmelia.utils.Logger;
import com.zalmelia.utils.StringUtils;

import org.simple.eventbus.EventBus;

/**
 * @desc 初始化收发消息连接信息的管理类
 */
public class IMSocketManager extends IMManager {

    private static IMSocketManager  instance ;

    private IMSocketThread imSocket;
    private WebSocketEvent socketStatus = WebSocketEvent.NONE;
    private ListenerQueue listenerQueue = ListenerQueue.instance();
    private static final String TAG = IMSocketManager.class.getSimpleName();

    public static IMSocketManager instance(){
        // The lock is ConnectManager.class, not this class, so creation is serialized with any
        // other code synchronized on that class.
        synchronized (ConnectManager.class){
            if(instance==null){
                instance = new IMSocketManager();
            }
            return instance;
        }
    }

    private IMSocketManager(){}

    @Override
    public void register() {
        // Only resets the status; the connection is opened later by onStart.
        socketStatus = WebSocketEvent.NONE;
    }

    @Override
    public void onStart() {
        connectSocketServer();
    }

    @Override
    public void reset(){
        disconnectSocketServer(true);
        socketStatus = WebSocketEvent.NONE;
    }

    /***************************Socket数据发送接收**************************************/
    /**
     * 发送消息数据
     * @param content
     */
    public void sendMessage(String content){

        if(imSocket!=null){
            imSocket.sendMessage(content);
        }
    }

    /**
     * The listener is queued before sending so that a fast reply can already find it. If push or
     * send throws, the listener gets onFaild and its key is removed again.
     */
    public void sendMessage(String key,String content, Packetlistener packetlistener){

        try {
            if(listenerQueue.isStop()){
                listenerQueue.onStart();
            }
            listenerQueue.push(key,packetlistener);
            sendMessage(content);

        }catch (Exception e){
            if (packetlistener!=null){
                packetlistener.onFaild();
            }
            ListenerQueue.instance().pop(key);
        }


    }

    /**
     * 解析包体，根据服务指令分发
     * @param content
     */
    public void packetDispatch(String content){

        // Parsing runs on the application message queue, not on the socket thread. A packet that
        // arrives while DBManager is not initialized is dropped.
        ZalmeliaApplication.messageQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                if(DBManager.instance().isInit()){
                    packetParser(content);
                }
            }
        });

    }

    /**
     * 解析包头、包体并分发，在消息队列中运行.
     * @param  response
     */
    private void packetParser(String response){

        ReceivePacket packet = new ReceivePacket(response);
        CacheManager.getUserId();

        if(!DBManager.instance().isInit()){//初始化账户信息
            DBManager.instance().init(mContext, CacheManager.getUserId());
        }
        // Response id "1" answers one of our own requests. It updates the stored message time,
        // then looks up the waiting listener by the body's id and gives it the body's "result"
        // value.
        if("1".equals(packet.getResponseId())){//用户自身的消息
            JSONObject body = JSON.parseObject(packet.getBody());
            String messageId = body.getString("id");
            String timeStamp = body.getString("timestamp");

            if(!StringUtils.isEmpty(timeStamp)&&!StringUtils.isEmpty(messageId)){
                DBManager.instance().updateMessageTime(messageId, DateUtils.getTimeMillis(timeStamp));
            }

            Packetlistener packetlistener = listenerQueue.pop(messageId);
            if (packetlistener!=null){
                packetlistener.onSuccess(body.getString("result"));
            }
            return;
        }

        String receiptId = "";
        // Command ids "01", "02" and "03" go to the command, chat and notification dispatchers.
        // Any other id leaves receiptId empty, so no receipt is sent.
        if("01".equals(packet.getCommondId())){//命令消息
            receiptId = IMDispatcher.dispatchCommandMessage(packet.getServiceId(), packet.getBody());
        }else if("02".equals(packet.getCommondId())){//聊天消息
            receiptId = IMDispatcher.dispatchChatMessage(packet.getServiceId(), packet.getBody());
        }else if("03".equals(packet.getCommondId())){//通知消息
            receiptId = IMDispatcher.dispatchNotificationMessage(packet.getServiceId(), packet.getBody());
        }

        // 发送回执
        if(packet.needReceipt()&&!"".equals(receiptId)){
            // The receipt id is the command id, then the service id, then "10"; for example
            // command "02" and service "05" give "020510".
            String uuid = packet.getCommondId()+packet.getServiceId()+"10";
            sendMessage(MessageManager.instance().genReceiptMessage(uuid,receiptId));
        }
    }

    /***************************Socket连接相关****************************************/
    /**
     * 重连
     */
    public void reconnectSockerServer() {

        // 正在连接中则不重复连接
        if(socketStatus == WebSocketEvent.CONNECTING_MSG_SERVER){
            return;
        }
        connectSocketServer();
        if(socketStatus != WebSocketEvent.CONNECT_MSG_SERVER_SUCCESS){
            socketStatus = WebSocketEvent.CONNECTING_MSG_SERVER;
        }
    }

    /**
     * 断开连接
     */
    public void disconnectSocketServer(boolean isManual){

        if(imSocket!=null){
            // close comes before interrupt so that the thread's onClose sees the manual flag. The
            // status changes here without any event being posted.
            imSocket.close(isManual);
            imSocket.interrupt();
            imSocket = null;
        }
        socketStatus = WebSocketEvent.MSG_SERVER_DISCONNECTED;
    }

    /**
     * @return true 已连接，false 未连接
     */
    public boolean isSocketConnect(){

        if(imSocket==null){
            return false;
        }
        return imSocket.isConnected();
    }

    public void onSocketServerConnected(){
        Logger.d(TAG, "SocketServerConnected#socket连接成功");
        // The listener queue is restarted on each successful connect, and the status is set
        // through triggerEvent before subscribers are notified.
        listenerQueue.onDestory();
        listenerQueue.onStart();
        triggerEvent(WebSocketEvent.CONNECT_MSG_SERVER_SUCCESS);
    }

    public void onSocketServerDisConnected(){
        listenerQueue.onDestory();
        // The reference is dropped without calling close, because this runs after the connection
        // has already closed or failed to send.
        imSocket = null;
        triggerEvent(WebSocketEvent.MSG_SERVER_DISCONNECTED);
    }
    public void onSocketConnectFailed(){
        Logger.d(TAG,"SocketConnectFailed#socket连接失败");
        listenerQueue.onDestory();
        if(imSocket!=null){
            // close(true) marks the close as manual, so the resulting onClose does not also report
            // a disconnect.
            imSocket.close(true);
            imSocket.interrupt();
            imSocket = null;
        }
        triggerEvent(WebSocketEvent.CONNECT_MSG_SERVER_FAILED);
    }


    public WebSocketEvent getSocketStatus() {
        return socketStatus;
    }

    public void setSocketStatus(WebSocketEvent status){
        this.socketStatus = status;
    }

    public  void triggerEvent(WebSocketEvent event){
        // The status is stored before posting, so a subscriber that reads getSocketStatus during
        // delivery sees the new value.
        setSocketStatus(event);
        EventBus.getDefault().post(event);
    }

    public void connectSocketServer(){

        // Returns at once when already connected; otherwise any old thread is closed as a manual
        // close before a new thread is started.
        if(socketStatus == WebSocketEvent.CONNECT_MSG_SERVER_SUCCESS){
            return;
        }

        if(imSocket!=null){
            imSocket.close(true);
            imSocket.interrupt();
            imSocket = null;
        }
        setSocketStatus(WebSocketEvent.CONNECTING_MSG_SERVER);
        imSocket = new IMSocketThread();
        imSocket.start();
    }
}
