/*
 * Links SattlementConfirmView's five package-visible fields to their layout ids and nulls them
 * again on unbind. Lookups run once, in the two-argument constructor, against the given root.
 * rlMore must be a RelativeLayout and the rest MyTextView, or binding throws.
 */
package com.zalmelia.views.cell;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.MyTextView;

public class SattlementConfirmView_ViewBinding implements Unbinder {
    private SattlementConfirmView target;

    public SattlementConfirmView_ViewBinding(SattlementConfirmView target) {
        // The view serves as its own search root.
        this(target, target);
    }

    public SattlementConfirmView_ViewBinding(SattlementConfirmView target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent or of another type, so construction fails early
        // on a mismatched layout.
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", MyTextView.class);
        target.sattlementTime = Utils.findRequiredViewAsType(source, R.id.sattlement_time, "field 'sattlementTime'", MyTextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", MyTextView.class);
        target.rlMore = Utils.findRequiredViewAsType(source, R.id.rl_more, "field 'rlMore'", RelativeLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", MyTextView.class);
    }

    @Override
    public void unbind() {
        SattlementConfirmView target = this.target;
        // Calling unbind twice throws because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.time = null;
        target.sattlementTime = null;
        target.content = null;
        target.rlMore = null;
        target.title = null;
    }
}
