/*
 * Lets a user write a consultation request to one lawyer, shows the regular and member prices,
 * offers a coupon to claim, and submits the order. invoke packs the order source, the lawyer id
 * and the LawyerRoom into the intent. processLogic reads them back, then calls showVipView to fill
 * the price views and getCoupon to query a coupon. Each text change runs checkData, which enables
 * the submit button only for non-blank content. onBtnClicked sends the order through
 * GenOrderParser; orderHandler passes the reply to dealP2pOrder, which chooses the next screen
 * from the returned orderStatus.
 */
package com.zalmelia.ui.consultation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.zalmelia.R;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.model.ContactsEntity;
import com.zalmelia.model.Coupon;
import com.zalmelia.model.LawyerRoom;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.Order;
import com.zalmelia.model.PayCoupon;
import com.zalmelia.model.SessionEntity;
import com.zalmelia.model.User;
import com.zalmelia.parser.GenOrderParser;
import com.zalmelia.parser.GetCouponByCodeParser;
import com.zalmelia.parser.newapi.CouponModelApi;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.PayResultActivity;
import com.zalmelia.ui.YLMemberActivity;
import com.zalmelia.ui.im.ConsultWaitNewActivity;
import com.zalmelia.ui.im.MessageActivity;
import com.zalmelia.ui.yyl.YYLPayActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyEditText;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.ConsultAlertDialog;
import com.zalmelia.widget.CornerTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class Publish1V1ConsultActivity extends BaseActivity {

    /**
     * Intent extra keys. invoke writes these extras and processLogic reads them back, so both
     * sides must use the same constants.
     */
    private static String SOURCE_ID = "sourceId";
    public static String ORDER_FROM = "order_from";
    private static String LWYERROOM_INFO = "lawyer_room_info";

    @BindView(R.id.tv_problem_type)
    CornerTextView tvProblemType;
    @BindView(R.id.tv_switch_type)
    MyTextView tvSwitchType;
    @BindView(R.id.type_view)
    RelativeLayout typeView;
    @BindView(R.id.edt_content)
    MyEditText edtContent;
    @BindView(R.id.btn)
    MyButton btn;
    @BindView(R.id.btn_publish)
    MyTextView btnPublish;
    @BindView(R.id.save_money_tv)
    MyTextView saveMoneyTv;
    @BindView(R.id.btn_ktVip)
    MyTextView btnKtVip;
    @BindView(R.id.order_price_tv)
    MyTextView orderPriceTv;
    @BindView(R.id.open_vip_tv)
    MyTextView openVipTv;
    @BindView(R.id.tv_bottom_price)
    MyTextView tvBottomPrice;
    @BindView(R.id.tv_top_price)
    MyTextView tvTopPrice;
    @BindView(R.id.tv_sizeCount)
    MyTextView tvSizeCount;
    @BindView(R.id.vip_save_tv)
    MyTextView vipSaveTv;
    @BindView(R.id.view_coupon)
    RelativeLayout viewCoupon;
    @BindView(R.id.ivCoupon_bg)
    ImageView ivCouponBg;
    @BindView(R.id.tvQuota)
    MyTextView tvQuota;
    @BindView(R.id.tvReceiveCoupon)
    MyTextView tvReceiveCoupon;
    @BindView(R.id.couponSaveMoney_tv)
    MyTextView couponSaveMoneyTv;
    /**
     * These fields are filled by processLogic from the intent extras. sourceId holds the value
     * invoke copied from roomInfo.getLawyerId(), and onBtnClicked later parses it with
     * Long.parseLong.
     */
    private String sourceId;//律师ID
    private String orderFrom;//order来源
    private LawyerRoom lawyerRoomInfo;//律师聊天室信息
    /**
     * Holds the latest coupon from getCoupon; the receive-label click listener reads its code at
     * click time, not when the listener is set.
     */
    private Coupon coupon;//优惠券

    /**
     * roomInfo must be non-null because its lawyer id is read here. The whole LawyerRoom travels
     * as a Serializable extra, which processLogic casts back with getSerializableExtra.
     */
    public static void invoke(Context context, String orderFrom, LawyerRoom roomInfo) {
        Intent intent = new Intent(context, Publish1V1ConsultActivity.class);
        intent.putExtra(ORDER_FROM, orderFrom);
        intent.putExtra(SOURCE_ID, roomInfo.getLawyerId());
        intent.putExtra(LWYERROOM_INFO, roomInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void findViewById() {
    }

    @Override
    protected void initView() {
        showTitle(true, true, R.drawable.back_icon_bg, false, false, 0,
                R.string.publich_quick_consult, this);
    }

    @Override
    protected void loadViewLayout() {
        // Binding again right after setContentView attaches the @BindView fields to the views of
        // this layout.
        setContentView(R.layout.activity_publish_1v1_consult);
        ButterKnife.bind(this);
    }

    @Override
    protected void processLogic() {
        // Registers this screen for EventBus delivery, which handleSessionMessage relies on to
        // hear about paid orders.
        registEventBus(true);

        Intent intent = getIntent();
        sourceId = intent.getStringExtra(SOURCE_ID);
        orderFrom = intent.getStringExtra(ORDER_FROM);
        lawyerRoomInfo = (LawyerRoom) intent.getSerializableExtra(LWYERROOM_INFO);
        // lawyerRoomInfo must be read before showVipView runs, because showVipView returns early
        // when it is null.
        showVipView();
        getCoupon();
    }

    @Override
    protected void setListener() {
        // Each edit reruns checkData, so the button state always follows the current content.
        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkData();
            }
        });
    }

    /*
    * 优惠券
    * */
    private void getCoupon() {
        // On success the converted result is cast to Coupon; a null result returns early and
        // leaves the coupon view as it was. The quota label reads "满{minConsume}减{quota}" only
        // when both values are present, so minConsume "50" and quota "10" give "满50减10"; otherwise
        // the label is cleared. An already received coupon is greyed out. An unreceived coupon
        // with a non-empty code gets a click listener that claims it. Any error hides the whole
        // coupon view.
        new CouponModelApi().queryNotClaimedCoupons("2", new HttpListener() {
            @Override
            protected void success(FastJsonConverter converter) {
                coupon = (Coupon) converter.getConverResult();
                if (coupon == null)
                    return;
                if (!TextUtils.isEmpty(coupon.getMinConsume()) && !TextUtils.isEmpty(coupon.getQuota()))
                    tvQuota.setText("满" + coupon.getMinConsume() + "减" + coupon.getQuota());
                else
                    tvQuota.setText("");
                viewCoupon.setVisibility(View.VISIBLE);
                if (coupon.isReceived())//已领取
                    initReceivedView();
                else {
                    if (!TextUtils.isEmpty(coupon.getCode()))
                        tvReceiveCoupon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //去领券
                                showPD();
                                // The claim result comes back through mGetCouponHandler, which
                                // dismisses the progress dialog shown just above.
                                new GetCouponByCodeParser(mGetCouponHandler, coupon.getCode()).getNetJson();
                            }
                        });
                }
            }

            @Override
            protected void error(FastJsonConverter converter) {
                viewCoupon.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Marks the coupon as claimed. Removing the click listener stops a second claim request, and
     * the grey background shows that the coupon is spent.
     */
    private void initReceivedView() {
        tvReceiveCoupon.setText("已领取");
        tvReceiveCoupon.setOnClickListener(null);
        ivCouponBg.setImageResource(R.drawable.coupon_gray);
    }

    /**
     * Handles a coupon-list result. For 3067, msg.obj is a List<PayCoupon>: the first entry's
     * terms and saving are shown, and a null or empty list hides the coupon view. 3068 shows a
     * query-failure toast. The callback always returns false.
     */
    Handler mCouponHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3067: {
                    // Drops any other queued 3067 messages, so a burst of duplicate results is
                    // applied only once.
                    mCouponHandler.removeMessages(3067);
                    dismissPD();
                    List<PayCoupon> list = (List<PayCoupon>) msg.obj;
                    if (list != null && list.size() > 0) {
                        viewCoupon.setVisibility(View.VISIBLE);
                        // Only the first coupon in the list is displayed. With minConsume 100 and
                        // quota 20, for example, the label reads "满100减20" and the saving reads
                        // "￥20".
                        tvQuota.setText("满" + list.get(0).getMinConsume() + "减" + list.get(0).getQuota());
                        couponSaveMoneyTv.setText("￥" + list.get(0).getQuota());
                    } else {
                        viewCoupon.setVisibility(View.GONE);
                    }
                    break;
                }
                case 3068: {
                    BasicUtils.showToast("查询失败，请稍后重试", 1000);
                    dismissPD();
                    break;
                }
                default:
                    break;
            }
            return false;
        }
    });
    /**
     * Receives the GetCouponByCodeParser result. Every handled branch dismisses the progress
     * dialog opened by the click. Both 3067 and 31303 mark the coupon as claimed, and 31303 also
     * shows the server text carried in msg.obj. 3068 only shows a failure toast, so the label
     * stays clickable for another try. Other codes do nothing.
     */
    private Handler mGetCouponHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3067:
                    dismissPD();
                    initReceivedView();
                    break;
                case 3068:
                    dismissPD();
                    BasicUtils.showToast("领取失败", 1000);
                    break;
                case 31303:
                    dismissPD();
                    BasicUtils.showToast((String) msg.obj, 1000);
                    //显示为已领取
                    initReceivedView();
                    break;
            }
            return false;
        }
    });

    /**
     * Fills the price area from lawyerRoomInfo and does nothing when it is null. Both prices are
     * parsed as doubles, so both fields must hold numeric strings.
     */
    private void showVipView() {
        if (lawyerRoomInfo == null)
            return;
        Order order = new Order();
        order.setOrderType(2);
        if (!TextUtils.isEmpty(lawyerRoomInfo.getLawyerId()))
            order.setLawyerId(Long.valueOf(lawyerRoomInfo.getLawyerId()));
        //省钱金额
        BigDecimal savedAmount = new BigDecimal(Double.parseDouble(lawyerRoomInfo.getZx_price()) - Double.parseDouble(lawyerRoomInfo.getVip_zx_price()));
        String saveMoney = String.valueOf(savedAmount.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
        if (saveMoney.endsWith(".0")) {
            saveMoney = saveMoney.replace(".0", "");
        }
        // Members (getIsVip() == 1) see the member price and an "已省" saving, with the open-member
        // button and prompt hidden. Everyone else sees the regular price, a red "开通会员立省" saving
        // and the open-member button.
        if (Constants.mUserInfo != null && Constants.mUserInfo.getIsVip() == 1) {
            btnKtVip.setVisibility(View.GONE);
            orderPriceTv.setText("￥" + lawyerRoomInfo.getVip_zx_price());
            vipSaveTv.setText("您已开通会员");
            order.setMoney(lawyerRoomInfo.getVip_zx_price());
            saveMoneyTv.setText(Html.fromHtml("<font color=#999999>已省</font>￥" + saveMoney));
            openVipTv.setVisibility(View.GONE);
            saveMoneyTv.setVisibility(View.VISIBLE);
        } else {
            vipSaveTv.setText(Html.fromHtml("开通会员立省<font color=#ff0000>￥" + saveMoney +
                    "</font>"));
            saveMoneyTv.setText("");
            openVipTv.setVisibility(View.VISIBLE);
            saveMoneyTv.setVisibility(View.GONE);
            btnKtVip.setVisibility(View.VISIBLE);
            order.setMoney(lawyerRoomInfo.getZx_price());
            orderPriceTv.setText("￥" + lawyerRoomInfo.getZx_price());
        }
        // Both branches show the regular total at the bottom and the member price at the top. For
        // members the bottom total is struck through by replacing its paint flags with
        // strike-through plus anti-alias.
        if (lawyerRoomInfo != null) {
            if (Constants.mUserInfo != null && Constants.mUserInfo.getIsVip() == 1) {
                btnKtVip.setVisibility(View.GONE);
                tvBottomPrice.setText("合计:￥" + lawyerRoomInfo.getZx_price());
                tvTopPrice.setText("会员价:￥" + lawyerRoomInfo.getVip_zx_price());
                tvBottomPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                btnKtVip.setVisibility(View.VISIBLE);
                tvBottomPrice.setText("合计:￥" + lawyerRoomInfo.getZx_price());
                tvTopPrice.setText("会员价:￥" + lawyerRoomInfo.getVip_zx_price());
            }
        }
        // Re-evaluates the submit button, since this method also runs from onResume and
        // handleSessionMessage.
        checkData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes prices whenever the screen comes back to the front, for example after
        // returning from YLMemberActivity, so a newly gained membership changes the displayed
        // price.
        showVipView();
    }

    /**
     * Starts from the disabled look and returns early when the trimmed content is empty.
     * Whitespace-only input such as "   " therefore keeps the button disabled. The enabled state
     * and its background are set only past that check.
     */
    private void checkData() {
        //按钮
        btn.setEnabled(false);
        Drawable drawable = getResources()
                .getDrawable(R.drawable.but_red_unactivated);
        if (drawable != null) {
            btn.setBackgroundDrawable(drawable);
        }

        if (TextUtils.isEmpty(edtContent.getText().toString().trim()))
            return;

        btn.setEnabled(true);
        Drawable drawable1 = getResources().getDrawable(R.drawable.button_login);
        if (drawable1 != null) {
            btn.setBackgroundDrawable(drawable1);
        }
    }

    /**
     * 点击事件
     */
    public void onBtnClicked() {
        // Builds an order of type 2 with the trimmed content and the lawyer id parsed from
        // sourceId. The order source comes from orderFrom, and sourceId is also sent as the
        // resource id when it is non-empty. The progress dialog shown here is dismissed by
        // orderHandler.
        String content = edtContent.getText().toString().trim();
        Order order = new Order();
        order.setOrderType(2);
        order.setOrderContent(content);
        order.setLawyerId(Long.parseLong(sourceId));
        showPD();
        GenOrderParser parser = new GenOrderParser(orderHandler, order);
        parser.setOrderResource(orderFrom);
        if (!TextUtils.isEmpty(sourceId))
            parser.setResourceId(sourceId);
        parser.getNetJson();
    }

    /**
     * Dismisses the progress dialog for every outcome. Only what == 0 counts as success, and then
     * msg.obj must be the JSONObject reply; any other code shows a request-failure toast.
     */
    private Handler orderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissPD();
            if (msg.what == 0) {
                JSONObject json = (JSONObject) msg.obj;
                dealP2pOrder(json);
            } else {
                BasicUtils.showToast("请求失败", 0);
            }
        }
    };

    /**
     * 根据订单状态跳转对应页面
     */
    private void dealP2pOrder(JSONObject json) {
        // Reads the reply with fastjson getIntValue, which yields 0 for a missing key. A reply
        // without orderStatus therefore takes the unpaid branch. Returns without navigating when
        // no cached user exists.
        if (json != null) {
            String orderNo = json.getString("orderNo");
            int restSeconds = json.getIntValue("restSeconds");
            int waitTimeoutSeconds = json.getIntValue("waitTimeoutSeconds");
            int orderType = json.getIntValue("orderType");
            String money = json.getString("money");
            // A local message already stored for this orderNo means the order was seen before.
            // When none is found, a new message is written and its session is updated before
            // navigation.
            MessageEntity msg = DBManager.instance().findOrderMsg(orderNo);
            User user = CacheManager.getUserInfo();
            if (user == null)
                return;
            Intent intent = null;
            if (msg == null) {
                //先插入本地数据库信息
                MessageEntity newMsg = new MessageEntity();
                intent = new Intent(this, ConsultWaitNewActivity.class);
                // The session looked up with 3 is marked with one unread message, not deleted,
                // updated now and given the request text. The new message is linked to it through
                // the session id.
                SessionEntity sessionEntity = DBManager.instance().findParentSession(3);
                sessionEntity.setUnReadCount(1);
                sessionEntity.setDeleteFlag(0);
                sessionEntity.setUpdateTime(System.currentTimeMillis());
                sessionEntity.setRecentMsg("您提出了一条咨询要求");
                newMsg.setSessionId(sessionEntity.getSessionId());
                newMsg.setContent("您提出了一条咨询要求");
                List<String> imgs = null;
                if (!StringUtils.isEmpty(lawyerRoomInfo.getAvatar())) {
                    // The avatar string is split into a list, and only its first entry becomes the
                    // message avatar; a missing avatar is stored as an empty string.
                    imgs = (ArrayList<String>) BasicUtils.parserToList(lawyerRoomInfo.getAvatar());
                }
                if (imgs != null && imgs.size() > 0) {
                    newMsg.setAvatar(imgs.get(0));
                } else {
                    newMsg.setAvatar("");
                }
                newMsg.setDisplayType(0);
                newMsg.setOrderNo(orderNo);
                // The ext JSON is built by concatenation with orderNo unquoted, so orderNo "123"
                // gives {"orderNo":123,"status":100}.
                newMsg.setExt("{\"orderNo\":" + orderNo + ",\"status\":100}");
                newMsg.setType(0);
                newMsg.setMsgType(28);
                newMsg.setFromId(Long.parseLong(user.getUserId()));
                newMsg.setFromName(lawyerRoomInfo.getUsername());
                newMsg.setToId(Long.parseLong(lawyerRoomInfo.getLawyerId()));
                newMsg.setUuid(UUID.randomUUID().toString());
                newMsg.setCreateTime(System.currentTimeMillis());
                newMsg.setSaveDir("");
                newMsg.setRoleId(String.valueOf(user.getRoleId()));
                // The message is inserted before the session is saved. The following
                // COUNT_UNREAD_MESSAGE event lets subscribers recount unread messages.
                DBManager.instance().insertMessage(newMsg);
                DBManager.instance().insertOrUpdateSession(sessionEntity);
                EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.COUNT_UNREAD_MESSAGE));
                // This intent is used only when orderStatus is none of 6, 0, 1 or 3. Those
                // statuses replace it, and status 3 clears it.
                Order order = new Order();//新建一个order
                order.setOrderNo(orderNo);
                order.setOrderType(orderType);
                order.setZx_price(money);
                order.setStatus(6);
                order.setLawyerType(lawyerRoomInfo.getLawyerType());
                order.setLawyerTypeDesc(lawyerRoomInfo.getLawyerTypeDesc());
                order.setPhone(lawyerRoomInfo.getPhone());
                order.setLawyerId(Long.parseLong(lawyerRoomInfo.getLawyerId()));
                order.setLawOrganization(lawyerRoomInfo.getLawOrganization());
                order.setLevel(Integer.parseInt(lawyerRoomInfo.getLevel()));
                order.setUsername(lawyerRoomInfo.getUsername());
                // The first ';'-separated entry of the avatar string is used as the lawyer's
                // picture.
                String[] avatarUrls = lawyerRoomInfo.getAvatar().split(";");
                if (avatarUrls.length > 0)
                    order.setAvatar(avatarUrls[0]);
                intent.putExtra("order", order);
                intent.putExtra("orderNo", orderNo);
                intent.putExtra("restSeconds", restSeconds);
                intent.putExtra("totalSeconds", waitTimeoutSeconds);
                intent.putExtra("lawyer_info", lawyerRoomInfo);
            }
            // orderStatus picks the next screen. Status 6 opens the wait screen with a rebuilt
            // status-6 order, wait_type 1 and order_type 2. Status 0 opens YYLPayActivity with the
            // order number. Status 1 opens MessageActivity with a contact built from the lawyer
            // room.
            int orderStatus = json.getIntValue("orderStatus");
            if (orderStatus == 6) {
                //跳转等待页
                intent = new Intent(this, ConsultWaitNewActivity.class);
                intent.putExtra("orderNo", orderNo);
                intent.putExtra("restSeconds", restSeconds);
                intent.putExtra("totalSeconds", waitTimeoutSeconds);
                intent.putExtra("lawyer_info", lawyerRoomInfo);
                intent.putExtra("order_type", 2);
                Order order = new Order();//新建一个order
                order.setOrderNo(orderNo);
                order.setOrderType(orderType);
                order.setZx_price(money);
                order.setStatus(6);
                order.setLawyerType(lawyerRoomInfo.getLawyerType());
                order.setPhone(lawyerRoomInfo.getPhone());
                order.setLawyerId(Long.parseLong(lawyerRoomInfo.getLawyerId()));
                order.setLawOrganization(lawyerRoomInfo.getLawOrganization());
                order.setLevel(Integer.parseInt(lawyerRoomInfo.getLevel()));
                order.setLawyerTypeDesc(lawyerRoomInfo.getLawyerTypeDesc());
                order.setUsername(lawyerRoomInfo.getUsername());
                String[] avatarUrls = lawyerRoomInfo.getAvatar().split(";");
                if (avatarUrls.length > 0)
                    order.setAvatar(avatarUrls[0]);
                intent.putExtra("order", order);
                intent.putExtra("wait_type", 1);
            } else if (orderStatus == 0) {
                //跳转未支付订单页
                intent = new Intent(this, YYLPayActivity.class);
                intent.putExtra("order_no", orderNo);
            } else if (orderStatus == 1) {
                //跳转聊天
                ContactsEntity contactsEntity = new ContactsEntity();
                contactsEntity.setUserId(Long.parseLong(lawyerRoomInfo.getLawyerId()));
                String[] avatarUrls = lawyerRoomInfo.getAvatar().split(";");
                if (avatarUrls.length > 0) {
                    contactsEntity.setAvatar(avatarUrls[0]);//获取第一个作为头像
                }
                contactsEntity.setUsername(lawyerRoomInfo.getUsername());
                intent = new Intent(this, MessageActivity.class);
                intent.putExtra("contacts_info", contactsEntity);
                intent.putExtra("order_no", orderNo);
                intent.putExtra("order_status", 1);
            } else if (orderStatus == 3) {
                Order order = new Order();//新建一个order
                order.setOrderNo(orderNo);
                order.setOrderType(orderType);
                order.setZx_price(money);
                order.setLawyerType(lawyerRoomInfo.getLawyerType());
                order.setLawyerTypeDesc(lawyerRoomInfo.getLawyerTypeDesc());
                order.setUsername(lawyerRoomInfo.getUsername());
                order.setPhone(lawyerRoomInfo.getPhone());
                order.setLawyerId(Long.parseLong(lawyerRoomInfo.getLawyerId()));
                order.setLawOrganization(lawyerRoomInfo.getLawOrganization());
                // Status 3 starts its own screen and does not finish this one.
                intent = null;
                PayResultActivity.startPayResultActivity(this, order, "USERPAYING");
            }
            // Finishing after the start keeps the back button from returning to a form whose order
            // is already created.
            if (intent != null) {
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Shows ConsultAlertDialog with its button labelled "立即咨询".
     */
    public void onTipTvClicked() {
        new ConsultAlertDialog(this).builder()
                .setBtnText("立即咨询")
                .setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }

    /**
     * 开通会员
     */
    public void onKtVipClicked() {
        // Opens the membership screen with 2. When the user returns, onResume redraws the prices.
        YLMemberActivity.invoke(this, 2);
    }

    @Subscriber
    private void handleSessionMessage(MessageEvent event) {
        // Only ORDER_PAIED events are handled. The order must belong to the current user and have
        // type 23 or 24 before the prices are redrawn.
        if (event.getEvent() == MessageEvent.Event.ORDER_PAIED) {
            //会员订单支付后刷新价格显示
            Order o = event.getOrder();
            // The order's user id is turned into a string, so a numeric id 100 matches the cached
            // user id "100".
            if (o != null && Constants.mUserInfo != null && Constants.mUserInfo.getUserId().equals(String.valueOf(o.getUserId()))
                    && (o.getOrderType() == 23 || o.getOrderType() == 24))
                showVipView();
        }
    }

    public void onViewClicked() {
        // Opens the same membership screen as onKtVipClicked, also with 2.
        YLMemberActivity.invoke(this, 2);
    }
}
