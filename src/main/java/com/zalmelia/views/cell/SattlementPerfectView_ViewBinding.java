/*
 * Connects SattlementPerfectView's four fields to their layout ids and clears them on unbind. The
 * order of lookups has no effect, since each field is set independently. rlMore must be a
 * RelativeLayout and the others MyTextView, or binding throws.
 */
package com.zalmelia.views.cell;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.MyTextView;

public class SattlementPerfectView_ViewBinding implements Unbinder {
    private SattlementPerfectView target;

    public SattlementPerfectView_ViewBinding(SattlementPerfectView target) {
        // The view serves as both target and search root.
        this(target, target);
    }

    public SattlementPerfectView_ViewBinding(SattlementPerfectView target, View source) {
        this.target = target;

        // Any absent id or type mismatch throws during construction.
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", MyTextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", MyTextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", MyTextView.class);
        target.rlMore = Utils.findRequiredViewAsType(source, R.id.rl_more, "field 'rlMore'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        SattlementPerfectView target = this.target;
        // Repeated unbind throws because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.time = null;
        target.title = null;
        target.content = null;
        target.rlMore = null;
    }
}
