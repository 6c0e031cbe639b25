/*
 * Runs the waiting screen shown after the user asks a lawyer for a one-to-one consultation. A
 * one-second timer shows elapsed seconds until the lawyer agrees or the wait reaches totalSeconds.
 * Suggested lawyers are fetched 20 seconds in, or at once on timeout, and shown three at a time.
 * Picking one cancels the live order, places a new order and feeds the server reply through
 * dealP2pOrder. Agreement, whether from that reply or from a chat message event for the current
 * lawyer and order, stops the timer and opens payment after two seconds. The fields status,
 * orderNo, lawyerId and the two second counters are shared by all these paths.
 */
package com.zalmelia.ui.im;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmelia.R;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.event.RefreshEvent;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.http.volley.HttpRequest;
import com.zalmelia.model.ContactsEntity;
import com.zalmelia.model.LawyerRoom;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.Order;
import com.zalmelia.model.SessionEntity;
import com.zalmelia.model.User;
import com.zalmelia.parser.newapi.ConsultModelApi;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.PayResultActivity;
import com.zalmelia.ui.yyl.YYLPayActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.views.LawyerItemView;
import com.zalmelia.views.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 咨询等待界面
 *
 */
public class ConsultWaitNewActivity extends BaseActivity {
    private LawyerRoom lawyerRoomInfo;  // 召唤律师咨询时，存储要咨询的律师的信息

    /**
     * Message code for the delayed jump to payment; handleAgreeConsult sends it and goPay removes
     * it.
     */
    private static final int GO_PAY_VALUE = 1;

    private TextView tvStatusTitle;  // 上部状态描述内容

    private TextView tvStatusTip;  // 上部状态描述辅助内容

    private TextView tvTime;  // 等待时间

    private TextView tvBtn;  // 底部按钮

    private ImageView leftIv;

    private TextView tvChangeBtn;  //换一位律师

    private View bottomView;

    private View progressView;

    /**
     * The five status codes match the integer status in the server order reply and in chat message
     * extras; dealP2pOrder and handleConsultMessage also treat -7 like a rejection.
     */
    private static final int STATUS_APPLY_FOR = 0;  // 申请咨询

    private static final int STATUS_AGREE = 1;  // 受理通过

    private static final int STATUS_REJECT = -1;  // 拒绝

    private static final int STATUS_CANCEL = -2;  // 取消

    private static final int STATUS_TIMEOUT = -3;  // 超时

    /**
     * Current consultation state; it picks which handler updates the screen and decides whether an
     * order must be cancelled before another lawyer is consulted.
     */
    private int status;

    /**
     * Id of the lawyer currently being called; incoming chat messages for any other recipient are
     * ignored.
     */
    private String lawyerId;

    private Handler timerHandler = new Handler();

    private Order order;

    /**
     * Elapsed time is derived as totalSeconds minus restSeconds, so these two are read together.
     */
    private int totalSeconds;  // 总计时间

    private int restSeconds;  // 剩余时间

    /**
     * Full list from the last suggestion request; getRandomLawyer shows only up to three entries
     * of it at a time.
     */
    private List<User> suggestLawyerList;

    private LinearLayout lawyerSuggestView;

    /**
     * Latest suggestion request, kept so it can be cancelled on pause or once the lawyer agrees.
     */
    private HttpRequest httpRequest;

    private AlertDialog showDialog;

    private int type;

    public static final int TYPE_CONSULT = 1;

    /**
     * Number of the live order; used to cancel it, to find its local chat message and to match
     * incoming order updates.
     */
    private String orderNo;

    /**
     * Indexes into suggestLawyerList not yet shown since the last refill, so repeated draws don't
     * repeat a lawyer until all have been shown.
     */
    List<Integer> list = null;

    ConsultModelApi api = new ConsultModelApi();

    /**
     * Returning false only tells Handler the message was not consumed here; the callback has
     * already started payment for GO_PAY_VALUE.
     */
    private Handler goPayHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == GO_PAY_VALUE) {
                goPay();
            }
            return false;
        }
    });


    /**
     * A saved bundle overrides status and order, then status picks the starting state: reject or
     * timeout goes straight to suggestions, applying starts the timer and agreement moves on to
     * payment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            status = savedInstanceState.getInt("status");
            order = (Order) savedInstanceState.getSerializable("order");
        }

        if (status == STATUS_REJECT || status == STATUS_TIMEOUT) {
            // Zero remaining seconds keeps the elapsed value equal to the total while the timeout
            // screen is shown.
            restSeconds = 0;
            handleTimeOutConsult();
        } else if (status == STATUS_APPLY_FOR) {
            timerHandler.post(timerRunnable);
        } else if (status == STATUS_AGREE) {
            handleAgreeConsult();
        }
    }

    /**
     * Reads the wait settings from the launching intent; totalSeconds defaults to 300 and
     * restSeconds to totalSeconds, and only the consult type sets the total and schedules
     * suggestions.
     */
    @Override
    protected void initView() {
        Intent intent = getIntent();
        type = intent.getIntExtra("wait_type", TYPE_CONSULT);
        if (type == TYPE_CONSULT) {
            showTitle(true, true, R.drawable.back_icon_bg, true, false, 0, R.string.consult_p2p, this);
            totalSeconds = intent.getIntExtra("totalSeconds", 300);
            timerHandler.postDelayed(timerGetSuggestLawyerRunnable, 20 * 1000);
        }

        restSeconds = intent.getIntExtra("restSeconds", totalSeconds);
        // Starting one second in makes the first tick show 1: for 300 and 300, restSeconds becomes
        // 299 and the first tick shows 300 - 299 = 1.
        if (totalSeconds == restSeconds && totalSeconds > 0) {
            restSeconds--;
        }

        // A negative remainder is clamped to zero, so the first tick finds elapsed equal to total
        // and times out at once.
        if (restSeconds < 0) {
            restSeconds = 0;
        } else if (totalSeconds - restSeconds >= 20) {
            timerHandler.removeCallbacks(timerGetSuggestLawyerRunnable);
            timerHandler.postDelayed(timerGetSuggestLawyerRunnable, 200);
        }

        status = intent.getIntExtra("status", STATUS_APPLY_FOR);
        order = (Order) intent.getSerializableExtra("order");
        lawyerRoomInfo = (LawyerRoom) intent.getSerializableExtra("lawyer_info");
        lawyerId = lawyerRoomInfo.getLawyerId();


        tvStatusTitle.setText("等待律师回应");
        tvStatusTip.setText("正在为您呼叫律师");

        orderNo = intent.getStringExtra("orderNo");


    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_consult_wait_new);
    }

    @Override
    protected void findViewById() {
        tvStatusTitle = (TextView) findViewById(R.id.tv_status_title);
        tvStatusTip = (TextView) findViewById(R.id.tv_status_tip);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvBtn = (TextView) findViewById(R.id.tv_btn);
        leftIv = (ImageView) findViewById(R.id.title_left_img);
        tvChangeBtn = (TextView) findViewById(R.id.tv_change);
        bottomView = findViewById(R.id.bottom_view);
        progressView = findViewById(R.id.progress_view);
        lawyerSuggestView = (LinearLayout) findViewById(R.id.lawyer_suggest_view);
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void setListener() {
        tvBtn.setOnClickListener(this);
        leftIv.setOnClickListener(this);
        tvChangeBtn.setOnClickListener(this);
    }


    /**
     * Only the ticking timer is removed here; suggestion fetches are removed in onPause.
     */
    @Override
    protected void onDestroy() {
        timerHandler.removeCallbacks(timerRunnable);
        super.onDestroy();
    }

    /**
     * Only status and order survive a restart; the counters come back from the intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("status", status);
        if (order != null) {
            outState.putSerializable("order", order);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_img:
                finish();
                break;
            // Draws the next up to three lawyers from the suggestions not yet shown.
            case R.id.tv_change:  // 换一个律师
                getRandomLawyer(suggestLawyerList);
                break;
            case R.id.tv_btn:
                goPay();
                break;
        }
    }

    /**
     * 计时器
     */
    public Runnable timerRunnable = new Runnable() {
        // Each tick shows elapsed seconds, reschedules itself one second later until elapsed
        // equals totalSeconds, then counts restSeconds down. For 300 and 299 the ticks show 1, 2,
        // and so on; after 299 ticks restSeconds is 0, elapsed reaches 300 and the timeout screen
        // is shown.
        @Override
        public void run() {
            int elapsedSeconds = totalSeconds - restSeconds;

            int minute = elapsedSeconds / 60;
            int second = elapsedSeconds % 60;

            tvTime.setText(String.format("%02d", elapsedSeconds));

            if (elapsedSeconds == totalSeconds) {
                timerHandler.removeCallbacks(timerRunnable);
                handleTimeOutConsult();
            } else {
                timerHandler.postDelayed(timerRunnable, 1000);
            }
            restSeconds--;
        }
    };

    /**
     * 获取建议的律师
     */
    Runnable timerGetSuggestLawyerRunnable = new Runnable() {
        // On success the bottom view replaces the pay button and the first three suggestions are
        // drawn; on failure the error is only logged.
        @Override
        public void run() {

            httpRequest = api.getSuggestLawyer(new HttpListener() {
                @Override
                protected void success(FastJsonConverter jsonConverter) {
                    bottomView.setVisibility(View.VISIBLE);
                    tvBtn.setVisibility(View.GONE);
                    suggestLawyerList = (List<User>) jsonConverter.getConverResult();
                    getRandomLawyer(suggestLawyerList);
                }

                @Override
                protected void error(FastJsonConverter jsonConverter) {
                    Log.e("userList", jsonConverter.getMsg());
                }
            });
        }
    };

    /**
     * 咨询申请通过
     */
    private void handleAgreeConsult() {
        tvStatusTitle.setText("律师已同意");
        tvStatusTip.setText("立即支付即可咨询律师");
        tvBtn.setVisibility(View.VISIBLE);
        tvBtn.setText("立即支付");
        tvBtn.setTextColor(Color.parseColor("#ffffff"));
        bottomView.setVisibility(View.GONE);
        progressView.setVisibility(View.INVISIBLE);
        tvBtn.setBackgroundColor(Color.parseColor("#ff9500"));
        // 更新界面显示状态   停止计时器任务 跳转到支付界面
        status = STATUS_AGREE;
        timerHandler.removeCallbacks(timerRunnable);
        goPayHandler.removeMessages(GO_PAY_VALUE);
        goPayHandler.sendEmptyMessageDelayed(GO_PAY_VALUE, 2000);
        timerHandler.removeCallbacks(timerGetSuggestLawyerRunnable);
        if (httpRequest != null) {
            httpRequest.cancel();
        }
    }

    /**
     * Shows the busy screen with suggestions and stops the timer. A new suggestion fetch is
     * scheduled only when no list has been loaded yet, so an existing list is kept.
     */
    private void handleTimeOutConsult() {
        tvTime.setVisibility(View.INVISIBLE);
        tvStatusTip.setText("已为您优先推荐活跃律师");
        tvStatusTitle.setText("律师正忙");
        status = STATUS_TIMEOUT;
        if (suggestLawyerList == null || suggestLawyerList.size() <= 0) {
            timerHandler.removeCallbacks(timerGetSuggestLawyerRunnable);
            timerHandler.postDelayed(timerGetSuggestLawyerRunnable, 200);
        }
        bottomView.setVisibility(View.VISIBLE);
        tvBtn.setVisibility(View.GONE);
        progressView.setVisibility(View.INVISIBLE);
        timerHandler.removeCallbacks(timerRunnable);
    }

    /**
     * Removing the pending delayed message means a button tap followed by the two-second message
     * does not open payment twice; order must be set before this runs.
     */
    private void goPay() {
        dismissPD();
        goPayHandler.removeMessages(GO_PAY_VALUE);
        YYLPayActivity.invoke(ConsultWaitNewActivity.this, order.getOrderNo());
        finish();
    }

    /**
     * Applies the server reply for a new order. It resets the counters, status and orderNo from
     * the reply, records a local chat message and an unpaid order the first time the order is
     * seen, and acts on orderStatus: 6 rebuilds the order, 0 opens payment, 1 opens the chat, 3
     * opens the pay result page. The status then drives the screen just as in onCreate.
     */
    private void dealP2pOrder(User lawyer, JSONObject jsonObject) {
        if (jsonObject != null) {
            // The timer is stopped before its values are replaced, so the re-post for the applying
            // state leaves a single chain of ticks.
            timerHandler.removeCallbacks(timerRunnable);
            totalSeconds = jsonObject.getIntValue("waitTimeoutSeconds");  // 等待超时时长
            restSeconds = jsonObject.getIntValue("restSeconds");  // 剩余等待时长
            status = jsonObject.getIntValue("status");
            orderNo = jsonObject.getString("orderNo");
            int orderType = jsonObject.getIntValue("orderType");
            String money = jsonObject.getString("money");
            MessageEntity messageEntity = DBManager.instance().findOrderMsg(orderNo);
            Intent intent = null;

            User userInfo = CacheManager.getUserInfo();
            // Without a logged-in user nothing after this point runs, including the screen update
            // by status.
            if (userInfo ==null){
                return ;
            }

            // The first time an order is seen, a message is added to parent session 3 with one
            // unread item and the unread count is refreshed through an event.
            if (messageEntity == null) {
                MessageEntity message = new MessageEntity();
                SessionEntity sessionEntity = DBManager.instance().findParentSession(3);
                sessionEntity.setUnReadCount(1);
                sessionEntity.setDeleteFlag(0);
                sessionEntity.setUpdateTime(System.currentTimeMillis());
                sessionEntity.setRecentMsg("您提出了一条咨询要求");

                message.setSessionId(sessionEntity.getSessionId());
                message.setContent("您提出了一条咨询要求");
                message.setAvatar(lawyer.getAvatar());
                message.setDisplayType(0);
                message.setOrderNo(orderNo);
                message.setExt("{\"orderNo\":" + orderNo + ",\"status\":100}");
                message.setType(0);
                message.setMsgType(28);
                message.setFromId(Long.parseLong(userInfo.getUserId()));
                message.setFromName(lawyer.getUsername());
                message.setToId(Long.parseLong(lawyer.getUserId()));
                message.setUuid(UUID.randomUUID().toString());
                message.setCreateTime(System.currentTimeMillis());
                message.setSaveDir("");
                message.setRoleId(String.valueOf(userInfo.getRoleId()));
                DBManager.instance().insertMessage(message);
                DBManager.instance().insertOrUpdateSession(sessionEntity);
                EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.COUNT_UNREAD_MESSAGE));

                order = new Order();
                order.setOrderNo(orderNo);
                order.setOrderType(orderType);
                order.setZx_price(money);
                order.setStatus(6);
                order.setLawyerType(lawyer.getLawyerType());
                order.setLawyerTypeDesc(lawyer.getLawyerTypeDesc());
                order.setPhone(lawyer.getPhone());
                order.setLawyerId(Long.parseLong(lawyer.getUserId()));
                order.setLawOrganization(lawyer.getLawOrganization());
                order.setLevel(Integer.parseInt(lawyer.getLevel()));
                order.setUsername(lawyer.getUsername());
                order.setAvatar(lawyer.getAvatar());
            }

            int  orderStatus = jsonObject.getIntValue("orderStatus");

            if (orderStatus == 6) {
                order = new Order();
                order.setOrderNo(orderNo);
                order.setOrderType(orderType);
                order.setZx_price(money);
                order.setStatus(6);
                order.setLawyerType(lawyer.getLawyerType());
                order.setPhone(lawyer.getPhone());
                order.setLawyerId(Long.parseLong(lawyer.getUserId()));
                order.setLawyerTypeDesc(lawyerRoomInfo.getLawyerTypeDesc());
                order.setLawOrganization(lawyer.getLawOrganization());
                order.setLevel(Integer.parseInt(lawyer.getLevel()));
                order.setUsername(lawyer.getUsername());
                order.setAvatar(lawyer.getAvatar());
            } else if (orderStatus == 0) {
                // Paying now replaces the delayed jump that handleAgreeConsult may have scheduled
                // for the same order.
                goPayHandler.removeMessages(GO_PAY_VALUE);
                intent = new Intent(ConsultWaitNewActivity.this, YYLPayActivity.class);
                intent.putExtra("order_no", orderNo);
            } else if (orderStatus == 1) {
                ContactsEntity contact = new ContactsEntity();
                contact.setUserId(Long.parseLong(lawyer.getUserId()));
                contact.setAvatar(lawyer.getAvatar());
                contact.setUsername(lawyer.getUsername());

                intent = new Intent(ConsultWaitNewActivity.this, MessageActivity.class);
                intent.putExtra("contacts_info", contact);
                intent.putExtra("order_no", orderNo);
                intent.putExtra("order_status", 1);

            } else if (orderStatus == 3) {
                order = new Order();
                order.setOrderNo(orderNo);
                order.setOrderType(orderType);
                order.setZx_price(money);
                order.setLawyerType(lawyer.getLawyerType());
                order.setPhone(lawyer.getPhone());
                order.setLawyerTypeDesc(lawyerRoomInfo.getLawyerTypeDesc());
                order.setLawyerId(Long.parseLong(lawyer.getUserId()));
                order.setLawOrganization(lawyer.getLawOrganization());
                order.setUsername(lawyer.getUsername());
                PayResultActivity.startPayResultActivity(this, order, "USERPAYING");
            }

            if (intent != null) {
                startActivity(intent);
            }
        }

        // Also runs when the reply is null, using the status already held.
        if (status == STATUS_APPLY_FOR) {

            tvStatusTitle.setText("等待律师回应");
            tvStatusTip.setText("正在为您呼叫律师");

            timerHandler.post(timerRunnable);

            bottomView.setVisibility(View.GONE);
            tvBtn.setVisibility(View.GONE);
            tvTime.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.VISIBLE);
        } else if (status == STATUS_AGREE) {
            handleAgreeConsult();
        } else if (status == STATUS_REJECT || status == STATUS_TIMEOUT || status == -7) {
            handleTimeOutConsult();
        }
    }

    /**
     * Draws up to three lawyers at random without repeats from the indexes in list, refilling it
     * when empty. With five lawyers the first call shows three, the next shows the other two, and
     * the third refills and draws three again. Any exception while drawing returns early, leaving
     * the shown items unchanged.
     */
    private void getRandomLawyer(List<User> lawyerList) {
        if (lawyerList == null || lawyerList.size() <= 0) {
            return;
        }
        List<User> result = new ArrayList<>();
        try {
            // 每次可供呼叫的律师列表list为空时，刷新列表
            if (list == null || list.size() <= 0) {
                list = new ArrayList<>();
                for (int i = 0; i < lawyerList.size(); i++) {
                    list.add(i);
                }
            }
            for (int j = 0; j < 3 && list.size() > 0; j++) {
                int index = (int) (Math.random() * list.size());
                result.add(lawyerList.get(list.get(index)));
                list.remove(index);
            }
        } catch (Exception e) {
            return;
        }
        if (result.size() <= 0) {
            return;
        }
        // Items are replaced only when something was drawn, so an empty draw keeps the current
        // suggestions.
        lawyerSuggestView.removeAllViews();
        for (int i = 0; i < result.size(); i++) {
            LawyerItemView lawyerItemView = new LawyerItemView(this);
            lawyerItemView.render(result.get(i));
            final int finalI = i;
            lawyerItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlertDialog(result.get(finalI));
                }
            });
            lawyerSuggestView.addView(lawyerItemView);
        }
    }

    /**
     * Confirming first cancels the current order if it may still be live, then orders the chosen
     * lawyer; a failed cancel shows a message for the server code and stops there.
     */
    private void showAlertDialog(final User lawyer) {
        showDialog = new AlertDialog(this).builder().setMsg("确定咨询该律师吗？")
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showDialog.dismiss();
                        showPD();
                        if (status != STATUS_REJECT
                                && status != STATUS_CANCEL
                                && status != STATUS_TIMEOUT) {
                            api.cancelOrder(orderNo, new HttpListener() {
                                @Override
                                protected void success(FastJsonConverter jsonConverter) {
                                    // The old order is cancelled now, so a retry after a failed
                                    // new order does not cancel it again.
                                    status = STATUS_CANCEL;
                                    consultNewLawyer(lawyer);
                                }

                                @Override
                                protected void error(FastJsonConverter jsonConverter) {
                                    dismissPD();
                                    showError(jsonConverter.getCode());
                                }
                            });
                        } else {
                            consultNewLawyer(lawyer);
                        }
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog.dismiss();
                    }
                });
        showDialog.show();
    }

    /**
     * Marks the local message of the old order with orderStatus -3 and announces the update, then
     * orders the chosen lawyer. On success the suggestions are hidden, a new 20-second fetch is
     * scheduled and the reply goes to dealP2pOrder. A bad extra string in the old message is only
     * logged and ordering still goes ahead.
     */
    private void consultNewLawyer(final User lawyer) {
        try {
            MessageEntity messageEntity = DBManager.instance().findOrderMsg(orderNo);
            if (messageEntity != null) {
                org.json.JSONObject jsonObject = new org.json.JSONObject(messageEntity.getExt());
                jsonObject.put("orderStatus", STATUS_TIMEOUT);
                messageEntity.setExt(jsonObject.toString());
                DBManager.instance().updateMessage(messageEntity);
                EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.CHAT_MESSAGE_UPDATE, messageEntity));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // lawyerId changes before the request, so chat events for the previous lawyer are ignored
        // from here on.
        lawyerId = lawyer.getUserId();
        api.generateOrder(lawyerId, "3", lawyerId, new HttpListener() {
            @Override
            protected void success(FastJsonConverter jsonConverter) {
                dismissPD();
                bottomView.setVisibility(View.GONE);
                tvBtn.setVisibility(View.GONE);
                timerHandler.removeCallbacks(timerGetSuggestLawyerRunnable);
                timerHandler.postDelayed(timerGetSuggestLawyerRunnable, 20 * 1000);
                JSONObject jsonObject = (JSONObject) jsonConverter.getConverResult();
                dealP2pOrder(lawyer, jsonObject);
            }

            @Override
            protected void error(FastJsonConverter jsonConverter) {
                dismissPD();
                BasicUtils.showToast(jsonConverter.getMsg(), 0);
            }
        });
    }

    /**
     * Maps cancel error codes to messages; 403 and 405 share one, and any other code, including
     * null, gets the generic retry message.
     */
    private void showError(String code) {
        if ("300".equals(code)) {
            BasicUtils.showToast("token不能为空", 0);
        } else if ("301".equals(code)) {
            BasicUtils.showToast("订单号不能为空", 0);
        } else if ("401".equals(code)) {
            BasicUtils.showToast("订单不存在", 0);
        } else if ("403".equals(code)) {
            BasicUtils.showToast("该订单已不能取消", 0);
        } else if ("405".equals(code)) {
            BasicUtils.showToast("该订单已不能取消", 0);
        } else if ("412".equals(code)) {
            BasicUtils.showToast("该订单不属于该用户", 0);
        } else {
            BasicUtils.showToast("数据异常，请稍后重试！", 0);
        }
    }


    /**
     * Events are received only between onResume and onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    /**
     * Unregister is guarded since it may fail; leaving also stops any pending suggestion fetch and
     * cancels its request, while the timer keeps running.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {

        }
        timerHandler.removeCallbacks(timerGetSuggestLawyerRunnable);
        if (httpRequest != null) {
            httpRequest.cancel();
        }
    }


    /**
     * Either close event finishes this screen, for example when payment is done elsewhere.
     */
    @Subscriber
    private void handleCountPay(RefreshEvent refreshEvent) {
        switch (refreshEvent) {
            case CLOSE_PAY_PAGE:
            case CLOSE_CONSULT_WAIT_PAGE:
                finish();
                break;
        }
    }

    /**
     * Reads the message extra as an order; agreement moves to payment and rejection, timeout or -7
     * shows suggestions, while other statuses only stop the timer. A malformed extra is ignored.
     */
    @Subscriber
    private void handleConsultMessage(MessageEvent event) {
        switch (event.getEvent()) {
            case CHAT_MESSAGE_UPDATE:
            case CHAT_MESSAGE_RECV:
                try {
                    MessageEntity messageEntity = event.getMessage();
                    // The timer is stopped only for a chat update for the current lawyer and order.
                    Order order = JSON.parseObject(messageEntity.getExt(), Order.class);
                    if (!String.valueOf(messageEntity.getToId()).equals(lawyerId)) {
                        return;
                    }
                    // These locals shadow the fields; the status field changes only through the
                    // two handlers.
                    int status = order.getStatus();
                    String orderNo= order.getOrderNo();
                    if (orderNo != null && orderNo.equals(this.orderNo) ) {
                        timerHandler.removeCallbacks(timerRunnable);
                        if (status == STATUS_AGREE) {
                            handleAgreeConsult();
                        } else if (status == STATUS_REJECT || status == STATUS_TIMEOUT || status == -7) {
                            handleTimeOutConsult();
                        }
                    } else {
                        return;
                    }

                } catch (com.alibaba.fastjson.JSONException e) {
                    return;
                }
                break;
        }
    }

}
