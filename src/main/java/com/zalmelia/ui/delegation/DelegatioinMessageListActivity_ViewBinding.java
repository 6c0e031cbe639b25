/*
 * Stores the list view found by id in DelegatioinMessageListActivity's mListView. unbind clears it
 * once and throws on a repeat call.
 */
package com.zalmelia.ui.delegation;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmelia.R;

/**
 * ButterKnife-style binding: fills the view fields of DelegatioinMessageListActivity.
 */
public class DelegatioinMessageListActivity_ViewBinding implements Unbinder {
    private DelegatioinMessageListActivity target;

    public DelegatioinMessageListActivity_ViewBinding(DelegatioinMessageListActivity target) {
        // Binds against the window's decor view, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public DelegatioinMessageListActivity_ViewBinding(DelegatioinMessageListActivity target, View source) {
        this.target = target;

        // Throws when the layout lacks the listview id or that view is not a ListView.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
    }

    @Override
    public void unbind() {
        DelegatioinMessageListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
    }
}
