/*
 * Shows one claimable coupon in a list. render fills the lawyer avatar, title, limit, amount and
 * remaining count from a Coupon, and showReceivedView switches the button between a claim action
 * and a go-to-use action. Claiming fires a GetCouponByCodeParser request that answers through
 * mCouponHandler. By comparing claimingCoupon with couponInfo, the handler updates the view, or
 * only the coupon model if the view has since been rendered with another coupon. Tapping the
 * lawyer row, or the button once claimed, opens that lawyer's work room.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.model.Coupon;
import com.zalmelia.parser.GetCouponByCodeParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.LawyerWorkRoomActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.views.MyTextView;

public class GetCouponListItemView extends BaseItemView {
    private SimpleDraweeView lawyerIcon;
    private MyTextView ticketTitle;
    private MyTextView ticketLimit;
    private MyTextView ticketPrice;
    private MyTextView couponCount;
    private RelativeLayout rlLawyer;
    private MyTextView syTv;
    private MyTextView zhangTv;
    private MyTextView btn;
    public static GetCouponListItemView inflater(Context context) {
        return  new GetCouponListItemView(context);
    }

    public GetCouponListItemView(Context context) {
        super(context);
        itemView = inflate(getContext(), R.layout.item_get_coupon_list, this);
        initView(itemView);
    }

    public View getItemView() {
        return itemView;
    }
    private void initView(View view) {
        lawyerIcon = (SimpleDraweeView) view.findViewById(R.id.lawyer_icon);
        ticketTitle = (MyTextView) view.findViewById(R.id.ticket_title);
        ticketLimit = (MyTextView) view.findViewById(R.id.ticket_limit);
        ticketPrice = (MyTextView) view.findViewById(R.id.ticket_price);
        couponCount = (MyTextView) view.findViewById(R.id.coupon_count);
        rlLawyer = (RelativeLayout) view.findViewById(R.id.rl_lawyer);
        syTv = (MyTextView) view.findViewById(R.id.sy_tv);
        zhangTv = (MyTextView) view.findViewById(R.id.zhang_tv);
        btn = (MyTextView) view.findViewById(R.id.btn);
    }

    /**
     * couponInfo is the coupon now shown; claimingCoupon is the one whose claim request is
     * pending. The two can differ if the view is rendered again before the reply comes.
     */
    private Coupon couponInfo;
    private Coupon claimingCoupon;
    public void render(final Coupon coupon) {
        couponInfo = coupon;
        if (!TextUtils.isEmpty(coupon.getAvatar())) {
            Uri uri = Uri.parse(coupon.getAvatar() + "?width=200");
            lawyerIcon.setImageURI(uri);
        } else {
            lawyerIcon.setImageURI(Uri.EMPTY);
        }
        ticketTitle.setText(coupon.getTypeDesc());
        ticketLimit.setText(coupon.getLimitDesc());
        ticketPrice.setText(coupon.getQuota());
        // Fewer than 10 left shows the count in red: 9 is red, while 10 uses the title color.
        if (coupon.getRemainingNum() < 10) {
            couponCount.setTextColor(0xffff0000);
        } else {
            couponCount.setTextColor(getResources().getColor(R.color.title_text_color));
        }
        couponCount.setText(String.valueOf(coupon.getRemainingNum()));
        // Passing the coupon's own count leaves it unchanged; showReceivedView restyles the count
        // again and greys it when the coupon was already received.
        showReceivedView(coupon.isReceived(), couponInfo.getRemainingNum());

        rlLawyer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LawyerWorkRoomActivity.invoke(getContext(), coupon.getLawyerId());
            }
        });

    }


    /**
     * Writes received into couponInfo. remainNum is stored only in the received branch, where a
     * claim may have just lowered it; the unclaimed branch shows couponInfo's own count. The
     * button stays enabled in both states, and its listener is replaced.
     */
    private void showReceivedView(boolean received, int remainNum) {
        couponInfo.setReceived(received);
        if (received) {
            btn.setBackgroundResource(R.drawable.icon_look_gray);
            btn.setText("去使用");
            btn.setTextColor(0xffffffff);
            couponInfo.setRemainingNum(remainNum);
            syTv.setTextColor(getResources().getColor(R.color.grey_999));
            couponCount.setTextColor(getResources().getColor(R.color.grey_999));
            zhangTv.setTextColor(getResources().getColor(R.color.grey_999));
            couponCount.setText(String.valueOf(couponInfo.getRemainingNum()));
            btn.setEnabled(true);
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LawyerWorkRoomActivity.invoke(getContext(), couponInfo.getLawyerId());
                }
            });
        } else {
            btn.setBackgroundResource(R.drawable.icon_look_blue);
            btn.setText("立即领取");
            syTv.setTextColor(getResources().getColor(R.color.title_text_color));
            if (couponInfo.getRemainingNum() < 10) {
                couponCount.setTextColor(0xffff0000);
            } else {
                couponCount.setTextColor(getResources().getColor(R.color.title_text_color));
            }
            zhangTv.setTextColor(getResources().getColor(R.color.title_text_color));
            couponCount.setText(String.valueOf(couponInfo.getRemainingNum()));
            btn.setTextColor(getResources().getColor(R.color.btn_bule));
            btn.setEnabled(true);
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records which coupon the pending request belongs to before sending, so the
                    // reply can be matched even after the view is reused.
                    claimingCoupon = couponInfo;
                    new GetCouponByCodeParser(mCouponHandler, couponInfo.getCode()).getNetJson();
                }
            });
        }
    }

    /**
     * Created with the constructing thread's Looper, so replies run on that thread; the context
     * must be a BaseActivity for the dismissPD calls.
     */
    private Handler mCouponHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3067:
                    ((BaseActivity)getContext()).dismissPD();
                    // On 3067 the coupon is marked received. If the view still shows that coupon,
                    // it switches to the received look with one fewer left (10 becomes 9).
                    // Otherwise only the claimed coupon's model is updated, so it renders as
                    // received when shown again.
                    if (claimingCoupon == couponInfo) {
                        showReceivedView(true, couponInfo.getRemainingNum() - 1);
                    } else if (claimingCoupon != null) {
                        claimingCoupon.setReceived(true);
                        claimingCoupon.setRemainingNum(claimingCoupon.getRemainingNum() - 1);
                    }
                    break;
                case 3068:
                    ((BaseActivity)getContext()).dismissPD();
                    // On 3068 the unclaimed look is redrawn if the coupon is still shown, and the
                    // failure toast appears either way, with 1000 passed to BasicUtils.showToast.
                    if (claimingCoupon == couponInfo) {
                        showReceivedView(false, couponInfo.getRemainingNum());
                    }
                    BasicUtils.showToast("领取失败", 1000);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run on the message as well.
            return false;
        }
    });
}
