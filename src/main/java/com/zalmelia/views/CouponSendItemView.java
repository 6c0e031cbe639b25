package com.zalmelia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zalmelia.R;
import com.zalmelia.model.Coupon;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A coupon a lawyer has sent: amount, spending limit and title; with details on, also the
 * validity period and how many are left.
 */
public class CouponSendItemView extends LinearLayout {

    private MyTextView ticketPrice;
    private MyTextView ticketLimit;
    private MyTextView ticketTitle;
    private MyTextView ticketValidity;
    private MyTextView ticketRemaining;

    public static CouponSendItemView inflater(Context context) {
        return new CouponSendItemView(context, null);
    }

    public CouponSendItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.coupon_send_item_view, this);
        ticketPrice = (MyTextView) findViewById(R.id.ticket_price);
        ticketLimit = (MyTextView) findViewById(R.id.ticket_limit);
        ticketTitle = (MyTextView) findViewById(R.id.ticket_title);
        ticketValidity = (MyTextView) findViewById(R.id.ticket_validity);
        ticketRemaining = (MyTextView) findViewById(R.id.ticket_remaining);
    }

    /**
     * showDetail adds the validity period and the number left, as the full coupon list shows.
     */
    public CouponSendItemView binder(Coupon coupon, boolean showDetail) {
        ticketPrice.setText(coupon.getQuota());
        ticketLimit.setText(coupon.getLimitDesc());
        ticketTitle.setText(coupon.getTypeDesc());
        if (showDetail) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
            ticketValidity.setText(format.format(new Date(coupon.getValidityStart())) + "-"
                    + format.format(new Date(coupon.getValidityEnd())));
            ticketRemaining.setText("剩余" + coupon.getRemainingNum() + "张");
            ticketValidity.setVisibility(VISIBLE);
            ticketRemaining.setVisibility(VISIBLE);
        } else {
            ticketValidity.setVisibility(GONE);
            ticketRemaining.setVisibility(GONE);
        }
        return this;
    }
}
