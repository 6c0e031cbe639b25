/*
 * Renders one row of the requester's or lawyer's delegation order list as a LinearLayout. render
 * picks the status text and which action bars to show from the order status and from whether the
 * logged-in user is the order's requester, and it wires each button. Buttons start network parsers
 * that report back through the Handler fields. Before each request that needs the order later, a
 * listener stores it in requestOrder, which is shared by every listener in the row. On success the
 * handlers refresh the order list, write local session and message records, and send chat messages
 * built by genMessage and genSession through MessageManager.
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
import com.zalmelia.im.MessageManager;
import com.zalmelia.model.ContactsEntity;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.Order;
import com.zalmelia.model.SessionEntity;
import com.zalmelia.model.User;
import com.zalmelia.parser.AgreeMultipayRequestParser;
import com.zalmelia.parser.LawyerAskForEndParser;
import com.zalmelia.parser.RejectMultipayRequestParser;
import com.zalmelia.parser.order.CancelOrderParser;
import com.zalmelia.parser.order.EndOrderByUserParser;
import com.zalmelia.ui.AddReviewActivity;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.LawyerWorkRoomActivity;
import com.zalmelia.ui.PayResultActivity;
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

/**
 * OrderItem1V1DelegationView - 自定义组合控件
 * 展示我的委托列表中的单项视图
 *
 */
public class OrderItem1V1DelegationView extends LinearLayout {
    /**
     * Both constructors cast the context to BaseActivity, so the view can only be created from
     * such an activity; showPD, dismissPD and startActivity are called on it.
     */
    BaseActivity mContext;

    @BindView(R.id.order_icon_user)//头像
            CircleImageView orderIconUser;
    @BindView(R.id.order_username)
            MyTextView orderUsername;
    @BindView(R.id.order_time)
            MyTextView orderTime;
    @BindView(R.id.order_income)
            MyTextView orderIncome;
    @BindView(R.id.order_type)
            MyTextView orderType;
    @BindView(R.id.order_status)//预约单状态 
            MyTextView orderStatus;
    @BindView(R.id.query_order_status)//查询订单状态 
            MyTextView queryOrderStatus;
    @BindView(R.id.order_user_location)//订单用户位置
            MyTextView orderUserLocation;
    @BindView(R.id.lawyerChat)
    MyTextView lawyerChat;           // 咨询律师
    @BindView(R.id.btn_look_review)//查看评价
    MyTextView btnLookReview;
    @BindView(R.id.llPayView)
    LinearLayout llPayView;
    @BindView(R.id.btn_canclePay)
    MyTextView btnCanclePay;
    @BindView(R.id.btn_nowPay)
    MyTextView btnPayNow;
    @BindView(R.id.btn_multipay_pay)//多次支付
            MyTextView btnMultipayPay;
    @BindView(R.id.btn_cancle_order)
    MyTextView btnCancleOrder;
    @BindView(R.id.llLawyerAgreeView)
    LinearLayout llLawyerAgreeView;
    @BindView(R.id.btn_lawyer_argee)
    MyTextView btnLawyerAgree;
    @BindView(R.id.btn_lawyer_reject)
    MyTextView btnLawyerReject;
    @BindView(R.id.llLawyerFinishView)
    LinearLayout llLawyerFinishView;
    @BindView(R.id.btn_order_finish)
    MyTextView btnOrderFinish;
    @BindView(R.id.btn_order_cancle)
    MyTextView btnOrderCancle;
    @BindView(R.id.llUserOrderFinish)
    LinearLayout llUserOrderFinish;
    @BindView(R.id.btn_user_order_finish)
    MyTextView btnUserOrderFinish;

    /**
     * Root returned by inflating my_order_list_item into this view; it is only set by the
     * two-argument constructor.
     */
    private View itemView;

    /**
     * Last order passed to render; each listener captures the render parameter itself rather than
     * reading this field.
     */
    private Order order;

    /**
     * The order whose request is in flight; the handlers below read it when the reply arrives.
     */
    private Order requestOrder;

    /**
     * Holds the dialog from CommonUtil.showMyDialog so that its own button listeners can dismiss
     * it; the lawyer-finish and user-finish dialogs both use this field.
     */
    private AlertDialog showDialog;

    /**
     * Receives results from both LawyerAskForEndParser and EndOrderByUserParser; what 0 is the
     * user's confirmed end, 3051 the lawyer's end request, 3052 a refusal to remind again yet.
     */
    private Handler endHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            mContext.dismissPD();
            // Copied into a final local so that the delayed Runnable opens review for the order of
            // this reply, even if another click reassigns requestOrder within the 2000 ms delay.
            final Order order = requestOrder;
            if (msg.what == 0) {
                BasicUtils.showToast("操作成功", 0);
                // 2秒后进入评价
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(mContext, AddReviewActivity.class);
                        // The review screen receives the same Order object, so a null complaint
                        // flag is replaced with 0 on that object before it is put in the intent.
                        if (order.getIsComplaint() == null) {
                            order.setIsComplaint(0);
                        }
                        intent.putExtra("orderInfo", order);
                        intent.putExtra("isInvite", 0);
                        intent.putExtra("look_comment", false);
                        mContext.startActivity(intent);
                    }
                }, 2000);
                // 本地标记成已完成
                endOrder(0, order);
                MessageEntity messageEntity = genMessage(0, order, "我已确认完成订单，感谢您的咨询服务！");
                sendChatMessage(messageEntity, order);
            } else if (msg.what == 3051) {   // 律师结束
                BasicUtils.showToast("操作成功", 0);
                // Type 11 chat message to the other party, asking them to confirm and finish;
                // nothing is written locally in this branch.
                MessageEntity messageEntity = genMessage(11, order, "很荣幸为您完成了咨询，请您确认完成结束订单，谢谢！");
                sendChatMessage(messageEntity, order);
            } else if (msg.what == 3052) { // 不能发起结束，5分钟后再提醒
                BasicUtils.showToast("请5分钟后再提醒对方完成订单", 0);
            } else {
                // Any other code shows the server's text from msg.obj when present, else a generic
                // failure toast.
                if (msg.obj != null) {
                    BasicUtils.showToast((String) msg.obj, 0);
                } else {
                    BasicUtils.showToast("操作失败", 0);
                }
            }
        }
    };

    /**
     * Result of AgreeMultipayRequestParser; on success it refreshes the list, marks the stored
     * multipay request for this order as handled, and sends a type 14 message that carries the
     * order.
     */
    private Handler argeeHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // requestOrder was set by the agree listener just before the request, so this is the
            // order from that row.
            Order order = requestOrder;
            if (msg.what == 0) {
                BasicUtils.showToast("操作成功", 0);
                // 刷新委托列表
                EventBus.getDefault().post(RefreshEvent.ORDER_LIST);
                // 关闭进度
                mContext.dismissPD();
                // 更新多次支付消息为已处理
                DBManager.instance().updateMultiPayRequestStatus(order.getOrderNo());
                sendMultipayMessage("您已同意分次支付请求", 14, order);
            } else {
                BasicUtils.showToast("操作失败", 0);
                mContext.dismissPD();
            }
        }
    };

    /**
     * Mirror of argeeHandler for a rejection; the only difference is the type 15 chat message.
     */
    private Handler rejectHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Order order = requestOrder;
            if (msg.what == 0) {
                BasicUtils.showToast("操作成功", 0);
                EventBus.getDefault().post(RefreshEvent.ORDER_LIST);
                mContext.dismissPD();
                // 更新多次支付消息为已处理
                DBManager.instance().updateMultiPayRequestStatus(order.getOrderNo());
                sendMultipayMessage("您已拒绝分次支付请求", 15, order);
            } else {
                BasicUtils.showToast("操作失败", 0);
                mContext.dismissPD();
            }
        }
    };

    /**
     * Package-private so CancelRequestClickListener can post to it; it dismisses the progress
     * dialog on both success and failure.
     */
    Handler cancelHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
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
     * Like cancelHandler, but a failure reply can carry its own text in msg.obj, which is shown
     * instead of the generic failure toast.
     */
    private Handler giveUpOrderHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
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
     * Goes through the two-argument constructor, which inflates the layout and binds the views.
     */
    public static OrderItem1V1DelegationView build(Context context) {
        return new OrderItem1V1DelegationView(context, null);
    }

    /**
     * Uses the one-argument constructor, which stores the activity but neither inflates nor binds.
     */
    public static OrderItem1V1DelegationView inflater(Context context) {
        return new OrderItem1V1DelegationView(context);
    }

    public OrderItem1V1DelegationView(Context context) {
        super(context);
        mContext = (BaseActivity) context;
    }

    /**
     * The layout is inflated here, so bound fields are non-null only for views made through this
     * constructor.
     */
    public OrderItem1V1DelegationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = (BaseActivity) context;
        initView();
    }

    public View getItemView() {
        return itemView;
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with this as the parent, so the item layout becomes the child of this
        // LinearLayout.
        itemView = inflater.inflate(R.layout.my_order_list_item, this);
        // Must follow inflation: ButterKnife looks up the BindView ids among the children that
        // were just added.
        ButterKnife.bind(this);

    }

    /**
     * Resets visibility and listeners for every section on each call and returns this for
     * chaining. Example: status 1 viewed by the requester gives text for the paid state,
     * isUserFinish true and isFinish false, so only the user finish bar shows. Viewed by the
     * lawyer, the same order shows the lawyer finish bar instead.
     */
    public OrderItem1V1DelegationView render(final Order order) {
        this.order = order;

        // BitmapUtils loads the avatar asynchronously and shows the default image while loading
        // and on failure; an empty avatar sets that image at once.
        if (!TextUtils.isEmpty(order.getAvatar())) {
            BitmapUtils bitmapUtils = new BitmapUtils(mContext);
            bitmapUtils.configDefaultLoadingImage(R.drawable.default_address);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_address);
            bitmapUtils.display(orderIconUser, order.getAvatar());
        } else {
            orderIconUser.setImageResource(R.drawable.default_address);
        }

        // 用户名称
        orderUsername.setText(order.getUsername());
        // A null order time leaves the date field's current text unchanged.
        if (order.getOrderTime() != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA); //转换数据
            orderTime.setText(sdf.format(order.getOrderTime()));
        }
        orderIncome.setText(order.getMoney());

        // Only type 14 gets a type label and status text; any other type keeps every flag false
        // and gets empty status text.
        int tempOrderType = order.getOrderType();
        boolean isVisibleMultipayLayout = false;
        boolean showLawyerAgreeView = false;
        boolean isFinish = false;
        boolean isUserFinish = false;
        boolean isReviewAndComplaint = false;

        // Statuses 4 and -8 never assign text, so they keep this default label.
        String text = "待完成";
        if (tempOrderType == 14) {
            orderType.setText("律师费");
            orderStatus.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            // Gray is the default color; only status 0 turns the text red.
            int status = order.getStatus();
            switch (status) {
                case -3:  // 订单过期取消
                    text = "支付超时已取消";
                    break;
                case -30:    // 用户已取消
                    text = "订单取消";
                    break;
                case 0:  // 待支付
                    text = "等待支付";
                    orderStatus.setTextColor(mContext.getResources().getColor(R.color.red));
                    // The pay bar is offered only to the requester and only while payment is
                    // pending.
                    isVisibleMultipayLayout = isDelegationUser(order) ? true : false;
                    break;
                case 1: // 已支付
                    text = "已支付";
                    // Statuses 1, -7, -6 and -8 split the same way: the lawyer gets the finish bar
                    // and the requester gets the user finish bar.
                    isFinish = isDelegationUser(order) ? false : true;
                    isUserFinish = isDelegationUser(order) ? true : false;
                    break;
                case 4: // 待完成
                    isUserFinish = isDelegationUser(order) ? true : false;
                    break;
                case 5:  // 等待分次支付开始，律师可同意或拒绝
                    text = "等待分次支付开始";
                    // Status 5 gives the lawyer the agree and reject buttons for split payment,
                    // while the requester keeps the user finish bar.
                    showLawyerAgreeView = isDelegationUser(order) ? false : true;
                    isUserFinish = isDelegationUser(order) ? true : false;
                    break;
                case -1:  // 已完成
                    text = "已完成";
                    // Completed (-1) and ended (-9) orders show the review button, subject to the
                    // isReview checks further down.
                    isReviewAndComplaint = true;
                    break;
                case -9:  // 已结束
                    text = "已结束";
                    isReviewAndComplaint = true;
                    break;
                case -7:  // 分次支付开始
                    text = "分次支付开始";
                    isFinish = isDelegationUser(order) ? false : true;
                    isUserFinish = isDelegationUser(order) ? true : false;
                    break;
                case -6: // 分次支付失败
                    text = "分次支付失败";
                    isFinish = isDelegationUser(order) ? false : true;
                    isUserFinish = isDelegationUser(order) ? true : false;
                    break;
                case -8: // 待完成
                    isFinish = isDelegationUser(order) ? false : true;
                    isUserFinish = isDelegationUser(order) ? true : false;
                    break;
                default:
                    text = "";
                    break;
            }
        } else {
            text = "";
        }

        // The status text has already been chosen by the switch above, so the visibility checks
        // below depend only on the flags it set.
        orderStatus.setText(text);

        // 查询订单状态
        queryOrderStatus.setVisibility(View.GONE);
        // 订单用户地址
        orderUserLocation.setVisibility(View.GONE);

        // 委托者支付布局
        if (isVisibleMultipayLayout && isDelegationUser(order)) {
            // Pay-now is shown and cancel-pay hidden; the cancel-pay listener is still attached
            // below.
            if (order.getStatus() == 0) {
                btnPayNow.setText("立即支付");
                btnCanclePay.setText("取消订单");
                btnPayNow.setVisibility(View.VISIBLE);
                btnCanclePay.setVisibility(View.GONE);
            }
            llPayView.setVisibility(View.VISIBLE);
            btnPayNow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, YYLPayActivity.class);
                    // The order number is passed to the pay screen only while the order is still
                    // awaiting payment.
                    if (order.getStatus() == 0) {
                        intent.putExtra("order_no", order.getOrderNo());
                    }
                    mContext.startActivity(intent);
                }
            });
            btnCanclePay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    new com.zalmelia.views.dialog.AlertDialog(mContext)
                            .builder()
                            .setTitle("温馨提示")
                            .setMsg("您确定取消订单吗？")
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("确认", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Sends the CANCLE_PAY request only when the order has a
                                    // number; no progress dialog is opened on this path before
                                    // cancelHandler runs.
                                    if (order != null && !StringUtils.isEmpty(order.getOrderNo())) {
                                        CancelOrderParser cancelOrderParser = new CancelOrderParser(
                                                cancelHandler, order, CancelOrderParser.CANCLE_PAY);
                                        cancelOrderParser.getNetJson();
                                    }
                                }
                            }).setNegativeButton("取消", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
            });
        } else {
            llPayView.setVisibility(View.GONE);
        }
        // 代理者同意与拒绝支付请求布局,需要规避委托者本人
        if (showLawyerAgreeView && !isDelegationUser(order)) {
            llLawyerAgreeView.setVisibility(View.VISIBLE);
            btnLawyerAgree.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The progress dialog opens before the request and is closed by argeeHandler
                    // on both outcomes.
                    mContext.showPD();
                    // 同意分次支付
                    requestOrder = order;
                    // User and lawyer ids are sent as strings, together with the order number and
                    // type.
                    AgreeMultipayRequestParser agreeParser = new AgreeMultipayRequestParser(argeeHandler, String.valueOf(order.getUserId()), String.valueOf(order.getLawyerId()), order.getOrderNo(), order.getOrderType());
                    agreeParser.getNetJson();
                }
            });
            btnLawyerReject.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.showPD();
                    // 拒绝分次支付
                    requestOrder = order;
                    RejectMultipayRequestParser rejectParser = new RejectMultipayRequestParser(rejectHandler, String.valueOf(order.getUserId()), String.valueOf(order.getLawyerId()), order.getOrderNo(), order.getOrderType());
                    rejectParser.getNetJson();
                }
            });
        } else {
            llLawyerAgreeView.setVisibility(View.GONE);
        }
        // 代理者取消按钮
        btnCancleOrder.setVisibility(View.GONE);
        // 代理者多次支付确认布局,需要规避委托者本人
        if (isFinish && !isDelegationUser(order)) {
            llLawyerFinishView.setVisibility(View.VISIBLE);
            // 律师完成确认按钮
            btnOrderFinish.setVisibility(View.VISIBLE);
            // 用户付费按钮
            if (order.getStatus() == -8 || order.getStatus() == -7) {
                // The extra-fee button appears only for statuses -8 and -7; the text is set here
                // because the button is reused.
                btnOrderCancle.setVisibility(View.VISIBLE);
                btnOrderCancle.setText("用户付费");
            } else {
                btnOrderCancle.setVisibility(View.GONE);
            }
            btnOrderFinish.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // showMyDialog returns the dialog, and it is stored before either inner
                    // listener can run, so both can dismiss it through the field.
                    showDialog = CommonUtil.showMyDialog(mContext,
                            "温馨提示", "是否结束本次咨询服务？", "否", "是", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Must be set before the request so that endHandler reads this
                                    // row's order when the reply arrives.
                                    requestOrder = order;
                                    LawyerAskForEndParser lawyerAskForEndParser = new LawyerAskForEndParser(
                                            endHandler);
                                    lawyerAskForEndParser
                                            .setOrderNo(order.getOrderNo());
                                    lawyerAskForEndParser.getNetJson();

                                    // The dialog closes and the progress dialog opens after the
                                    // request has been issued; endHandler dismisses the progress
                                    // dialog.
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
            // 律师用户付费或分次支付请求按钮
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

        // 用户支付和结束布局,需要规避非委托者本人
        if (isUserFinish && isDelegationUser(order)) {
            // Shown only to the requester, with a split-payment list button and a finish button.
            llUserOrderFinish.setVisibility(View.VISIBLE);
            // 多次支付按钮
            btnMultipayPay.setVisibility(View.VISIBLE);
            btnMultipayPay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MultipayListActivity.class);
                    intent.putExtra("order", order);
                    intent.putExtra("title", "分次支付");
                    mContext.startActivity(intent);
                }
            });
            // 用户完成确认完成按钮
            btnUserOrderFinish.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same confirm pattern as the lawyer finish dialog, but the request goes
                    // through EndOrderByUserParser.
                    showDialog = CommonUtil.showMyDialog(mContext,
                            "温馨提示", "是否结束本次咨询请求？", "否", "是", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDialog.dismiss();
                                    mContext.showPD();
                                    // Set before the parser starts, because endHandler's what 0
                                    // path uses this order for local completion, the chat message
                                    // and the delayed review screen.
                                    requestOrder = order;
                                    EndOrderByUserParser parser = new EndOrderByUserParser(endHandler, order);
                                    parser.getNetJson();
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

        // 查看评价布局按钮
        if (isReviewAndComplaint) {
            // Made visible first and hidden again below if neither review case applies.
            btnLookReview.setVisibility(View.VISIBLE);
            // getIsReview is checked for null before each unboxing, so a null review flag on a
            // completed or ended order hides the button.
            if (isDelegationUser(order) && order.getIsReview() != null && order.getIsReview().intValue() == 0) {   // 委托者评价按钮
                btnLookReview.setText("评价");
                btnLookReview.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, AddReviewActivity.class);
                        intent.putExtra("orderInfo", order);
                        mContext.startActivity(intent);
                    }
                });
            } else if (order.getIsReview() != null && order.getIsReview().intValue() == 1) {    // 查看已评价信息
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

        // Read again because the switch's status variable is scoped to the type 14 branch.
        int status = order.getStatus();


        // Ongoing statuses let either side open the chat, completed or ended ones show the record,
        // and all others keep the button's space but hide it.
        if (order.getOrderType() == 14) {
            // 进行中的订单可联系对方，已完成、已结束的可查看记录
            if (status == 1
                    || status == 5
                    || status == 4
                    || status == -6
                    || status == -7
                    || status == -8) {
                // The label depends on the viewer: the requester is offered the lawyer, and anyone
                // else is offered the user.
                lawyerChat.setVisibility(View.VISIBLE);
                // 律师或用户身份联系文字区分
                if (isDelegationUser(order)) {
                    // 联系律师
                    lawyerChat.setText("联系律师");
                } else {
                    // 联系用户
                    lawyerChat.setText("联系用户");
                }
            } else if (status == -9
                    || status == -1) {
                lawyerChat.setVisibility(View.VISIBLE);
                lawyerChat.setText("查看记录");
            } else {
                // INVISIBLE rather than GONE, so the row layout keeps the button's space.
                lawyerChat.setVisibility(View.INVISIBLE);
            }
        } else {
            lawyerChat.setVisibility(View.INVISIBLE);
        }

        // Only status 3 opens the pay result screen, in the USERPAYING mode; for other statuses
        // the click does nothing.
        queryOrderStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (order.getStatus() == 3) {
                    PayResultActivity.startPayResultActivity(mContext, order, "USERPAYING");
                }
            }
        });

        lawyerChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat counterpart is the lawyer for the requester and the order's user
                // otherwise; the avatar and name always come from the order.
                ContactsEntity contactsInfo = new ContactsEntity();
                // With no cached user the click is ignored and no screen opens.
                if (CacheManager.getUserInfo() == null) {
                    return;
                } else {
                    if (isDelegationUser(order)) {
                        contactsInfo.setUserId(order.getLawyerId());
                    } else {
                        contactsInfo.setUserId(order.getUserId());
                    }
                }
                contactsInfo.setAvatar(order.getAvatar());
                contactsInfo.setUsername(order.getUsername());
                Intent intent = new Intent(mContext, MessageActivity.class);
                intent.putExtra("contacts_info", contactsInfo);
                intent.putExtra("order_no", order.getOrderNo());
                intent.putExtra("order_status", order.getStatus());
                intent.putExtra("orderType", order.getOrderType());
                intent.putExtra("chat_back_position", 2);
                mContext.startActivity(intent);
            }
        });

        // Avatar taps open the lawyer's workroom when a user is logged in, userPermission() holds
        // and the lawyer id is positive; otherwise they open the user's profile for non-type-3
        // orders with a positive user id.
        orderIconUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.mUserInfo != null
                        && UserPermission.userPermission() && order.getLawyerId() > 0) {
                    Intent intent = new Intent(mContext,
                            LawyerWorkRoomActivity.class);
                    intent.putExtra(LawyerWorkRoomActivity.GUEST_USER_ID,
                            String.valueOf(order.getLawyerId()));
                    mContext.startActivity(intent);
                } else if (order.getOrderType() != 3
                        && order.getUserId() > 0) {
                    BasicUtils.startUserInfoActivity(mContext, String.valueOf(order.getUserId()));
                }
            }
        });

        // setCompoundDrawables draws nothing without bounds, so the bounds are set from the
        // drawable's minimum size first.
        Drawable drawableConsult = ZalmeliaApplication.context.getResources().getDrawable(R.drawable.icon_consult);
        drawableConsult.setBounds(0, 0, drawableConsult.getMinimumWidth(), drawableConsult.getMinimumHeight());

        // The record label is set only for statuses -1 and -9, so only those rows drop the chat
        // icon; every other label keeps it.
        if (lawyerChat.getText().equals("查看记录")) {
            lawyerChat.setCompoundDrawables(null, null, null, null);
        } else {
            lawyerChat.setCompoundDrawables(drawableConsult, null, null, null);
        }

        return this;

    }

    /**
     * Builds an outgoing chat message from the cached login user to the other party of the order,
     * or returns null when no user is cached.
     */
    private MessageEntity genMessage(int type, Order orderInfo, String content) {
        User loginInfo = CacheManager.getUserInfo();
        if (loginInfo == null) {
            return null;
        } else {
            MessageEntity msg = new MessageEntity();
            msg.setUuid(UUID.randomUUID().toString());
            // The cached user id is a string and is parsed to a long; a non-numeric id would throw
            // NumberFormatException.
            msg.setFromId(Long.parseLong(loginInfo.getUserId()));
            // 发送给对方,取反即可
            if (UserPermission.userPermission(loginInfo.getRoleId())) {
                // When userPermission is true for the sender's role, the message goes to the
                // lawyer; otherwise it goes to the order's user.
                msg.setToId(orderInfo.getLawyerId());
            } else {
                msg.setToId(orderInfo.getUserId());
            }
            msg.setMsgType(1);
            msg.setType(type);
            // getMessageDisplayType receives a message whose ids, msgType and type are already
            // set.
            msg.setDisplayType(ChatMessageUtil.getMessageDisplayType(msg));
            msg.setAvatar(loginInfo.getAvatar());
            msg.setFromName(loginInfo.getUsername());
            // Truncates to whole seconds while staying in milliseconds, for example 1234567
            // becomes 1234 and then 1234000.
            msg.setCreateTime(System.currentTimeMillis() / 1000 * 1000);
            msg.setStatus(1);
            msg.setExpand("");
            msg.setExt("");
            msg.setSaveDir("");
            msg.setContent("");
            msg.setRoleId(String.valueOf(loginInfo.getRoleId()));
            msg.setOrderNo(orderInfo.getOrderNo());
            msg.setContent(content);
            return msg;
        }
    }

    /**
     * Records completion locally only, with no network send: it adds a finished message, status 2
     * and display type 7, to the order's session, marks that session with status 1, and updates
     * the order's stored messages.
     */
    private void endOrder(int orderType, Order orderInfo) {
        MessageEntity message = genMessage(0, orderInfo, "订单已完成");
        // 成功
        message.setStatus(2);
        // genSession reuses or creates the session, so the message can take its session id.
        SessionEntity session = genSession(orderInfo);
        session.setSessionStatus(1);
        message.setSessionId(session.getSessionId());
        message.setDisplayType(7);
        DBManager.instance().insertOrUpdateSession(session);
        DBManager.instance().insertMessage(message);
        // -1 matches the completed status handled in render's switch.
        DBManager.instance().updateOrderMsgStatus(orderInfo.getOrderNo(), -1);
    }

    /**
     * Clears the delete flag, bumps the update time and sets the preview text before sending, so
     * the session shows the latest message.
     */
    private void sendChatMessage(MessageEntity message, Order orderInfo) {
        SessionEntity session = genSession(orderInfo);
        session.setDeleteFlag(0);
        session.setUpdateTime(System.currentTimeMillis());
        session.setRecentMsg(message.getContent());
        MessageManager.instance().sendMessage(session, message);
    }

    /**
     * True only when a user is logged in, the order's user id is positive, and its string form
     * equals the logged-in id, for example 42 and "42"; a logged-out viewer counts as not the
     * requester.
     */
    private boolean isDelegationUser(Order order) {
        if (Constants.mUserInfo != null && order.getUserId() > 0
                && Constants.mUserInfo.getUserId().equals(String.valueOf(order.getUserId()))) {
            return true;
        }
        return false;
    }

    /**
     * Sends a split-payment reply of the given type, 14 for agree and 15 for reject, with the tip
     * as content.
     */
    public void sendMultipayMessage(String msgTip, int type, Order orderInfo) {
        MessageEntity message = genMessage(type, orderInfo, msgTip);
        // The whole order is serialized with fastjson into ext, so the receiver gets the order
        // details along with the text.
        message.setExt(JSON.toJSONString(orderInfo));
        message.setContent(msgTip);
        SessionEntity session = genSession(orderInfo);
        if (session != null) {
            MessageManager.instance().sendMessage(session, message);
        }
    }

    private SessionEntity genSession(Order orderInfo) {
        // Looks up an existing session for this order number with type 1, the same type a new
        // session gets below.
        SessionEntity sessionEntity = DBManager.instance().findSession(orderInfo.getOrderNo(), 1);
        if (sessionEntity == null) {
            SessionEntity session = new SessionEntity();
            session.setSessionId(UUID.randomUUID().toString());
            // 绑订单号
            session.setTargetId(orderInfo.getOrderNo());
            // 发送给对方,取反即可
            if (CacheManager.getUserId().equals(orderInfo.getUserId())) {// 自己是用户
                // When the cached user is the order's user, the session targets the lawyer;
                // otherwise it targets the user.
                session.setToId(orderInfo.getLawyerId());
            } else { // 否则就是律师
                session.setToId(orderInfo.getUserId());
            }
            session.setName(orderInfo.getUsername());
            session.setAvatar(orderInfo.getAvatar());
            session.setSessionType(1);
            session.setDeleteFlag(0);
            session.setIsBlocked(0);
            session.setRecentMsg("");
            session.setStatus(2);
            session.setUnReadCount(0);
            session.setUpdateTime(System.currentTimeMillis());
            session.setParent(0L);
            // The new session is stored before it is returned, so the next lookup for this order
            // finds it instead of making another.
            DBManager.instance().insertOrUpdateSession(session);
            return session;
        } else {
            return sessionEntity;
        }
    }
}
