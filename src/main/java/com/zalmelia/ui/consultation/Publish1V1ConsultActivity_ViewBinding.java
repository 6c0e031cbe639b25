/*
 * Wires the views of Publish1V1ConsultActivity's layout to its fields and routes four click
 * targets to its handler methods, following ButterKnife's Unbinder contract. The constructor looks
 * up each view by id in the given root, casts it to the field's type and assigns it. For clickable
 * views it also keeps a private reference so the listener can be removed later. unbind() reverses
 * this once: it clears the target's view fields, detaches the four listeners and drops every
 * reference, so the activity and its views are no longer held after teardown.
 */
package com.zalmelia.ui.consultation;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyEditText;
import com.zalmelia.views.MyTextView;
import com.zalmelia.widget.CornerTextView;

public class Publish1V1ConsultActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind(); a null value here marks the binding as already cleared.
     */
    private Publish1V1ConsultActivity target;

    /**
     * Each of these four views gets a listener in the constructor; they are kept only so unbind()
     * can set that listener back to null.
     */
    private View ktVipClickView;
    private View publishClickView;
    private View openVipClickView;
    private View tipTvClickView;

    public Publish1V1ConsultActivity_ViewBinding(Publish1V1ConsultActivity target) {
        // Binds against the window's decor view, so every id is searched in the whole activity
        // layout; the content view must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public Publish1V1ConsultActivity_ViewBinding(final Publish1V1ConsultActivity target, View source) {
        this.target = target;

        // A missing id or a view of the wrong class makes the lookup throw, and the quoted text
        // names the field in the error message.
        target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", MyButton.class);
        target.tvSwitchType = Utils.findRequiredViewAsType(source, R.id.tv_switch_type, "field 'tvSwitchType'", MyTextView.class);
        View btnKtVip = Utils.findRequiredView(source, R.id.btn_kt_vip, "field 'btnKtVip' and method 'onKtVipClicked'");
        target.btnKtVip = Utils.castView(btnKtVip, R.id.btn_kt_vip, "field 'btnKtVip'", MyTextView.class);
        ktVipClickView = btnKtVip;
        // The debouncing listener drops extra clicks that arrive before it re-enables itself, so a
        // fast double tap reaches onKtVipClicked once.
        btnKtVip.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onKtVipClicked();
            }
        });
        View btnPublish = Utils.findRequiredView(source, R.id.btn_publish, "field 'btnPublish' and method 'onBtnClicked'");
        target.btnPublish = Utils.castView(btnPublish, R.id.btn_publish, "field 'btnPublish'", MyTextView.class);
        publishClickView = btnPublish;
        btnPublish.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onBtnClicked();
            }
        });
        target.tvTopPrice = Utils.findRequiredViewAsType(source, R.id.tv_vip_price, "field 'tvTopPrice'", MyTextView.class);
        target.tvBottomPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvBottomPrice'", MyTextView.class);
        target.orderPriceTv = Utils.findRequiredViewAsType(source, R.id.order_price_tv, "field 'orderPriceTv'", MyTextView.class);
        target.tvProblemType = Utils.findRequiredViewAsType(source, R.id.tv_problem_type, "field 'tvProblemType'", CornerTextView.class);
        target.typeView = Utils.findRequiredViewAsType(source, R.id.type_view, "field 'typeView'", RelativeLayout.class);
        target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", MyEditText.class);
        target.tvSizeCount = Utils.findRequiredViewAsType(source, R.id.tv_size_count, "field 'tvSizeCount'", MyTextView.class);
        target.vipSaveTv = Utils.findRequiredViewAsType(source, R.id.vip_save_tv, "field 'vipSaveTv'", MyTextView.class);
        target.saveMoneyTv = Utils.findRequiredViewAsType(source, R.id.save_money_tv, "field 'saveMoneyTv'", MyTextView.class);
        View openVipTv = Utils.findRequiredView(source, R.id.open_vip_tv, "field 'openVipTv' and method 'onViewClicked'");
        target.openVipTv = Utils.castView(openVipTv, R.id.open_vip_tv, "field 'openVipTv'", MyTextView.class);
        openVipClickView = openVipTv;
        openVipTv.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.couponSaveMoneyTv = Utils.findRequiredViewAsType(source, R.id.coupon_save_money_tv, "field 'couponSaveMoneyTv'", MyTextView.class);
        target.tvQuota = Utils.findRequiredViewAsType(source, R.id.tv_quota, "field 'tvQuota'", MyTextView.class);
        target.viewCoupon = Utils.findRequiredViewAsType(source, R.id.view_coupon, "field 'viewCoupon'", RelativeLayout.class);
        target.tvReceiveCoupon = Utils.findRequiredViewAsType(source, R.id.tv_receive_coupon, "field 'tvReceiveCoupon'", MyTextView.class);
        target.ivCouponBg = Utils.findRequiredViewAsType(source, R.id.iv_coupon_bg, "field 'ivCouponBg'", ImageView.class);
        // The tip view is not stored on the activity; only its click handler is bound, which is
        // why its description names just the method.
        View tipTv = Utils.findRequiredView(source, R.id.tip_tv, "method 'onTipTvClicked'");
        tipTvClickView = tipTv;
        tipTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTipTvClicked();
            }
        });
    }

    @Override
    public void unbind() {
        Publish1V1ConsultActivity target = this.target;
        // A second unbind() call fails here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn = null;
        target.tvSwitchType = null;
        target.btnKtVip = null;
        target.btnPublish = null;
        target.tvTopPrice = null;
        target.tvBottomPrice = null;
        target.orderPriceTv = null;
        target.tvProblemType = null;
        target.typeView = null;
        target.edtContent = null;
        target.tvSizeCount = null;
        target.vipSaveTv = null;
        target.saveMoneyTv = null;
        target.openVipTv = null;
        target.couponSaveMoneyTv = null;
        target.tvQuota = null;
        target.viewCoupon = null;
        target.tvReceiveCoupon = null;
        target.ivCouponBg = null;

        // Listeners are removed so the anonymous classes, which capture the activity, no longer
        // link it to the views.
        ktVipClickView.setOnClickListener(null);
        ktVipClickView = null;
        publishClickView.setOnClickListener(null);
        publishClickView = null;
        openVipClickView.setOnClickListener(null);
        openVipClickView = null;
        tipTvClickView.setOnClickListener(null);
        tipTvClickView = null;
    }
}
