/*
 * Wires SattlementItemView's five fields to their layout ids and clears them on unbind. Binding
 * happens once in the two-argument constructor against the given root. Each field must match its
 * declared type, RelativeLayout for rlMore and MyTextView otherwise.
 */
package com.zalmelia.views.cell;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.MyTextView;

public class SattlementItemView_ViewBinding implements Unbinder {
    private SattlementItemView target;

    public SattlementItemView_ViewBinding(SattlementItemView target) {
        // The view serves as its own search root, matching how its layout is inflated into itself.
        this(target, target);
    }

    public SattlementItemView_ViewBinding(SattlementItemView target, View source) {
        this.target = target;

        // A missing id or wrong view type throws here, surfacing layout mismatches at
        // construction.
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", MyTextView.class);
        target.tvArriveTime = Utils.findRequiredViewAsType(source, R.id.tv_arrive_time, "field 'tvArriveTime'", MyTextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", MyTextView.class);
        target.rlMore = Utils.findRequiredViewAsType(source, R.id.rl_more, "field 'rlMore'", RelativeLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", MyTextView.class);
    }

    @Override
    public void unbind() {
        SattlementItemView target = this.target;
        // A second unbind throws; target is cleared before the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.time = null;
        target.tvArriveTime = null;
        target.content = null;
        target.rlMore = null;
        target.title = null;
    }
}
