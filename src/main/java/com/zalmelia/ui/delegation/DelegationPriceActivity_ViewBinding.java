/*
 * Finds DelegationPriceActivity's address, detail, price-input and title views in the given root
 * and assigns them to its fields. Taps on btn go to onViewClicked through a debouncing listener.
 * Every lookup is required, so a missing id or wrong type makes the constructor throw. unbind
 * clears the fields and the listener once, and a second call throws.
 */
package com.zalmelia.ui.delegation;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyEditText;
import com.zalmelia.views.MyTextView;

/**
 * ButterKnife-style binding: fills the view fields of DelegationPriceActivity and routes the
 * button's click to onViewClicked.
 */
public class DelegationPriceActivity_ViewBinding implements Unbinder {
    private DelegationPriceActivity target;

    /**
     * Kept so unbind can remove the listener after target.btn has been set to null.
     */
    private View btnView;

    public DelegationPriceActivity_ViewBinding(DelegationPriceActivity target) {
        // Needs the activity's content already set, since all lookups run against its decor view.
        this(target, target.getWindow().getDecorView());
    }

    public DelegationPriceActivity_ViewBinding(final DelegationPriceActivity target, View source) {
        this.target = target;

        target.tvAddressHeader = Utils.findRequiredViewAsType(source, R.id.tv_address_header, "field 'tvAddressHeader'", MyTextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", MyTextView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", MyTextView.class);
        // line is bound as a plain View, so no type check is made for it.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.lowPriceEt = Utils.findRequiredViewAsType(source, R.id.low_price_et, "field 'lowPriceEt'", MyEditText.class);
        target.highPriceEt = Utils.findRequiredViewAsType(source, R.id.high_price_et, "field 'highPriceEt'", MyEditText.class);
        target.wtbjTitleTv = Utils.findRequiredViewAsType(source, R.id.wtbj_title_tv, "field 'wtbjTitleTv'", MyTextView.class);
        View view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onViewClicked'");
        target.btn = Utils.castView(view, R.id.btn, "field 'btn'", MyButton.class);
        btnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The tapped view is not passed on, because onViewClicked takes no argument.
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        DelegationPriceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAddressHeader = null;
        target.tvAddress = null;
        target.tvDetail = null;
        target.line = null;
        target.lowPriceEt = null;
        target.highPriceEt = null;
        target.wtbjTitleTv = null;
        target.btn = null;

        // Removing the listener ends its reference to the activity, which it held through the
        // anonymous class.
        btnView.setOnClickListener(null);
        btnView = null;
    }
}
