/*
 * Binds the views of GrabOrderAlertDialog in the ButterKnife generated style, and ButterKnife.bind
 * in the dialog's builder creates it. The constructor looks up each view by id in the inflated
 * layout, casts it and assigns it to the dialog's package-private fields. It also attaches
 * debounced click listeners that forward taps on btn and close to onBtnClicked and onCloseClicked.
 * unbind reverses this by nulling the fields and detaching both listeners.
 */
package com.zalmelia.views.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.views.MyTextView;

public class GrabOrderAlertDialog_ViewBinding implements Unbinder {
    private GrabOrderAlertDialog target;

    /**
     * Kept only so that unbind can detach their click listeners.
     */
    private View btnView;
    private View closeView;

    public GrabOrderAlertDialog_ViewBinding(GrabOrderAlertDialog target, View source) {
        this.target = target;

        // Each required lookup fails with an exception naming the quoted field when the id is
        // missing or the view has the wrong type, so the layout must contain all of these ids.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", MyTextView.class);
        target.userIcon = Utils.findRequiredViewAsType(source, R.id.right_user_icon, "field 'userIcon'", SimpleDraweeView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTv'", MyTextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onBtnClicked'");
        target.btn = Utils.castView(view, R.id.btn, "field 'btn'", MyTextView.class);
        btnView = view;
        // The debouncing listener ignores further clicks until it resets, so a rapid double tap
        // calls the target method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnClicked();
            }
        });
        target.successView = Utils.findRequiredViewAsType(source, R.id.success_view, "field 'successView'", LinearLayout.class);
        target.titleHoldOnTv = Utils.findRequiredViewAsType(source, R.id.title_hold_on, "field 'titleHoldOnTv'", MyTextView.class);
        target.msgImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'msgImg'", ImageView.class);
        target.msgTv = Utils.findRequiredViewAsType(source, R.id.msg, "field 'msgTv'", MyTextView.class);
        target.holdOnView = Utils.findRequiredViewAsType(source, R.id.hold_on_view, "field 'holdOnView'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onCloseClicked'");
        target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseClicked();
            }
        });
        target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
        target.openMicroShopView = Utils.findRequiredView(source, R.id.open_micro_shop_view, "field 'openMicroShopView'");
        target.openMicshopTv = Utils.findRequiredViewAsType(source, R.id.open_mic_shop_tv, "field 'openMicshopTv'", TextView.class);
    }

    @Override
    public void unbind() {
        GrabOrderAlertDialog target = this.target;
        // target is cleared before the fields, so a second call to unbind throws instead of
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.userIcon = null;
        target.nameTv = null;
        target.btn = null;
        target.successView = null;
        target.titleHoldOnTv = null;
        target.msgImg = null;
        target.msgTv = null;
        target.holdOnView = null;
        target.close = null;
        target.ll = null;
        target.openMicroShopView = null;
        target.openMicshopTv = null;

        btnView.setOnClickListener(null);
        btnView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
