/*
 * Wires SattlementRefundView's six text fields to their layout ids and nulls them on unbind. All
 * lookups happen in the two-argument constructor against the given root, and each must resolve to
 * a MyTextView. The one-argument constructor uses the view as its own root.
 */
package com.zalmelia.views.cell;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.MyTextView;

public class SattlementRefundView_ViewBinding implements Unbinder {
    private SattlementRefundView target;

    public SattlementRefundView_ViewBinding(SattlementRefundView target) {
        // The view is its own search root since its layout is inflated into it.
        this(target, target);
    }

    public SattlementRefundView_ViewBinding(SattlementRefundView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws on a missing id or non-MyTextView view, so a mismatched
        // layout fails at construction.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", MyTextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'tvTime'", MyTextView.class);
        target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", MyTextView.class);
        target.tvYilvCoin = Utils.findRequiredViewAsType(source, R.id.tv_yilvCoin, "field 'tvYilvCoin'", MyTextView.class);
        target.tvCash = Utils.findRequiredViewAsType(source, R.id.tv_cash, "field 'tvCash'", MyTextView.class);
        target.tvArriveTime = Utils.findRequiredViewAsType(source, R.id.tv_arrive_time, "field 'tvArriveTime'", MyTextView.class);
    }

    @Override
    public void unbind() {
        SattlementRefundView target = this.target;
        // Calling unbind twice throws; target is nulled before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvTime = null;
        target.tvOrderNo = null;
        target.tvYilvCoin = null;
        target.tvCash = null;
        target.tvArriveTime = null;
    }
}
