/*
 * Wires RemindAddPhoneNumView's tvTime field to its R.id.title view and clears that field again on
 * unbind.
 */
package com.zalmelia.views.cell;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmelia.R;

public class RemindAddPhoneNumView_ViewBinding implements Unbinder {
    private RemindAddPhoneNumView target;

    public RemindAddPhoneNumView_ViewBinding(RemindAddPhoneNumView target) {
        // Uses the view itself as the root to search, since the layout is inflated into it.
        this(target, target);
    }

    public RemindAddPhoneNumView_ViewBinding(RemindAddPhoneNumView target, View source) {
        this.target = target;

        target.tvTime = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTime'", TextView.class);
    }

    @Override
    public void unbind() {
        RemindAddPhoneNumView target = this.target;
        // A second unbind throws; target is cleared first, so later calls see null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTime = null;
    }
}
