/*
 * Shows one order as a list row and connects its action buttons to network requests and to chat
 * updates. render() takes an Order and looks at its order type and status, the current user's role
 * and the logged-in user id. From these it picks a status label, a text colour and a set of local
 * flags. After the type and status branches, those flags decide which button groups are shown and
 * what their click listeners do. Each click starts a parser request, and the result comes back as
 * a Message to one of the Handler fields. The handler dismisses the BaseActivity progress dialog,
 * shows a toast, and for some results updates the local message database, posts an EventBus event
 * or sends a chat message through the private helpers at the end. The order and requestOrder
 * fields are the state that render() and these callbacks share.
 */
package com.zalmelia.views.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.BitmapUtils;
import com.zalmelia.R;
import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.im.MessageManager;
import com.zalmelia.model.ContactsEntity;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.Order;
import com.zalmelia.model.SessionEntity;
import com.zalmelia.model.User;
import com.zalmelia.parser.LawyerAskForEndParser;
import com.zalmelia.parser.newapi.OrderModelApi;
import com.zalmelia.parser.order.AgreeConsultParser;
import com.zalmelia.parser.order.AgreeExAppointParser;
import com.zalmelia.parser.order.CancelOrderParser;
import com.zalmelia.parser.order.DisagreeExAppointParser;
import com.zalmelia.parser.order.EndOrderByUserParser;
import com.zalmelia.parser.order.RejectConsultParser;
import com.zalmelia.ui.AddReviewActivity;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.LawyerWorkRoomActivity;
import com.zalmelia.ui.PayResultActivity;
import com.zalmelia.ui.im.MessageActivity;
import com.zalmelia.ui.yyl.YYLPayActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.ChatMessageUtil;
import com.zalmelia.utils.CommonUtil;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.LawyerType;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.CircleImageView;
import com.zalmelia.views.MyTextView;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.UUID;

import org.simple.eventbus.EventBus;

/**
 * A LinearLayout row filled from R.layout.my_order_list_item by the two-argument constructor.
 * Every render() call rewrites the labels, visibility and listeners, so one instance can be reused
 * for a different order.
 */
public class OrderItemCommonView extends LinearLayout {
    /**
     * The root returned by inflating into this layout. Because inflate is given this view as
     * parent and attaches to it, the returned root is this view itself.
     */
    private View itemView;
    /**
     * The order last passed to render(). Every anonymous listener reads this field when it is
     * clicked, not when it is created, so a later render() changes the order that earlier-attached
     * listeners act on.
     */
    private Order order;
    // The order whose end request is in flight; endHandler reads it when the reply arrives.
    private Order requestOrder;
    /**
     * ButterKnife fills these fields in initView(). They stay null until ButterKnife.bind has run
     * on an inflated layout.
     */
    @BindView(R.id.order_icon_user)
    CircleImageView orderIconUser;
    @BindView(R.id.order_username)
    MyTextView orderUsername;
    @BindView(R.id.order_user_location)
    MyTextView orderUserLocation;
    @BindView(R.id.order_status)
    MyTextView orderStatus;
    @BindView(R.id.order_time)
    MyTextView orderTime;
    @BindView(R.id.order_type)
    MyTextView orderType;
    @BindView(R.id.order_income)
    MyTextView orderIncome;
    @BindView(R.id.ll_pay_view)
    LinearLayout llPayView;
    @BindView(R.id.ll_lawyer_agree_view)
    LinearLayout llLawyerAgreeView;
    @BindView(R.id.btn_lawyer_agree)
    MyTextView btnLawyerAgree;
    @BindView(R.id.btn_lawyer_reject)
    MyTextView btnLawyerReject;
    @BindView(R.id.btn_can_pay)
    MyTextView btnCanclePay;
    @BindView(R.id.btn_pay_now)
    MyTextView btnPayNow;
    @BindView(R.id.btn_multipay_pay)
    MyTextView btnMultipayPay;
    @BindView(R.id.btn_look_review)
    MyTextView btnLookReview;
    @BindView(R.id.btn_cancle_order)
    MyTextView btnCancleOrder;
    MyTextView btnOrderCancle;
    @BindView(R.id.btn_order_finish)
    MyTextView btnOrderFinish;
    @BindView(R.id.btn_user_order_finish)
    MyTextView btnUserOrderFinish;
    @BindView(R.id.lawyer_chat)
    MyTextView lawyerChat;
    @BindView(R.id.ll_lawyer_finish_view)
    LinearLayout llLawyerFinishView;
    @BindView(R.id.ll_user_order_finish)
    LinearLayout llUserOrderFinish;
    @BindView(R.id.query_order_status)
    MyTextView queryOrderStatus;

    /**
     * The hosting activity, cast in both constructors. showPD, dismissPD and every startActivity
     * call go through it, so the view must be built with a BaseActivity context or the cast throws
     * ClassCastException.
     */
    private BaseActivity mContext;
    /**
     * Holds the confirmation dialog from CommonUtil.showMyDialog so that its own button listeners
     * can dismiss it. Opening another finish dialog replaces the reference.
     */
    private AlertDialog showDialog;

    /**
     * Uses the two-argument constructor, which inflates and binds the row layout, so render() can
     * be called on the result.
     */
    public static OrderItemCommonView build(Context context){
        return new OrderItemCommonView(context, null);
    }

    /**
     * Uses the one-argument constructor, which only stores the activity and does not call
     * initView().
     */
    public static OrderItemCommonView inflater(Context context){
        return new OrderItemCommonView(context);
    }

    public OrderItemCommonView(Context context) {
        super(context);
        mContext = (BaseActivity) context;
    }

    public OrderItemCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = (BaseActivity) context;
        initView();
    }

    public View getItemView(){
        return itemView;
    }

    private void initView() {
        final LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemView = inflater.inflate(R.layout.my_order_list_item, this);
        ButterKnife.bind(this);
    }

    /**
     * Fills the row from item and returns this for chaining. First come the avatar, name, date and
     * money. Then a branch on order type and status sets statusString and six flags. Then each
     * flag turns on its button group and attaches listeners. Last come the chat button label,
     * visibility and icon.
     */
    public OrderItemCommonView render(Order item){
        order = item;
        // TextUtils.isEmpty treats both null and "" as no avatar, and the default image is then
        // set directly. Otherwise a new BitmapUtils is created on each render, with the same
        // default image used as both the loading and the failed placeholder.
        if (!TextUtils.isEmpty(order.getAvatar())) {
            BitmapUtils bp = new BitmapUtils(mContext);
            bp.configDefaultLoadingImage(R.drawable.default_address);
            bp.configDefaultLoadFailedImage(R.drawable.default_address);
            bp.display(orderIconUser, order.getAvatar());
        } else {
            orderIconUser.setImageResource(R.drawable.default_address);
        }
        orderUsername.setText(order.getUsername());
        // The date is written only when present. With a null time, the text view keeps whatever an
        // earlier render on a reused row put there.
        if (order.getOrderTime() != null) {
            // A new formatter is built on each call, with a four-digit year, two-digit month and
            // day, separated by slashes.
            orderTime.setText(new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA)
                    .format(order.getOrderTime()));
        }
        orderIncome.setText(order.getMoney());
        // Each flag starts at 0 and is set to 1 by the branches below; after them, nonzero means
        // show that group. A type or status that matches no branch leaves every flag at 0 and
        // statusString empty, so the row shows a blank status and no action group.
        int agreeLayoutFlag = 0;
        int payLayoutFlag = 0;
        int cancleOrderFlag = 0;
        int lawyerFinishViewFlag = 0;
        int reviewViewFlag = 0;
        int userFinishViewFlag = 0;
        String statusString = "";
        // Type 1 picks its label by status only, whatever the role, and does not set the status
        // text colour. Only status 1 sets the pay flag. Statuses 2, -1, -5 and -6 set the review
        // flag.
        if (order.getOrderType() == 1) {
            orderType.setText("110呼叫");
            if (order.getStatus() == 0) {
                statusString = "发布需求";
            } else if (order.getStatus() == 1) {
                statusString = "已抢单";
                payLayoutFlag = 1;
            } else if (order.getStatus() == 2) {
                statusString = "已支付";
                reviewViewFlag = 1;
            } else if (order.getStatus() == -1) {
                statusString = "已完成";
                reviewViewFlag = 1;
            } else if (order.getStatus() == -2 || order.getStatus() == -3) {
                statusString = "已取消";
            } else if (order.getStatus() == -4) {
                statusString = "已取消";
            } else if (order.getStatus() == -5) {
                statusString = "已完成";
                reviewViewFlag = 1;
            } else if (order.getStatus() == -6) {
                statusString = "已放弃";
                reviewViewFlag = 1;
            } else if (order.getStatus() == 3) {
                statusString = "支付中";
            } else if (order.getStatus() == -30) {
                statusString = "订单取消已退款";
            }
        } else if (order.getOrderType() == 2) {
            // Type 2 first sets the status colour to gray, then to red for two cases: status 0
            // seen with user permission, and status 6 for either role. lawyerPermission is tested
            // before userPermission. When neither holds, the role-dependent statuses leave
            // statusString empty.
            orderType.setText("一对一咨询");
            orderStatus.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            if (order.getStatus() == 0) {
                if (UserPermission.lawyerPermission()) {
                    statusString = "等待支付";
                } else if (UserPermission.userPermission()) {
                    orderStatus.setTextColor(mContext.getResources().getColor(R.color.red));
                    statusString = "等待支付";
                    payLayoutFlag = 1;
                }
            } else if (order.getStatus() == 1) {
                // Status 1 sets both finish flags. The later checks pair each flag with its role,
                // so a lawyer gets the lawyer finish group and a user gets the user finish group.
                statusString = "已支付";
                lawyerFinishViewFlag = 1;
                userFinishViewFlag = 1;
            } else if (order.getStatus() == -1) {
                statusString = "已完成";
                reviewViewFlag = 1;
            } else if (order.getStatus() == -2) {
                statusString = "支付超时已取消";
            } else if (order.getStatus() == -3) {
                if (UserPermission.lawyerPermission()) {
                    statusString = "用户已取消支付订单";
                } else if (UserPermission.userPermission()) {
                    statusString = "您已取消支付订单";
                }
            } else if (order.getStatus() == 3) {
                statusString = "支付中";
            } else if (order.getStatus() == -6) {
                if (UserPermission.lawyerPermission()) {
                    statusString = "您已放弃订单";
                }else if(UserPermission.userPermission()){
                    statusString="律师已放弃订单";
                }
                reviewViewFlag = 1;
            } else if (order.getStatus() == 2) {
                statusString = "";
            } else if (order.getStatus() == -7) {
                if (UserPermission.lawyerPermission()) {
                    statusString="您已拒绝咨询请求";
                }else if(UserPermission.userPermission()){
                    statusString="律师在忙，咨询已取消";
                }
            } else if (order.getStatus() == -8) {
                statusString="咨询超时已取消";
            } else if (order.getStatus() == -9) {
                if (UserPermission.lawyerPermission()) {
                    statusString="用户已取消咨询";
                }else if(UserPermission.userPermission()){
                    statusString="您已取消咨询";
                }
            } else if (order.getStatus() == 6) {
                // The red colour is applied before the role test, so a user waiting on the lawyer
                // also sees red. Only the lawyer side gets the agree and reject buttons.
                orderStatus.setTextColor(mContext.getResources().getColor(R.color.red));
                if (UserPermission.lawyerPermission()) {
                    statusString = "等待您回应";
                    agreeLayoutFlag = 1;
                }else if(UserPermission.userPermission()){
                    statusString = "等待律师回应";
                }
            } else if (order.getStatus() == -30) {
                statusString = "订单取消已退款";
            }
        } else if (order.getOrderType() == 12) {
            if (UserPermission.userPermission()) {
                orderType.setText("快速咨询");
            } else {
                orderType.setText("悬赏抢单");
            }
            orderStatus.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            if (order.getStatus() == 0) {
                if (UserPermission.lawyerPermission()) {
                    statusString = "等待支付";
                } else if (UserPermission.userPermission()) {
                    orderStatus.setTextColor(mContext.getResources().getColor(R.color.red));
                    statusString = "等待支付";
                    payLayoutFlag = 1;
                }
            } else if (order.getStatus() == 1) {
                statusString = "等待律师抢单";
            } else if (order.getStatus() == 2) {
                if (UserPermission.lawyerPermission()) {
                    statusString = "已抢单";
                } else if (UserPermission.userPermission()) {
                    statusString = "咨询中";
                }
                // The finish flags are set whatever the role here. The later lawyerPermission and
                // userPermission checks decide which group actually appears.
                lawyerFinishViewFlag = 1;
                userFinishViewFlag = 1;
            } else if (order.getStatus() == -1) {
                statusString = "已完成";
                reviewViewFlag = 1;
            } else if (order.getStatus() == -2) {
                statusString = "支付超时已取消";
            } else if (order.getStatus() == -3) {
                statusString = "等待律师抢单";
            } else if (order.getStatus() == -30) {
                statusString = "订单取消已退款";
            }
        } else if (order.getOrderType() == 10) {
            orderType.setText("约见律师");
            orderStatus.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            if (order.getStatus() == 6) {//等待对方回应
                orderStatus.setTextColor(mContext.getResources().getColor(R.color.red));
                if(String.valueOf(order.getUserId()).equals(Constants.mUserInfo.getUserId())){
                    statusString="等待律师回应";
                    cancleOrderFlag=1;
                }else{
                    statusString = "等待您回应";
                    agreeLayoutFlag=1;
                }
            }else if(order.getStatus()==3){
                statusString="支付中";
            }else if (order.getStatus() == 0) {
                if(String.valueOf(order.getUserId()).equals(Constants.mUserInfo.getUserId())){
                    orderStatus.setTextColor(mContext.getResources().getColor(R.color.red));
                    statusString="等待支付";
                    payLayoutFlag=1;
                }else{
                    statusString="等待支付";
                }
            }else if (order.getStatus() == 1) {
                statusString="已支付";
                lawyerFinishViewFlag = 1;
                userFinishViewFlag = 1;
            }else if(order.getStatus()==4){
                // Status 4 sets only the user finish flag. The lawyer finish group stays hidden
                // while the order owner can still end the order.
                statusString="律师申请完成";
                userFinishViewFlag = 1;
            }else if(order.getStatus()==-1){
                statusString="已完成";
                reviewViewFlag=1;
            }else if(order.getStatus()==-6){
                if(String.valueOf(order.getUserId()).equals(Constants.mUserInfo.getUserId())){
                    statusString="律师已放弃订单";
                }else{
                    statusString="您已放弃订单";
                }
                reviewViewFlag=1;
            }else if(order.getStatus()==-2){
                statusString="支付超时已取消";
            }else if(order.getStatus()==-3){
                if(String.valueOf(order.getUserId()).equals(Constants.mUserInfo.getUserId())){
                    statusString="您已取消支付订单";
                }else{
                    statusString="用户已取消支付订单";
                }
            }else if(order.getStatus()==-7){
                if(String.valueOf(order.getUserId()).equals(Constants.mUserInfo.getUserId())){
                    statusString="律师在忙，约见已取消";
                }else{
                    statusString="您已拒绝约见请求";
                }
            }else if(order.getStatus()==-8){
                statusString="约见超时已取消";
            }else if(order.getStatus()==-9){
                if(String.valueOf(order.getUserId()).equals(Constants.mUserInfo.getUserId())){
                    statusString="您已取消约见";
                }else{
                    statusString="用户已取消约见";
                }
            }else if(order.getStatus()==-30){
                statusString="订单取消已退款";
            }
        } else if(order.getOrderType() == 3){
            orderType.setText("开通微律师行");
            if(order.getStatus() == -30){
                statusString = "订单取消已退款";
            }else if(order.getStatus() == 0){
                statusString = "未支付";
            }else if(order.getStatus() == 1){
                statusString="已支付";
            }else if(order.getStatus() == 3){
                statusString="审核中";
            }else if(order.getStatus() == 4){
                statusString="已开通";
            }else if(order.getStatus() == -2){
                statusString="已关闭";
            }
        } else if(order.getOrderType() == 11){
            orderType.setText("微律师行续费");
            if(order.getStatus() == -30){
                statusString = "订单取消已退款";
            }else if(order.getStatus() == 0){
                statusString = "未支付";
            }else if(order.getStatus() == 1){
                statusString="已支付";
            }else if(order.getStatus() == 3){
                statusString="审核中";
            }else if(order.getStatus() == 4){
                statusString="已开通";
            }else if(order.getStatus() == -2){
                statusString="已关闭";
            }
        } else if(order.getOrderType() == 23){
            orderType.setText("亿律会员");
            orderStatus.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            int status = order.getStatus();
            if(status == 0){
                orderStatus.setTextColor(mContext.getResources().getColor(R.color.red));
                statusString = "待支付";
                payLayoutFlag = 1;
            }else if(status == 1){
                statusString = "已完成";
            }else if(status == -3){
                statusString = "支付超时已取消";
            }else if(status == -30){
                statusString = "订单取消已退款";
            }
        }else if(order.getOrderType() == 24) {
            orderType.setText("亿律会员续费");
            orderStatus.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            int status = order.getStatus();
            if (status == 0) {
                orderStatus.setTextColor(mContext.getResources().getColor(R.color.red));
                statusString = "待支付";
                payLayoutFlag = 1;
            } else if (status == 1) {
                statusString = "已完成";
            } else if (status == -3) {
                statusString = "支付超时已取消";
            } else if (status == -30) {
                statusString = "订单取消已退款";
            }
        } else if (order.getOrderType() == 6) {
            orderType.setText("电话咨询");
            orderStatus.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            int status = order.getStatus();
            if (status == 0) {
                statusString = "提交订单";
            } else if (status == 1) {
                statusString = "等待律师回应";
            } else if (status == -1) {
                statusString = "订单完成";
            } else if (status == 2) {
                statusString = "支付成功";
            } else if (status == -30) {
                statusString = "订单取消已退款";
            } else if (status == -3) {
                statusString = "支付超时已取消";
            }
        }
        orderStatus.setText(statusString);
        // The query button shows only for viewers with user permission looking at a status 3 order
        // of any type except 6. Its listener checks status 3 again at click time, against the
        // current order field.
        if (UserPermission.userPermission() && order.getStatus() == 3 && order.getOrderType() != 6) {
            queryOrderStatus.setVisibility(VISIBLE);
        } else {
            queryOrderStatus.setVisibility(GONE);
        }
        // Users see the lawyer's organisation or type through LawyerType. Other roles see the
        // order location, which is set to "" when empty so a reused row does not keep an old
        // location.
        if (UserPermission.userPermission()) {
            LawyerType.setLawyerOrganizationOrLawyerTypeInfo(order.getLawOrganization(), orderUserLocation, order.getLawyerTypeDesc(), order.getLawyerType());
        } else {
            if (!TextUtils.isEmpty(order.getLocation())) {
                orderUserLocation.setText(order.getLocation());
            } else {
                orderUserLocation.setText("");
            }
        }
        // Payment needs both the pay flag and ownership of the order. Example: a type 2 status 0
        // order sets the flag for any viewer with user permission, but the group stays hidden
        // unless String.valueOf(order.getUserId()) equals the logged-in user id.
        if (payLayoutFlag != 0 && String.valueOf(order.getUserId()).equals(Constants.mUserInfo.getUserId())) {
            llPayView.setVisibility(VISIBLE);
            // For types 12, 2, 23 and 24 the row offers payment only; the cancel-payment button is
            // shown for every other type.
            if (order.getOrderType() == 12 || order.getOrderType() == 2 || order.getOrderType() == 23 || order.getOrderType() == 24) {
                btnCanclePay.setVisibility(GONE);
            } else {
                btnCanclePay.setVisibility(VISIBLE);
            }
            btnPayNow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The discount prompt appears only when three things hold: the order was not
                    // made as a VIP order (isVipOrder 0), the user is now VIP (isVip 1), and the
                    // type is not 10, 23 or 24. Example: isVipOrder 0, isVip 1, type 2 shows the
                    // prompt, while type 23 goes straight to payment.
                    if (order.getIsVipOrder() == 0 && Constants.mUserInfo.getIsVip() == 1 && order.getOrderType() != 10&&order.getOrderType() != 23&&order.getOrderType() != 24) {
                        new com.zalmelia.views.dialog.AlertDialog(mContext).builder().setMsg("您已开通亿律会员，优惠支付可享受会员价格")
                                .setCanceledOnTouchOutside(false)
                                .setPositiveButton("优惠支付", new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        mContext.showPD();
                                        // The order is re-priced on the server before payment. The
                                        // payment screen opens only on success; on error, only the
                                        // progress dialog is closed and no message is shown.
                                        new OrderModelApi().reOrder2VIP(order.getOrderNo(), new HttpListener() {
                                            @Override
                                            protected void success(FastJsonConverter fastJsonConverter) {
                                                YYLPayActivity.invoke(mContext, order.getOrderNo());
                                                mContext.dismissPD();
                                            }

                                            @Override
                                            protected void error(FastJsonConverter fastJsonConverter) {
                                                mContext.dismissPD();
                                            }
                                        });

                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                            }

                        }).show();

                    } else {//按原价格支付
                        YYLPayActivity.invoke(mContext, order.getOrderNo());
                    }

                }
            });
            btnCanclePay.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    new com.zalmelia.views.dialog.AlertDialog(mContext).builder().setTitle("温馨提示")
                            .setMsg("您确定取消支付订单吗？")
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Sends the request only when the order number is present;
                                    // otherwise the confirm does nothing. Unlike the
                                    // cancel-request path below, this path never calls showPD.
                                    if (order != null
                                            && !StringUtils.isEmpty(order.getOrderNo())) {
                                        // The CANCLE_PAY mode cancels the payment. The result goes
                                        // to cancelHandler, which rewrites the stored chat message
                                        // only for type 10 orders.
                                        new CancelOrderParser(cancelHandler,
                                                order, CancelOrderParser.CANCLE_PAY).getNetJson();
                                    }
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }
            });
        } else {
            llPayView.setVisibility(GONE);
        }
        // Both buttons choose their parser by type. Type 10 uses the appointment parsers, whose
        // handlers also rewrite the stored chat message. Every other type uses the consult
        // parsers, whose handlers only toast. showPD runs first and every handler dismisses it.
        if (agreeLayoutFlag != 0) {
            llLawyerAgreeView.setVisibility(VISIBLE);
            btnLawyerAgree.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.showPD();
                    if(order.getOrderType()==10){
                        new AgreeExAppointParser(argeeExAppointHandler, order).getNetJson();
                    }else{
                        new AgreeConsultParser(argeeHandler, order).getNetJson();
                    }
                }
            });
            btnLawyerReject.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.showPD();
                    if(order.getOrderType()==10){
                        new DisagreeExAppointParser(disargeeExAppointHandler, order).getNetJson();
                    }else{
                        new RejectConsultParser(rejectHandler, order).getNetJson();
                    }
                }
            });
        } else {
            llLawyerAgreeView.setVisibility(GONE);
        }
        // Only type 10 at status 6, seen by the order's owner, sets this flag.
        if (cancleOrderFlag != 0) {
            btnCancleOrder.setVisibility(VISIBLE);
            btnCancleOrder.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    new com.zalmelia.views.dialog.AlertDialog(mContext).builder().setTitle("温馨提示").setMsg("您确定取消咨询请求吗？")
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("是", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // When the order number is missing, a what=0 Message with no
                                    // obj goes to cancelHandler, which then skips the database
                                    // update because obj is null. sendMessage only queues it, so
                                    // the handler runs after showPD below and its dismissPD still
                                    // closes that dialog.
                                    if (order != null
                                            && !StringUtils.isEmpty(order.getOrderNo())) {
                                        new CancelOrderParser(cancelHandler,
                                                order, CancelOrderParser.CANCLE_CONSULT).getNetJson();
                                    } else {
                                        Message msg = new Message();
                                        msg.what = 0;
                                        cancelHandler.sendMessage(msg);
                                    }
                                    mContext.showPD();
                                }
                            }).setNegativeButton("否", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }
            });
        } else {
            btnCancleOrder.setVisibility(GONE);
        }
        // Shown only when a finish flag is set and the viewer has lawyer permission. Confirming
        // sends LawyerAskForEndParser with the order number, and the reply arrives in endHandler.
        if (lawyerFinishViewFlag != 0 && UserPermission.lawyerPermission()) {
            llLawyerFinishView.setVisibility(VISIBLE);
            btnOrderFinish.setVisibility(VISIBLE);
            btnOrderFinish.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog = CommonUtil.showMyDialog(mContext, "温馨提示",
                            "是否结束本次咨询服务？", "否", "是", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Assigned before the request starts, so endHandler works on
                                    // the order that was clicked even if render() has since
                                    // replaced the order field.
                                    requestOrder = order;
                                    LawyerAskForEndParser askForEndParser = new LawyerAskForEndParser(endHandler);
                                    askForEndParser.setOrderNo(order.getOrderNo());
                                    askForEndParser.getNetJson();
                                    // The confirmation dialog closes before the progress dialog
                                    // opens; endHandler later dismisses the progress dialog for
                                    // every reply code.
                                    showDialog.dismiss();
                                    mContext.showPD();
                                }
                            }, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDialog.dismiss();
                                }
                            });
                    showDialog.setCanceledOnTouchOutside(false);
                    showDialog.show();
                }
            });

        } else {
            llLawyerFinishView.setVisibility(GONE);
        }
        // The user counterpart of the lawyer finish group. It sends EndOrderByUserParser with the
        // whole order and shares endHandler and requestOrder with the lawyer path.
        if (userFinishViewFlag != 0 && UserPermission.userPermission()) {
            llUserOrderFinish.setVisibility(VISIBLE);
            btnUserOrderFinish.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog = CommonUtil.showMyDialog(mContext, "温馨提示",
                            "是否结束本次咨询请求？", "否", "是", new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    showDialog.dismiss();
                                    mContext.showPD();
                                    requestOrder = order;
                                    new EndOrderByUserParser(endHandler,
                                            order).getNetJson();
                                }
                            }, new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    showDialog.dismiss();
                                }
                            });
                    showDialog.setCanceledOnTouchOutside(false);
                    showDialog.show();
                }
            });
        } else {
            llUserOrderFinish.setVisibility(GONE);
        }

        // A null isReview counts as 0. A viewer with user permission and isReview 0 gets the
        // add-review action. Anyone with isReview 1 gets the view-review action with look_comment
        // true. Any other case, such as a lawyer with isReview 0, hides the button.
        if (reviewViewFlag != 0) {
            btnLookReview.setVisibility(VISIBLE);
            int isReview = 0;
            if (order.getIsReview() != null) {
                isReview = order.getIsReview();
            }
            if (UserPermission.userPermission() && isReview == 0) {
                btnLookReview.setText("评价");
                btnLookReview.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, AddReviewActivity.class);
                        intent.putExtra("orderInfo", order);
                        intent.putExtra("source", "order");
                        mContext.startActivity(intent);
                    }
                });

            } else if (isReview == 1) {
                btnLookReview.setText("查看评价");
                btnLookReview.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, AddReviewActivity.class);
                        intent.putExtra("orderInfo", order);
                        intent.putExtra("look_comment", true);
                        intent.putExtra("source", "order");
                        mContext.startActivity(intent);
                    }
                });
            } else {
                btnLookReview.setVisibility(GONE);
            }
        } else {
            btnLookReview.setVisibility(GONE);
        }
        // Types 23 and 24 ignore the click. The owner opens the lawyer's work room, keyed by
        // lawyerId. Anyone else opens the user's profile, except for type 3, where nothing
        // happens. This listener checks Constants.mUserInfo for null before comparing ids.
        orderIconUser.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(order.getOrderType() == 23 ||
                        order.getOrderType() == 24) return;
                if(Constants.mUserInfo != null
                        && String.valueOf(order.getUserId()).equals(Constants.mUserInfo.getUserId())){
                    Intent intent = new Intent(mContext, LawyerWorkRoomActivity.class);
                    intent.putExtra(LawyerWorkRoomActivity.GUEST_USER_ID, String.valueOf(order.getLawyerId()));
                    mContext.startActivity(intent);
                }else{
                    if(order.getOrderType() != 3){
                        BasicUtils.startUserInfoActivity(mContext, String.valueOf(order.getUserId()));
                    }

                }
            }
        });
        // The chat button's fallback cases use INVISIBLE, which keeps its space in the layout.
        // Only type 6 at status -1 uses GONE. The label is set only where the button becomes
        // visible, so a hidden button can keep an older label.
        int  status = order.getStatus();
        if (order.getOrderType() == 1) {//110呼叫
            if (status == 2) {
                lawyerChat.setVisibility(VISIBLE);
                if (UserPermission.lawyerPermission()) {
                    lawyerChat.setText("联系用户");
                } else if (UserPermission.userPermission()) {
                    lawyerChat.setText("联系律师");
                }
            } else if (status == -1
                    || status == -5
                    || status == -6) {
                lawyerChat.setVisibility(VISIBLE);
                lawyerChat.setText("查看记录");
            } else {
                lawyerChat.setVisibility(INVISIBLE);
            }
        } else if (order.getOrderType() == 2) {//一对一咨询
            if (status == 1) {
                lawyerChat.setVisibility(VISIBLE);
                if (UserPermission.lawyerPermission()) {
                    lawyerChat.setText("联系用户");
                } else if (UserPermission.userPermission()) {
                    lawyerChat.setText("联系律师");
                }
            } else if (status == -1
                    || status == -6) {
                lawyerChat.setVisibility(VISIBLE);
                lawyerChat.setText("查看记录");
            } else {
                lawyerChat.setVisibility(INVISIBLE);
            }
        } else if (order.getOrderType() == 12) {//快速咨询
            if (status == 2) {
                lawyerChat.setVisibility(VISIBLE);
                if (UserPermission.lawyerPermission()) {
                    lawyerChat.setText("联系用户");
                } else if (UserPermission.userPermission()) {
                    lawyerChat.setText("联系律师");
                }
            } else if (status == -1) {
                lawyerChat.setVisibility(VISIBLE);
                lawyerChat.setText("查看记录");
            } else {
                lawyerChat.setVisibility(INVISIBLE);
            }
        } else if (order.getOrderType() == 6) {//电话咨询
            if (status == 2) {
                lawyerChat.setVisibility(VISIBLE);
                if (UserPermission.lawyerPermission()) {
                    lawyerChat.setText("联系用户");
                } else if (UserPermission.userPermission()) {
                    lawyerChat.setText("联系律师");
                }
            } else if (status == -1) {
                lawyerChat.setVisibility(GONE);
            } else {
                lawyerChat.setVisibility(INVISIBLE);
            }
        } else if(order.getOrderType() == 10){
            if(status==1 ||
                    status == 4){
                lawyerChat.setVisibility(VISIBLE);
                if (String.valueOf(order.getUserId()).equals(Constants.mUserInfo.getUserId())) {
                    lawyerChat.setText("联系律师");
                } else if (UserPermission.lawyerPermission()) {
                    lawyerChat.setText("联系用户");
                }
            }else if(status == -1){
                lawyerChat.setVisibility(VISIBLE);
                lawyerChat.setText("查看记录");
            }else {
                lawyerChat.setVisibility(INVISIBLE);
            }
        }else {
            lawyerChat.setVisibility(INVISIBLE);
        }
        // Opens PayResultActivity with the "USERPAYING" tag only while the current order is still
        // at status 3.
        queryOrderStatus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (order.getStatus() == 3) {
                    PayResultActivity.startPayResultActivity(mContext, order, "USERPAYING");
                }
            }
        });
        // Does nothing when CacheManager has no user. Type 6 places a call to order.getPhone()
        // through ACTION_CALL, which needs the CALL_PHONE permission at run time, and only when
        // checkPhoneNum accepts the number. Type 6 never opens chat.
        lawyerChat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactsEntity contactsEntity = new ContactsEntity();
                User userInfo = CacheManager.getUserInfo();
                if(userInfo == null) return;
                if(order.getOrderType() == 6){
                    if(BasicUtils.checkPhoneNum(order.getPhone())){
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + order.getPhone()));
                        mContext.startActivity(intent);
                    }
                    return;
                }
                // The contact is the lawyer for a user and the user for a lawyer. With neither
                // permission, the contact id stays unset while the avatar and name are still
                // filled.
                if(UserPermission.userPermission(userInfo.getRoleId())){
                    contactsEntity.setUserId(order.getLawyerId());
                }else if(UserPermission.lawyerPermission(userInfo.getRoleId())){
                    contactsEntity.setUserId(order.getUserId());
                }
                contactsEntity.setAvatar(order.getAvatar());
                contactsEntity.setUsername(order.getUsername());
                // MessageActivity receives the contact together with the order number, status and
                // type, so the chat screen can relate itself to this order.
                Intent intent = new Intent(mContext, MessageActivity.class);
                intent.putExtra("contacts_info", contactsEntity);
                intent.putExtra("order_no", order.getOrderNo());
                intent.putExtra("order_status",order.getStatus());
                intent.putExtra("order_type",order.getOrderType());
                intent.putExtra("chat_back_position", 2);
                mContext.startActivity(intent);
            }
        });

        // setCompoundDrawables draws nothing useful without bounds, so they are taken from the
        // drawable's minimum size. The icon is removed when getText() equals "查看记录" and set for
        // any other text.
        Drawable chatDrawable = ZalmeliaApplication.context.getResources().getDrawable(R.drawable.icon_consult);
        chatDrawable.setBounds(0, 0, chatDrawable.getMinimumWidth(), chatDrawable.getMinimumHeight());
        if(lawyerChat.getText().equals("查看记录")){
            lawyerChat.setCompoundDrawables(null, null, null, null);
        }else{
            lawyerChat.setCompoundDrawables(chatDrawable, null, null, null);
        }
        return this;
    }

    /**
     * Handles replies to both finish requests. what 0 toasts, opens AddReviewActivity after 2000
     * ms, writes the local completion records through endP2pOrder and sends a chat message. 3051
     * sends a chat message of type 11. 3052 only toasts. Any other code toasts msg.obj as a String
     * when present, else a generic failure.
     */
    private Handler endHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            mContext.dismissPD();
            // The final local keeps the delayed Runnable on this order even if another finish
            // click reassigns requestOrder within the 2-second delay.
            final Order order = requestOrder;
            if (msg.what == 0) {
                BasicUtils.showToast("操作成功", Toast.LENGTH_SHORT);
                // new Handler() binds to the looper of the thread running handleMessage, so the
                // review screen opens on that same thread 2000 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(mContext, AddReviewActivity.class);
                        // A null complaint flag is set to 0 on the order object itself before it
                        // is put in the intent.
                        if (order.getIsComplaint() == null) {
                            order.setIsComplaint(0);
                        }
                        intent.putExtra("orderInfo", order);
                        intent.putExtra("isInvite", 0);
                        intent.putExtra("look_comment", false);
                        intent.putExtra("source", "order");
                        mContext.startActivity(intent);
                    }
                }, 2000);

                // Runs at once, before the delayed review screen opens. The session and order
                // message status are written to the database before the outgoing message is sent.
                endP2pOrder(0, order);
                MessageEntity messageEntity = genMessage(0,order, "我已确认完成订单，感谢您的咨询服务！");
                sendChatMessage(messageEntity, order);
            } else if (msg.what == 3051) {
                BasicUtils.showToast("操作成功", Toast.LENGTH_SHORT);
                // Message type 11, unlike the type 0 used for a completed order. genMessage
                // derives the display type from this value.
                MessageEntity messageEntity = genMessage(11, order, "很荣幸为您完成了咨询，请您确认完成结束订单，谢谢！");
                sendChatMessage(messageEntity, order);
            } else if (msg.what == 3052) {
                BasicUtils.showToast("请5分钟后再提醒对方完成订单", Toast.LENGTH_SHORT);
            } else if(msg.obj != null){
                BasicUtils.showToast((String)msg.obj, Toast.LENGTH_SHORT);
            } else {
                BasicUtils.showToast("操作失败", Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * For a successful cancel of a type 10 order, finds the stored message of kind 37 by order
     * number and rewrites it. It sets new content and ext status -3 and saves the message. Then
     * the session from findParentSession(13) takes that content as its recent message, and
     * CHAT_MESSAGE_RECV is posted so listeners refresh. Other types, or a null obj, only toast.
     */
    private Handler cancelHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                BasicUtils.showToast("取消成功", Toast.LENGTH_SHORT);
                mContext.dismissPD();
                Order order = (Order) msg.obj;
                if(order != null && order.getOrderType() == 10){
                    MessageEntity messageEntity = DBManager.instance().findMessage(order.getOrderNo(), 37);
                    if(messageEntity!=null){
                        messageEntity.setContent("您已取消支付");
                        // Only the status key in ext changes. The other keys survive the parse and
                        // toJSONString round trip.
                        JSONObject extObject = JSON.parseObject(messageEntity.getExt());
                        extObject.put("status", -3);
                        String ext = extObject.toJSONString();
                        messageEntity.setExt(ext);
                        DBManager.instance().updateMessage(messageEntity);
                        SessionEntity session = DBManager.instance().findParentSession(13);
                        if (session != null) {
                            session.setRecentMsg(messageEntity.getContent());
                            DBManager.instance().insertOrUpdateSession(session);
                            EventBus.getDefault().post(new MessageEvent(
                                    MessageEvent.Event.CHAT_MESSAGE_RECV, messageEntity, session));
                        }
                    }
                }


            } else {
                BasicUtils.showToast("操作失败", Toast.LENGTH_SHORT);
                mContext.dismissPD();
            }

        }

        ;
    };
    /**
     * Both outcomes only toast and dismiss the progress dialog shown by the agree click; no local
     * message or session is touched.
     */
    private Handler argeeHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                BasicUtils.showToast("操作成功", Toast.LENGTH_SHORT);
                mContext.dismissPD();
            } else {
                BasicUtils.showToast("操作失败", Toast.LENGTH_SHORT);
                mContext.dismissPD();
            }
        }

        ;
    };
    /**
     * Same as argeeHandler, for the consult reject button; both outcomes toast and dismiss the
     * progress dialog.
     */
    private Handler rejectHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                BasicUtils.showToast("操作成功", Toast.LENGTH_SHORT);
                mContext.dismissPD();
            } else {
                BasicUtils.showToast("操作失败", Toast.LENGTH_SHORT);
                mContext.dismissPD();
            }
        }

        ;
    };
    /**同意约见*/
    private Handler argeeExAppointHandler = new Handler() {
        // On success, casts msg.obj to Order and rewrites the stored kind 37 message for that
        // order number. The new content includes the topic title, and ext status becomes 1. The
        // session update and event post follow the same steps as cancelHandler.
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                BasicUtils.showToast("操作成功", Toast.LENGTH_SHORT);
                mContext.dismissPD();
                Order order=(Order) msg.obj;
                MessageEntity messageEntity = DBManager.instance().findMessage(order.getOrderNo(), 37);
                if(messageEntity!=null){
                    messageEntity.setContent("您已同意了用户预约"+order.getTopicTitle()+"话题的请求");
                    JSONObject extObject = JSON.parseObject(messageEntity.getExt());
                    extObject.put("status", 1);
                    String ext = extObject.toJSONString();
                    messageEntity.setExt(ext);
                    DBManager.instance().updateMessage(messageEntity);
                    SessionEntity session = DBManager.instance().findParentSession(13);
                    if (session != null) {
                        session.setRecentMsg(messageEntity.getContent());
                        DBManager.instance().insertOrUpdateSession(session);
                        EventBus.getDefault().post(new MessageEvent(
                                MessageEvent.Event.CHAT_MESSAGE_RECV, messageEntity, session));
                    }
                }
            } else {
                BasicUtils.showToast("操作失败", Toast.LENGTH_SHORT);
                mContext.dismissPD();
            }
        }

        ;
    };
    /**
     * The reject counterpart of argeeExAppointHandler. It writes ext status -7 and the rejection
     * text with the topic title, then makes the same session update and event post.
     */
    private Handler disargeeExAppointHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                BasicUtils.showToast("操作成功", Toast.LENGTH_SHORT);
                mContext.dismissPD();
                Order order=(Order) msg.obj;
                MessageEntity messageEntity = DBManager.instance().findMessage(order.getOrderNo(), 37);
                if(messageEntity!=null){
                    messageEntity.setContent("您已拒绝了用户预约"+order.getTopicTitle()+"话题的请求");
                    JSONObject extObject = JSON.parseObject(messageEntity.getExt());
                    extObject.put("status", -7);
                    String ext = extObject.toJSONString();
                    messageEntity.setExt(ext);
                    DBManager.instance().updateMessage(messageEntity);
                    SessionEntity session = DBManager.instance().findParentSession(13);
                    if (session != null) {
                        session.setRecentMsg(messageEntity.getContent());
                        DBManager.instance().insertOrUpdateSession(session);
                        EventBus.getDefault().post(new MessageEvent(
                                MessageEvent.Event.CHAT_MESSAGE_RECV, messageEntity, session));
                    }
                }
            } else {
                BasicUtils.showToast("操作失败", Toast.LENGTH_SHORT);
                mContext.dismissPD();
            }
        }

        ;
    };
    /**
     * Failure toasts msg.obj as a String when present, else a generic text. Both outcomes dismiss
     * the progress dialog.
     */
    private Handler giveUpOrderHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                BasicUtils.showToast("操作成功", Toast.LENGTH_SHORT);
                mContext.dismissPD();
            } else {
                if (msg.obj != null) {
                    BasicUtils.showToast((String) msg.obj, Toast.LENGTH_SHORT);
                } else {
                    BasicUtils.showToast("操作失败", Toast.LENGTH_SHORT);
                }
                mContext.dismissPD();
            }
        }

        ;
    };


    /**
     * Stores a local completion message. genMessage builds it with type 0; it is then forced to
     * status 2 and display type 7, which overwrites the display type genMessage derived. The
     * order's session is marked with session status 1 and saved before the message is inserted.
     * Last, the order's messages get status -1 via updateOrderMsgStatus.
     */
    private void endP2pOrder(int msgType, Order order) {
        MessageEntity messageEntity = genMessage(0, order, "订单已完成");
        messageEntity.setStatus(2);
        SessionEntity sessionEntity = genSession(order);
        sessionEntity.setSessionStatus(1);
        // Has to follow genSession, which may create and insert a new session with a fresh random
        // UUID; the message must carry that same id.
        messageEntity.setSessionId(sessionEntity.getSessionId());
        messageEntity.setDisplayType(7);
        DBManager.instance().insertOrUpdateSession(sessionEntity);
        DBManager.instance().insertMessage(messageEntity);
        DBManager.instance().updateOrderMsgStatus(order.getOrderNo(), -1);
    }

    /**
     * Clears the session's delete flag, sets its update time to the current milliseconds and its
     * recent text to the message content, then hands both to MessageManager. The session changes
     * are not written to the database in this method.
     */
    private void sendChatMessage(MessageEntity messageEntity, Order order) {
        SessionEntity sessionEntity = genSession(order);
        sessionEntity.setDeleteFlag(0);
        sessionEntity.setUpdateTime(System.currentTimeMillis());
        sessionEntity.setRecentMsg(messageEntity.getContent());
        MessageManager.instance().sendMessage(sessionEntity, messageEntity);
    }

    /**
     * Builds an outgoing message from the cached user and returns null when no user is cached. The
     * recipient is the order's lawyer when the sender has user permission, otherwise the order's
     * user. Long.parseLong throws NumberFormatException if the cached user id is not numeric.
     */
    private MessageEntity genMessage(int mesType, Order order, String content) {
        User userInfo = CacheManager.getUserInfo();
        if(userInfo == null){
            return null;
        }
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setUuid(UUID.randomUUID().toString());
        messageEntity.setFromId(Long.parseLong(userInfo.getUserId()));
        if (UserPermission.userPermission(userInfo.getRoleId())) {
            messageEntity.setToId(order.getLawyerId());
        } else {
            messageEntity.setToId(order.getUserId());
        }
        messageEntity.setMsgType(1);
        messageEntity.setType(mesType);
        // Runs after msgType and type are set, because ChatMessageUtil derives the display type
        // from the entity's fields.
        messageEntity.setDisplayType(ChatMessageUtil.getMessageDisplayType(messageEntity));
        messageEntity.setAvatar(userInfo.getAvatar());
        messageEntity.setFromName(userInfo.getUsername());
        // Drops the sub-second part but keeps milliseconds as the unit. Example: 1234567 ms
        // becomes 1234 * 1000 = 1234000.
        messageEntity.setCreateTime(System.currentTimeMillis() / 1000 * 1000);
        messageEntity.setStatus(1);
        messageEntity.setExpand("");
        messageEntity.setExt("");
        messageEntity.setSaveDir("");
        messageEntity.setContent("");
        messageEntity.setRoleId(String.valueOf(userInfo.getRoleId()));
        messageEntity.setOrderNo(order.getOrderNo());
        messageEntity.setContent(content);
        return messageEntity;
    }

    /**
     * Looks up the order's session by order number with type 1. When none is found, it creates
     * one, fills it and inserts it at once, so the session is in the database before callers
     * attach messages to its id.
     */
    private SessionEntity genSession(Order order) {
        SessionEntity sessionEntity = DBManager.instance().findSession(order.getOrderNo(), 1);
        if (sessionEntity == null) {
            sessionEntity = new SessionEntity();
            sessionEntity.setSessionId(UUID.randomUUID().toString());
            sessionEntity.setTargetId(order.getOrderNo());
            // The peer is the order's lawyer when the cached user id equals the order's userId,
            // otherwise the order's user. The same choice is made by ownership, not by permission.
            if (CacheManager.getUserId().equals(order.getUserId())) {
                sessionEntity.setToId(order.getLawyerId());
            } else {
                sessionEntity.setToId(order.getUserId());
            }
            sessionEntity.setName(order.getUsername());
            sessionEntity.setAvatar(order.getAvatar());
            sessionEntity.setSessionType(1);
            sessionEntity.setDeleteFlag(0);
            sessionEntity.setIsBlocked(0);
            sessionEntity.setRecentMsg("");
            sessionEntity.setStatus(2);
            sessionEntity.setUnReadCount(0);
            sessionEntity.setUpdateTime(System.currentTimeMillis());
            // A new order session gets parent 0, unread count 0, status 2 and an empty recent
            // text; sendChatMessage and endP2pOrder change some of these later.
            sessionEntity.setParent(0L);
            DBManager.instance().insertOrUpdateSession(sessionEntity);
        }
        return sessionEntity;
    }


}
