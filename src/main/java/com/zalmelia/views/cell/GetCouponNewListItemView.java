/*
 * Displays one claimable coupon as a list row and runs the claim flow for it. render fills the
 * labels from a Coupon and calls showReceivedView, which either shows the claimed state or wires
 * the button to send a claim request through GetCouponByCodeParser. The parser replies through
 * mCouponHandler. That handler dismisses the activity's progress dialog, updates the button and
 * the Coupon object, and may post an EventBus event, show a toast or open a share dialog.
 * couponInfo and claimingCoupon let a reply that arrives after the row has been re-rendered update
 * the right coupon.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.zalmelia.R;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.model.Coupon;
import com.zalmelia.parser.GetCouponByCodeParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.LawyerWorkRoomActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.DateUtils;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.AlertDialog;
import com.zalmelia.views.dialog.ShareDialog;

import org.simple.eventbus.EventBus;

/**
 * The fields below are filled by the ButterKnife binding run in the constructor, so they are
 * usable only once construction has finished.
 */
public class GetCouponNewListItemView extends BaseItemView {
    MyTextView priceLabel;
    MyTextView ticketPrice;
    MyTextView ticketLimit;
    RelativeLayout rlLawyer;
    MyTextView ticketTitle;
    MyTextView tvCouponRestriction;
    MyTextView tvDeadline;
    MyTextView btn;
    /**
     * Coupon currently shown. showReceivedView and the handler write the received flag and
     * remaining count back into this object.
     */
    private Coupon couponInfo;
    /**
     * Coupon whose claim request was sent last. It is compared by reference with couponInfo when
     * the reply arrives.
     */
    private Coupon claimingCoupon;

    public static GetCouponNewListItemView inflater(Context context) {
        return new GetCouponNewListItemView(context);
    }

    public GetCouponNewListItemView(Context context) {
        super(context);
        // inflate with this view as root returns the root, so itemView is the row itself and the
        // binding fills this object's fields.
        itemView = inflate(getContext(), R.layout.item_get_coupon_new_list, this);
        initView(itemView);
    }

    @Override
    public View getItemView() {
        return itemView;
    }

    private void initView(View itemView) {
        ButterKnife.bind(itemView);
    }

    public void render(Coupon coupon) {
        couponInfo = coupon;
        // couponInfo is replaced before this check, so a null coupon clears it and leaves the
        // previous texts on screen.
        if (coupon == null) {
            return;
        }
        if (!TextUtils.isEmpty(coupon.getMinConsume())) {
            ticketLimit.setText("满" + coupon.getMinConsume() + "减");
        } else {
            ticketLimit.setText("");
        }

        if (!TextUtils.isEmpty(coupon.getQuota())) {
            ticketPrice.setText(coupon.getQuota());
        } else {
            ticketPrice.setText("");
        }
        // Type "2" shows typeDesc as the title and hides the restriction line. Any other type
        // shows platName and shows limitDesc only when it is non-empty.
        if (coupon.getType().equals("2")) {
            tvCouponRestriction.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(coupon.getTypeDesc())) {
                ticketTitle.setText(coupon.getTypeDesc());
            } else {
                ticketTitle.setText("");
            }
        } else {
            if (!TextUtils.isEmpty(coupon.getPlatName())) {
                ticketTitle.setText(coupon.getPlatName());
            } else {
                ticketTitle.setText("");
            }
            if (!TextUtils.isEmpty(coupon.getLimitDesc())) {
                tvCouponRestriction.setText(coupon.getLimitDesc());
                tvCouponRestriction.setVisibility(View.VISIBLE);
            } else {
                tvCouponRestriction.setText("");
                tvCouponRestriction.setVisibility(View.GONE);
            }
        }
        // Both dates go through DateUtils.formatCouponDate and are joined with " - " after the
        // prefix.
        tvDeadline.setText("有效期" + DateUtils.formatCouponDate(coupon.getValidityStart()) + " - " + DateUtils.formatCouponDate(coupon.getValidityEnd()));
        // Passes the coupon's own remaining count, so rendering never changes it; only the success
        // reply subtracts one.
        showReceivedView(coupon.isReceived(), couponInfo.getRemainingNum());
        // The listener captures this render's coupon, so a tap opens the lawyer of the coupon
        // shown at the last render.
        rlLawyer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LawyerWorkRoomActivity.invoke(getContext(), coupon.getLawyerId());
            }
        });
    }

    /**
     * 设置领取状态相关
     */
    private void showReceivedView(boolean isReceived, int remainingNum) {
        // Writes the state into the Coupon so that a later render of the same object shows it
        // again.
        couponInfo.setReceived(isReceived);
        if (isReceived) {
            btn.setText("已领取");
            // On a successful claim remainingNum arrives already reduced (for example 5 arrives as
            // 4) and is stored here.
            couponInfo.setRemainingNum(remainingNum);
            btn.setBackgroundColor(0xffb2b2b2);
            btn.setEnabled(true);
            // With the listener removed, a claimed coupon's button does nothing when tapped,
            // although it stays enabled.
            btn.setOnClickListener(null);
        } else {
            btn.setText("领取");
            btn.setEnabled(true);
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Remembered so the reply can tell whether this row still shows the same
                    // coupon.
                    claimingCoupon = couponInfo;
                    GetCouponByCodeParser parser = new GetCouponByCodeParser(mCouponHandler, couponInfo.getCode());
                    parser.getNetJson();
                }
            });
        }
    }

    /**
     * Handler(Callback) takes the looper of the thread that constructs the view, so replies are
     * handled on that thread.
     */
    private Handler mCouponHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // On this code the progress dialog is dismissed, the claim is recorded and
                // GET_COUPON_SUCCESSS is posted on the default EventBus.
                case 3067:
                    ((BaseActivity) getContext()).dismissPD();
                    // If the row still shows the claimed coupon, the button is redrawn as claimed.
                    // If the row now shows another coupon, only the earlier Coupon object is
                    // marked received and its count is reduced by one.
                    if (claimingCoupon == couponInfo) {
                        showReceivedView(true, couponInfo.getRemainingNum() - 1);
                    } else if (claimingCoupon != null) {
                        claimingCoupon.setReceived(true);
                        claimingCoupon.setRemainingNum(claimingCoupon.getRemainingNum() - 1);
                    }
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.GET_COUPON_SUCCESSS));
                    break;
                // On this code the button is reset to the claim state only when the row still
                // shows the claimed coupon; the toast appears in either case.
                case 3068:
                    ((BaseActivity) getContext()).dismissPD();
                    if (claimingCoupon == couponInfo) {
                        showReceivedView(false, couponInfo.getRemainingNum());
                    }
                    BasicUtils.showToast("领取失败", 1000);
                    break;
                // These codes show the text carried in msg.obj when that text is non-empty.
                case 31301:
                case 31302:
                case 31303:
                case 31304:
                case 31305:
                    if (!TextUtils.isEmpty(msg.obj.toString())) {
                        BasicUtils.showToast(msg.obj.toString(), Toast.LENGTH_SHORT);
                    }
                    break;
                case 31306:
                    // The positive button opens a ShareDialog that points at
                    // Constants.COUPON_SHARE_URL; the negative button closes this dialog.
                    AlertDialog alertDialog = new AlertDialog(mContext);
                    alertDialog.builder().setPositiveButton("立即分享", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShareDialog dialog = new ShareDialog(mContext, "优惠券免费领取", "我在亿律APP使用优惠券，免费咨询一位大牌律师，解决了我的法律问题。推荐给大家！", Constants.COUPON_SHARE_URL, "", "");
                            dialog.show();
                        }
                    }).setNegativeButton("暂不分享", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    }).setMsg("您已经领过了，分享好友注册后可领取更多").show();
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });


    /**
     * The binding class wires this method to btn, but showReceivedView replaces btn's click
     * listener on every render. As a result it runs only for taps made before the first render.
     */
    public void onViewClicked() {
    }
}
