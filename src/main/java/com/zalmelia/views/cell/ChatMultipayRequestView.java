/*
 * Shows a prompt with reject and confirm buttons for two kinds of multipay message: a request to
 * start split payment, and a request to pay one amount now. A tap builds the matching agree or
 * reject parser with one of four handlers and starts its network call. When the result has what ==
 * 0, the handler posts a MessageEvent with the message and calls updateMessage, which marks the
 * message as answered and disables both buttons; any other result shows a toast. render must run
 * first, because the click code and the handlers read message and displayType.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmelia.R;
import com.zalmelia.adapter.ChatListViewAdapter;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.Order;
import com.zalmelia.parser.AgreeMultipayPlanParser;
import com.zalmelia.parser.AgreeMultipayRequestParser;
import com.zalmelia.parser.RejectMultipayPlanParser;
import com.zalmelia.parser.RejectMultipayRequestParser;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.StringUtils;

import org.simple.eventbus.EventBus;

public class ChatMultipayRequestView extends LinearLayout {
    @BindView(R.id.tv_msg)
    protected TextView tvMsg;
    @BindView(R.id.btn_cancel)
    protected Button cancelBtn;
    @BindView(R.id.btn_confirm)
    protected Button confirmBtn;

    /**
     * The message from the last render; the handlers post it in their events and updateMessage
     * saves it.
     */
    private MessageEntity message;
    private ChatListViewAdapter.DisplayType displayType;

    public ChatMultipayRequestView(Context context) {
        super(context);
        inflate(getContext(), R.layout.chat_multipay_request_view, this);
        ButterKnife.bind(this);
    }

    public void render(final MessageEntity msg, ChatListViewAdapter.DisplayType type) {

        displayType = type;
        message = msg;

        // Other display types leave the prompt text unchanged.
        if (displayType == ChatListViewAdapter.DisplayType.MESSAGE_TYPE_STARTMULTIPAY_REQUEST) {
            tvMsg.setText("提示：对方发起了分次支付申请，是否同意对方的请求？");
        } else if (displayType == ChatListViewAdapter.DisplayType.MESSAGE_TYPE_ENTRUSTMULTIPAY_PLAN_REQUEST) {
            JSONObject jb = JSON.parseObject(msg.getExt());
            // The amount comes from the ext JSON, and the int cast drops the fraction: 1500.9 is
            // shown as 1500.
            float amount = jb.getFloat("amount");
            tvMsg.setText("提示：对方请求您本次支付" + (int) amount + "元委托费，是否同意对方的请求？");
        }

        // An expand value of "1" marks an answered message; any other value, null included,
        // enables both buttons.
        if ("1".equals(msg.getExpand())) {
            cancelBtn.setEnabled(false);
            confirmBtn.setEnabled(false);
        } else {
            cancelBtn.setEnabled(true);
            confirmBtn.setEnabled(true);
        }

    }

    @OnClick({R.id.btn_cancel, R.id.btn_confirm})
    protected void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            if (displayType == ChatListViewAdapter.DisplayType.MESSAGE_TYPE_STARTMULTIPAY_REQUEST) {
                // If no local order matches the order number, no request is sent.
                Order order = DBManager.instance().findOrderByOrderNo(message.getOrderNo());
                if (order != null) {
                    RejectMultipayRequestParser mrp = new RejectMultipayRequestParser(rejectMultipayRequestHandler, String.valueOf(order.getUserId()), String.valueOf(order.getLawyerId()), order.getOrderNo(), order.getOrderType());
                    mrp.getNetJson();
                }
            } else if (displayType == ChatListViewAdapter.DisplayType.MESSAGE_TYPE_ENTRUSTMULTIPAY_PLAN_REQUEST) {
                if (!StringUtils.isEmpty(message.getExt())) {
                    DBManager.instance().findOrderByOrderNo(message.getOrderNo());
                    int orderType = 0;
                    // The order type follows the first digit of the order number: "5123" gives 5,
                    // and "1234" gives 14.
                    if (message.getOrderNo().startsWith("5")) {
                        orderType = 5;
                    } else {
                        orderType = 14;
                    }
                    JSONObject jb = JSON.parseObject(message.getExt());
                    // tid comes from the ext JSON; String.valueOf turns a missing tid into the
                    // text "null".
                    RejectMultipayPlanParser mplan = new RejectMultipayPlanParser(rejectMultipayPlanHandler, String.valueOf(jb.getString("tid")), orderType);
                    mplan.getNetJson();
                }
            }
        } else if (v.getId() == R.id.btn_confirm) {
            if (displayType == ChatListViewAdapter.DisplayType.MESSAGE_TYPE_STARTMULTIPAY_REQUEST) {
                Order order = DBManager.instance().findOrderByOrderNo(message.getOrderNo());
                if (order != null) {
                    AgreeMultipayRequestParser mrp = new AgreeMultipayRequestParser(agreeMultipayRequestHandler, String.valueOf(order.getUserId()), String.valueOf(order.getLawyerId()), order.getOrderNo(), order.getOrderType());
                    mrp.getNetJson();
                }
            } else if (displayType == ChatListViewAdapter.DisplayType.MESSAGE_TYPE_ENTRUSTMULTIPAY_PLAN_REQUEST) {
                if (!StringUtils.isEmpty(message.getExt())) {
                    // Of the four request paths, only this one catches exceptions, and it just
                    // prints them.
                    try {
                        DBManager.instance().findOrderByOrderNo(message.getOrderNo());
                        int orderType = 0;
                        if (message.getOrderNo().startsWith("5")) {
                            orderType = 5;
                        } else {
                            orderType = 14;
                        }
                        JSONObject jb = JSON.parseObject(message.getExt());
                        AgreeMultipayPlanParser mmultipay = new AgreeMultipayPlanParser(agreeMultipayPlanHandler, String.valueOf(jb.getString("tid")), orderType);
                        mmultipay.getNetJson();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the view, so the
     * results are handled on that thread.
     */
    private Handler rejectMultipayRequestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // The event carries the message so that other listeners can react to the reject.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.REJECT_MULTIP_REQUEST, message));
                updateMessage();
            } else {
                BasicUtils.showToast("操作失败", Toast.LENGTH_SHORT);
            }
        }
    };
    private Handler agreeMultipayRequestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.AGREE_MULTIP_REQUEST, message));
                updateMessage();
            } else {
                BasicUtils.showToast("操作失败", Toast.LENGTH_SHORT);
            }
        }
    };
    private Handler rejectMultipayPlanHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.REJECT_MULTIP_PLAN, message));
                updateMessage();
            } else {
                BasicUtils.showToast("操作失败", Toast.LENGTH_SHORT);
            }
        }
    };
    private Handler agreeMultipayPlanHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.AGREE_MULTIP_PLAN, message));
                updateMessage();
            } else {
                BasicUtils.showToast("操作失败", Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * Saves the answered state. A message without a database id (null or 0) updates the delegation
     * message by order number with the expand value it holds at that moment. A message with an id
     * is saved whole after expand becomes "1".
     */
    private void updateMessage() {
        if ((message.getId() == null) || (message.getId() == 0)) {

            DBManager.instance().updateDelegationMessageExpand(message.getOrderNo(), message.getExpand());

        } else {
            message.setExpand("1");
            DBManager.instance().updateMessage(message);

        }
        // Setting "1" here makes the check below true, so both buttons end up disabled after any
        // successful reply.
        message.setExpand("1");
        if ("1".equals(message.getExpand())) {
            cancelBtn.setEnabled(false);
            confirmBtn.setEnabled(false);
        } else {
            cancelBtn.setEnabled(true);
            confirmBtn.setEnabled(true);
        }
    }
}
