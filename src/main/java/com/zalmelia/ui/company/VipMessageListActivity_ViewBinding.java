/*
 * Stores VipMessageListActivity's list view, found by id in the given root, in mListView. unbind
 * nulls it once and throws if called again.
 */
package com.zalmelia.ui.company;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmelia.R;

/**
 * ButterKnife-style binding: fills the view fields of VipMessageListActivity.
 */
public class VipMessageListActivity_ViewBinding implements Unbinder {
    private VipMessageListActivity target;

    public VipMessageListActivity_ViewBinding(VipMessageListActivity target) {
        // The decor view is the root, so this only works after setContentView has run.
        this(target, target.getWindow().getDecorView());
    }

    public VipMessageListActivity_ViewBinding(VipMessageListActivity target, View source) {
        this.target = target;

        // Fails with an exception when the listview id is missing or is not a ListView.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
    }

    @Override
    public void unbind() {
        VipMessageListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
    }
}
