/*
 * Binds one order row of a list to its data and switches its actions by the signed-in user's role
 * and the order's status. render resets the reused parts and fills the common fields, then hands
 * off to one of three handlers that inflate a cancel or pay stub on first use and wire click
 * listeners. Clicks start an OrderParser network request whose reply comes back on grabHandler or
 * cancelHandler. These read the order kept in grabOrder or cancelOrder and update the local
 * database, and cancelHandler redraws only if that order is still the one shown. The parser, the
 * two saved orders and the stub views are shared across renders of the same row.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.model.ContactsEntity;
import com.zalmelia.model.Order;
import com.zalmelia.model.User;
import com.zalmelia.parser.OrderParser;
import com.zalmelia.ui.im.MessageActivity;
import com.zalmelia.ui.yyl.YYLPayActivity;
import com.zalmelia.utils.AudioPlayer;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.LawyerType;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.utils.UserPermission;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.simple.eventbus.EventBus;

public class OrderLawyerItemView extends LinearLayout {

    /**
     * Values for displayType; only DISPLAY_TYPE_ORDER lets a lawyer grab a published order in
     * render.
     */
    public final static int DISPLAY_TYPE_ORDER = 1;
    public final static int DISPLAY_TYPE_CHAT = 2;

    private Context mContext;
    @BindView(R.id.item_user_icon)
    protected SimpleDraweeView icon;//订单头像
    @BindView(R.id.tv_username)
    protected TextView tvName;//订单名字
    @BindView(R.id.tv_time)
    protected TextView tvTime;//用户订单时间
    @BindView(R.id.tv_location)
    protected TextView tvLocation;//作业地点
    @BindView(R.id.tv_content)
    protected TextView tvContent;//订单内容
    @BindView(R.id.stub_cancel)
    protected ViewStub stubCancel;//取消订单
    @BindView(R.id.stub_pay)
    protected ViewStub stubPay;//支付
    @BindView(R.id.tv_status)
    protected TextView tvStatus;
    @BindView(R.id.tv_check)
    protected TextView tvCheck;
    @BindView(R.id.ll_audio_view)
    protected LinearLayout llAudioView;
    @BindView(R.id.iv_audio_anim)
    protected ImageView ivAudioAnim;
    @BindView(R.id.tv_problem_type)
    protected TextView tvProblemType;
    @BindView(R.id.tv_update_time)
    protected TextView tvUpdateTime;

    /**
     * Order last passed to render; cancelHandler compares against it to know whether a reply still
     * belongs to the visible row.
     */
    private Order currentOrder;
    private int displayType;

    // -----------------用户发布的订单--------------------------
    private TextView tvLawyerCount;//已通知律师数量
    private TextView tvCancel;//底部 取消
    /**
     * Root of the inflated stubCancel layout, null until the first published-order render; kept
     * because a ViewStub can be inflated only a single time.
     */
    private View cancleView;

    // --------------------律师已抢订单页面----------------------
    private SimpleDraweeView lawyerIcon;// 律师头像
    private TextView lawyerName;// 律师姓名
    private ImageView lawyerLevel;// 律师等级
    private TextView lawyerPracticeYears;// 律师从业年限及所属类别
    private TextView lawyerOrganization;// 律师所属法律机构
    private TextView tvPaytip;// 支付提示
    private TextView tvPay;// 底部 支付
    /**
     * Root of the inflated stubPay layout, created on first use like cancleView.
     */
    private View payView;

    /**
     * Most recent request from this row; cancelHandler reads its step, so a newer click replaces
     * the step a reply is matched against.
     */
    private OrderParser orderParser;
    /**
     * Order targeted by the last grab or cancel click, read by the matching handler when the reply
     * arrives.
     */
    private Order grabOrder;
    private Order cancelOrder;

    public OrderLawyerItemView(Context context) {
        super(context);
        mContext = context;
        // Inflates the row layout into this view before binding, so every bound id must exist in
        // order_message_item.
        inflate(getContext(), R.layout.order_message_item, this);
        ButterKnife.bind(this);
    }

    /**
     * Both stubs and both status views are hidden first because the same row object is reused for
     * different orders, and leftovers from the previous order would otherwise stay visible.
     */
    public void render(Order order, int displayType) {
        if (cancleView != null) {
            cancleView.setVisibility(View.GONE);
        }
        if (payView != null){
            payView.setVisibility(View.GONE);
        }
        this.displayType = displayType;
        this.currentOrder = order;
        tvStatus.setVisibility(View.GONE);
        tvCheck.setVisibility(View.GONE);

        // An empty avatar skips setting a new image, so the previously shown one stays.
        if (!StringUtils.isEmpty(order.getPublisherAvatar())) {
            icon.setImageURI(Uri.parse(order.getPublisherAvatar() + "?width=100"));
        }
        tvName.setText(order.getPublisher());
        tvTime.setText(formatReqTime(order.getReqTime()));
        tvLocation.setText(order.getRequirePlace());
        tvProblemType.setText(order.getProblemType());
        // getUpdateTime is treated as epoch milliseconds by the Date constructor.
        tvUpdateTime.setText(BasicUtils.parseTime(new Date(order.getUpdateTime())));
        if (order.getHasAudio() == 0) {
            llAudioView.setVisibility(GONE);
        } else {
            llAudioView.setVisibility(VISIBLE);
        }
        // An empty description clears the text because the view is reused.
        if (!StringUtils.isEmpty(order.getDescription())) {
            tvContent.setText(order.getDescription());
        } else {
            tvContent.setText("");
        }
        // Without a cached user only the common fields are drawn and no action views appear.
        User user = CacheManager.getUserInfo();
        if (user == null){
            return;
        }
        // Users see the cancel stub for statuses 0, -2 and -4 and the pay stub for 1, 2, -7 and
        // -3; a status of -2 matches the first test and so reaches handlePublishedByUser.
        if (UserPermission.userPermission(user.getRoleId())) {//用户
            if (order.getStatus() == 0 || -2 == order.getStatus() || -4 == order.getStatus()) {//已发布，已取消
                handlePublishedByUser(order);
            } else if (1 == order.getStatus() || 2 == order.getStatus()
                    || -7 == order.getStatus() || -2 == order.getStatus() || -3 == order.getStatus()) {
                handleUserPayfor(order);
            }
        } else if (UserPermission.lawyerPermission(user.getRoleId())) {//律师
            if (displayType == DISPLAY_TYPE_ORDER) {
                if (order.getStatus() == 0) {
                    handlePublishByLawyer(order);
                }
            }
        }
    }

    /**
     * Bound to the click on llAudioView by the binding class; plays the current order's audio and
     * animates ivAudioAnim.
     */
    protected void onClick(View view) {
        AudioPlayer.getInstance().playAudio(currentOrder.getAudioPath(), ivAudioAnim, AudioPlayer.PLAY_TYPE_NORMAL);
    }

    // 用户发布的订单
    private void handlePublishedByUser(final Order order) {
        // After its first inflate the stub is replaced in the hierarchy, so later renders reuse
        // cancleView.
        if (cancleView == null) {
            cancleView = stubCancel.inflate();
        }
        cancleView.setVisibility(View.VISIBLE);
        tvLawyerCount = (TextView) cancleView.findViewById(R.id.tv_lawyer_count);
        tvCancel = (TextView) cancleView.findViewById(R.id.tv_cancel);
        // Cancelled orders (-2, -4) hide the whole stub and show the server message in tvStatus
        // instead; the cancel button is also disabled and cleared.
        if (-2 == order.getStatus() || -4 == order.getStatus()) {
            if (cancleView != null) {
                cancleView.setVisibility(View.GONE);
            }
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText((order.getMsg()));
            tvCancel.setEnabled(false);
            tvCancel.setOnClickListener(null);
        } else if (order.getStatus() == 0) {// 已发布
            // The count starts at index 3 after the three-character prefix, and the span end is 3
            // plus its digit count; e.g. 25 gives 已通知25位律师 with indices 3 to 4 highlighted (end
            // 5). Counts of one million or more get no span.
            SpannableString spanData = new SpannableString("已通知" + order.getPushLawyersCount() + "位律师");
            if (order.getPushLawyersCount() < 10) {
                setTextSpan(spanData, 3, 4);
            } else if (order.getPushLawyersCount() < 100) {
                setTextSpan(spanData, 3, 5);
            } else if (order.getPushLawyersCount() < 1000) {
                setTextSpan(spanData, 3, 6);
            } else if (order.getPushLawyersCount() < 10000) {
                setTextSpan(spanData, 3, 7);
            } else if (order.getPushLawyersCount() < 100000) {
                setTextSpan(spanData, 3, 8);
            } else if (order.getPushLawyersCount() < 1000000) {
                setTextSpan(spanData, 3, 9);
            }
            tvLawyerCount.setText(spanData);

            tvCancel.setEnabled(true);
            // Cancelling sends ORDER_STEP_CANCEL; the result arrives on cancelHandler, which marks
            // the order -4.
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancelOrder = order;
                    orderParser = new OrderParser(cancelHandler, order.getOrderNo(), OrderParser.ORDER_STEP_CANCEL);
                    orderParser.getNetJson();
                }
            });
        }
    }

    /**
     * Styles chars start to end-1 with an orange foreground and a 60-pixel absolute text size.
     */
    private void setTextSpan(Spannable p, int start, int end) {
        p.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9500")),
                start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        p.setSpan(new AbsoluteSizeSpan(60), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    // 律师已抢单。等待用户支付
    private void handleUserPayfor(final Order order) {
        // Inflated once like cancleView; the child views are looked up again on each render from
        // that one inflated layout.
        if (payView == null) {
            payView = stubPay.inflate();
        }
        payView.setVisibility(View.VISIBLE);
        stubCancel.setVisibility(View.GONE);
        lawyerIcon = (SimpleDraweeView) payView.findViewById(R.id.lawyer_icon);
        lawyerName = (TextView) payView.findViewById(R.id.tv_name);
        lawyerLevel = (ImageView) payView.findViewById(R.id.iv_level);
        lawyerPracticeYears = (TextView) payView.findViewById(R.id.tv_practiceyears);
        lawyerOrganization = (TextView) payView.findViewById(R.id.tv_organization);
        tvCancel = (TextView) payView.findViewById(R.id.tv_cancel);
        tvPay = (TextView) payView.findViewById(R.id.tv_pay);
        tvPaytip = (TextView) payView.findViewById(R.id.tv_paytip);
        // Sets a placeholder so the row shows default_address while the lawyer avatar loads or
        // when it is empty.
        GenericDraweeHierarchy hierarchy = lawyerIcon.getHierarchy();
        hierarchy.setPlaceholderImage(R.drawable.default_address);
        lawyerIcon.setHierarchy(hierarchy);
        if (!StringUtils.isEmpty(order.getAvatar())) {
            lawyerIcon.setImageURI(Uri.parse(order.getAvatar() + "?width=100"));
        }

        lawyerName.setText(order.getUsername());
        // Levels 1 to 4 map to bronze, silver, gold and diamond; any other level keeps whatever
        // icon the reused view had.
        if (order.getLevel() == 1) {
            lawyerLevel.setImageResource(R.drawable.bronze);
        } else if (order.getLevel() == 2) {
            lawyerLevel.setImageResource(R.drawable.silver);
        } else if (order.getLevel() == 3) {
            lawyerLevel.setImageResource(R.drawable.gold);
        } else if (order.getLevel() == 4) {
            lawyerLevel.setImageResource(R.drawable.diamond);
        }
        // Practice years arrive as a string; empty means 0, and a non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        if (!StringUtils.isEmpty(order.getPracticeYears())) {
            LawyerType.setLawyerOrganizationAndYearInfo(lawyerPracticeYears, Integer.parseInt(order.getPracticeYears()), order.getLawyerType());
        } else {
            LawyerType.setLawyerOrganizationAndYearInfo(lawyerPracticeYears, 0, order.getLawyerType());
        }
        LawyerType.setLawyerOrganizationOrLawyerTypeInfo(order.getLawOrganization(), lawyerOrganization,
                order.getLawyerTypeDesc(), order.getLawyerType(), 0);
        // Sets the tip's default; the status branches below override it for statuses 1, 2, -7, -3
        // and -2.
        if (order.getIsDirectional110() == 0) {
            tvPaytip.setVisibility(View.VISIBLE);
        } else {
            tvPaytip.setVisibility(View.GONE);
        }
        // Closed pay states disable cancel, hide pay and the tip, and show the server message on a
        // grey button.
        if (2 == order.getStatus() || -7 == order.getStatus() || -3 == order.getStatus() || -2 == order.getStatus()) {
            tvCancel.setEnabled(false);
            tvPay.setVisibility(View.GONE);
            tvPaytip.setVisibility(View.GONE);
            tvCancel.setOnClickListener(null);
            tvCancel.setBackgroundResource(R.drawable.but_grey);
            tvCancel.setText(order.getMsg());
        } else if (1 == order.getStatus()) {
            tvCancel.setEnabled(true);
            tvCancel.setText("取消支付");
            tvCancel.setBackgroundResource(R.drawable.but_white);
            tvPay.setVisibility(View.VISIBLE);
            tvPaytip.setVisibility(View.VISIBLE);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancelOrder = order;
                    orderParser = new OrderParser(cancelHandler, order.getOrderNo(), OrderParser.ORDER_STEP_GIVEUP_PAY);
                    orderParser.getNetJson();
                }
            });
            tvPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    YYLPayActivity.invoke(mContext, order.getOrderNo());
                }
            });
        }
    }


    /**
     * Shows tvCheck for a lawyer and sends ORDER_STEP_GRAB on click; the reply is handled by
     * grabHandler.
     */
    private void handlePublishByLawyer(final Order order) {
        tvCheck.setVisibility(View.VISIBLE);
        tvCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                grabOrder = order;
                orderParser = new OrderParser(grabHandler, order.getOrderNo(), OrderParser.ORDER_STEP_GRAB);
                orderParser.getNetJson();
            }
        });
    }


    // 抢单
    private Handler grabHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A what of 0 means success: the order is deleted locally, a DELETE_ORDER event tells
            // subscribers to drop it, and a chat with the order's user opens with order_status 1.
            if (msg.what == 0) {
                BasicUtils.showToast("抢单成功", 0);
                //抢单后删除该条订单
                DBManager.instance().deleteOrder(grabOrder.getOrderNo());
                //发送事件更新ui
                EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.DELETE_ORDER, grabOrder));
                ContactsEntity contactsInfo = new ContactsEntity();
                contactsInfo.setUserId(grabOrder.getUserId());
                contactsInfo.setAvatar(grabOrder.getAvatar());
                contactsInfo.setUsername(grabOrder.getUsername());

                Intent intent = new Intent(mContext, MessageActivity.class);
                intent.putExtra("contacts_info", contactsInfo);
                intent.putExtra("order_no", grabOrder.getOrderNo());
                intent.putExtra("order_status", 1);
                // Needed because mContext may not be an Activity, and starting an activity from
                // another kind of context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                BasicUtils.showToast("抢单失败", Toast.LENGTH_SHORT);
            }
        }
    };

    // 取消订单
    private Handler cancelHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Identity check: the row may have been rebound to another order while the request
                // was in flight, so the UI is touched only when the cancelled order is still
                // displayed, while the database is updated either way.
                boolean shown = cancelOrder == currentOrder;
                int status = cancelOrder.getStatus();
                String tip = cancelOrder.getMsg();
                // The step comes from the shared orderParser field, so it reflects the latest
                // request made from this row.
                switch (orderParser.getOrderStep()) {
                    case OrderParser.ORDER_STEP_CANCEL://取消呼叫
                        status = -4;
                        tip = "您已取消呼叫";

                        if (shown) {
                            if (cancleView != null) {
                                cancleView.setVisibility(View.GONE);
                            }
                            tvStatus.setVisibility(View.VISIBLE);
                            tvStatus.setText(tip);
                            tvCancel.setEnabled(false);
                            tvCancel.setOnClickListener(null);
                        }
                        break;
                    case OrderParser.ORDER_STEP_GIVEUP_PAY:// 取消支付
                        if (shown) {
                            tvCancel.setEnabled(false);
                            if (tvPay != null) tvPay.setVisibility(View.GONE);
                            tvPaytip.setVisibility(View.GONE);
                            tvCancel.setOnClickListener(null);
                            tvCancel.setBackgroundResource(R.drawable.but_grey);
                            tvCancel.setText("您已取消支付订单");
                        }
                        tip = "您已取消支付订单";
                        status = -7;
                        break;
                }
                // Any other step keeps the order's status and message, so it is saved unchanged.
                cancelOrder.setMsg(tip);
                cancelOrder.setStatus(status);
                // Persists the new status and message so later loads from the database see them.
                DBManager.instance().insertOrReplaceOrder(cancelOrder);
            }
        }
    };

    /**
     * Builds MM/dd, then 今天 when the request falls on the current calendar day or the full weekday
     * name otherwise, then HH:mm; days are compared as yyyy/MM/dd strings so the same month and
     * day in another year does not count as today.
     */
    private String formatReqTime(long reqTime) {
        Date curDate = new Date();
        String timeText = new SimpleDateFormat("MM/dd", Locale.CHINA).format(reqTime);
        String todayDay = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(curDate);
        String reqDay = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(reqTime);
        if (todayDay.equals(reqDay)) {
            timeText += " 今天";
        } else {
            // The weekday uses the default locale, so its language follows the device.
            timeText += " " + new SimpleDateFormat("EEEE").format(reqTime);
        }
        String reqClock = new SimpleDateFormat("HH:mm", Locale.CHINA).format(reqTime);
        timeText += " " + reqClock;
        return timeText;
    }
}
