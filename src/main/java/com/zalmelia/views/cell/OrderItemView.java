/*
 * Renders one order as a list row and wires its action buttons to network calls. render fills the
 * shared header fields. It then picks a panel by the cached user's role and the order status:
 * publishing users get a lazily inflated cancel panel or pay panel, and lawyers get a grab button.
 * A button click stores the order in cancelOrder or grabOrder and starts an OrderParser request.
 * The matching Handler applies the result, updating the views only if the row still shows that
 * order, then saves the new status through DBManager.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gitonway.lee.risenumber.lib.RiseNumberTextView;
import com.zalmelia.R;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.model.ContactsEntity;
import com.zalmelia.model.Order;
import com.zalmelia.model.User;
import com.zalmelia.parser.OrderParser;
import com.zalmelia.ui.PayResultActivity;
import com.zalmelia.ui.im.MessageActivity;
import com.zalmelia.ui.yyl.YYLPayActivity;
import com.zalmelia.utils.AudioPlayer;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.LawyerType;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyTextView;
import com.zalmelia.widget.CornerTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.simple.eventbus.EventBus;

@SuppressWarnings("ALL")
public class OrderItemView extends LinearLayout{

    /**
     * render dereferences these views without null checks, so all of them must be assigned before
     * the first render call.
     */
    protected SimpleDraweeView icon;
    protected TextView tvStatus;
    protected TextView tvTime;
    protected TextView tvName;
    protected TextView tvCheck;
    protected TextView tvContent;
    protected CornerTextView tvProblemType;
    protected TextView tvLocation;
    protected TextView tvDuration, tvUpdateTime;
    /**
     * Shared by the cancel, give-up-pay and grab requests; cancelHandler reads its step to tell
     * which request answered, so it only reflects the most recently started request.
     */
    private OrderParser orderParser;
    private Context mContext;
    /**
     * Order bound by the latest render; both handlers compare against it by reference to decide
     * whether the row still shows the order their request was for.
     */
    private Order currentOrder;
    /**
     * Order of the latest cancel or give-up-pay click, read by cancelHandler when the response
     * arrives.
     */
    private Order cancelOrder;
    /**
     * Order of the latest grab click, read by grabHandler when the response arrives.
     */
    private Order grabOrder;
    /**
     * Inflated from stubPay on first use and reused afterwards, since a ViewStub can be inflated
     * only once.
     */
    private View payView;

    /**
     * Lawyers only get the grab button when render receives this type; any other type, such as
     * DISPLAY_TYPE_CHAT, shows the row without it.
     */
    public static final int DISPLAY_TYPE_ORDER = 1;

    public static final int DISPLAY_TYPE_CHAT = 2;

    protected ImageView ivAudioAnim;
    protected LinearLayout llAudioView;

    /**
     * Inflated from stubCancel on first use and null until then, which render checks before hiding
     * it.
     */
    private View cancleView;
    private RiseNumberTextView tvLawyerCount;
    /**
     * Reassigned by whichever of the cancel or pay panel was bound last, so cancelHandler acts on
     * the button of the most recent panel.
     */
    private TextView tvCancel;
    private TextView tvPay;
    private TextView tvPaytip;

    private int displayType;

    protected ViewStub stubCancel, stubPay;
    private RelativeLayout rlLawyerInfo;
    private SimpleDraweeView lawyerIcon;
    private TextView lawyerName;
    private ImageView lawyerLevel;
    private MyTextView lawyerPracticeYears;
    private TextView lawyerOrganization;

    /**
     * Only stores the context; it is used later to build the resource URI and to start activities.
     */
    public OrderItemView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Panels left from a previous order are hidden first so a reused row shows nothing stale; the
     * header is filled for every order, but an action panel is chosen only when a user is cached.
     */
    public void render (Order order, int displayType) {
        if (cancleView != null) {
            cancleView.setVisibility(View.GONE);
        }

        if (payView != null) {
            payView.setVisibility(View.GONE);
        }

        this.displayType = displayType;
        currentOrder = order;
        tvStatus.setVisibility(GONE);
        tvCheck.setVisibility(GONE);


        if (!StringUtils.isEmpty(order.getPublisherAvatar())){
            icon.setImageURI(Uri.parse(order.getPublisherAvatar() + "?width=100"));
        } else {
            icon.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/2131231093"));
        }
        tvName.setText(order.getPublisher());
        // getReqTime is in milliseconds and is formatted by formatReqTime.
        tvTime.setText(formatReqTime(order.getReqTime()));
        tvLocation.setText(order.getRequirePlace());
        tvProblemType.setText(order.getProblemType());

        // The corner color is only updated for a non-null type, so a null type keeps the color set
        // for the previous order.
        if (order.getProblemType() != null) {
            tvProblemType.setCornerBackgroundColor(BasicUtils.getExpertColor(order.getProblemType()));
        }

        tvUpdateTime.setText(BasicUtils.parseTime(new Date(currentOrder.getUpdateTime())));

        // Audio controls appear only when the order has audio and a path; the duration is shown as
        // seconds followed by an apostrophe, so 12 becomes 12'.
        if (order.getHasAudio() == 0 || StringUtils.isEmpty(order.getAudioPath())) {
            llAudioView.setVisibility(GONE);
        } else {
            llAudioView.setVisibility(VISIBLE);
            tvDuration.setText(order.getAudioPlaySeconds() + "'");

        }

        if (!StringUtils.isEmpty(order.getDescription())) {
            tvContent.setText(order.getDescription());
        } else {
            tvContent.setText("");
        }

        User user = CacheManager.getUserInfo();
        // Without a cached user the header stays filled but no action panel is bound.
        if (user == null) {
            return;
        }

        // For publishing users, statuses 0, -2 and -4 go to the cancel panel and 1, 2, 3, -3 and
        // -7 to the pay panel; any other status shows neither.
        if (UserPermission.userPermission(user.getRoleId())) {
            if (order.getStatus() != 0 && -2 != order.getStatus() && -4 != order.getStatus()) { //已匹配
                if (1 == order.getStatus() || 2 == order.getStatus() || -7 == order.getStatus() || -2 == order.getStatus() || -3 == order.getStatus() || 3 == order.getStatus()) {
                    handleUserPayfor(order);
                }
            } else {
                handlePublishedByUser(order);//发单用户
            }
        } else if (UserPermission.lawyerPermission(user.getRoleId())) { //认证律师
            // Lawyers see the grab button only in order lists and only for status 0 or 1.
            if (displayType == DISPLAY_TYPE_ORDER) {
                if (order.getStatus() == 0 || 1 == order.getStatus()) {
                    handlePublishByLawyer(order);//抢单
                }
            }
        }
    }

    /**
     * Plays the bound order's audio and animates ivAudioAnim; it reads currentOrder, so it needs a
     * prior render.
     */
    protected void onClick(View view) {
        AudioPlayer.getInstance().playAudio(currentOrder.getAudioPath(), ivAudioAnim, AudioPlayer.PLAY_TYPE_NORMAL);
    }

    /**
     * 发单用户
     * @param order
     */
    private void handlePublishedByUser(Order order) {
        // Inflated once, then reused; the two lookups below run on every call so tvCancel points
        // back into this panel even after a pay panel was bound.
        if (cancleView == null) {
            cancleView = stubCancel.inflate();
        }
            cancleView.setVisibility(VISIBLE);
            tvLawyerCount = (RiseNumberTextView) cancleView.findViewById(R.id.tv_lawyer_count);
            tvCancel = (TextView) cancleView.findViewById(R.id.tv_cancel);
        // Statuses -4 and -2 hide the panel and show the order's message instead, with the cancel
        // button disabled.
        if (-4 == (order.getStatus()) || -2 == (order.getStatus())) { //已取消
            if (cancleView != null) {
                cancleView.setVisibility(GONE);
            }
            tvStatus.setVisibility(VISIBLE);
            tvStatus.setText(order.getMsg());
            tvCancel.setEnabled(false);
            tvCancel.setOnClickListener(null);
        } else if (order.getStatus() == 0) {
            // The count animates from the number currently shown to the pushed lawyer count, so a
            // shown 3 and a new count of 5 rises from 3 to 5; an empty label starts from 0.
            int count = 0;
            if (!StringUtils.isEmpty(tvLawyerCount.getText().toString())) {
                count = Integer.parseInt(tvLawyerCount.getText().toString());
            }
            tvLawyerCount.fromNumber(count).withNumber(order.getPushLawyersCount()).start();
            tvCancel.setEnabled(true);
            tvCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storing the order before the request lets cancelHandler know which order the
                    // response belongs to.
                    cancelOrder = order;
                    orderParser = new OrderParser(cancelHandler, order.getOrderNo(), OrderParser.ORDER_STEP_CANCEL);
                    orderParser.getNetJson();
                }
            });
        }
    }

    /**
     * Created during construction, so it handles messages on the looper of the thread that built
     * the view; a what of 0 means success and any other value changes nothing.
     */
    private Handler cancelHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Order order = cancelOrder;
                // The row may have been rebound to another order while the request ran; then only
                // the stored order and the database are updated, not the views.
                boolean shown = order == currentOrder;
                int status = order.getStatus();
                String resultMsg = order.getMsg();
                // Any other step leaves the status and message unchanged but still saves the order
                // below.
                switch (orderParser.getOrderStep()) {
                    case OrderParser.ORDER_STEP_CANCEL:
                        status = -4;
                        resultMsg = "您已取消呼叫";
                        if (shown) {
                            if (cancleView != null) {
                                cancleView.setVisibility(GONE);
                            }
                            tvStatus.setVisibility(VISIBLE);
                            tvStatus.setText(resultMsg);
                            tvCancel.setEnabled(false);
                            tvCancel.setOnClickListener(null);
                        }
                        break;
                    case OrderParser.ORDER_STEP_GIVEUP_PAY:
                        status = -7;
                        resultMsg = "您已取消支付订单";
                        if (shown) {
                            tvCancel.setEnabled(false);
                            if (tvPay != null) {
                                tvPay.setVisibility(GONE);
                            }
                            tvPaytip.setVisibility(GONE);
                            tvCancel.setOnClickListener(null);
                            tvCancel.setBackgroundResource(R.drawable.but_grey);
                            tvCancel.setText(resultMsg);
                        }
                        break;
                }

                // The order object is updated in place, so a later render of the same instance
                // shows the new status and message.
                order.setMsg(resultMsg);
                order.setStatus(status);
                DBManager.instance().insertOrReplaceOrder(order);
            }

        }
    };

    /**
     * Applies the fixed color and a 60-pixel absolute text size to the characters from start up
     * to, but not including, end.
     */
    private void setTextSpan(Spannable spannableStr, int start, int end){
        spannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9500")), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStr.setSpan(new AbsoluteSizeSpan(60), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Shows the pay panel and hides the cancel panel, then looks up the panel's views on every
     * call since the same panel is reused across orders.
     */
    private void handleUserPayfor(Order order) {
        if (payView == null) {
            payView = stubPay.inflate();
        }
        payView.setVisibility(VISIBLE);
        // Setting the stub to GONE also hides its inflated view if it was inflated already, and
        // never triggers inflation.
        stubCancel.setVisibility(GONE);
        rlLawyerInfo = (RelativeLayout) payView.findViewById(R.id.info_rl);
        lawyerIcon = (SimpleDraweeView) payView.findViewById(R.id.lawyer_icon);
        lawyerName = (TextView) payView.findViewById(R.id.tv_name);
        lawyerLevel = (ImageView) payView.findViewById(R.id.iv_level);
        lawyerPracticeYears = (MyTextView) payView.findViewById(R.id.tv_practiceyears);
        lawyerOrganization = (TextView) payView.findViewById(R.id.tv_organization);
        tvCancel = (TextView) payView.findViewById(R.id.tv_cancel);
        tvPay = (TextView) payView.findViewById(R.id.tv_pay);
        tvPaytip = (TextView) payView.findViewById(R.id.tv_paytip);


        // Lawyer details appear only at statuses 2 and 3; for other statuses the whole lawyer
        // block is hidden.
        if (order.getStatus() == 2 || order.getStatus() == 3) {
            rlLawyerInfo.setVisibility(VISIBLE);
            lawyerLevel.setVisibility(VISIBLE);
            GenericDraweeHierarchy hierarchy = lawyerIcon.getHierarchy();
            hierarchy.setPlaceholderImage(R.drawable.default_address);
            lawyerIcon.setHierarchy(hierarchy);
            if (!StringUtils.isEmpty(order.getAvatar())) {
                lawyerIcon.setImageURI(Uri.parse(order.getAvatar() + "?width=100"));
            }
            lawyerName.setText(order.getUsername());
            // Levels 1 to 4 map to badge images; any other level keeps the image from the previous
            // order bound to this row.
            if (order.getLevel() == 1) {
                lawyerLevel.setImageResource(R.drawable.bronze);//铜
            } else if (order.getLevel() == 2) {
                lawyerLevel.setImageResource(R.drawable.silver);
            } else if (order.getLevel() == 3) {
                lawyerLevel.setImageResource(R.drawable.gold);
            } else if (order.getLevel() == 4) {
                lawyerLevel.setImageResource(R.drawable.diamond);
            }

            // An empty practice-years string is passed on as 0 years.
            if (!StringUtils.isEmpty(order.getPracticeYears())) {
                LawyerType.setLawyerOrganizationAndYearInfo(lawyerPracticeYears, Integer.parseInt(order.getPracticeYears()), order.getLawyerType());
            } else {
                LawyerType.setLawyerOrganizationAndYearInfo(lawyerPracticeYears, 0, order.getLawyerType());
            }

            LawyerType.setLawyerOrganizationOrLawyerTypeInfo(order.getLawOrganization(), lawyerOrganization, order.getLawyerTypeDesc(), order.getLawyerType(), 0);
        } else {
            rlLawyerInfo.setVisibility(GONE);
            lawyerLevel.setVisibility(GONE);
        }

        if (order.getIsDirectional110() == 0) {
            tvPaytip.setVisibility(VISIBLE);
        } else {
            tvPaytip.setVisibility(GONE);
        }

        // These statuses are final: the cancel button becomes a disabled grey label showing the
        // order's message, and the pay button and tip are hidden.
        if (2 == (order.getStatus()) || -7 == (order.getStatus()) || -3 == (order.getStatus()) || -2 == (order.getStatus())) {
            tvCancel.setEnabled(false);
            tvPay.setVisibility(GONE);
            tvPaytip.setVisibility(GONE);
            tvCancel.setOnClickListener(null);
            tvCancel.setBackgroundResource(R.drawable.but_grey);
            tvCancel.setText(order.getMsg());
        } else if (1 == (order.getStatus())) {//待支付
            tvCancel.setEnabled(true);
            tvCancel.setText("取消支付");
            tvCancel.setBackgroundResource(R.drawable.but_white);
            tvPay.setVisibility(VISIBLE);
            tvPaytip.setVisibility(VISIBLE);
            tvCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelOrder = order;
                    orderParser = new OrderParser(cancelHandler, order.getOrderNo(), OrderParser.ORDER_STEP_GIVEUP_PAY);
                    orderParser.getNetJson();
                }
            });
            tvPay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick (View v){
                    YYLPayActivity.invoke(mContext, order.getOrderNo());
                }
            });

        } else if (order.getStatus() == 3) {//已支付
            tvCancel.setEnabled(true);
            tvPay.setVisibility(GONE);
            tvPaytip.setVisibility(GONE);
            tvCancel.setText("查看支付结果");
            tvCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick (View v){
                    PayResultActivity.startPayResultActivity(mContext, order, "USERPAYING");
                }
            });
        }
    }


    /**
     * 认证律师
     * @param order
     */
    private void handlePublishByLawyer(Order order) {
        // Status 1 shows a disabled already-grabbed button; any other status reaching here, which
        // render limits to 0, gets an active grab button.
        if (order.getStatus() == 1) {
            tvCheck.setVisibility(VISIBLE);
            tvCheck.setEnabled(false);
            tvCheck.setBackgroundResource(R.drawable.but_red_unactivated);
            tvCheck.setOnClickListener(null);
            tvCheck.setText("已抢单");

        } else {
            tvCheck.setText("抢单");
            tvCheck.setVisibility(VISIBLE);
            tvCheck.setEnabled(true);
            tvCheck.setVisibility(VISIBLE);
            tvCheck.setBackgroundResource(R.drawable.button_login);
            tvCheck.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    grabOrder = order;
                    orderParser = new OrderParser(grabHandler, order.getOrderNo(), OrderParser.ORDER_STEP_GRAB);
                    orderParser.getNetJson();
                }
            });
        }

    }

    /**
     * Reads grabOrder when the response arrives. On success the order becomes type 1 and status 1,
     * is saved, its cached list entry is updated, SAVE_ORDER is posted and the chat screen opens.
     * On failure the order is removed from the cached list and DELETE_ORDER is posted.
     */
    private Handler grabHandler = new Handler() {
        public void handleMessage(Message msg) {
            Order order = grabOrder;
            if (msg.what == 0) {
                BasicUtils.showToast("抢单成功", Toast.LENGTH_SHORT);
                if (order == currentOrder) {
                    tvCheck.setEnabled(false);
                    tvCheck.setBackgroundResource(R.drawable.but_red_unactivated);
                    tvCheck.setText("已抢单");
                }
                order.setOrderType(1);
                order.setStatus(1);
                DBManager.instance().insertOrReplaceOrder(order);


                List<Order> orders = CacheManager.getOrderList();
                for(int i = 0; i < orders.size(); i++) {
                    // Matching is by order number, not by reference, and stops at the first entry
                    // found.
                    if (orders.get(i).getOrderNo().equals(order.getOrderNo())) {
                        orders.get(i).setStatus(1);
                        break;
                    }
                }
                EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.SAVE_ORDER, order));

                ContactsEntity contactsEntity = new ContactsEntity();
                contactsEntity.setUserId(order.getUserId());
                contactsEntity.setAvatar(order.getAvatar());
                contactsEntity.setUsername(order.getUsername());
                Intent intent = new Intent(mContext, MessageActivity.class);
                intent.putExtra("contacts_info", contactsEntity);
                intent.putExtra("order_no", order.getOrderNo());
                intent.putExtra("order_status", 1);
                intent.putExtra("order_type", 1);
                intent.putExtra("order", order);
                // This flag lets startActivity run from the view's context, which need not be an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                BasicUtils.showToast("抢单失败", Toast.LENGTH_SHORT);
                List<Order> orders = CacheManager.getOrderList();
                // Removes only the first entry with the same order number; an order missing from
                // the cache leaves the list unchanged.
                for (int i = 0; i < orders.size(); i++) {
                    if (orders.get(i).getOrderNo().equals(order.getOrderNo())) {
                        orders.remove(i);
                        break;
                    }
                }
                EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.DELETE_ORDER, order));
            }

        }
    };

    /**
     * Joins three patterns with spaces, all formatted from the same millisecond value: month and
     * day with Chinese suffixes, the full weekday name in the default locale, and 24-hour time.
     */
    private String formatReqTime(long timeMillis) {
        Date date = new Date();
        SimpleDateFormat formatter0 = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        String str = "";
        str += formatter0.format(timeMillis);
        SimpleDateFormat formatter1 = new SimpleDateFormat("EEEE");
        str += " " + formatter1.format(timeMillis);
        SimpleDateFormat formatter2 = new SimpleDateFormat("HH:mm", Locale.CHINA);
        str += " " + formatter2.format(timeMillis);
        return str;
    }
}
