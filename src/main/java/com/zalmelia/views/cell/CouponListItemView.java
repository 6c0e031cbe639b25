/*
 * Renders one coupon row from a CouponUser. The constructor inflates the row layout and caches its
 * child views, setStatus stores the coupon state, and render fills the texts and decides the
 * use-now button, the corner tip, the description link and the colours. Because render branches on
 * the stored status, setStatus has to be called before each render, or a reused view keeps the
 * previous row's status. The description link does not act here: its click posts a CouponEvent
 * carrying the coupon code on the default EventBus.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalmelia.R;
import com.zalmelia.event.CouponEvent;
import com.zalmelia.model.CouponUser;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.DateUtils;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyTextView;

import org.simple.eventbus.EventBus;

public class CouponListItemView extends BaseItemView {

    private MyTextView tvTicketPrice, tvTicketTip, tvTicketTitle, tvTicketDesc;
    private MyTextView tvPriceLabel, tvTicketLimit, tvTicketExpDate;
    private MyTextView userNowBtn;
    private ImageView ivTicketBg;
    /**
     * Coupon state read by render. Only the value 1 (usable) is tested, and any other value gets
     * the greyed style with no button and no tip.
     */
    private int status;

    /**
     * Static factory that behaves the same as calling the constructor.
     */
    public static CouponListItemView inflater(Context context) {
        return new CouponListItemView(context);
    }

    public CouponListItemView(Context context) {
        super(context);
        mContext = context;
        // inflate with this as the root attaches the layout to this view and returns the root, so
        // itemView is this view itself.
        itemView = inflate(getContext(), R.layout.item_coupon_list, this);
        initView(itemView);
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * Has to be set before render, because the button, tip, description and colour choices all
     * read it.
     */
    public void setStatus(int status) {
        this.status = status;
    }


    private void initView(View itemView) {
        tvTicketPrice = itemView.findViewById(R.id.ticket_price);
        tvTicketTip = itemView.findViewById(R.id.ticket_tip);
        tvTicketTitle = itemView.findViewById(R.id.ticket_title);
        tvTicketDesc = itemView.findViewById(R.id.ticket_desc);
        tvTicketLimit = itemView.findViewById(R.id.ticket_limit);
        tvTicketExpDate = itemView.findViewById(R.id.ticket_exp_date);
        tvPriceLabel = itemView.findViewById(R.id.price_label);
        userNowBtn = itemView.findViewById(R.id.user_now);
        ivTicketBg = itemView.findViewById(R.id.ticket_bg);
    }

    /**
     * withButton is a master switch for the use-now button, and type 1 replaces the validity range
     * with a fixed note about using the coupon within 3 days of claiming it.
     */
    public void render(final CouponUser couponUser, boolean withButton, int type) {
        // status 1: coupon is still usable
        if (status == 1 && withButton) {
            // The branches are tried in order, and a missing mUserInfo hides the button. Coupon
            // type 2 is always hidden. Plain-user permission shows it for any type except 1 and 4.
            // Failing that, lawyer permission shows it for type 5 or above. Example: with lawyer
            // permission, no plain-user permission and coupon type 6, the second branch fails and
            // the third one makes the button visible.
            if (Constants.mUserInfo != null && couponUser.type == 2) {
                userNowBtn.setVisibility(GONE);
            } else if (Constants.mUserInfo != null && UserPermission.userPermission() &&
                    couponUser.type != 4 && couponUser.type != 1) {
                userNowBtn.setVisibility(VISIBLE);
            } else if (Constants.mUserInfo != null && UserPermission.lawyerPermission() && couponUser.type >= 5) {
                userNowBtn.setVisibility(VISIBLE);
            } else {
                userNowBtn.setVisibility(GONE);
            }
        } else {
            userNowBtn.setVisibility(GONE);
        }

        tvTicketPrice.setText(couponUser.quota);
        tvTicketTitle.setText(couponUser.typeDesc);
        tvTicketLimit.setText(couponUser.limitDesc);
        if (type == 1) {
            tvTicketExpDate.setText("注：请在领取后3天内使用");
        } else {
            // Both ends of the range go through DateUtils.formatCouponDate and are joined by " - "
            // after the 有效期 label.
            tvTicketExpDate.setText("有效期" + DateUtils.formatCouponDate(couponUser.validityStart)
                    + " - " + DateUtils.formatCouponDate(couponUser.validityEnd));
        }

        // The existing layout params are changed in place and written back, so each tip case can
        // set its own top margin.
        RelativeLayout.LayoutParams tipLayoutParams = (RelativeLayout.LayoutParams)tvTicketTip.getLayoutParams();
        // NEW wins over expiring-soon when both flags hold, and both tips need status 1.
        if (status == 1 && couponUser.queryState == 1) {
            tvTicketTip.setVisibility(VISIBLE);
            tvTicketTip.setText("NEW");
            tipLayoutParams.topMargin = 0;
            tvTicketTip.setLayoutParams(tipLayoutParams);
            tvTicketTip.setBackgroundResource(R.drawable.corner_text_coupon_ticket_new);
        } else if (status == 1 && couponUser.willExpire) {
            tvTicketTip.setVisibility(VISIBLE);
            tvTicketTip.setText("即将过期");
            // 13 is in dp and is converted to pixels for the screen density, which pushes the
            // expiring-soon tip below the top edge.
            tipLayoutParams.topMargin = BasicUtils.dip2px(mContext, 13);
            tvTicketTip.setLayoutParams(tipLayoutParams);
            tvTicketTip.setBackgroundResource(R.drawable.corner_text_coupon_ticket_expire);
        } else {
            tvTicketTip.setVisibility(GONE);
        }

        tvTicketDesc.setVisibility(GONE);
        // Only coupon types 1 and 4 get the description link. When the coupon is usable it gets a
        // blue arrow and a click that posts the coupon code; otherwise it gets a grey arrow and no
        // click.
        if (couponUser.type == 4 || couponUser.type == 1) {
            tvTicketDesc.setVisibility(VISIBLE);
            Drawable drawable;
            Resources res = getResources();
            if (status == 1) {
                tvTicketDesc.setBackgroundResource(R.drawable.corner_text_coupon_ticket_desc);
                drawable= res.getDrawable(R.drawable.arrow_dblue_right);

                tvTicketDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new CouponEvent(couponUser.code, CouponEvent.Event.SHOW_YILV_COFFEE_QRCODE));
                    }
                });
            } else {
                tvTicketDesc.setBackgroundResource(R.drawable.corner_text_coupon_ticket_desc_used);
                drawable= res.getDrawable(R.drawable.arrow_dgray_right);
                // Clearing the listener stops a reused row from posting an event for a coupon that
                // is no longer usable.
                tvTicketDesc.setOnClickListener(null);
            }
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvTicketDesc.setCompoundDrawables(null, null, drawable, null);

        } else {
            tvTicketDesc.setVisibility(GONE);
            // Cleared here too, so a row reused for another coupon type cannot post the previous
            // coupon's code.
            tvTicketDesc.setOnClickListener(null);
        }

        tvTicketDesc.setVisibility(GONE);
        // A usable coupon gets the normal background, a red price and label, and a dark title. Any
        // other status uses the expired background and turns every text #b2b2b2.
        if (status == 1) {
            ivTicketBg.setBackgroundResource(R.drawable.ticket_bg_normal);
            tvTicketPrice.setTextColor(Color.parseColor("#ff3c25"));
            tvPriceLabel.setTextColor(Color.parseColor("#ff3c25"));
            tvTicketTitle.setTextColor(Color.parseColor("#333333"));
            tvTicketLimit.setTextColor(Color.parseColor("#919191"));
            tvTicketExpDate.setTextColor(Color.parseColor("#919191"));
            tvTicketDesc.setTextColor(Color.parseColor("#1090e9"));
        } else {
            ivTicketBg.setBackgroundResource(R.drawable.ticket_bg_expire);
            tvTicketPrice.setTextColor(Color.parseColor("#b2b2b2"));
            tvPriceLabel.setTextColor(Color.parseColor("#b2b2b2"));
            tvTicketTitle.setTextColor(Color.parseColor("#b2b2b2"));
            tvTicketLimit.setTextColor(Color.parseColor("#b2b2b2"));
            tvTicketExpDate.setTextColor(Color.parseColor("#b2b2b2"));
            tvTicketDesc.setTextColor(Color.parseColor("#b2b2b2"));
        }
    }
}
