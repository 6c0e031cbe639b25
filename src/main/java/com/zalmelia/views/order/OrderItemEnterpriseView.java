/*
 * A list row that shows one enterprise order: the type label, status text, avatar, date, amount
 * and location, plus the pay, finish and status-query actions that fit it. render(Order) stores
 * the order and resets the per-row flags. It then dispatches on the order type to one init…View
 * method, which sets the label and the status field, may colour the status red and may set up the
 * finish button. render then turns those flags into the visibility of the pay and finish areas.
 * Views exist only after initView, which only the two-argument constructor (used by build) calls.
 * An EventBus subscriber changes the contract button to an open action once a download reports its
 * status.
 */
package com.zalmelia.views.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lidroid.xutils.BitmapUtils;
import com.zalmelia.R;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.model.Order;
import com.zalmelia.parser.newapi.OrderModelApi;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.PayResultActivity;
import com.zalmelia.ui.company.ContractDetailActivity;
import com.zalmelia.ui.company.apply.WealthApplyActivity;
import com.zalmelia.ui.yyl.YYLPayActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.FileUtils;
import com.zalmelia.utils.LawyerType;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.CircleImageView;
import com.zalmelia.views.MyTextView;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 我的订单列表的item
 */
public class OrderItemEnterpriseView extends LinearLayout {
    /**
     * Each init…View method writes these flags and render reads them right after the switch, so
     * they are only meaningful during one render call.
     */
    boolean showPayBtnView = false;
    boolean showFinishView = false;

    /**
     * Label text written into orderStatus after the switch; it stays empty for order types without
     * a case and for status codes an init method does not map.
     */
    String status = "";
    /**
     * True from the moment a custom-contract download starts until the next DOWNLOAD_STATUS event
     * is handled for this row.
     */
    private boolean contractDownloading = false;
    @BindView(R.id.order_icon_user)
    CircleImageView orderIconUser;
    @BindView(R.id.order_username)
    MyTextView orderUsername;
    @BindView(R.id.order_time)
    MyTextView orderTime;
    @BindView(R.id.order_status)
    MyTextView orderStatus;
    @BindView(R.id.order_income)
    MyTextView orderIncome;
    @BindView(R.id.order_user_location)
    MyTextView orderUserLocation;
    @BindView(R.id.my_order_type)
    MyTextView orderType;
    @BindView(R.id.btn_order_cancle)
    MyTextView btnOrderCancle;
    @BindView(R.id.btn_user_order_finish)
    MyTextView btnUserOrderFinish;
    @BindView(R.id.btn_lawyer_reject)
    MyTextView btnLawyerReject;
    @BindView(R.id.btn_lawyer_agree)
    MyTextView btnLawyerAgree;
    @BindView(R.id.btn_cancle_order)
    MyTextView btnCancleOrder;
    @BindView(R.id.btn_order_finish)
    MyTextView btnOrderFinish;
    @BindView(R.id.btn_look_review)
    MyTextView btnLookReview;
    @BindView(R.id.ll_lawyer_agree_view)
    LinearLayout llLawyerAgreeView;
    @BindView(R.id.ll_lawyer_finish_view)
    LinearLayout llLawyerFinishView;
    @BindView(R.id.ll_user_order_finish)
    LinearLayout llUserOrderFinish;
    @BindView(R.id.ll_pay_view)
    LinearLayout llPayView;
    @BindView(R.id.btn_pay_now)
    MyTextView btnPayNow;
    @BindView(R.id.btn_cancle_pay)
    MyTextView btnCanclePay;
    @BindView(R.id.btn_multipay_pay)
    MyTextView btnMultipayPay;
    @BindView(R.id.lawyer_chat)
    MyTextView lawyerChat;
    @BindView(R.id.query_order_status)
    MyTextView queryOrderStatus;


    private AlertDialog showDialog;


    /**
     * Set by casting the constructor's context, so any context that is not a BaseActivity throws
     * ClassCastException; used for resources, progress dialogs and starting screens.
     */
    private BaseActivity mContext;
    /**
     * LayoutInflater.inflate with a non-null root attaches the layout and returns that root, so
     * this refers to this view itself.
     */
    private View itemView;
    /**
     * 订单模型数据
     */
    private Order order;

    public OrderItemEnterpriseView(Context context) {
        super(context);
        mContext = (BaseActivity) context;
    }


    /**
     * The only path that calls initView, so rows meant for render must be created through here.
     */
    public OrderItemEnterpriseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = (BaseActivity) context;
        initView();
    }

    /**
     * Passes null attrs so the two-argument constructor runs and the row comes back inflated,
     * bound and registered.
     */
    public static OrderItemEnterpriseView build(Context context) {
        return new OrderItemEnterpriseView(context, null);
    }

    /**
     * Returns a row built by the one-argument constructor, so its view fields and itemView stay
     * null.
     */
    public static OrderItemEnterpriseView inflater(Context context) {
        return new OrderItemEnterpriseView(context);
    }

    public View getItemView() {
        return itemView;
    }


    private void initView() {
        // Registering lets handleSessionMessage receive MessageEvent posts for as long as the bus
        // holds this view.
        EventBus.getDefault().register(this);
        itemView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.my_order_list_item, this);
        // Must follow inflate, because binding looks up the @BindView ids among the children that
        // inflate just added.
        ButterKnife.bind(this);
    }

    /**
     * Returns this so a caller can chain, for example build(ctx).render(order).
     */
    public OrderItemEnterpriseView render(final Order item) {
        order = item;
        // An empty or null avatar URL skips the network load and shows the default drawable
        // directly; the same drawable covers loading and failure.
        if (!TextUtils.isEmpty(item.getAvatar())) {
            BitmapUtils bitmapUtils = new BitmapUtils(mContext);
            bitmapUtils.configDefaultLoadingImage(R.drawable.default_address);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_address);
            bitmapUtils.display(orderIconUser, item.getAvatar());
        } else {
            orderIconUser.setImageResource(R.drawable.default_address);
        }
        orderUsername.setText(item.getUsername());
        // With a null order time the text view is left as it was.
        if (item.getOrderTime() != null) {
            // Formats as a four-digit year, then two-digit month and day, joined by slashes.
            orderTime.setText(new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(item.getOrderTime()));
        }
        orderIncome.setText(item.getMoney());

        // These resets must come before the switch because the init methods only set the red
        // colour and the true flags; without them a reused row would keep the previous order's
        // colour, status and buttons.
        orderStatus.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        status = "";
        showPayBtnView = false;
        showFinishView = false;
        contractDownloading = false;
        // each order type fills in its label, status text and visible buttons
        switch (item.getOrderType()) {
            case 13:

                initEnterpriseAuthView();

                break;
            case 22:
                initCustomApplyView();
                break;
            case 21:

                initWealthheritageView();
                break;
            case 15:
                initDownLoadFileView();
                break;
            case 18:
                initCustomcontractView();
                break;
            case 20:
                initLectureView();
                break;
            case 19:
                initLawsuitassureView();
                break;
            case 26:
                initSoftwareopyrightView();
                break;
            case 16:
                initOffLineDealView();
                break;
            case 17:
                initExpertdiscussView();
                break;

            // An unlisted type leaves orderType with whatever text it had and status empty, so
            // neither the pay nor the finish area is shown.
            default:
                break;
        }
        // Applied once here, so each init method only assigns the status field.
        orderStatus.setText(status);

        // Status 3 gets no text from any init method; for those orders this button is the visible
        // cue, shown only when userPermission() is true and the type is not 6.
        if (UserPermission.userPermission() && item.getStatus() == 3 && item.getOrderType() != 6) {
            queryOrderStatus.setVisibility(View.VISIBLE);
        } else {
            queryOrderStatus.setVisibility(View.GONE);
        }

        // With userPermission() true, the location line is filled by LawyerType from the law
        // organization and lawyer type; otherwise it shows the order's own location.
        if (UserPermission.userPermission()) {

            LawyerType.setLawyerOrganizationOrLawyerTypeInfo(item.getLawOrganization(), orderUserLocation, item.getLawyerTypeDesc(), item.getLawyerType());
        } else {
            if (!TextUtils.isEmpty(item.getLocation())) {
                orderUserLocation.setText(item.getLocation());
            } else {
                // Cleared explicitly so a reused row never shows the previous order's location.
                orderUserLocation.setText("");
            }
        }

        if (showPayBtnView) {
            llPayView.setVisibility(View.VISIBLE);
            // The cancel-pay button is always hidden here, so only the pay button of this area can
            // be tapped.
            btnCanclePay.setVisibility(View.GONE);
            btnPayNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the order field, not item, so a click acts on the order most recently
                    // rendered into this row; the member-price offer appears only for a
                    // non-VIP-priced type-15 order when the signed-in user is a VIP.
                    if (order.getIsVipOrder() == 0 && Constants.mUserInfo.getIsVip() == 1 && order.getOrderType() == 15) {
                        new com.zalmelia.views.dialog.AlertDialog(mContext).builder().setMsg("您已开通亿律会员，优惠支付可享受会员价格").setCanceledOnTouchOutside(false)
                                .setPositiveButton("优惠支付", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The progress dialog opened here is closed in both
                                        // success and error, so a failed request does not leave it
                                        // showing.
                                        mContext.showPD();
                                        OrderModelApi orderModelApi = new OrderModelApi();
                                        // The server first converts the order to member pricing
                                        // under the same order number; only on success does the
                                        // pay screen open for that number.
                                        orderModelApi.reOrder2VIP(order.getOrderNo(), new HttpListener() {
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
                    } else {
                        // Every other case goes straight to the pay screen for this order number.
                        YYLPayActivity.invoke(mContext, order.getOrderNo());
                    }

                }
            });
        } else {
            llPayView.setVisibility(View.GONE);
        }

        // The lawyer-side agree, cancel and finish areas are always hidden in this enterprise row.
        llLawyerAgreeView.setVisibility(View.GONE);
        btnCancleOrder.setVisibility(View.GONE);
        llLawyerFinishView.setVisibility(View.GONE);
        // When true, an init method has already set the finish button's text, visibility and click
        // handler for this status.
        if (showFinishView) {
            llUserOrderFinish.setVisibility(View.VISIBLE);

        } else {
            llUserOrderFinish.setVisibility(View.GONE);
        }

        queryOrderStatus.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks the status again at click time, since the handler reads the current order
                // field; status 3 opens the pay result screen with the "USERPAYING" tag.
                if (order.getStatus() == 3) {
                    PayResultActivity.startPayResultActivity(mContext, order, "USERPAYING");
                }


            }
        });

        return this;
    }

    /**
     * Maps status 0 to unpaid (red, pay button shown), 1 to paid, -1 to completed, -3 to cancelled
     * after payment timeout and -30 to cancelled and refunded; any other code leaves status empty.
     */
    private void initEnterpriseAuthView() {
        showPayBtnView = false;
        showFinishView = false;
        orderType.setText("企业认证");
        if (order.getStatus() == 0) {
            status = "待支付";
            orderStatus.setTextColor(mContext.getResources().getColor(R.color.red));
            showPayBtnView = true;
        } else if (order.getStatus() == 1) {
            status = "已支付";
        } else if (order.getStatus() == -1) {
            status = "已完成";
        } else if (order.getStatus() == -3) {
            status = "支付超时已取消";
        } else if (order.getStatus() == -30) {
            status = "订单取消已退款";
        }
    }

    /**
     * Uses the same status mapping as enterprise authentication, under the custom service label.
     */
    private void initCustomApplyView() {
        orderType.setText("定制服务");
        showPayBtnView = false;
        showFinishView = false;
        if (order.getStatus() == 0) {
            status = "待支付";
            orderStatus.setTextColor(mContext.getResources().getColor(R.color.red));
            showPayBtnView = true;
        } else if (order.getStatus() == 1) {
            status = "已支付";

        } else if (order.getStatus() == -1) {
            status = "已完成";
        } else if (order.getStatus() == -3) {
            status = "支付超时已取消";
        } else if (order.getStatus() == -30) {
            status = "订单取消已退款";
        }
    }

    /**
     * Adds status 4, awaiting customer service confirmation; status -1 shows as closed and offers
     * a reapply button.
     */
    private void initWealthheritageView() {
        orderType.setText("家族信托");
        showPayBtnView = false;
        showFinishView = false;
        if (order.getStatus() == 4) {
            status = "待客服确认";
        } else if (order.getStatus() == 0) {
            status = "待支付";
            orderStatus.setTextColor(mContext.getResources().getColor(R.color.red));
            showPayBtnView = true;
        } else if (order.getStatus() == 1) {
            status = "已支付";

        } else if (order.getStatus() == -1) {
            showFinishView = true;
            btnUserOrderFinish.setText("重新申请");
            btnUserOrderFinish.setVisibility(View.VISIBLE);
            // Hides the sibling cancel button so only the reapply action shows in the finish area.
            btnOrderCancle.setVisibility(View.GONE);
            status = "已关闭";
            btnUserOrderFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the wealth application screen afresh, with no data from this order in
                    // the intent.
                    getContext().startActivity(new Intent(getContext(), WealthApplyActivity.class));
                }
            });
        } else if (order.getStatus() == -3) {
            status = "支付超时已取消";
        } else if (order.getStatus() == -30) {
            status = "订单取消已退款";
        }
    }

    /**
     * Paid orders (status 1) get a download-text button; completed orders show only the completed
     * label.
     */
    private void initDownLoadFileView() {
        orderType.setText("文本下载");
        showPayBtnView = false;
        showFinishView = false;
        if (order.getStatus() == 0) {
            status = "待支付";
            orderStatus.setTextColor(mContext.getResources().getColor(R.color.red));
            showPayBtnView = true;
        } else if (order.getStatus() == 1) {
            status = "已支付";
            showFinishView = true;
            btnUserOrderFinish.setText("下载文本");
            btnUserOrderFinish.setVisibility(View.VISIBLE);
            btnOrderCancle.setVisibility(View.GONE);
            btnUserOrderFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // beanId must be a decimal integer string, otherwise Integer.parseInt throws
                    // NumberFormatException when the button is tapped.
                    ContractDetailActivity.invoke(mContext, Integer.parseInt(order.getBeanId()));
                }
            });
        } else if (order.getStatus() == -1) {
            status = "已完成";
        } else if (order.getStatus() == -3) {
            status = "支付超时已取消";
        } else if (order.getStatus() == -30) {
            status = "订单取消已退款";
        }
    }

    /**
     * Completed orders (status -1) get a contract button whose action depends on its current text:
     * download first, then open once the download event arrives.
     */
    private void initCustomcontractView() {
        orderType.setText("定制合同");
        showPayBtnView = false;
        showFinishView = false;
        if (order.getStatus() == 0) {
            status = "待支付";
            orderStatus.setTextColor(mContext.getResources().getColor(R.color.red));
            showPayBtnView = true;
        } else if (order.getStatus() == 1) {
            status = "已支付";

        } else if (order.getStatus() == -1) {
            status = "已完成";
            showFinishView = true;
            btnUserOrderFinish.setText("下载合同");
            btnUserOrderFinish.setVisibility(View.VISIBLE);
            btnOrderCancle.setVisibility(View.GONE);
            btnUserOrderFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty beanStr makes the click do nothing.
                    if (!TextUtils.isEmpty(order.getBeanStr())) {
                        JSONObject jsonObject;
                        try {
                            // getString throws JSONException when downloadUrl or documentName is
                            // missing; the catch below only prints it, so the tap has no visible
                            // effect.
                            jsonObject = new JSONObject(order.getBeanStr());

                            // The button text records the state: it still reads download until
                            // handleSessionMessage changes it to open.
                            if (btnUserOrderFinish.getText().toString().equals("下载合同")) {
                                if (!TextUtils.isEmpty(jsonObject.getString("downloadUrl")) && !TextUtils.isEmpty(jsonObject.getString("documentName"))) {
                                    // Set before the download starts so the DOWNLOAD_STATUS event
                                    // that follows is accepted by this row.
                                    contractDownloading = true;
                                    BasicUtils.downLoadFile(mContext, jsonObject.getString("downloadUrl"), jsonObject.getString("documentName"));
                                } else {
                                    // Shown for 1000 when either the URL or the document name is
                                    // empty; the button stays in download mode.
                                    BasicUtils.showToast("暂时没获取到文件，请稍后再试", 1000);
                                }

                            } else {
                                // Opens the document by name from the Download folder of external
                                // storage.
                                FileUtils.openFile(android.os.Environment.getExternalStorageDirectory().getPath() + "/Download/" + jsonObject.getString("documentName"), mContext);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }
            });
        } else if (order.getStatus() == -3) {
            status = "支付超时已取消";
        } else if (order.getStatus() == -30) {
            status = "订单取消已退款";
        }
    }

    /**
     * Reacts to any DOWNLOAD_STATUS event, not one tied to a given file, but only on a row that
     * started a download and is labelled as a custom contract; it clears the flag so later events
     * do nothing.
     */
    @Subscriber
    private void handleSessionMessage(MessageEvent event) {
        if (event.getEvent() == MessageEvent.Event.DOWNLOAD_STATUS && contractDownloading && orderType.getText().toString().equals("定制合同")) {
            contractDownloading = false;
            btnUserOrderFinish.setText("打开");
        }
    }

    /**
     * Same five-status mapping as enterprise authentication, under the legal lecture label.
     */
    private void initLectureView() {
        orderType.setText("法律讲座");
        showPayBtnView = false;
        showFinishView = false;
        if (order.getStatus() == 0) {
            status = "待支付";
            orderStatus.setTextColor(mContext.getResources().getColor(R.color.red));
            showPayBtnView = true;
        } else if (order.getStatus() == 1) {
            status = "已支付";
        } else if (order.getStatus() == -1) {
            status = "已完成";
        } else if (order.getStatus() == -3) {
            status = "支付超时已取消";
        } else if (order.getStatus() == -30) {
            status = "订单取消已退款";
        }
    }

    /**
     * Like the wealth trust mapping, with status 4 awaiting confirmation, but status -1 shows
     * closed with no finish button.
     */
    private void initLawsuitassureView() {
        orderType.setText("诉讼保全保险");
        showPayBtnView = false;
        showFinishView = false;
        if (order.getStatus() == 4) {
            status = "待客服确认";
        } else if (order.getStatus() == 0) {
            status = "待支付";
            orderStatus.setTextColor(mContext.getResources().getColor(R.color.red));
            showPayBtnView = true;
        } else if (order.getStatus() == 1) {
            status = "已支付";
        } else if (order.getStatus() == -1) {
            status = "已关闭";
        } else if (order.getStatus() == -3) {
            status = "支付超时已取消";
        } else if (order.getStatus() == -30) {
            status = "订单取消已退款";
        }
    }

    /**
     * Same codes as the litigation preservation mapping, but statuses 4 and -3 use slightly
     * different wording.
     */
    private void initSoftwareopyrightView() {
        orderType.setText("软件著作权申请");
        showPayBtnView = false;
        showFinishView = false;
        if (order.getStatus() == 4) {
            status = "等待客服确认";
        } else if (order.getStatus() == 0) {
            status = "待支付";
            orderStatus.setTextColor(mContext.getResources().getColor(R.color.red));
            showPayBtnView = true;
        } else if (order.getStatus() == 1) {
            status = "已支付";
        } else if (order.getStatus() == -1) {
            status = "已关闭";
        } else if (order.getStatus() == -3) {
            status = "支付超时取消";
        } else if (order.getStatus() == -30) {
            status = "订单取消已退款";
        }
    }

    /**
     * Same mapping as litigation preservation, under the expert discussion label.
     */
    private void initExpertdiscussView() {
        orderType.setText("专家论证");
        showPayBtnView = false;
        showFinishView = false;
        if (order.getStatus() == 4) {
            status = "待客服确认";
        } else if (order.getStatus() == 0) {
            status = "待支付";
            orderStatus.setTextColor(mContext.getResources().getColor(R.color.red));
            showPayBtnView = true;
        } else if (order.getStatus() == 1) {
            status = "已支付";
        } else if (order.getStatus() == -1) {
            status = "已关闭";
        } else if (order.getStatus() == -3) {
            status = "支付超时已取消";
        } else if (order.getStatus() == -30) {
            status = "订单取消已退款";
        }
    }

    /**
     * Same five-status mapping as enterprise authentication, under the offline deal label.
     */
    private void initOffLineDealView() {
        orderType.setText("线下交易");
        showPayBtnView = false;
        showFinishView = false;
        if (order.getStatus() == 0) {
            status = "待支付";
            orderStatus.setTextColor(mContext.getResources().getColor(R.color.red));
            showPayBtnView = true;
        } else if (order.getStatus() == 1) {
            status = "已支付";

        } else if (order.getStatus() == -1) {
            status = "已完成";
        } else if (order.getStatus() == -3) {
            status = "支付超时已取消";
        } else if (order.getStatus() == -30) {
            status = "订单取消已退款";
        }
    }
}
