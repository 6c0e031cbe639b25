/*
 * Connects the seven annotated fields of SattlementArriveView to their layout views and clears
 * them on unbind. The two-argument constructor does the lookups against a given root. The
 * one-argument form passes the view as its own root. userView is fetched as a plain View, so any
 * view type with that id is accepted, while the others must be MyTextView.
 */
package com.zalmelia.views.cell;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.MyTextView;

public class SattlementArriveView_ViewBinding implements Unbinder {
    private SattlementArriveView target;

    public SattlementArriveView_ViewBinding(SattlementArriveView target) {
        // The view serves as both target and search root because its layout is inflated into
        // itself.
        this(target, target);
    }

    public SattlementArriveView_ViewBinding(SattlementArriveView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not a MyTextView, so a
        // layout lacking any of these ids fails at construction.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", MyTextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'tvTime'", MyTextView.class);
        target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", MyTextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", MyTextView.class);
        target.tvArriveTime = Utils.findRequiredViewAsType(source, R.id.tv_arrive_time, "field 'tvArriveTime'", MyTextView.class);
        target.userView = Utils.findRequiredView(source, R.id.user_view, "field 'userView'");
        target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", MyTextView.class);
    }

    @Override
    public void unbind() {
        SattlementArriveView target = this.target;
        // Unbinding twice throws; target is cleared first, so a repeat call finds null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvTime = null;
        target.tvOrderNo = null;
        target.tvPrice = null;
        target.tvArriveTime = null;
        target.userView = null;
        target.tvUsername = null;
    }
}
