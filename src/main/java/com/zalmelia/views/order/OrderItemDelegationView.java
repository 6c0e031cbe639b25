/*
 * Renders one row of an order list. render() fills avatar, name, date and amount, then for
 * case-delegation orders (type 5) derives a status label and flags for the button bars from the
 * status and from isDelegationUser (client or lawyer); the chat link is set separately for types
 * 1, 2, 5 and 6. Clicks open screens or start network requests whose replies land on the Handler
 * fields; those that need the order read requestOrder, set just before the request, and on success
 * refresh the list or store and send chat messages via genMessage and genSession. Only the
 * two-argument constructor inflates the layout render() uses.
 */
package com.zalmelia.views.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;
import com.zalmelia.R;
import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.RefreshEvent;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.im.MessageManager;
import com.zalmelia.model.ContactsEntity;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.Order;
import com.zalmelia.model.SessionEntity;
import com.zalmelia.model.User;
import com.zalmelia.parser.AgreeMultipayRequestParser;
import com.zalmelia.parser.LawyerAskForEndParser;
import com.zalmelia.parser.RejectMultipayRequestParser;
import com.zalmelia.parser.newapi.OrderModelApi;
import com.zalmelia.parser.order.CancelOrderParser;
import com.zalmelia.parser.order.EndOrderByUserParser;
import com.zalmelia.ui.AddReviewActivity;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.LawyerWorkRoomActivity;
import com.zalmelia.ui.PayResultActivity;
import com.zalmelia.ui.delegation.DelegationDetailActivity;
import com.zalmelia.ui.delegation.MultipayListActivity;
import com.zalmelia.ui.im.MessageActivity;
import com.zalmelia.ui.yyl.YYLPayActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.ChatMessageUtil;
import com.zalmelia.utils.CommonUtil;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.CircleImageView;
import com.zalmelia.views.MyTextView;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.UUID;

import org.simple.eventbus.EventBus;

public class OrderItemDelegationView extends LinearLayout {

    private View itemView;
    /**
     * Cast from the constructor's Context, so the view must be created from a BaseActivity or the
     * cast throws ClassCastException; package-private so the cancel listeners can call showPD on
     * it and build dialogs with it.
     */
    BaseActivity mContext;

    /**
     * Goes through the two-argument constructor with null attrs, the path that inflates
     * my_order_list_item and binds the fields render() reads.
     */
    public static OrderItemDelegationView build(Context context) {
        return new OrderItemDelegationView(context, null);
    }

    /**
     * Goes through the one-argument constructor, which skips initView, so the bound fields and
     * itemView stay null on a view made here.
     */
    public static OrderItemDelegationView inflater(Context context) {
        OrderItemDelegationView view = new OrderItemDelegationView(context);
        return view;
    }

    public OrderItemDelegationView(Context context) {
        super(context);
        mContext = (BaseActivity) context;
    }

    public OrderItemDelegationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = (BaseActivity) context;
        initView();
    }

    /**
     * inflate with this as root attaches the layout and returns this view, so itemView is the row
     * itself, or null if initView never ran.
     */
    public View getItemView() {
        return itemView;
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        itemView = inflater.inflate(R.layout.my_order_list_item, this);
        // Binding must come after inflate, because ButterKnife looks up each @BindView id among
        // the children the inflate just added.
        ButterKnife.bind(this);
    }

    /**
     * Bound in initView; llPayView, llLawyerAgreeView, llLawyerFinishView and llUserOrderFinish
     * are the button bars render() shows or hides, and lawyerChat serves as both contact button
     * and chat history link.
     */
    @BindView(R.id.order_icon_user)
    CircleImageView orderIconUser;
    @BindView(R.id.order_username)
    MyTextView orderUsername;
    @BindView(R.id.order_time)
    MyTextView orderTime;
    @BindView(R.id.order_type)
    MyTextView orderType;
    @BindView(R.id.order_status)
    MyTextView orderStatus;
    @BindView(R.id.query_order_status)
    MyTextView queryOrderStatus;
    @BindView(R.id.lawyer_chat)
    MyTextView lawyerChat;
    @BindView(R.id.order_income)
    MyTextView orderIncome;
    @BindView(R.id.order_user_location)
    MyTextView orderUserLocation;
    @BindView(R.id.ll_pay_view)
    LinearLayout llPayView;
    @BindView(R.id.ll_lawyer_agree_view)
    LinearLayout llLawyerAgreeView;
    @BindView(R.id.btn_cancle_pay)
    MyTextView btnCanclePay;
    @BindView(R.id.btn_pay_now)
    MyTextView btnPayNow;
    @BindView(R.id.btn_lawyer_agree)
    MyTextView btnLawyerAgree;
    @BindView(R.id.btn_lawyer_reject)
    MyTextView btnLawyerReject;
    @BindView(R.id.ll_lawyer_finish_view)
    LinearLayout llLawyerFinishView;
    @BindView(R.id.btn_cancle_order)
    MyTextView btnCancleOrder;
    @BindView(R.id.btn_order_finish)
    MyTextView btnOrderFinish;
    @BindView(R.id.btn_order_cancle)
    MyTextView btnOrderCancle;
    @BindView(R.id.ll_user_order_finish)
    LinearLayout llUserOrderFinish;
    @BindView(R.id.btn_multipay_pay)
    MyTextView btnMultipayPay;
    @BindView(R.id.btn_user_order_finish)
    MyTextView btnUserOrderFinish;
    @BindView(R.id.btn_look_review)
    MyTextView btnLookReview;
    /**
     * The last order passed to render(); the handlers below read requestOrder instead when a
     * request returns.
     */
    private Order order;

    /**
     * The order whose request is in flight; the handlers below read it when the reply arrives.
     */
    private Order requestOrder;

    /**
     * Requires a non-null order, read straight away for the avatar. The four bars and the review
     * button are set visible or gone on every path, so rendering another order into the same view
     * replaces their state, and the listeners capture this call's order. Returns this for
     * chaining.
     */
    public OrderItemDelegationView render(final Order order) {
        this.order = order;
        //设置头像
        if (!TextUtils.isEmpty(order.getAvatar())) {
            // A fresh BitmapUtils per render; default_address serves as both loading and failure
            // image, the same drawable the no-avatar branch sets.
            BitmapUtils bitmapUtil = new BitmapUtils(mContext);
            bitmapUtil.configDefaultLoadingImage(R.drawable.default_address);
            bitmapUtil.configDefaultLoadFailedImage(R.drawable.default_address);
            bitmapUtil.display(orderIconUser, order.getAvatar());
        } else {
            orderIconUser.setImageResource(R.drawable.default_address);
        }
        orderUsername.setText(order.getUsername());
        //设置时间
        if (order.getOrderTime() != null) {
            // yyyy/MM/dd gives a slash-separated date with no time of day; with a null order time
            // the previous text stays.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
            orderTime.setText(sdf.format(order.getOrderTime()));
        }
        orderIncome.setText(order.getMoney());
        // The switch only records which bars a status calls for; the blocks after it also check
        // the viewer's role before showing a bar, except for the review button.
        String orderStatusText = "";
        boolean showOrderStatusButton = false;
        boolean showOrderAgreeButton = false;
        boolean showOrderFinishButton = false;
        boolean showUserOrderFinishButton = false;
        boolean showOrderReviewButton = false;
        // Any other order type leaves the label empty and every flag false, so all bars and the
        // review button end up hidden.
        if (order.getOrderType() == 5) {
            orderType.setText("案件委托");
            // Gray is the default color; only status 0 switches it to red.
            orderStatus.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            // getStatus() is an Integer here, so a null status throws NullPointerException on
            // unboxing; statuses without a case, such as 3, keep an empty label and no bars.
            switch (order.getStatus()) {

                case 0:
                    orderStatusText = "订单开始";
                    orderStatus.setTextColor(mContext.getResources().getColor(R.color.red));
                    // Only the client gets the pay bar at status 0; the lawyer sees the red label
                    // alone.
                    if (isDelegationUser(order)) {
                        showOrderStatusButton = true;
                    }
                    break;
                case 1:
                    // A description ending in FIXPRICE counts as paid with no button; any other
                    // description asks for the fee and flags the pay bar; with no description the
                    // label stays empty.
                    if (!TextUtils.isEmpty(order.getDescription())) {
                        if (order.getDescription().endsWith("FIXPRICE")) {
                            orderStatusText = "已支付";
                        } else {
                            orderStatusText = "等待支付委托费";
                            showOrderStatusButton = true;
                        }
                    }

                    break;
                case 2:
                    // Status 2 splits by role: the client gets the multipay and finish bar, the
                    // lawyer the finish-request bar.
                    if (isDelegationUser(order)) {
                        orderStatusText = "已支付择标费";
                        showUserOrderFinishButton = true;
                    } else {
                        orderStatusText = "委托竞标开始";
                        showOrderFinishButton = true;
                    }

                    break;
                case -2:
                    orderStatusText = "支付超时已取消";
                    break;
                case -3:
                    // Both roles flag the pay bar at -3: the client block later hides both of its
                    // buttons, while the lawyer block shows a bid button if there is a
                    // description.
                    if (isDelegationUser(order)) {
                        if (!TextUtils.isEmpty(order.getDescription())) {
                            if (order.getDescription().endsWith("FIXPRICE")) {
                                orderStatusText = " 已支付";
                            }
                            else {
                                orderStatusText = " 成功支付委托保证金";
                            }
                        }

                        showOrderStatusButton = true;
                    } else {
                        orderStatusText = "等待投标";
                        showOrderStatusButton = true;
                    }

                    break;
                case -4:
                    if (isDelegationUser(order)) {
                        orderStatusText = "您已取消支付订单";
                    }
                    else {
                        orderStatusText = "取消支付订单";
                    }
                    break;
                case -5:
                    orderStatusText = "律师编辑方案中";
                    break;
                case -30:
                    orderStatusText = "订单取消";

                    break;
                // From -6 to -8 the label is the same for both roles; only which finish bar is
                // flagged differs.
                case -6:
                    if (isDelegationUser(order)) {
                        orderStatusText = "分次支付失败";
                        showUserOrderFinishButton = true;
                    }
                    else {
                        orderStatusText = "分次支付失败";
                        showOrderFinishButton = true;
                    }
                    break;
                case -7:
                    if (isDelegationUser(order)) {
                        orderStatusText = "分次支付开始";
                        showUserOrderFinishButton = true;
                    }
                    else {
                        orderStatusText = "分次支付开始";
                        showOrderFinishButton = true;
                    }
                    break;
                case -8:
                    if (isDelegationUser(order)) {
                        orderStatusText = "待完成";
                        showUserOrderFinishButton = true;
                    }
                    else {
                        orderStatusText = "待完成";
                        showOrderFinishButton = true;
                    }
                    break;
                // -9 and -1 are both shown as ended and are the only statuses that flag the review
                // button.
                case -9:
                    orderStatusText = "已结束";
                    showOrderReviewButton = true;
                    break;
                // -10 flags the pay bar for both roles; only the label differs.
                case -10:
                    if (isDelegationUser(order)) {
                        orderStatusText = "律师已提交方案";
                    }
                    else {
                        orderStatusText = "等待择标";
                    }
                    showOrderStatusButton = true;
                    break;
                case -1:
                    orderStatusText = "已结束";
                    showOrderReviewButton = true;
                    break;
                // At status 4 only the client gets a bar; the lawyer sees the label alone.
                case 4:
                    if (isDelegationUser(order)) {
                        orderStatusText = "待完成";
                        showUserOrderFinishButton = true;
                    }
                    else {
                        orderStatusText = "待完成";
                    }
                    break;
                // Status 5 is the only one that flags the lawyer's agree/reject bar.
                case 5:
                    if (isDelegationUser(order)) {
                        orderStatusText = "等待分次支付开始";
                        showUserOrderFinishButton = true;
                    }
                    else {
                        orderStatusText = "等待分次支付开始";
                        showOrderAgreeButton = true;
                    }
                    break;
                default:
                    break;
            }

        }

        orderStatus.setText(orderStatusText);
        // The status-query link and the location line are hidden for every order.
        queryOrderStatus.setVisibility(View.GONE);
        orderUserLocation.setVisibility(View.GONE);
        // Client pay bar. Example: status 0 with a FIXPRICE description shows only the pay button;
        // status -3 hides both buttons, leaving the bar visible but empty; with no description at
        // 0 or -10 the pay button keeps whatever text it had before.
        if (showOrderStatusButton && isDelegationUser(order)) {
            if (order.getStatus().intValue() == 0)
            {
                if (!TextUtils.isEmpty(order.getDescription()))
                {
                    if (order.getDescription().endsWith("FIXPRICE"))
                    {
                        btnPayNow.setText("支付");
                    }
                    else
                    {
                        btnPayNow.setText("支付保证金");
                    }
                }
                btnCanclePay.setText("取消订单");
                btnPayNow.setVisibility(View.VISIBLE);
                // btnCanclePay gets its text but is set gone here and in the other three status
                // branches.
                btnCanclePay.setVisibility(View.GONE);
            } else if (order.getStatus().intValue() == 1) {
                btnPayNow.setText("委托律师");
                btnCanclePay.setText("取消订单");
                btnPayNow.setVisibility(View.VISIBLE);
                btnCanclePay.setVisibility(View.GONE);
            }else if (order.getStatus().intValue() == -3) {
                btnCanclePay.setText("取消订单");

                btnPayNow.setVisibility(View.GONE);
                btnCanclePay.setVisibility(View.GONE);
            } else if (order.getStatus().intValue() == -10) {
                if (!TextUtils.isEmpty(order.getDescription()))
                {

                    if (order.getDescription().endsWith("FIXPRICE"))
                    {
                        btnPayNow.setText("委托律师");
                    }
                    else
                    {
                        btnPayNow.setText("委托律师");
                    }
                }

                btnPayNow.setVisibility(View.VISIBLE);
                btnCanclePay.setVisibility(View.GONE);
            }
            llPayView.setVisibility(View.VISIBLE);
            // Reads the status at click time from the captured order. Status 0 pays through
            // YYLPayActivity.invoke; 1 starts YYLPayActivity with the comptive order number; -10
            // reuses the intent for the delegation details when a description exists.
            btnPayNow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //do pay now
                    Intent intent = new Intent(mContext, YYLPayActivity.class);
                    if (order.getStatus().intValue() == 0) {
                        // Example: a non-VIP order (isVipOrder 0) opened by a VIP user (isVip 1)
                        // first offers the member price; any other combination goes straight to
                        // payment. Constants.mUserInfo was non-null when isDelegationUser admitted
                        // this branch at render time.
                        if (order.getIsVipOrder() == 0 && Constants.mUserInfo.getIsVip() == 1) {
                            new com.zalmelia.views.dialog.AlertDialog(mContext).builder().setMsg("您已开通亿律会员，优惠支付可享受会员价格").setCanceledOnTouchOutside(false)
                                    .setPositiveButton("优惠支付", new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mContext.showPD();
                                            OrderModelApi api = new OrderModelApi();
                                            // The order is converted to a VIP order on the server
                                            // first; payment opens only on success, and an error
                                            // just closes the progress dialog with no message.
                                            api.reOrder2VIP(order.getOrderNo(),
                                                    new HttpListener() {
                                                        @Override
                                                        protected void success(FastJsonConverter response) {
                                                            YYLPayActivity.invoke(mContext, order.getOrderNo());
                                                            mContext.dismissPD();
                                                        }

                                                        @Override
                                                        protected void error(FastJsonConverter response) {
                                                            mContext.dismissPD();
                                                        }
                                                    });
                                        }
                                    })
                                    .setNegativeButton("取消", new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }).show();

                        } else {
                            YYLPayActivity.invoke(mContext, order.getOrderNo());
                        }
                    } else if (order.getStatus().intValue() == 1) {
                        intent.putExtra("order_no", order.getComptiveOrderNo());
                        mContext.startActivity(intent);
                    } else if (order.getStatus().intValue() == -10)
                    {
                        if (!TextUtils.isEmpty(order.getDescription()))
                        {

                            if (order.getDescription().endsWith("FIXPRICE"))
                            {
                                // setClass replaces the YYLPayActivity target the intent was built
                                // with.
                                intent.setClass(mContext, DelegationDetailActivity.class);
                                intent.putExtra("deleg_id", order.getBeanId());
                                mContext.startActivity(intent);
                            }
                            else
                            {
                                intent.setClass(mContext, DelegationDetailActivity.class);
                                intent.putExtra("deleg_id", order.getBeanId());
                                mContext.startActivity(intent);
                            }
                        }

                    }
                }
            });
            //取消支付
            btnCanclePay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On confirm, an order without an order number returns silently; otherwise a
                    // CANCLE_PAY cancel request reports to cancelHandler.
                    new com.zalmelia.views.dialog.AlertDialog(mContext).builder().setTitle("温馨提示")
                            .setMsg("您确定取消订单吗？")
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("确认", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (order == null ||
                                            StringUtils.isEmpty(order.getOrderNo())) {
                                        return;
                                    }
                                    new CancelOrderParser(cancelHandler, order, CancelOrderParser.CANCLE_PAY).getNetJson();
                                }
                            })
                            .setNegativeButton("取消", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                }
            });
        }
        else if (showOrderStatusButton && !isDelegationUser(order)) {
            // Lawyer side: only -3 (bid) and -10 (view details) get a button, and only when there
            // is a description. Otherwise the pay bar is hidden.
            if ((order.getStatus().intValue() == -3) || (order.getStatus().intValue() == -10)) {
                if (!TextUtils.isEmpty(order.getDescription()))
                {
                    if (order.getStatus().intValue() == -3) {

                        btnPayNow.setText("立即投标");
                    }
                    else if (order.getStatus().intValue() == -10) {

                        btnPayNow.setText("查看详情");
                    }

                    btnPayNow.setVisibility(View.VISIBLE);
                    btnCanclePay.setVisibility(View.GONE);

                    llPayView.setVisibility(View.VISIBLE);
                    btnPayNow.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both lawyer statuses open the same delegation detail screen keyed by
                            // getBeanId(); only the label differs.
                            Intent intent = new Intent();
                            intent.setClass(mContext, DelegationDetailActivity.class);
                            intent.putExtra("deleg_id", order.getBeanId());
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    llPayView.setVisibility(View.GONE);
                }
            } else {
                llPayView.setVisibility(View.GONE);
            }


        }
        else {
            llPayView.setVisibility(View.GONE);
        }

        // Only a lawyer at status 5 reaches this; agree and reject each send the order's user id,
        // lawyer id, order number and type.
        if (showOrderAgreeButton && !isDelegationUser(order)) {
            llLawyerAgreeView.setVisibility(View.VISIBLE);
            btnLawyerAgree.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //律师同意分次支付
                    requestOrder = order;
                    mContext.showPD();
                    // argeeHandler reads requestOrder, set just above, rather than this render's
                    // order; another tap on this view before the reply arrives replaces it.
                    new AgreeMultipayRequestParser(argeeHandler, String.valueOf(order.getUserId()),
                            String.valueOf(order.getLawyerId()), order.getOrderNo(), order.getOrderType()).getNetJson();
                }
            });
            btnLawyerReject.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //律师拒绝分次支付
                    requestOrder = order;
                    mContext.showPD();
                    // Same handoff as agree, but the reply goes to rejectHandler.
                    new RejectMultipayRequestParser(rejectHandler, String.valueOf(order.getUserId()),
                            String.valueOf(order.getLawyerId()), order.getOrderNo(), order.getOrderType()).getNetJson();
                }
            });
        } else {
            llLawyerAgreeView.setVisibility(View.GONE);
        }

        // btnCancleOrder is hidden for every order.
        btnCancleOrder.setVisibility(View.GONE);
        // Lawyer finish bar, flagged at 2, -6, -7 and -8; -7 and -8 add a second button that opens
        // the multipay list titled as user payments, and other statuses hide it.
        if (showOrderFinishButton && !isDelegationUser(order)) {
            llLawyerFinishView.setVisibility(View.VISIBLE);
            btnOrderFinish.setVisibility(View.VISIBLE);

            if (order.getStatus().intValue() == -8 || order.getStatus().intValue() == -7) {
                btnOrderCancle.setVisibility(View.VISIBLE);
                btnOrderCancle.setText("用户付费");
            } else {
                btnOrderCancle.setVisibility(View.GONE);
            }
            // showDialog is shared with the client finish flow; the inner listeners dismiss
            // whatever it holds when clicked, which is this dialog because it is assigned before
            // being shown.
            btnOrderFinish.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //律师请求完成订单
                    showDialog = CommonUtil.showMyDialog(mContext, "温馨提示", "是否结束本次咨询服务？", "否", "是",
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Set before the request because endHandler reads
                                    // requestOrder, not this render's order, when the reply
                                    // arrives.
                                    requestOrder = order;
                                    LawyerAskForEndParser parser = new LawyerAskForEndParser(endHandler);
                                    parser.setOrderNo(order.getOrderNo());
                                    parser.getNetJson();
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
            btnOrderCancle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MultipayListActivity.class);
                    intent.putExtra("order", order);
                    intent.putExtra("title", "用户付费");
                    mContext.startActivity(intent);
                }
            });
        } else {
            llLawyerFinishView.setVisibility(View.GONE);
        }

        // Client bar with multipay and end-order buttons, flagged at 2, 4, 5, -6, -7 and -8.
        if (showUserOrderFinishButton && isDelegationUser(order)) {
            llUserOrderFinish.setVisibility(View.VISIBLE);
            btnMultipayPay.setVisibility(View.VISIBLE);
            btnMultipayPay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //分次支付
                    Intent intent = new Intent(mContext, MultipayListActivity.class);
                    intent.putExtra("order", order);
                    intent.putExtra("title", "分次支付");
                    mContext.startActivity(intent);
                }
            });
            btnUserOrderFinish.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //用户结束订单
                    showDialog = CommonUtil.showMyDialog(mContext, "温馨提示", "是否结束本次咨询请求？", "否", "是",
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The progress dialog is shown and requestOrder set before the
                                    // request starts, so endHandler finds both in place.
                                    showDialog.dismiss();
                                    mContext.showPD();
                                    requestOrder = order;
                                    new EndOrderByUserParser(endHandler, order).getNetJson();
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
            llUserOrderFinish.setVisibility(View.GONE);
        }

        // Only -9 and -1 reach this. The client with isReview 0 gets a review button; anyone with
        // isReview 1 gets a view-review button opening the same screen with look_comment true; a
        // null isReview, or a lawyer with 0, hides it. The null checks come first because
        // comparing a null Integer with == 0 would throw on unboxing.
        if (showOrderReviewButton) {
            btnLookReview.setVisibility(View.VISIBLE);
            if (isDelegationUser(order) && order.getIsReview() != null && order.getIsReview() == 0) {
                btnLookReview.setText("评价");
                btnLookReview.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, AddReviewActivity.class);
                        intent.putExtra("orderInfo", order);
                        mContext.startActivity(intent);
                    }
                });
            } else if (order.getIsReview() != null && order.getIsReview() == 1) {
                btnLookReview.setText("查看评价");
                btnLookReview.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, AddReviewActivity.class);
                        intent.putExtra("orderInfo", order);
                        intent.putExtra("look_comment", true);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                btnLookReview.setVisibility(View.GONE);
            }
        } else {
            btnLookReview.setVisibility(View.GONE);
        }
        // Unboxes the status again, with the same null rule as the switch. The chat link shows
        // contact text in each type's active statuses and history text in its closed ones;
        // otherwise it is INVISIBLE, which keeps its space.
        int status = order.getStatus();
        if (order.getOrderType() == 1) {
            // Type 1 example: status 2 shows contact, -1, -5 or -6 show history, anything else
            // hides the link.
            if (status == 2) {
                lawyerChat.setVisibility(View.VISIBLE);
                if (isDelegationUser(order)) {
                    lawyerChat.setText("联系律师");
                } else {
                    lawyerChat.setText("联系用户");
                }

            } else if (status != -1 &&
                    status != -5 &&
                    status != -6) {
                lawyerChat.setVisibility(View.INVISIBLE);
            } else {
                lawyerChat.setVisibility(View.VISIBLE);
                lawyerChat.setText("查看记录");
            }

        } else if (order.getOrderType() == 2) {
            // Type 2: active at 1, history at -1 or -6.
            if (status == 1) {
                lawyerChat.setVisibility(View.VISIBLE);
                if (isDelegationUser(order)) {
                    lawyerChat.setText("联系律师");
                } else {
                    lawyerChat.setText("联系用户");
                }

            } else if (status != -1 &&
                    status != -6) {
                lawyerChat.setVisibility(View.INVISIBLE);
            } else {
                lawyerChat.setVisibility(View.VISIBLE);
                lawyerChat.setText("查看记录");
            }

        } else if (order.getOrderType() == 6) {
            // Type 6: active at 2, history only at -1.
            if (status == 2) {
                lawyerChat.setVisibility(View.VISIBLE);
                if (isDelegationUser(order)) {
                    lawyerChat.setText("联系律师");
                } else {
                    lawyerChat.setText("联系用户");
                }

            } else if (status == -1) {
                lawyerChat.setVisibility(View.VISIBLE);
                lawyerChat.setText("查看记录");
            } else {
                lawyerChat.setVisibility(View.INVISIBLE);
            }

        } else if (order.getOrderType() == 5) {
            // Type 5: active at 2, 4, 5, -6, -7 and -8, history at -9 or -1.
            if (status == 2 ||
                    status == 5 ||
                    status == -6 ||
                    status == -7 ||
                    status == 4 ||
                    status == -8) {
                lawyerChat.setVisibility(View.VISIBLE);
                if (isDelegationUser(order)) {
                    lawyerChat.setText("联系律师");
                } else {
                    lawyerChat.setText("联系用户");
                }

            } else if (status == -9 ||
                    status == -1) {
                lawyerChat.setVisibility(View.VISIBLE);
                lawyerChat.setText("查看记录");
            } else {
                lawyerChat.setVisibility(View.INVISIBLE);
            }

        } else {
            lawyerChat.setVisibility(View.INVISIBLE);
        }

        // Acts only for status 3, opening the payment result screen in USERPAYING mode; the link
        // itself is hidden above.
        queryOrderStatus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //前往支付结果页面
                if (order.getStatus() == 3) {
                    PayResultActivity.startPayResultActivity(mContext, order,
                            "USERPAYING");
                }
            }
        });

        lawyerChat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when no user is cached. The contact is the lawyer when the viewer
                // is the order's client, otherwise the client; avatar and name are taken from the
                // order as shown in the row.
                ContactsEntity contactsEntity = new ContactsEntity();
                if (CacheManager.getUserInfo() == null) {
                    return;
                }
                if (isDelegationUser(order)) {
                    contactsEntity.setUserId(order.getLawyerId());
                } else {
                    contactsEntity.setUserId(order.getUserId());
                }
                contactsEntity.setAvatar(order.getAvatar());
                contactsEntity.setUsername(order.getUsername());
                Intent intent = new Intent(mContext, MessageActivity.class);
                intent.putExtra("contacts_info", contactsEntity);
                // The chat screen also gets the order number, status and type read at click time.
                intent.putExtra("order_no", order.getOrderNo());
                intent.putExtra("order_status", order.getStatus());
                intent.putExtra("orderType", order.getOrderType());
                intent.putExtra("chat_back_position", 2);
                mContext.startActivity(intent);
            }
        });

        orderIconUser.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cached user who passes UserPermission.userPermission() sees the lawyer's work
                // room when the order has a lawyer id above 0; otherwise orders of any type but 3
                // with a user id above 0 open that user's profile, and the rest do nothing.
                if (Constants.mUserInfo != null && UserPermission.userPermission() && order
                        .getLawyerId() > 0) {
                    Intent intent = new Intent(mContext, LawyerWorkRoomActivity.class);
                    intent.putExtra(LawyerWorkRoomActivity.GUEST_USER_ID,
                            String.valueOf(order.getLawyerId()));
                    mContext.startActivity(intent);
                } else if(order.getOrderType()!=3
                        && order.getUserId()>0){
                    BasicUtils.startUserInfoActivity(mContext,
                            String.valueOf(order.getUserId()));
                }
            }
        });
        Drawable drawable = ZalmeliaApplication.context.getResources().getDrawable(R.drawable
                .icon_consult);
        // Bounds are required because setCompoundDrawables, unlike
        // setCompoundDrawablesWithIntrinsicBounds, draws nothing for a drawable without them.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        // The history label is shown without the consult icon; any other text keeps it.
        if (lawyerChat.getText().equals("查看记录")) {
            lawyerChat.setCompoundDrawables(null, null, null, null);
        } else {
            lawyerChat.setCompoundDrawables(drawable, null, null, null);
        }
        return this;
    }

    /**
     * Receives replies from both finish flows. Created with the no-argument constructor while the
     * view is built, so it runs on that thread's looper. The progress dialog is dismissed first on
     * every path, and the order comes from requestOrder.
     */
    private Handler endHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mContext.dismissPD();
            final Order order = requestOrder;
            // Success: schedules the review screen, then at once records the finished order
            // locally through endOrder and sends a type 0 completion message to the other party.
            if (msg.what == 0) {
                BasicUtils.showToast("操作成功", 0);
                Handler jumpHandler = new Handler();
                // A fresh Handler on the same looper; the review screen opens 2000 ms later, after
                // endOrder and the chat message below have already run.
                jumpHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //评价订单
                        Intent intent = new Intent(mContext, AddReviewActivity.class);
                        // Defaults a null complaint flag to 0 on the shared order object before it
                        // is passed on.
                        if (order.getIsComplaint() == null) {
                            order.setIsComplaint(0);
                        }
                        intent.putExtra("orderInfo", order);
                        intent.putExtra("isInvite", 0);
                        intent.putExtra("look_comment", false);
                        mContext.startActivity(intent);
                    }
                }, 2000);
                endOrder(0, order);
                MessageEntity messageEntity = genMessage(0, order,
                         "我已确认完成订单，感谢您的咨询服务！");
                sendChatMessage(messageEntity, order);
            } else if (msg.what == 3051) {
                // Code 3051: the other party is sent a type 11 message asking them to confirm
                // completion.
                BasicUtils.showToast("操作成功", 0);
                //给用户发消息
                MessageEntity messageEntity = genMessage(11, order,
                        "很荣幸为您完成了咨询，请您确认完成结束订单，谢谢！");
                sendChatMessage(messageEntity, order);

            } else if (msg.what == 3052) {
                // Code 3052: only a toast telling the user to wait five minutes before reminding
                // the other party again.
                BasicUtils.showToast("请5分钟后再提醒对方完成订单", 0);
            } else {
                // Any other code shows msg.obj, cast to String, as the message if present, else a
                // generic failure.
                if (msg.obj != null) {
                    BasicUtils.showToast((String) msg.obj, 0);
                } else {
                    BasicUtils.showToast("操作失败", 0);
                }
            }
        }
    };

    /**
     * Reply to the lawyer's agree request. Success toasts, posts ORDER_LIST so the list reloads,
     * updates the stored multipay request status by order number, and sends a type 14 message
     * carrying the order; failure only toasts. The progress dialog is dismissed on both paths.
     */
    private Handler argeeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Order order = requestOrder;
            if (msg.what == 0) {
                BasicUtils.showToast("操作成功", 0);
                EventBus.getDefault().post(RefreshEvent.ORDER_LIST);
                mContext.dismissPD();
                DBManager.instance().updateMultiPayRequestStatus(order.getOrderNo());

                sendMultipayMessage("您已同意分次支付请求", 14, order);
            } else {
                BasicUtils.showToast("操作失败", 0);
                mContext.dismissPD();
            }
        }
    };

    /**
     * Mirror of argeeHandler for reject; the message type is 15 instead of 14.
     */
    private Handler rejectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Order order = requestOrder;
            if (msg.what == 0) {
                BasicUtils.showToast("操作成功", 0);
                EventBus.getDefault().post(RefreshEvent.ORDER_LIST);
                mContext.dismissPD();
                DBManager.instance().updateMultiPayRequestStatus(order.getOrderNo());

                sendMultipayMessage("您已拒绝分次支付请求", 15, order);
            } else {
                BasicUtils.showToast("操作失败", 0);
                mContext.dismissPD();
            }
        }
    };

    /**
     * Package-private so CancelOrderConfirmListener can post to it directly. It reads no order, so
     * both cancel paths share it; what 0 means success. Example: the confirm listener's
     * missing-order path posts what 0 itself, which shows the success toast and refreshes the
     * list.
     */
    Handler cancelHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                BasicUtils.showToast("取消成功", 0);
                EventBus.getDefault().post(RefreshEvent.ORDER_LIST);
                mContext.dismissPD();
            } else {
                BasicUtils.showToast("操作失败", 0);
                mContext.dismissPD();
            }
        }
    };

    /**
     * Holds the most recent finish dialog; both finish flows write it and their buttons dismiss
     * it.
     */
    private AlertDialog showDialog;
    /**
     * Same outcome handling as cancelHandler, except a non-null msg.obj is shown as the failure
     * text.
     */
    private Handler giveUpOrderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                BasicUtils.showToast("操作成功", 0);
                EventBus.getDefault().post(RefreshEvent.ORDER_LIST);
                mContext.dismissPD();
            } else {
                if (msg.obj != null) {
                    BasicUtils.showToast((String) msg.obj, 0);
                } else {
                    BasicUtils.showToast("操作失败", 0);
                }
                mContext.dismissPD();
            }
        }
    };

    /**
     * Builds an outgoing chat message, or returns null when no user is cached. The sender id is
     * parsed with Long.parseLong, so a non-numeric cached id throws NumberFormatException. The
     * recipient is the lawyer if the cached role passes userPermission, else the user. Content is
     * set last, overriding the empty placeholder.
     */
    private MessageEntity genMessage(int type, Order order, String content) {
        User userInfo = CacheManager.getUserInfo();
        if (userInfo == null) {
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
        messageEntity.setType(type);
        // The display type is derived from the entity, so setMsgType and setType must come before
        // this call.
        messageEntity.setDisplayType(ChatMessageUtil.getMessageDisplayType(messageEntity));
        messageEntity.setAvatar(userInfo.getAvatar());
        messageEntity.setFromName(userInfo.getUsername());
        // Truncates the time to whole seconds while keeping milliseconds as the unit: 1234567
        // becomes 1234000.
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
     * Records completion only in the local database and sends nothing: a message with status 2 and
     * display type 7, overriding the derived one, is tied to the order's session, the session gets
     * status 1, and the order's stored message status becomes -1. genMessage must return non-null
     * here, which needs a cached user.
     */
    private void endOrder(int type, Order order) {
        MessageEntity messageEntity = genMessage(type, order, "订单已完成");
        messageEntity.setStatus(2);
        SessionEntity sessionEntity = genSession(order);
        sessionEntity.setSessionStatus(1);
        // genSession has already stored the session if it was missing, so this id refers to a
        // saved row.
        messageEntity.setSessionId(sessionEntity.getSessionId());
        messageEntity.setDisplayType(7);
        DBManager.instance().insertOrUpdateSession(sessionEntity);
        DBManager.instance().insertMessage(messageEntity);
        DBManager.instance().updateOrderMsgStatus(order.getOrderNo(), -1);
    }

    /**
     * Reuses or creates the order's session, clears its delete flag, stamps the update time in
     * full milliseconds and uses the content as its preview before handing session and message to
     * MessageManager.
     */
    private void sendChatMessage(MessageEntity messageEntity, Order order) {
        SessionEntity sessionEntity = genSession(order);
        sessionEntity.setDeleteFlag(0);
        sessionEntity.setUpdateTime(System.currentTimeMillis());
        sessionEntity.setRecentMsg(messageEntity.getContent());
        MessageManager.instance().sendMessage(sessionEntity, messageEntity);
    }


    /**
     * Finds the stored session of type 1 for the order number, or creates one, stores it and
     * returns it, so the result is never null. The counterpart is the lawyer when the cached user
     * id equals the order's user id, else the user; a new session takes the order's name and
     * avatar.
     */
    private SessionEntity genSession(Order order) {
        SessionEntity session = DBManager.instance().findSession(order.getOrderNo(),
                1);
        if (session == null) {
            session = new SessionEntity();
            session.setSessionId(UUID.randomUUID().toString());
            session.setTargetId(order.getOrderNo());
            if (CacheManager.getUserId().equals(order.getUserId())) {
                session.setToId(order.getLawyerId());
            } else {
                session.setToId(order.getUserId());
            }
            session.setName(order.getUsername());
            session.setAvatar(order.getAvatar());
            session.setSessionType(1);
            session.setDeleteFlag(0);
            session.setIsBlocked(0);
            session.setRecentMsg("");
            session.setStatus(2);
            session.setUnReadCount(0);
            session.setUpdateTime(System.currentTimeMillis());
            session.setParent(0L);
            DBManager.instance().insertOrUpdateSession(session);
        }
        return session;
    }

    /**
     * True when a user is cached, the order's user id is positive, and it equals the cached id as
     * a decimal string. Example: cached id 42 and order user 42 give true; order user 0 gives
     * false whatever is cached.
     */
    private boolean isDelegationUser(Order order) {
        return Constants.mUserInfo != null && order.getUserId()>0
                && Constants.mUserInfo.getUserId().equals(String.valueOf(order.getUserId()));
    }


    /**
     * Sends a message of the given type on the order's session, with the whole order serialized by
     * fastjson into ext. Called by argeeHandler with type 14 and rejectHandler with type 15.
     */
    public void sendMultipayMessage(String content, int messageType, final Order order) {
        MessageEntity messageEntity = genMessage(messageType, order, content);
        messageEntity.setExt(JSON.toJSONString(order));
        messageEntity.setContent(content);

        SessionEntity sessionEntity = genSession(order);
        if (sessionEntity != null) {
            MessageManager.instance().sendMessage(sessionEntity, messageEntity);
        }
    }
}
