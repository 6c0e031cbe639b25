/*
 * ButterKnife binder for MoreToolsActivity. The constructor finds the ListView with id
 * R.id.xlistview in the given view, which defaults to the window's decor view, and stores it in
 * target.xListview. unbind clears both the field and the binder's own reference.
 */
package com.zalmelia.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmelia.R;

public class MoreToolsActivity_ViewBinding implements Unbinder {
    private MoreToolsActivity target;

    public MoreToolsActivity_ViewBinding(MoreToolsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MoreToolsActivity_ViewBinding(MoreToolsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with a message naming the field if the view is missing or
        // is not a ListView.
        target.xListview = Utils.findRequiredViewAsType(source, R.id.xlistview, "field 'xListview'", ListView.class);
    }

    @Override
    public void unbind() {
        MoreToolsActivity target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xListview = null;
    }
}
