/*
 * Shows an order's split-payment exchange as a chat-style list. The current user is either the
 * order's client (the userId) or the other party. initView reads the Order from the intent and
 * builds request-stage tips in localTipList. Depending on role, order type and status, it then
 * opens a dialog to start a split-payment request or a dialog to enter a payment amount.
 * processLogic fetches plan entries through GetMultipayDetailParser, and mHandler hands them to
 * initData, which merges them with the tips into msgList for the adapter. Replies from parsers and
 * event-bus events build messages through genCommonMessage, send them into the order's chat
 * session and append them to msgList. order, msgList and localTipList are the state shared by all
 * of these steps.
 */
package com.zalmelia.ui.delegation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmelia.R;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.im.MessageManager;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.MultipayDetail;
import com.zalmelia.model.Order;
import com.zalmelia.model.SessionEntity;
import com.zalmelia.model.User;
import com.zalmelia.parser.GetMultipayDetailParser;
import com.zalmelia.parser.GetOrderDetailParser;
import com.zalmelia.parser.PromoteMultipayParser;
import com.zalmelia.parser.PromoteMultipayPlanParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.delegation.adapter.MultipayListAdapter;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.ChatMessageUtil;
import com.zalmelia.utils.CommonUtil;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.views.dialog.MultiPayPriceDialog;
import com.zalmelia.views.listview.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.simple.eventbus.Subscriber;

public class MultipayListActivity extends BaseActivity implements XListView.IXListViewListener{

    /**
     * Assigned in findViewById, so findViewById has to run before initView, stopLoad or
     * freshListView touch it.
     */
    private XListView mListView;
    private MultipayListAdapter mAdapter;
    /**
     * Comes from the intent extra "order" and is replaced with a fresh copy in orderHandler. Most
     * methods dereference it without a null check.
     */
    private Order order;
    /**
     * Kept in a field so the dialog's own button listeners can dismiss it.
     */
    private AlertDialog showDialog;

    /**
     * Bound to the main looper and used only to delay the scroll in freshListView.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    
    /**
     * The list handed to the adapter. initData rebuilds it, and the send methods append one entry
     * each.
     */
    private List<MessageEntity> msgList = new ArrayList<MessageEntity>();

    /**
     * Tips built locally from the order status. initMsg rebuilds them, and initData puts them at
     * the front of msgList.
     */
    private List<MessageEntity> localTipList = new ArrayList<MessageEntity>();

    /**
     * Receives the GetMultipayDetailParser result. The loading indicators and progress dialog are
     * closed before the switch, so they are closed for every outcome.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopLoad();
            dismissPD();
            switch (msg.what) {
            case -1:
                // what -1 means the plan list could not be loaded, and msgList is left as it was.
                BasicUtils.showToast("加载失败", Toast.LENGTH_SHORT);
                break;
            case 0:
                // what 0 carries the plan list as a List<MultipayDetail> in obj.
                initData((List<MultipayDetail>)msg.obj);
                break;
            default:
                break;
            }
        };
    };
    
    /**
     * Receives the PromoteMultipayParser result. On what 0, it posts a display-type 13 message
     * stating that the split-payment request was sent.
     */
    private Handler mPromoteMultipayHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case -1:
                String errorMsg = (String) msg.obj;
                if (!TextUtils.isEmpty(errorMsg)) {
                    // Shows the server's error text when there is any, otherwise a generic failure
                    // toast.
                    BasicUtils.showToast(errorMsg, Toast.LENGTH_SHORT);
                } else {
                    BasicUtils.showToast("操作失败", Toast.LENGTH_SHORT);
                }
                break;
            case 0:
                sendMultipayMessage("您已发起了分次支付申请，等待对方同意。", 13);
                break;
            default:
                break;
            }
        };
    };
    /**
     * Listener for the amount dialog: button 0 cancels, button 1 confirms with the typed amount as
     * content.
     */
    private MultiPayPriceDialog.OnClickListener dialogClickListener =  new MultiPayPriceDialog.OnClickListener() {
        
        @Override
        public void onClick(Dialog dialog, int button, String content) {
            switch (button) {
            case 0:
                return;
            case 1:
                // An empty amount returns before dismiss, so the dialog stays open for another
                // try.
                if (StringUtils.isEmpty(content)) {
                    BasicUtils.showToast("请输入金额", Toast.LENGTH_SHORT);
                    return;
                }
                dialog.dismiss();
                // The amount text is passed on unchanged, and the reply goes to
                // promoteMultiPlanHandler.
                new PromoteMultipayPlanParser(promoteMultiPlanHandler, String.valueOf(order.getUserId()), String.valueOf(order.getLawyerId()), order.getOrderNo(), content, order.getOrderType()).getNetJson();
                return;
            default:
                return;
            }
        }
    };
    /**
     * On what 0, obj is a JSON string with an "amount" field. The whole string becomes the ext of
     * the type 16 message, so the plan data travels with it.
     */
    private Handler promoteMultiPlanHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 0:
                JSONObject jsonObject = JSON.parseObject((String) msg.obj);
                String amount = jsonObject.getString("amount");
                sendMultiplanMessage("您已请求对方支付" + amount + "元，请等待对方同意", 16, msg.obj.toString());
                break;
            
            default:
                // Every what other than 0 counts as a failure here.
                BasicUtils.showToast("操作失败", Toast.LENGTH_SHORT);
                break;
            }
        };
    };
    @Override
    protected void initView() {
        // Registers this activity on the event bus so handleOrderMessage receives order events.
        registEventBus(true);
        showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, getIntent().getStringExtra("title")+"详情", 0, this);
        // The rest of initView, initMsg and processLogic assume this extra is present.
        order = (Order)getIntent().getSerializableExtra("order");
        // Pull-to-refresh and pull-to-load are both disabled, but the listener is still set, so
        // onLoadMore runs only if loading is enabled again.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this);
        mListView.setAutoLoadEnable(true);
        mListView.setHeaderDividersEnabled(false);
        mListView.setRefreshTime(BasicUtils.getTime());
        mListView.setFooterDividersEnabled(false);
        // Reuses an existing adapter rather than creating a second one.
        if(mAdapter == null){
            mAdapter = new MultipayListAdapter(this);
        }
        mListView.setAdapter(mAdapter);
        
        // Builds the tips before the plan fetch completes, because initData prepends localTipList
        // when the result arrives.
        initMsg();
        // Client branch. Order type 5 in status 5, -6 or 2, or type 14 in status 5, -6 or 1, gets
        // the prompt to start a split-payment request.
        if (CacheManager.getUserId().equals(String.valueOf(order.getUserId()))) {
            if (order.getOrderType() == 5) {
                if (order.getStatus() == 5 || order.getStatus() == -6 || order.getStatus() == 2) {
                    // The first listener dismisses and sends PromoteMultipayParser. The second
                    // listener only dismisses.
                    showDialog = CommonUtil.showMyDialog(this, "","\u63D0\u793A\uFF1A\u5206\u6B21\u652F\u4ED8\u9700\u5F8B\u5E08\u540C\u610F\u540E\u624D\u80FD\u53D1\u8D77\uFF0C\u53EF\u4EE5\u5728\u59D4\u6258\u6848\u4EF6\u8FC7\u7A0B\u4E2D\u7531\u5E73\u53F0\u5206\u6B21\u652F\u4ED8\u62E9\u6807\u8D39\u7ED9\u5F8B\u5E08\u3002", "\u6682\u4E0D\u53D1\u8D77", "\u6211\u8981\u53D1\u8D77", new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View arg0) {
                            showDialog.dismiss();
                            if (order != null) {
                                new PromoteMultipayParser(mPromoteMultipayHandler, String.valueOf(order.getUserId()), String.valueOf(order.getLawyerId()), order.getOrderNo(), order.getOrderType()).getNetJson();
                            }
                        }
                    }, new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View arg0) {
                            showDialog.dismiss();                    
                        }
                    });
                    // Touching outside does not close it, so one of the two buttons has to be
                    // chosen.
                    showDialog.setCanceledOnTouchOutside(false);
                    showDialog.show();
                }
            } else if (order.getOrderType() == 14) {
                // Same prompt as for type 5, except that status 1 takes the place of status 2.
                if (order.getStatus() == 5 || order.getStatus() == -6 || order.getStatus() == 1) {
                    showDialog = CommonUtil.showMyDialog(this, "","\u63D0\u793A\uFF1A\u5206\u6B21\u652F\u4ED8\u9700\u5F8B\u5E08\u540C\u610F\u540E\u624D\u80FD\u53D1\u8D77\uFF0C\u53EF\u4EE5\u5728\u59D4\u6258\u6848\u4EF6\u8FC7\u7A0B\u4E2D\u7531\u5E73\u53F0\u5206\u6B21\u652F\u4ED8\u62E9\u6807\u8D39\u7ED9\u5F8B\u5E08\u3002", "\u6682\u4E0D\u53D1\u8D77", "\u6211\u8981\u53D1\u8D77", new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View arg0) {
                            showDialog.dismiss();
                            if (order != null) {
                                new PromoteMultipayParser(mPromoteMultipayHandler, String.valueOf(order.getUserId()), String.valueOf(order.getLawyerId()), order.getOrderNo(), order.getOrderType()).getNetJson();
                            }
                        }
                    }, new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View arg0) {
                            showDialog.dismiss();              
                        }
                    });
                    showDialog.setCanceledOnTouchOutside(false);
                    showDialog.show();
                }
            }
        } else {
            // Other party in status -7 or -8, which initMsg treats as an agreed request, gets the
            // dialog for requesting an amount.
            if (order.getStatus() == -7 || order.getStatus() == -8) {
                new MultiPayPriceDialog(this, dialogClickListener).show();
            }
        }
    }

    /**
     * Rebuilds localTipList from the order status and empties msgList until initData refills it.
     * For example, a client in status -6 gets a sent tip (13) followed by a refused tip (15). A
     * client in status -7 gets the sent tip and an agreed tip (14). Another status produces no
     * tips.
     */
    private void initMsg() {
        localTipList.clear();
        msgList.clear();
        if (CacheManager.getUserId().equals(String.valueOf(order.getUserId()))) {
            if (order.getStatus() == 5 || order.getStatus() == -6 || order.getStatus() == -7 || order.getStatus() == 5 || order.getStatus() == -8) {
                MessageEntity msg = new MessageEntity();
                msg.setUuid(UUID.randomUUID().toString());
                msg.setMsgType(1);
                msg.setFromId(order.getUserId());
                // This time is provisional, because initData overwrites it with the earliest plan
                // time when there are plan entries.
                msg.setCreateTime(System.currentTimeMillis());
                msg.setContent("您已发起了分次支付申请，等待对方同意。");
                msg.setDisplayType(13);
                localTipList.add(msg);
                if (order.getStatus() == -6) {
                    MessageEntity tipmsg = new MessageEntity();
                    tipmsg.setUuid(UUID.randomUUID().toString());
                    tipmsg.setMsgType(1);
                    tipmsg.setFromId(order.getLawyerId());
                    tipmsg.setCreateTime(System.currentTimeMillis());
                    tipmsg.setContent("对方已拒绝了您的分次支付请求。");
                    tipmsg.setDisplayType(15);
                    localTipList.add(tipmsg);
                } else if (order.getStatus() == -7 || order.getStatus() == -8) {
                    MessageEntity tipmsg = new MessageEntity();
                    tipmsg.setUuid(UUID.randomUUID().toString());
                    tipmsg.setMsgType(1);
                    tipmsg.setFromId(order.getLawyerId());
                    tipmsg.setCreateTime(System.currentTimeMillis());
                    tipmsg.setContent("对方已同意了您的分次支付请求。");
                    tipmsg.setDisplayType(14);
                    localTipList.add(tipmsg);
                }
            }
        } else {
            // For the other party, the tips are written from their side: the client's request,
            // then their own agreement.
            if (order.getStatus() == -7 || order.getStatus() == -8) {
                MessageEntity msg = new MessageEntity();
                msg.setUuid(UUID.randomUUID().toString());
                msg.setMsgType(1);
                msg.setFromId(order.getUserId());
                msg.setCreateTime(System.currentTimeMillis());
                msg.setContent("对方已发起了分次支付申请，是否同意对方的请求？");
                // Expand "1" is the same marker initData puts on plans whose states is nonzero.
                msg.setExpand("1");
                msg.setDisplayType(13);
                localTipList.add(msg);
                MessageEntity tipmsg = new MessageEntity();
                tipmsg.setUuid(UUID.randomUUID().toString());
                tipmsg.setMsgType(1);
                tipmsg.setFromId(order.getLawyerId());
                tipmsg.setCreateTime(System.currentTimeMillis());
                tipmsg.setContent("您已同意了对方的分次支付请求。");
                tipmsg.setDisplayType(14);
                localTipList.add(tipmsg);
            }
        }
        
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_multipay_list);
    }

    @Override
    protected void findViewById() {
        mListView = (XListView) findViewById(R.id.listview);
    }

    @Override
    protected void processLogic() {
        // The progress dialog is dismissed in mHandler once the fetch reports back.
        showPD();
        new GetMultipayDetailParser(mHandler, String.valueOf(order.getUserId()), String.valueOf(order.getLawyerId()), order.getOrderNo(), order.getOrderType()).getNetJson();
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        GetOrderDetailParser parser = new GetOrderDetailParser(this, orderHandler, order.getOrderNo());
        // Skips any cached copy, so the status used by initMsg comes from the server.
        parser.ignoreCache = true;
        parser.getNetJson();
    }
    
    /**
     * On what 3022, obj is the refreshed Order. The tips are rebuilt and the plan list is reloaded
     * in that order, because initData reads localTipList.
     */
    private Handler orderHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // processLogic reopens the progress dialog right after this for the 3022 case.
            dismissPD();
            super.handleMessage(msg);
            switch (msg.what) {
            case 3022:
                order = (Order) msg.obj;
                initMsg();
                processLogic();
                break;
            default:
                // Any reply other than 3022 leaves the current order and list untouched.
                BasicUtils.showToast("操作失败", Toast.LENGTH_SHORT);
                break;
            }
        }
    };
    
    /**
     * Orders plans by ascending createTime. Equal times compare as -1 here, not 0.
     */
    Comparator<MultipayDetail> comparator = new Comparator<MultipayDetail>() {
        public int compare(MultipayDetail lhs, MultipayDetail rhs) {
            if(lhs.createTime <= rhs.createTime)
                return -1;
            else if(lhs.createTime > rhs.createTime)
                return 1;
            else
                return 0;
        };
    };

    /**
     * Rebuilds msgList from the server plan entries sorted by createTime, then puts the local tips
     * from localTipList in front of them.
     */
    private void initData(List<MultipayDetail> datas) {
        msgList.clear();
        // Sorts the caller's list in place.
        Collections.sort(datas, comparator);
        for (MultipayDetail details : datas) {
            // Splits plans by who published them: the current user, or the other party.
            if (CacheManager.getUserId().equals(String.valueOf(details.publisherUid))) {
                MessageEntity msg = new MessageEntity();
                msg.setUuid(UUID.randomUUID().toString());
                msg.setDisplayType(16);
                msg.setExt(JSON.toJSONString(details));
                msg.setCreateTime(details.createTime);
                msg.setOrderNo(details.orderNo);
                // Expand holds the plan's tid unless a nonzero states replaces it with "1" just
                // below.
                msg.setExpand(String.valueOf(details.tid));
                // A nonzero states adds a follow-up tip right after the plan message. 1 gives an
                // agreed tip (17) and -1 a refused tip (18). Any other nonzero value leaves the
                // tip without content or display type.
                if (details.states != 0) {
                    msg.setExpand("1");
                    MessageEntity tipmsg = new MessageEntity();
                    tipmsg.setUuid(UUID.randomUUID().toString());
                    tipmsg.setMsgType(1);
                    tipmsg.setExt(JSON.toJSONString(details));
                    tipmsg.setFromId(details.publisherUid);
                    tipmsg.setCreateTime(details.createTime);
                    if (details.states == 1) {
                        tipmsg.setContent("您已同意对方的"+details.amount+"元支付请求。");
                        tipmsg.setDisplayType(17);
                    } else if (details.states == -1) {
                        tipmsg.setContent("您已拒绝对方的"+details.amount+"元支付请求。");
                        tipmsg.setDisplayType(18);
                    }
                    msgList.add(msg);
                    msgList.add(tipmsg);
                } else {
                    msgList.add(msg);
                }
            } else {
                // In this branch the plan is shown as coming from competitorUid. The follow-up tip
                // gets only a display type, not content.
                MessageEntity msg = new MessageEntity();
                msg.setUuid(UUID.randomUUID().toString());
                msg.setDisplayType(16);
                msg.setExt(JSON.toJSONString(details));
                msg.setFromId(details.competitorUid);
                msg.setCreateTime(details.createTime);
                msg.setOrderNo(details.orderNo);
                msg.setExpand(String.valueOf(details.tid));
                msg.setContent("您已请求对方支付" + details.amount + "元，请等待对方确认。");
                if (details.states != 0) {
                    MessageEntity tipmsg = new MessageEntity();
                    tipmsg.setUuid(UUID.randomUUID().toString());
                    tipmsg.setMsgType(1);
                    tipmsg.setFromId(details.publisherUid);
                    tipmsg.setExt(JSON.toJSONString(details));
                    tipmsg.setCreateTime(details.createTime);
                    if (details.states == 1) {
                        tipmsg.setDisplayType(17);
                    } else if(details.states == -1){
                        tipmsg.setDisplayType(18);
                    }
                    // For example, plans at times 100 (states 0) and 50 (states 1) become [plan
                    // 50, tip 50, plan 100].
                    msgList.add(msg);
                    msgList.add(tipmsg);
                } else {
                    msgList.add(msg);
                }
            }
        }
        // the local request tips take the time of the earliest plan message
        for (int i = 0; i < localTipList.size(); i++) {
            // With no plan entries, the tips keep the time initMsg gave them.
            if (msgList.size() > 0) {
                localTipList.get(i).setCreateTime(msgList.get(0).getCreateTime());
            }
        }
        // Tips go before all plan messages, so they stay at the top whatever their time.
        msgList.addAll(0, localTipList);
        mAdapter.updateList(msgList);
        freshListView();
    }
    
    @Subscriber
    private void handleOrderMessage(MessageEvent event) {
        MessageEntity message = event.getMessage();
        switch (event.getEvent()) {
        case AGREE_MULTIP_REQUEST:
            sendMultipayMessage("您已同意了对方的分次支付请求，等待您发起付款。", 14);
            // Only an agreed request also moves the session found by the message's session id to
            // status 5.
            SessionEntity sessionEntity = DBManager.instance().findSessionBySessionId(message.getSessionId());
            if (sessionEntity != null) {
                sessionEntity.setSessionStatus(5);
                DBManager.instance().insertOrUpdateSession(sessionEntity);
            }
            break;
        case AGREE_MULTIP_PLAN:
            // The event message's ext must be JSON with an "amount" field.
            JSONObject jsonObject = JSON.parseObject(message.getExt());
            String amount = jsonObject.getString("amount");
            sendMultiplanMessage("您已同意对方的" + amount + "元支付请求。", 17, message.getExt());
            break;
        case REJECT_MULTIP_REQUEST:
            sendMultipayMessage("您已拒绝对方的分次支付请求。", 15);
            break;
        case REJECT_MULTIP_PLAN:
            jsonObject = JSON.parseObject(message.getExt());
            amount = jsonObject.getString("amount");
            sendMultiplanMessage("您已拒绝对方的" + amount + "元支付请求。", 18, message.getExt());
            break;
        default:
            break;
        }
        // Runs for every event type, including those the switch ignores.
        DBManager.instance().updateMessage(message);

    }
    
    /**
     * Attaches the whole order as JSON ext. The message is sent only when a type-1 session exists
     * for the order number, but it is added to the list in every case.
     */
    public void sendMultipayMessage(String msg, int displaType) {
        MessageEntity message = genCommonMessage(displaType);
        message.setExt(JSON.toJSONString(order));
        message.setContent(msg);
        SessionEntity sessionEntity = DBManager.instance().findSession(order.getOrderNo(), 1);
        if (sessionEntity != null) {
            MessageManager.instance().sendMessage(sessionEntity, message);
        }
        msgList.add(message);
        mAdapter.updateList(msgList);
        mAdapter.notifyDataSetChanged();
    }
    
    /**
     * Same as sendMultipayMessage, but the ext is the plan JSON passed in by the caller.
     */
    public void sendMultiplanMessage(String msg, int displaType, String text) {
        MessageEntity message = genCommonMessage(displaType);
        message.setExt(text);
        message.setContent(msg);
        SessionEntity sessionEntity = DBManager.instance().findSession(order.getOrderNo(), 1);
        if (sessionEntity != null) {
            MessageManager.instance().sendMessage(sessionEntity, message);
        }
        msgList.add(message);
        mAdapter.updateList(msgList);
        mAdapter.notifyDataSetChanged();
    }
    
    /**
     * Returns null when no user is cached. The recipient is the order party other than the current
     * user, and it stays 0 when the current user is neither party.
     */
    public MessageEntity genCommonMessage(int thisDisplaType) {
        MessageEntity message = null;
        User user = CacheManager.getUserInfo();
        if(user == null)
            return null;
        String avator = getAvatar(user.getAvatar());
        long userId = Long.parseLong(CacheManager.getUserId());
        String nickName = user.getUsername();
        long toUserId = 0;
        if (order.getUserId() == userId) {
            toUserId = order.getLawyerId();
        } else if (order.getLawyerId() == userId) {
            toUserId = order.getUserId();
        }

        message = new MessageEntity();
        message.setUuid(UUID.randomUUID().toString());
        message.setFromId(userId);
        message.setToId(toUserId);
        message.setMsgType(1);
        message.setType(thisDisplaType);
        // The display type is derived from the message after its type is set, so this call has to
        // come after setType.
        message.setDisplayType(ChatMessageUtil.getMessageDisplayType(message));
        message.setAvatar(avator);
        message.setFromName(nickName);
        long now = System.currentTimeMillis();
        // Cuts the time down to whole seconds: 12345 ms becomes 12000.
        message.setCreateTime(now / 1000 * 1000);
        message.setStatus(1);
        // The text fields start empty, and the callers then set ext and content.
        message.setExpand("");
        message.setExt("");
        message.setSaveDir("");
        message.setContent("");
        message.setRoleId(String.valueOf(CacheManager.getUserInfo().getRoleId()));
        if (!StringUtils.isEmpty(order.getOrderNo())) {
            message.setOrderNo(order.getOrderNo());
        }
        return message;
    }
    /**
     * Uses the first URL from getOkUrl when the avatar passes isOkAvatar, otherwise an empty
     * string.
     */
    private String getAvatar(String avatar) {
        if (CommonUtil.isOkAvatar(avatar)) {
            return CommonUtil.getOkUrl(avatar)[0];
        }
        return "";
    }
    private void stopLoad(){
        // Ends both load indicators and resets the refresh time label.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(BasicUtils.getTime());
    }

    
    public void freshListView() {
        // Selects the last row, getCount() minus 1, after 200 ms, and does nothing when the list
        // view is null.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if(mListView != null)
                mListView.setSelection(mAdapter.getCount() - 1);
            }
        }, 200);

    }

}
