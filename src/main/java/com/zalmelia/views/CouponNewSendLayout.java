package com.zalmelia.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalmelia.R;
import com.zalmelia.model.Coupon;
import com.zalmelia.views.dialog.ShareDialog;

import java.util.List;

/**
 * Panel over the lawyer's coupon screen that lists the coupons being sent and shares them.
 * openShareLayout slides it in; close slides it out, hides it and tells the CallbackListener.
 */
public class CouponNewSendLayout extends RelativeLayout implements View.OnClickListener {

    private View panel;
    private LinearLayout couponContainer;
    private List<Coupon> couponList;
    private Activity activity;
    private CallbackListener callbackListener;
    private Animation openAnimation;
    private Animation closeAnimation;

    public CouponNewSendLayout(Context context) {
        this(context, null);
    }

    public CouponNewSendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.coupon_new_send_layout, this);
        panel = findViewById(R.id.send_panel);
        couponContainer = (LinearLayout) findViewById(R.id.coupon_container);
        findViewById(R.id.send_layout_bg).setOnClickListener(this);
        findViewById(R.id.close_iv).setOnClickListener(this);
        findViewById(R.id.share_btn).setOnClickListener(this);
        // taps on the panel itself must not reach the background
        panel.setOnClickListener(this);
    }

    /**
     * Builds the slide animations; show says whether the panel starts out visible.
     */
    public void initAnimation(boolean show) {
        openAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        openAnimation.setDuration(300);
        closeAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        closeAnimation.setDuration(300);
        closeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        setVisibility(show ? VISIBLE : GONE);
    }

    /** The activity the share dialog is shown over. */
    public void bindActivity(Activity activity) {
        this.activity = activity;
    }

    public void setCallbackListener(CallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    public void setCouponList(List<Coupon> couponList) {
        this.couponList = couponList;
    }

    /** Fills the panel with one row per coupon of the list. */
    public void initView() {
        couponContainer.removeAllViews();
        if (couponList == null) {
            return;
        }
        for (Coupon coupon : couponList) {
            couponContainer.addView(CouponSendItemView.inflater(getContext()).binder(coupon, false));
        }
    }

    public void openShareLayout() {
        setVisibility(VISIBLE);
        if (openAnimation != null) {
            panel.startAnimation(openAnimation);
        }
    }

    public void close() {
        if (closeAnimation != null) {
            panel.startAnimation(closeAnimation);
        } else {
            setVisibility(GONE);
        }
        if (callbackListener != null) {
            callbackListener.close();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.send_layout_bg || id == R.id.close_iv) {
            close();
        } else if (id == R.id.share_btn) {
            // the share link is the first coupon's, as on the coupon list screen
            if (activity != null && couponList != null && couponList.size() > 0) {
                new ShareDialog(activity, "优惠劵免费领取", activity.getString(R.string.lawyer_share_coupon),
                        couponList.get(0).getShareUrl(), "", "").show();
            }
        }
    }

    public interface CallbackListener {
        void close();
    }
}
