/*
 * Connects the pay screen's views to fields of a YYLPayActivity and routes clicks on four views to
 * the activity's onClick. The constructor looks up each id under a source view, casts it where a
 * typed field is needed, and wraps click handlers in debouncing listeners. The clickable views are
 * also kept in this object so that unbind can detach their listeners. unbind nulls every injected
 * field and listener and may run only once per binding.
 */
package com.zalmelia.ui.yyl;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.OrderProcedureLayout;
import com.zalmelia.widget.CornerTextView;

/*** YYL支付页面的视图绑定 */

public class YYLPayActivity_ViewBinding implements Unbinder {
    private YYLPayActivity target;

    /**
     * Uses the window's decor view as the search root, so ids are found anywhere in the activity's
     * content.
     */
    public YYLPayActivity_ViewBinding(YYLPayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each required lookup fails during construction if its id is absent under source, and the
     * typed lookups also fail if the view has a different class. The quoted strings only describe
     * the field or method in that failure message.
     */
    public YYLPayActivity_ViewBinding(final YYLPayActivity target, View source) {
        this.target = target;

        target.tvLaw110Price = Utils.findRequiredViewAsType(source, R.id.law110Price, "field 'tvLaw110Price'", MyTextView.class);
        target.yilv_coin_total = Utils.findRequiredViewAsType(source, R.id.yilv_coin_total, "field 'yilv_coin_total'", MyTextView.class);
        target.tvLaw110ConsultPrice = Utils.findRequiredViewAsType(source, R.id.law110ConsultPrice, "field 'tvLaw110ConsultPrice'", MyTextView.class);
        target.tvPaytip = Utils.findRequiredViewAsType(source, R.id.yyl_pay_tip, "field 'tvPaytip'", MyTextView.class);
        target.radioGroup_pay = Utils.findRequiredViewAsType(source, R.id.radioGroup_pay, "field 'radioGroup_pay'", RadioGroup.class);
        // The pay button is both a field and a click target, so it is looked up once, cast for the
        // field, and kept in payBtnView for unbind.
        View view = Utils.findRequiredView(source, R.id.yyl_paly_btn, "field 'yyl_paly_btn' and method 'onClick'");
        target.yyl_paly_btn = Utils.castView(view, R.id.yyl_paly_btn, "field 'yyl_paly_btn'", MyButton.class);
        payBtnView = view;
        // The debouncing listener drops repeat taps that arrive in quick succession; every click
        // handler here forwards the clicked view to the same target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.title_left_img, "field 'title_left_img' and method 'onClick'");
        target.title_left_img = Utils.castView(view, R.id.title_left_img, "field 'title_left_img'", ImageView.class);
        titleLeftImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.account_balance_tv = Utils.findRequiredViewAsType(source, R.id.account_balance_tv, "field 'account_balance_tv'", MyTextView.class);
        target.account_tv = Utils.findRequiredViewAsType(source, R.id.account_tv, "field 'account_tv'", MyTextView.class);
        target.ticket_tip_tv = Utils.findRequiredViewAsType(source, R.id.ticket_tip_tv, "field 'ticket_tip_tv'", MyTextView.class);
        target.ticket_duration_tv = Utils.findRequiredViewAsType(source, R.id.ticket_duration_tv, "field 'ticket_duration_tv'", MyTextView.class);
        target.shoud_pay_tv = Utils.findRequiredViewAsType(source, R.id.shoud_pay_tv, "field 'shoud_pay_tv'", MyTextView.class);
        target.consult_tip = Utils.findRequiredViewAsType(source, R.id.consult_tip, "field 'consult_tip'", MyTextView.class);
        // These two fields are bound as plain View, so no cast is applied and any view class is
        // accepted.
        target.travelling_ll = Utils.findRequiredView(source, R.id.travelling_ll, "field 'travelling_ll'");
        target.pay_coupon_ll = Utils.findRequiredView(source, R.id.pay_coupon_ll, "field 'pay_coupon_ll'");
        target.img_currencypay = Utils.findRequiredViewAsType(source, R.id.img_currencypay, "field 'img_currencypay'", ImageView.class);
        target.img_right_ticket = Utils.findRequiredViewAsType(source, R.id.img_right_ticket, "field 'img_right_ticket'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.yilv_coin_switch_view, "field 'yilv_coin_switch_view' and method 'onClick'");
        // Stored without a cast, because the field takes a plain View.
        target.yilv_coin_switch_view = view;
        coinSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.arrived_in_view = Utils.findRequiredView(source, R.id.arrived_in_view, "field 'arrived_in_view'");
        target.pledgeTipTv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'pledgeTipTv'", TextView.class);

        target.radio_webcat = Utils.findRequiredViewAsType(source, R.id.radio_webcat, "field 'radio_webcat'", RadioButton.class);
        target.radio_ali_pay = Utils.findRequiredViewAsType(source, R.id.radio_ali_pay, "field 'radio_ali_pay'", RadioButton.class);
        target.radio_union_pay = Utils.findRequiredViewAsType(source, R.id.radio_union_pay, "field 'radio_union_pay'", RadioButton.class);
        target.order_procedure_view = Utils.findRequiredViewAsType(source, R.id.order_procedure_view, "field 'order_procedure_view'", OrderProcedureLayout.class);
        target.couponanCuseTv = Utils.findRequiredViewAsType(source, R.id.coupon_canuse_tv, "field 'couponanCuseTv'", CornerTextView.class);

        // This view has no field on the target and serves only as a click source, so its reference
        // lives only in ticketSwitchView until unbind.
        view = Utils.findRequiredView(source, R.id.ticket_switch_view, "method 'onClick'");
        ticketSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        YYLPayActivity target = this.target;
        // A second call throws, because target is cleared on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLaw110Price = null;
        target.yilv_coin_total = null;
        target.tvLaw110ConsultPrice = null;
        target.tvPaytip = null;
        target.radioGroup_pay = null;
        target.yyl_paly_btn = null;
        target.title_left_img = null;
        target.account_balance_tv = null;
        target.account_tv = null;
        target.ticket_tip_tv = null;
        target.ticket_duration_tv = null;
        target.shoud_pay_tv = null;
        target.consult_tip = null;
        target.travelling_ll = null;
        target.pay_coupon_ll = null;
        target.img_currencypay = null;
        target.img_right_ticket = null;
        target.yilv_coin_switch_view = null;
        target.arrived_in_view = null;
        target.pledgeTipTv = null;
        target.radio_webcat = null;
        target.radio_ali_pay = null;
        target.radio_union_pay = null;
        target.order_procedure_view = null;
        target.couponanCuseTv = null;

        // Removing listeners from the views held here stops those views from reaching the activity
        // through the click callbacks.
        payBtnView.setOnClickListener(null);
        payBtnView = null;
        titleLeftImgView.setOnClickListener(null);
        titleLeftImgView = null;
        coinSwitchView.setOnClickListener(null);
        coinSwitchView = null;
        ticketSwitchView.setOnClickListener(null);
        ticketSwitchView = null;
    }

    /**
     * Held only between construction and unbind; each is a view whose click listener this binding
     * set.
     */
    private View payBtnView;
    private View titleLeftImgView;
    private View coinSwitchView;
    private View ticketSwitchView;
}
