/*
 * Drives a chat ListView from one list that mixes MessageEntity rows with Long timestamp rows, and
 * the timestamp rows are shown as time lines. addItem, addItems and deleteItem add a time row
 * before any message that comes ten or more minutes after the latest time row. addItems and
 * deleteItem also switch message status 1 to 3 as batches pass through, and only deleteItem calls
 * notifyDataSetChanged itself. getItemViewType turns each row into a DisplayType ordinal from the
 * message's display code, from whether its fromId equals selfId, and for code 20 from the lawyer
 * permission. getView switches on that type to a render helper, which either casts the recycled
 * view to that type's cell class or builds a new cell, and then renders the row.
 */
package com.zalmelia.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.Order;
import com.zalmelia.ui.im.MessageActivity;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.cell.ChatAudioView;
import com.zalmelia.views.cell.ChatConfirmView;
import com.zalmelia.views.cell.ChatContacts;
import com.zalmelia.views.cell.ChatDelegationTipView;
import com.zalmelia.views.cell.ChatFinishAlertView;
import com.zalmelia.views.cell.ChatImageView;
import com.zalmelia.views.cell.ChatLocationView;
import com.zalmelia.views.cell.ChatMultipayRequestView;
import com.zalmelia.views.cell.ChatMultipayTipView;
import com.zalmelia.views.cell.ChatNameCardView;
import com.zalmelia.views.cell.ChatNotificationView;
import com.zalmelia.views.cell.ChatRegardTipView;
import com.zalmelia.views.cell.ChatReviewedView;
import com.zalmelia.views.cell.ChatServiceNotificationView;
import com.zalmelia.views.cell.ChatTextView;
import com.zalmelia.views.cell.ChatTimeLine;
import com.zalmelia.views.cell.Delegation1V1LawyerPriceView;
import com.zalmelia.views.cell.Delegation1V1MsgView;
import com.zalmelia.views.cell.Delegation1V1PaidView;
import com.zalmelia.views.cell.Delegation1V1UserView;
import com.zalmelia.views.cell.OrderItemView;
import com.zalmelia.views.cell.OrderItemView_;
import com.zalmelia.views.cell.RemindAddPhoneNumView;
import com.zalmelia.views.cell.TodoMessageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no view cache of its own. Recycling relies on the ListView passing back a convertView that
 * was created for the same view type, and that is what lets the casts in the render helpers hold.
 */
public class ChatListViewAdapter extends BaseAdapter {

    private static final String TAG = ChatListViewAdapter.class.getSimpleName();

    /**
     * The constant order doubles as the ListView view-type ids, because getItemViewType returns
     * ordinal(). Inserting or reordering constants shifts every later id, and getViewTypeCount
     * follows automatically. Each constant must always be drawn by one cell class.
     */
    public enum DisplayType {

        MESSAGE_TYPE_INVALID ,

        // 自己发出的消息
        MESSAGE_TYPE_TEXT_SELF ,    //文本

        MESSAGE_TYPE_IMAGE_SELF ,   //图片
        MESSAGE_TYPE_AUDIO_SELF ,   //语音
        MESSAGE_TYPE_LOCATION_SELF ,   //位置
        MESSAGE_TYPE_NAMECARD_SELF ,   //名片
        // 时间线
        MESSAGE_TYPE_TIME_LINE ,
        MESSAGE_TYPE_NOTIFICATION ,	  //通知


        // 收到的消息
        MESSAGE_TYPE_TEXT_OTHER ,
        MESSAGE_TYPE_IMAGE_OTHER ,
        MESSAGE_TYPE_AUDIO_OTHER ,
        MESSAGE_TYPE_LOCATION_OTHER ,
        MESSAGE_TYPE_NAMECARD_OTHER ,

        //订单类
        MESSAGE_TYPE_ORDER_CONTACTS ,    //合同
        MESSAGE_TYPE_ORDER_REQ ,    //委托信息
        MESSAGE_TYPE_ORDER_TXT,   //订单提示
        MESSAGE_TYPE_CONFIRM_SELF,//接受或拒绝邀请
        MESSAGE_TYPE_CONFIRM_OTHER,
        /**
         * 分次支付
         */
        MESSAGE_TYPE_STARTMULTIPAY_REQUEST,
        MESSAGE_TYPE_STARTMULTIPAY_REQUEST_SELF,
        MESSAGE_TYPE_STARTMULTIPAY_ACCEPT,
        MESSAGE_TYPE_STARTMULTIPAY_REJECT,
        MESSAGE_TYPE_ENTRUSTMULTIPAY_PLAN_REQUEST,
        MESSAGE_TYPE_ENTRUSTMULTIPAY_PLAN_REQUEST_SELF,
        MESSAGE_TYPE_ENTRUSTMULTIPAY_PLAN_ACCEPT,
        MESSAGE_TYPE_ENTRUSTMULTIPAY_PLAN_REJECT,
        /**
         * 消息撤回提醒
         */
        MESSAGE_TYPE_DELETION_TIP,
        /**
         * 一对一委托卡片消息
         */
        MESSAGE_TYPE_1V1_DELEGATION_USER_APPLY_USER,
        MESSAGE_TYPE_1V1_DELEGATION_USER_APPLY_LAWYER,
        MESSAGE_TYPE_1V1_DELEGATION_LAWYER_AGREE,
        MESSAGE_TYPE_1V1_DELEGATION_LAWYER_REJECT,
        MESSAGE_TYPE_1V1_DELEGATION_LAWYER_OFFER_PRICE_USER,
        MESSAGE_TYPE_1V1_DELEGATION_LAWYER_OFFER_PRICE_LAWYER,
        MESSAGE_TYPE_1V1_DELEGATION_USER_AGREE,
        MESSAGE_TYPE_1V1_DELEGATION_USER_REJECT,
        MESSAGE_TYPE_1V1_DELEGATION_USER_PAID,
        /**
         * 益律帮手、奖惩和工作时间
         */
        MESSAGE_TYPE_YILV_HELPER,
        MESSAGE_TYPE_REWARDS_AND_PUNISHMENT,
        MESSAGE_TYPE_IN_WORK_THOUR,
        MESSAGE_TYPE_OUT_WORK_THOUR,
        MESSAGE_TYPE_SERVICE_REMIND,
        MESSAGE_TYPE_TYPE_REWARD,//服务提醒
        /**
         * 服务提醒
         */
        MESSAGE_TYPE_TYPE_LAWYER_REWARD,
        MESSAGE_TYPE_REVIEWED,
        MESSAGE_TYPE_ORDER_INFO,
        /**
         * 律师端一对一委托前，提醒律师添加手机号
         */
        MESSAGE_TYPE_REMIND_ADD_PHONE_NUM

    }

    /**
     * Used as the Context for every cell that the render helpers create.
     */
    private MessageActivity context;
    /**
     * Rows in display order: MessageEntity objects and Long millisecond timestamps taken from
     * getCreateTime. Anything that is not a MessageEntity is treated as a time row and read back
     * through toString and Long parsing.
     */
    private List<Object> msgList = new ArrayList<>();
    private String targetName;
    /**
     * Compared with each message's fromId to choose self or other layouts and the sender-specific
     * texts.
     */
    private long selfId;
    /**
     * Forwarded to ChatNotificationView.render by the notification, order tip and order info
     * helpers. It stays 0 until setChatType is called, and a new value only reaches rows rendered
     * afterwards.
     */
    private int chatType;
    private AlertDialog showDialog;
    private String selfAvatar;


    public ChatListViewAdapter(MessageActivity context, long selfId,  String targetName, String selfAvatar, String targetAvatar) {

        this.context = context;
        this.selfId = selfId;
        this.targetName = targetName;
        this.selfAvatar = selfAvatar;
    }


    public void setChatType(int type){
        this.chatType = type;
    }


    @Override
    public int getCount() {

        // Counts time rows as well as messages, so a position indexes msgList directly.
        return msgList.size();
    }

    @Override
    public Object getItem(int position) {

        return msgList.get(position);
    }

    /**
     * The id is the position itself, so it changes whenever rows are inserted above, as addItems
     * with reverse true does.
     */
    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * Must cover every ordinal getItemViewType can return. Tying it to DisplayType.values() keeps
     * the two in step when constants are added.
     */
    @Override
    public int getViewTypeCount() {

        return DisplayType.values().length;
    }

    /**
     * Returns the live list, not a copy. Changes made by the caller alter the adapter's rows
     * directly and skip the time-row rules.
     */
    public List<Object> getMsgList() {

        return msgList;
    }

    /**
     * Removes the first row equal to msg. A time row above it stays, and the view is not refreshed
     * until notifyDataSetChanged is called.
     */
    public void removeItem(MessageEntity msg) {

        msgList.remove(msg);
    }

    /**
     * Appends one message, adding a time row first when needed, and does not notify the view.
     * Example: with the last time row at 1,000,000 and a message at 1,500,000, the gap of 500,000
     * ms is under 600,000, so only the message is added; a message at 1,700,000 is preceded by a
     * 1,700,000 time row.
     */
    public void addItem(MessageEntity msg) {

        // Stays 0 when the list holds no time row, so needDisplayTime then measures the gap from
        // zero.
        long lastTime = 0;
        if (msgList.size() != 0) {

            // Walks back from the end to the most recent time row. The gap is measured from that
            // row, not from the previous message.
            int index = msgList.size() - 1;
            if (index >= 0) {
                do {
                    if (!(msgList.get(index) instanceof MessageEntity)) {
                        // Time rows are stored as Long, so toString gives the decimal milliseconds
                        // back.
                        lastTime = Long.valueOf(msgList.get(index).toString());
                        break;
                    }
                    index--;
                } while (index >= 0);
            }

            // A message older than the last time row gives a negative gap and gets no row.
            if (needDisplayTime(lastTime, msg.getCreateTime())) {
                lastTime = msg.getCreateTime();
                msgList.add(lastTime);
            }
        } else {
            // An empty list always starts with a time row that holds the first message's time.
            lastTime = msg.getCreateTime();
            msgList.add(lastTime);
        }

        if (msgList.size() > 0)
        {
            // Messages with display type 8 are inserted at index 2 instead of being appended. When
            // fewer than two rows are already in the list, they are appended instead.
            if (msg.getDisplayType() == 8 && msgList.size() >= 2)
                msgList.add(2, msg);
            else
                msgList.add(msg);
        }

    }

    /**
     * Adds a batch: reverse true puts it before the current rows, false after them. Items are
     * taken in the given order, and the gap test only adds rows for times that rise, so a batch in
     * descending order gets no inner time rows.
     */
    public void addItems(boolean reverse, List<MessageEntity> items) {

        // A null or empty batch changes nothing.
        if (items == null || items.size() == 0) return;

        List<Object> timeAndMsgList = new ArrayList<>();

        long lastTime = 0;

        if (!reverse) {
            // Scans back to the last time row. Messages passed on the way, which are those after
            // that row, have status 1 changed to 3.
            int lastMsgIndex = msgList.size() - 1;
            for (int index = lastMsgIndex; index >= 0; index--) {
                if (msgList.get(index) instanceof MessageEntity) {
                    if (msgList.get(index) instanceof MessageEntity) {
                        MessageEntity entity = (MessageEntity) msgList.get(index);
                        if (entity.getStatus() == 1) {
                            entity.setStatus(3);
                        }
                    }
                    continue;
                }
                lastTime = Long.valueOf(msgList.get(index).toString());
                break;
            }
            addTimeLine(lastTime, items, timeAndMsgList);
        } else {
            // A prepended batch always opens with a time row for its first item. addTimeLine then
            // starts from that same time, so the first item has a gap of 0 and gets no second row.
            lastTime = items.get(0).getCreateTime();
            timeAndMsgList.add(lastTime);
            addTimeLine(lastTime, items, timeAndMsgList);
        }

        // Inserting at 0 for reverse keeps the batch above the current rows. The view is not
        // notified here.
        msgList.addAll(reverse ? 0 : msgList.size(), timeAndMsgList);
    }

    /**
     * Deletes one row and rebuilds the tail from the row before it, so time rows stay consistent.
     * Example: with [T1, A, B] and index 1, A is removed, then B and T1 are stripped, no earlier
     * time row is left (lastTime 0), and the tail comes back as [TB, B] when B's time is at least
     * 600,000.
     */
    public void deleteItem(int index) {
        //先删除列表中的一个
        msgList.remove(index);
        //得出新的需要增加的时间线和数据
        int lastCount = index - 1 ;
        List<Object> timeAndMsgList = new ArrayList<>();
        List<MessageEntity> items = new ArrayList<>();
        // Strips every row from index - 1 to the end, including a time row that may have headed
        // the deleted message. Each stripped message is inserted at the front of items, so they
        // keep their original order.
        for (int i = msgList.size() - 1; i >= lastCount; i--) {
            if (msgList.get(i) instanceof MessageEntity) {
                MessageEntity entity = (MessageEntity) msgList.get(i);
                items.add(0, entity);
                msgList.remove(i);
            } else {
                msgList.remove(i);
            }
        }

        // The last surviving time row is the base for the rebuilt tail, or 0 if none survives.
        long lastTime = 0;
        int lastMsgIndex = msgList.size() - 1;
        for (int i = lastMsgIndex; i >= 0; i--) {
            if (msgList.get(i) instanceof MessageEntity) {
                continue;
            }
            lastTime = Long.valueOf(msgList.get(i).toString());
            break;
        }
        // Regenerates time rows for the stripped messages and also resets status 1 to 3 on them.
        addTimeLine(lastTime, items, timeAndMsgList);
        msgList.addAll(msgList.size(), timeAndMsgList);
        // Unlike the other mutators, this one refreshes the view itself.
        notifyDataSetChanged();

    }

    /**
     * Every non-MessageEntity row becomes a time line. For messages, the numeric display code
     * picks the type. Text, image, audio, location, name card, invitation and both multipay
     * request codes split by sender, while code 20 splits by the current user's role. Codes 3, 4,
     * 12 and 19 have no branch.
     */
    @Override
    public int getItemViewType(int position) {

        // A MessageEntity whose display type matches none of the branches below keeps
        // MESSAGE_TYPE_INVALID. getView then returns the convertView, or an empty View if none.
        DisplayType type = DisplayType.MESSAGE_TYPE_INVALID;
        if (position >= msgList.size()) type = DisplayType.MESSAGE_TYPE_INVALID;

        Object entity = msgList.get(position);
        if (!(entity instanceof MessageEntity)) {
            type = DisplayType.MESSAGE_TYPE_TIME_LINE;
        } else {
            MessageEntity msgEntity = (MessageEntity) entity;
            // Read by the branches that have SELF and OTHER variants and by code 23.
            boolean isSelf = msgEntity.getFromId() == selfId;
            if (msgEntity.getDisplayType() == 0) {
                type = isSelf ? DisplayType.MESSAGE_TYPE_TEXT_SELF : DisplayType.MESSAGE_TYPE_TEXT_OTHER;
            } else if (msgEntity.getDisplayType() == 2) {
                type = isSelf ? DisplayType.MESSAGE_TYPE_AUDIO_SELF : DisplayType.MESSAGE_TYPE_AUDIO_OTHER;
            } else if (msgEntity.getDisplayType() == 1) {
                type = isSelf ? DisplayType.MESSAGE_TYPE_IMAGE_SELF : DisplayType.MESSAGE_TYPE_IMAGE_OTHER;
            } else if (msgEntity.getDisplayType() == 5) {
                type = isSelf ? DisplayType.MESSAGE_TYPE_LOCATION_SELF : DisplayType.MESSAGE_TYPE_LOCATION_OTHER;
            } else if (msgEntity.getDisplayType() == 6) {
                type = isSelf ? DisplayType.MESSAGE_TYPE_NAMECARD_SELF : DisplayType.MESSAGE_TYPE_NAMECARD_OTHER;
            } else if (msgEntity.getDisplayType() == 7) {
                type = DisplayType.MESSAGE_TYPE_NOTIFICATION;
            } else if (msgEntity.getDisplayType() == 8) {
                type = DisplayType.MESSAGE_TYPE_ORDER_CONTACTS;          //委托合同
            } else if (msgEntity.getDisplayType() == 9) {
                type = DisplayType.MESSAGE_TYPE_ORDER_REQ; //委托信息
            } else if (msgEntity.getDisplayType() == 10) {        //文字提醒
                type = DisplayType.MESSAGE_TYPE_ORDER_TXT;
            } else if (msgEntity.getDisplayType() == 11) {        //邀请
                type = isSelf ? DisplayType.MESSAGE_TYPE_CONFIRM_SELF : DisplayType.MESSAGE_TYPE_CONFIRM_OTHER;
            } else if (msgEntity.getDisplayType() == 13) {
                type = isSelf? DisplayType.MESSAGE_TYPE_STARTMULTIPAY_REQUEST_SELF : DisplayType.MESSAGE_TYPE_STARTMULTIPAY_REQUEST;
            } else if (msgEntity.getDisplayType() == 14) {
                type = DisplayType.MESSAGE_TYPE_STARTMULTIPAY_ACCEPT;
            } else if (msgEntity.getDisplayType() == 15) {
                type = DisplayType.MESSAGE_TYPE_STARTMULTIPAY_REJECT;
            } else if (msgEntity.getDisplayType() == 16) {
                type = isSelf ? DisplayType.MESSAGE_TYPE_ENTRUSTMULTIPAY_PLAN_REQUEST_SELF : DisplayType.MESSAGE_TYPE_ENTRUSTMULTIPAY_PLAN_REQUEST;
            } else if (msgEntity.getDisplayType() == 17) {
                type = DisplayType.MESSAGE_TYPE_ENTRUSTMULTIPAY_PLAN_ACCEPT;
            } else if (msgEntity.getDisplayType() == 18) {
                type = DisplayType.MESSAGE_TYPE_ENTRUSTMULTIPAY_PLAN_REJECT;
            } else if (msgEntity.getDisplayType() == -1) {        //消息撤回提醒
                type = DisplayType.MESSAGE_TYPE_DELETION_TIP;
            } else if (msgEntity.getDisplayType() == 20) {        //用户发起委托申请
                // Depends on UserPermission at render time, not on who sent the message. With
                // lawyer permission the price-setting cell is used; otherwise the plain message
                // cell is used.
                type = UserPermission.lawyerPermission() ? DisplayType.MESSAGE_TYPE_1V1_DELEGATION_USER_APPLY_LAWYER : DisplayType.MESSAGE_TYPE_1V1_DELEGATION_USER_APPLY_USER;
            } else if (msgEntity.getDisplayType() == 21) {        //律师同意委托
                type = DisplayType.MESSAGE_TYPE_1V1_DELEGATION_LAWYER_AGREE;
            } else if (msgEntity.getDisplayType() == 22) {        //律师拒绝委托
                type = DisplayType.MESSAGE_TYPE_1V1_DELEGATION_LAWYER_REJECT;
            } else if (msgEntity.getDisplayType() == 23) {        //律师报价
                type = isSelf ? DisplayType.MESSAGE_TYPE_1V1_DELEGATION_LAWYER_OFFER_PRICE_LAWYER : DisplayType.MESSAGE_TYPE_1V1_DELEGATION_LAWYER_OFFER_PRICE_USER;
            } else if (msgEntity.getDisplayType() == 24) {        //用户同意报价
                type = DisplayType.MESSAGE_TYPE_1V1_DELEGATION_USER_AGREE;
            } else if (msgEntity.getDisplayType() == 25) {        //用户拒绝
                type = DisplayType.MESSAGE_TYPE_1V1_DELEGATION_USER_REJECT;
            } else if (msgEntity.getDisplayType() == 26) {        //用户支付
                type = DisplayType.MESSAGE_TYPE_1V1_DELEGATION_USER_PAID;
            } else if (msgEntity.getDisplayType() == 27) {
                type = DisplayType.MESSAGE_TYPE_YILV_HELPER;
            } else if (msgEntity.getDisplayType() == 28) {
                type = DisplayType.MESSAGE_TYPE_REWARDS_AND_PUNISHMENT; //奖惩
            }  else if (msgEntity.getDisplayType() == 29) {
                type = DisplayType.MESSAGE_TYPE_OUT_WORK_THOUR;
            }  else if (msgEntity.getDisplayType() == 30) {
                type = DisplayType.MESSAGE_TYPE_IN_WORK_THOUR;
            }else if (msgEntity.getDisplayType() == 31) {
                type = DisplayType.MESSAGE_TYPE_SERVICE_REMIND;
            }else if (msgEntity.getDisplayType() == 32) {
                // Codes 7 and 32 share one type and therefore one renderer.
                type = DisplayType.MESSAGE_TYPE_NOTIFICATION;
            } else if(msgEntity.getDisplayType() == 33){
                type = DisplayType.MESSAGE_TYPE_TYPE_REWARD; // 服务提醒
            } else if(msgEntity.getDisplayType() == 34){
                type = DisplayType.MESSAGE_TYPE_TYPE_LAWYER_REWARD; // 服务提醒
            } else if(msgEntity.getDisplayType() == 35){
                type = DisplayType.MESSAGE_TYPE_REVIEWED;
            } else if(msgEntity.getDisplayType() == 36){

                type = DisplayType.MESSAGE_TYPE_ORDER_INFO;
            } else if(msgEntity.getDisplayType() == 37){
                type = DisplayType.MESSAGE_TYPE_REMIND_ADD_PHONE_NUM;
            }
        }

        // The ordinal lies between 0 and getViewTypeCount() - 1, as ListView requires.
        return type.ordinal();
    }

    /**
     * The ListView passes back only views created for the same view type, so each helper can cast
     * convertView to its cell class. A type handled by several cases must use the same cell class
     * in each.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        int displayIndex = getItemViewType(position);
        // Turns the ordinal back into its constant, which relies on getItemViewType returning
        // ordinals of this same enum.
        DisplayType displayType = DisplayType.values()[displayIndex];

        View view = convertView;

        switch (displayType) {
            case MESSAGE_TYPE_TIME_LINE:
                view = renderTimeLine(position, view, parent);
                break;

            case MESSAGE_TYPE_NOTIFICATION:
                view = renderNotification(position, view, parent);
                break;

            case MESSAGE_TYPE_TEXT_SELF:
                view = renderTextView(position, view, parent, true);
                break;
            case MESSAGE_TYPE_TEXT_OTHER:
                view = renderTextView(position, view, parent, false);
                break;

            case MESSAGE_TYPE_IMAGE_SELF:
                view = renderImageView(position, view, parent, true);
                break;
            case MESSAGE_TYPE_IMAGE_OTHER:
                view = renderImageView(position, view, parent, false);
                break;

            case MESSAGE_TYPE_AUDIO_SELF:
                view = renderAudioView(position, view, parent, true);
                break;
            case MESSAGE_TYPE_AUDIO_OTHER:
                view = renderAudioView(position, view, parent, false);
                break;

            case MESSAGE_TYPE_LOCATION_SELF:
                view = renderLocationView(position, view, parent, true);
                break;
            case MESSAGE_TYPE_LOCATION_OTHER:
                view = renderLocationView(position, view, parent, false);
                break;

            case MESSAGE_TYPE_NAMECARD_SELF:
                view = renderNamecardView(position, view, parent, true);
                break;
            case MESSAGE_TYPE_NAMECARD_OTHER:
                view = renderNamecardView(position, view, parent, false);
                break;

            case MESSAGE_TYPE_ORDER_CONTACTS:
                view = renderOrderContact(position, view, parent);  //合同
                break;

            case MESSAGE_TYPE_ORDER_REQ:
                view = renderOrderReq(position, view, parent);      //委托信息
                break;

            case MESSAGE_TYPE_ORDER_TXT:
                view = renderOrderTip(position,view,parent);        //订单提示
                break;
            case MESSAGE_TYPE_CONFIRM_SELF:
                view = renderConfirmView(position, view, parent, true);
                break;
            case MESSAGE_TYPE_CONFIRM_OTHER:
                view = renderConfirmView(position, view, parent, false);
                break;

            // 分次支付
            case MESSAGE_TYPE_STARTMULTIPAY_REQUEST:
            case MESSAGE_TYPE_ENTRUSTMULTIPAY_PLAN_REQUEST:
                // Both request types share ChatMultipayRequestView and pass the type along to tell
                // them apart.
                view = renderMultipayRequestView(position, view, parent, displayType);
                break;
            case MESSAGE_TYPE_STARTMULTIPAY_REQUEST_SELF:
            case MESSAGE_TYPE_STARTMULTIPAY_ACCEPT:
            case MESSAGE_TYPE_STARTMULTIPAY_REJECT:
            case MESSAGE_TYPE_ENTRUSTMULTIPAY_PLAN_ACCEPT:
            case MESSAGE_TYPE_ENTRUSTMULTIPAY_PLAN_REJECT:
            case MESSAGE_TYPE_ENTRUSTMULTIPAY_PLAN_REQUEST_SELF:
                // Six types share ChatMultipayTipView. For messages not sent by self, the helper
                // swaps in fixed texts for the accept and reject types.
                view = renderMultipayTipView(position, view, parent, displayType);
                break;

            case MESSAGE_TYPE_DELETION_TIP:
                view = renderChatDelegationTipView(position,view,parent);
                break;

            case MESSAGE_TYPE_1V1_DELEGATION_USER_APPLY_USER:
                view = renderChatDelegation1V1MsgView(position, view, parent, DisplayType.MESSAGE_TYPE_1V1_DELEGATION_USER_APPLY_USER);               //用户发起委托申请
                break;
            case MESSAGE_TYPE_1V1_DELEGATION_USER_APPLY_LAWYER:
                view = renderChatDelegation1V1LawyerPriceView(position,view,parent);                //律师设置委托费用
                break;
            case MESSAGE_TYPE_1V1_DELEGATION_LAWYER_AGREE:
                view = renderChatDelegation1V1MsgView(position, view, parent, DisplayType.MESSAGE_TYPE_1V1_DELEGATION_LAWYER_AGREE);               //律师接受用户委托申请
                break;
            case MESSAGE_TYPE_1V1_DELEGATION_LAWYER_REJECT:
                view = renderChatDelegation1V1MsgView(position, view, parent, DisplayType.MESSAGE_TYPE_1V1_DELEGATION_LAWYER_REJECT);               //律师拒绝用户委托申请
                break;
            case MESSAGE_TYPE_1V1_DELEGATION_LAWYER_OFFER_PRICE_LAWYER:
                view = renderChatDelegation1V1MsgView(position, view, parent, DisplayType.MESSAGE_TYPE_1V1_DELEGATION_LAWYER_OFFER_PRICE_LAWYER);               //律师已报价
                break;
            case MESSAGE_TYPE_1V1_DELEGATION_LAWYER_OFFER_PRICE_USER:
                view = renderChatDelegation1V1UserView(position, view, parent);                //用户选择是否委托
                break;
            case MESSAGE_TYPE_1V1_DELEGATION_USER_AGREE:
                view = renderChatDelegation1V1MsgView(position, view, parent, DisplayType.MESSAGE_TYPE_1V1_DELEGATION_USER_AGREE);               //用户同意委托报价
                break;
            case MESSAGE_TYPE_1V1_DELEGATION_USER_REJECT:
                view = renderChatDelegation1V1MsgView(position, view, parent, DisplayType.MESSAGE_TYPE_1V1_DELEGATION_USER_REJECT);               //用户拒绝委托报价
                break;
            case MESSAGE_TYPE_1V1_DELEGATION_USER_PAID:
                view = renderChatDelegation1V1PaidView(position, view, parent);                //用户已支付
                break;
            case MESSAGE_TYPE_YILV_HELPER:
                view = renderYilvHelperCompanyView(position, view, parent);
                break;
            case MESSAGE_TYPE_REWARDS_AND_PUNISHMENT:
                view = renderYilvHelperCompanyView(position, view, parent);
                break;
            // Codes 29, 30 and 31 all go to ChatServiceNotificationView.
            case MESSAGE_TYPE_IN_WORK_THOUR:
            case MESSAGE_TYPE_SERVICE_REMIND:
            case MESSAGE_TYPE_OUT_WORK_THOUR: // 不在工作时间的回复
                view = renderServiceNotification(position, view, parent);
                break;
            case MESSAGE_TYPE_TYPE_REWARD: // 服务提醒
                view = renderChatRegardTip(position, view, parent);
                break;
            case MESSAGE_TYPE_TYPE_LAWYER_REWARD:// 服务提醒-- 服务结束
                view = renderChatFinishAlertView(position, view, parent);
                break;
            case MESSAGE_TYPE_REVIEWED:
                view = renderChatFinishReviewedView(position,view,parent);
                break;
            case MESSAGE_TYPE_ORDER_INFO:
                view = renderOrderInfo(position, view, parent);
                break;
            case MESSAGE_TYPE_REMIND_ADD_PHONE_NUM:
                view = renderRemindAddPhoneView(position, view, parent);                // 提醒律师添加手机号
                break;
            default:
                if (view == null) {
                    view = new View(context);
                }
                break;
        }


        return view;
    }

    /**
     * Serves both code 27 and code 28 rows and passes the entity unchanged.
     */
    private View renderYilvHelperCompanyView(int position, View view, ViewGroup parent) {

        MessageEntity entity = (MessageEntity) msgList.get(position);
        TodoMessageView msgView;

        if (view == null) {
            msgView = new TodoMessageView(context);
        } else msgView = (TodoMessageView) view;

        msgView.render(entity);

        return msgView;
    }

    private View renderTimeLine(int position, View view, ViewGroup parent) {

        ChatTimeLine cell;

        if (view == null) {
            cell = new ChatTimeLine(this.context);
        } else cell = (ChatTimeLine) view;

        // Time rows go through toString and parseLong, so a non-Long row that is not a decimal
        // number throws NumberFormatException here.
        long time = Long.parseLong(msgList.get(position).toString());
        cell.render(time);

        return cell;
    }

    /**
     * SELF and OTHER are separate view types, so a reused ChatTextView was created for the same
     * side. A new cell is preceded by the static initInflate call with isSelf, and a reused one
     * gets setIsSelfView with the same flag before rendering.
     */
    private View renderTextView(int position, View view, ViewGroup parent, boolean isSelf) {

        MessageEntity msgEntity = (MessageEntity) msgList.get(position);
        ChatTextView msgCell;

        if (view == null) {
            ChatTextView.initInflate(isSelf);
            msgCell = new ChatTextView(this.context);
        } else {
            msgCell = (ChatTextView) view;
            ChatTextView.setIsSelfView(isSelf);
        }

        msgCell.render(msgEntity);

        return msgCell;
    }

    /**
     * Follows the same static side setup as renderTextView, for image rows.
     */
    private View renderImageView(int position, View view, ViewGroup parent, boolean isSelf) {

        MessageEntity msgEntity = (MessageEntity) msgList.get(position);
        ChatImageView msgCell;

        if (view == null) {
            ChatImageView.initInflate(isSelf);
            msgCell = new ChatImageView(this.context);
        } else {
            msgCell = (ChatImageView) view;
            ChatImageView.setIsSelfView(isSelf);
        }

        msgCell.render(msgEntity);

        return msgCell;
    }

    /**
     * Follows the same static side setup as renderTextView, for location rows.
     */
    private View renderLocationView(int position, View view, ViewGroup parent, boolean isSelf) {

        MessageEntity msgEntity = (MessageEntity) msgList.get(position);
        ChatLocationView msgCell;

        if (view == null) {
            ChatLocationView.initInflate(isSelf);
            msgCell = new ChatLocationView(this.context);
        } else {
            msgCell = (ChatLocationView) view;
            ChatLocationView.setIsSelfView(isSelf);
        }

        msgCell.render(msgEntity);

        return msgCell;
    }

    /**
     * Follows the same static side setup as renderTextView, for name card rows.
     */
    private View renderNamecardView(int position, View view, ViewGroup parent, boolean isSelf) {

        MessageEntity msgEntity = (MessageEntity) msgList.get(position);
        ChatNameCardView msgCell;

        if (view == null) {
            ChatNameCardView.initInflate(isSelf);
            msgCell = new ChatNameCardView(this.context);
        } else {
            msgCell = (ChatNameCardView) view;
            ChatNameCardView.setIsSelfView(isSelf);
        }

        msgCell.render(msgEntity);

        return msgCell;
    }

    private View renderAudioView(int position, View view, ViewGroup parent, boolean isSelf) {

        MessageEntity msgEntity = (MessageEntity) msgList.get(position);
        ChatAudioView msgCell;

        if (view == null) {
            ChatAudioView.initInflate(isSelf);
            msgCell = new ChatAudioView(this.context);
        } else {
            msgCell = (ChatAudioView) view;
            ChatAudioView.setIsSelfView(isSelf);
        }

        // Unlike the other side-aware helpers, this one also passes the side flag to render.
        msgCell.render(msgEntity, isSelf);

        return msgCell;
    }

    /**
     * Renders display code 8 rows, which addItem may insert at index 2 rather than in time order.
     */
    private View renderOrderContact(int position, View view, ViewGroup parent) {

        MessageEntity msgEntity = (MessageEntity) msgList.get(position);
        ChatContacts msgCell;

        if (view == null) {
            msgCell = new ChatContacts(this.context);
        } else {
            msgCell = (ChatContacts) view;
        }

        msgCell.render(msgEntity);
        return msgCell;
    }

    private View renderNotification(int position, View view, ViewGroup parent) {

        MessageEntity msgEntity = (MessageEntity) msgList.get(position);
        ChatNotificationView msgCell;

        if (view == null) {
            msgCell = new ChatNotificationView(this.context);
        } else {
            msgCell = (ChatNotificationView) view;
        }

        // Only the content string and chatType reach the cell.
        msgCell.render(msgEntity.getContent(), chatType);

        return msgCell;
    }

    /**
     * Content must be JSON for Order. The parsed Order is built fresh on each call, so the edits
     * below do not change the stored message.
     */
    private View renderOrderReq(int position, View view, ViewGroup parent) {

        MessageEntity msgEntity = (MessageEntity) msgList.get(position);

        Order order = JSON.parseObject(msgEntity.getContent(), Order.class);
        // The publisher fields are copied from username and avatar before rendering.
        order.setPublisher(order.getUsername());
        // Adds a width=100 query only when the avatar has none: "a.jpg" becomes "a.jpg?width=100",
        // while "a.jpg?s=1" is kept as it is.
        if (order.getAvatar().contains("?")) {
            order.setPublisherAvatar(order.getAvatar());
        } else {
            order.setPublisherAvatar(order.getAvatar() + "?width=100");
        }
        OrderItemView cell;

        if (view == null) {
            // New cells come from the OrderItemView_.build factory, while reused ones are cast to
            // the OrderItemView type.
            cell = OrderItemView_.build(context);
        } else {
            cell = (OrderItemView) view;
        }

        cell.render(order, 2);

        return cell;
    }

    private View renderOrderTip(int position,View view,ViewGroup parent){
        MessageEntity msgEntity = (MessageEntity) msgList.get(position);

        Order order = JSON.parseObject(msgEntity.getContent(),Order.class);

        ChatNotificationView cell;

        if (view == null) {
            cell = new ChatNotificationView(context);
        } else {
            cell = (ChatNotificationView) view;
        }
        // Status -4 replaces the order's message with a fixed cancellation text; any other status
        // shows getMsg().
        cell.render(order.getStatus().intValue() == -4 ? "用户已取消支付订单" : order.getMsg() , chatType);

        return cell;
    }

    /**
     * Code 36 rows show the raw content, unlike renderOrderTip, which parses the content as an
     * Order.
     */
    private View renderOrderInfo(int position,View view,ViewGroup parent){
        MessageEntity msgEntity = (MessageEntity) msgList.get(position);

        ChatNotificationView cell;

        if (view == null) {
            cell = new ChatNotificationView(context);
        } else {
            cell = (ChatNotificationView) view;
        }
        cell.render(msgEntity.getContent() , chatType);

        return cell;
    }

    /**
     * Same side-aware setup as renderTextView, used for invitation rows (code 11).
     */
    private View renderConfirmView(int position, View view, ViewGroup parent, boolean isSelf) {

        MessageEntity msgEntity = (MessageEntity) msgList.get(position);
        ChatConfirmView msgCell;

        if (view == null) {
            ChatConfirmView.initInflate(isSelf);
            msgCell = new ChatConfirmView(this.context);
        } else {
            msgCell = (ChatConfirmView) view;
            ChatConfirmView.setIsSelfView(isSelf);
        }
        msgCell.render(msgEntity);
        return msgCell;
    }

    /**
     * True when curr is at least ten minutes (600,000 ms) after last. With last at 0, any time of
     * 600,000 or more qualifies; a curr earlier than last never does.
     */
    private boolean needDisplayTime(long last, long curr) {

        long diff = curr - last;
        return diff >= 10 * 60 * 1000 ? true : false;   // 10分钟显示时间
    }

    /**
     * Appends msgs to retArry in order, with a time row before each message that is 600,000 ms or
     * more past the latest time row, starting from startTime. Example: start 0 and messages at
     * 1,000,000, 1,300,000 and 1,700,000 give [1,000,000, m1, m2, 1,700,000, m3], since m2 is only
     * 300,000 after the row and m3 is 700,000 after it.
     */
    private void addTimeLine(long startTime, List<MessageEntity> msgs, List<Object> retArry) {

        long lastTime = startTime;
        for (MessageEntity msg : msgs) {

            // Status 1 becomes 3 for every message passing through, whether or not it gets a time
            // row.
            if (msg.getStatus() == 1) {
                msg.setStatus(3);
            }

            if (needDisplayTime(lastTime, msg.getCreateTime())) {
                // lastTime moves only when a row is added, so gaps are measured from the row, not
                // from the previous message.
                lastTime = msg.getCreateTime();
                retArry.add(lastTime);
                retArry.add(msg);
            } else {
                retArry.add(msg);
            }
        }
    }

    private View renderMultipayRequestView(int position, View view, ViewGroup parent, DisplayType type) {
        MessageEntity msgEntity  = (MessageEntity) msgList.get(position);

        ChatMultipayRequestView cell;
        if (view == null) {
            cell = new ChatMultipayRequestView(context);
        } else {
            cell = (ChatMultipayRequestView) view;
        }

        // The same cell class serves both request types, and the type is passed so render can tell
        // them apart.
        cell.render(msgEntity, type);

        return cell;
    }

    /**
     * 律师端恢复用户发起分次支付请求和通过分次支付请求
     * @param position
     * @param view
     * @param paredt
     * @param type
     *
     */
    private View renderMultipayTipView(int position , View view , ViewGroup paredt, DisplayType type) {
        MessageEntity msgEntity = (MessageEntity) msgList.get(position);
        ChatMultipayTipView cell;
        if (view == null) {
            cell = new ChatMultipayTipView(context);
        } else {
            cell = (ChatMultipayTipView) view;
        }
        // The sender is compared with selfId here as well as in getItemViewType.
        boolean isSelf = msgEntity.getFromId() == selfId;
        String content = msgEntity.getContent();

        // Own messages keep their stored content. For others, the accept and reject types get
        // fixed texts, while the SELF request types keep theirs.
        if(!isSelf){
            switch (type){
                case MESSAGE_TYPE_STARTMULTIPAY_REQUEST_SELF :
                    break;
                case MESSAGE_TYPE_STARTMULTIPAY_ACCEPT :
                    content = "对方已同意了您的分次支付请求，请等待律师发起付款。";
                    break;
                case MESSAGE_TYPE_STARTMULTIPAY_REJECT :
                    content = "对方已拒绝了您的分次支付请求。";
                    break;
                case MESSAGE_TYPE_ENTRUSTMULTIPAY_PLAN_REQUEST_SELF :
                    break;
                case MESSAGE_TYPE_ENTRUSTMULTIPAY_PLAN_ACCEPT :
                    // The amount is read as a string from the ext JSON; for example, ext
                    // {"amount":"500"} puts 500 into the sentence.
                    JSONObject object = JSON.parseObject(msgEntity.getExt());
                    content = "对方已同意您的" + object.getString("amount") + "元支付请求。";
                    break;
                case MESSAGE_TYPE_ENTRUSTMULTIPAY_PLAN_REJECT :
                    JSONObject rejectObject = JSON.parseObject(msgEntity.getExt());
                    content = "对方已拒绝您的" + rejectObject.getString("amount") + "元支付请求。";
                    break;
            }
        }

        cell.render(content);

        return cell;
    }

    /**
     * 用户端一对一委托流程中，使用本地消息推到
     * @param position
     * @param view
     * @param paredt
     * @return
     */
    private View renderChatDelegationTipView(int position , View view , ViewGroup paredt){

        // Creates a new cell on every call and renders it without message data.
        ChatDelegationTipView cell = new ChatDelegationTipView(context);

        cell.render();

        return cell;
    }

    /**
     * 渲染一对一委托的提示消息
     * @param position
     * @param view
     * @param paredt
     * @param type
     * @return
     */
    private View renderChatDelegation1V1MsgView(int position , View view , ViewGroup paredt, DisplayType type){

        MessageEntity entity = (MessageEntity) msgList.get(position);
        // Picks between the sender's wording and the recipient's wording below.
        boolean isSelf = entity.getFromId() == selfId;
        Delegation1V1MsgView showView ;
        if(view == null){
            showView = new Delegation1V1MsgView(context);
        } else{
            showView = (Delegation1V1MsgView) view;
        }
        // Every type that getView passes here has a case below, so the stored content is replaced
        // for all of them.
        String content = entity.getContent();
        switch (type) {
            case MESSAGE_TYPE_1V1_DELEGATION_USER_APPLY_USER:
                content = "您已发起了委托申请，请耐心等待律师回应";
                break;
            case MESSAGE_TYPE_1V1_DELEGATION_LAWYER_AGREE:
                content = isSelf ? "您已同意用户委托申请" : "律师已同意您的委托申请";
                break;
            case MESSAGE_TYPE_1V1_DELEGATION_LAWYER_REJECT:
                content = isSelf ? "您已拒绝了用户的委托申请" : "很遗憾，律师拒绝了您的委托申请";
                break;
            case MESSAGE_TYPE_1V1_DELEGATION_LAWYER_OFFER_PRICE_LAWYER:
                content = "您已成功报价，请等待用户回应";
                break;
            case MESSAGE_TYPE_1V1_DELEGATION_USER_AGREE:
                content = isSelf ? "您已同意委托报价" : "用户已同意委托报价";
                break;
            case MESSAGE_TYPE_1V1_DELEGATION_USER_REJECT:
                content = isSelf ? "您已拒绝律师的委托报价" : "用户已拒绝您的委托报价";
                break;
        }
        showView.render(content);
        return showView;
    }

    /**
     * 渲染用户选择是否接受报价的视图
     * @param position
     * @param view
     * @param paredt
     * @return
     */
    private View renderChatDelegation1V1UserView(int position , View view , ViewGroup paredt){
        // Shown for code 23 rows not sent by self; the cell receives the whole entity.
        MessageEntity entity = (MessageEntity) msgList.get(position);
        Delegation1V1UserView showView ;
        if(view == null){
            showView = new Delegation1V1UserView(context);
        } else{
            showView = (Delegation1V1UserView) view;
        }
        showView.render(entity);
        return showView;
    }

    /**
     * 渲染用户已支付的视图
     * @param position
     * @param view
     * @param paredt
     * @return
     */
    private View renderChatDelegation1V1PaidView(int position , View view , ViewGroup paredt){
        // Renders code 26 rows with the whole entity.
        MessageEntity entity = (MessageEntity) msgList.get(position);
        Delegation1V1PaidView showView ;
        if(view == null){
            showView = new Delegation1V1PaidView(context);
        } else{
            showView = (Delegation1V1PaidView) view;
        }
        showView.render(entity);
        return showView;
    }
    /**
     * 渲染律师设置费用
     * @param position
     * @param view
     * @param paredt
     * @return
     */
    private View renderChatDelegation1V1LawyerPriceView(int position , View view , ViewGroup paredt){
        // Shown for code 20 rows when the current user has lawyer permission.
        MessageEntity entity = (MessageEntity) msgList.get(position);
        Delegation1V1LawyerPriceView showView ;
        if(view == null){
            showView = new Delegation1V1LawyerPriceView(context);
        } else{
            showView = (Delegation1V1LawyerPriceView) view;
        }
        showView.render(entity);
        return showView;
    }

    /**
     * 服务提醒和工作时间的通知
     * @param position
     * @param view
     * @param parent
     * @return
     */
    private View renderServiceNotification(int position , View view , ViewGroup parent){
        // Serves the out-of-work, in-work and service reminder codes 29, 30 and 31 with the whole
        // entity.
        MessageEntity entity = (MessageEntity) msgList.get(position);
        ChatServiceNotificationView entityView ;
        if(view == null){
            entityView = new ChatServiceNotificationView(context);
        } else{
            entityView = (ChatServiceNotificationView) view;
        }
        entityView.render(entity);
        return entityView;
    }

    /**
     * 填写服务评价
     */
    private View renderChatRegardTip(int position , View view , ViewGroup paredt) {

        MessageEntity entity;
        ChatRegardTipView entityView;
        // Renders code 33 rows with the whole entity.
        entity = (MessageEntity) msgList.get(position);

        if (view == null) {
            entityView = new ChatRegardTipView(context);
        } else {
            entityView = (ChatRegardTipView) view;
        }

        entityView.render(entity);

        return entityView;
    }

    private View renderRemindAddPhoneView(int position , View view , ViewGroup paredt) {

        MessageEntity entity;
        RemindAddPhoneNumView entityView;
        // Renders code 37 rows with the whole entity.
        entity = (MessageEntity) msgList.get(position);

        if (view == null) {
            entityView = new RemindAddPhoneNumView(context);
        } else {
            entityView = (RemindAddPhoneNumView) view;
        }

        entityView.render(entity);

        return entityView;
    }

    /**
     * ChatFinishAlertView 服务结束
     * @param position
     * @param view
     * @param parent
     * @return
     */
    private View renderChatFinishAlertView(int position, View view, ViewGroup parent) {

        MessageEntity entity;
        ChatFinishAlertView entityView;
        entity = (MessageEntity) msgList.get(position);
        boolean isSelf = entity.getFromId() == selfId;
        if (view == null) {
            ChatReviewedView.initInflate(isSelf);
            entityView = new ChatFinishAlertView(context);
        } else {
            entityView = (ChatFinishAlertView) view;
            ChatFinishAlertView.setIsSelfView(isSelf);
        }

        entityView.render(entity);
        return entityView;

    }

    /**
     * ChatReviewedView
     * @param position
     * @param view
     * @param parent
     * @return
     */
    private View renderChatFinishReviewedView(int position, View view, ViewGroup parent) {

        MessageEntity entity;
        ChatReviewedView entityView;
        entity = (MessageEntity) msgList.get(position);
        // REVIEWED has no SELF and OTHER variants, so the side comes from fromId here. A reused
        // cell may have been drawn for either side, which is why setIsSelfView resets it before
        // render.
        boolean isSelf = entity.getFromId() == selfId;
        if (view == null) {
            ChatReviewedView.initInflate(isSelf);
            entityView = new ChatReviewedView(context);
        } else {
            entityView = (ChatReviewedView) view;
            ChatReviewedView.setIsSelfView(isSelf);
        }

        entityView.render(entity);
        return entityView;

    }
}
