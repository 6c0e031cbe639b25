/*
 * Finds the list view by id under the given root, or the decor view by default, and stores it in
 * the activity's mListView field. unbind clears it together with the target.
 */
package com.zalmelia.ui.im;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.fortysevendeg.swipelistview.SwipeListView;

/**
 * ButterKnife-style binding: fills the view fields of SettlementListActivity.
 */
public class SettlementListActivity_ViewBinding implements Unbinder {
    private SettlementListActivity target;

    public SettlementListActivity_ViewBinding(SettlementListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SettlementListActivity_ViewBinding(SettlementListActivity target, View source) {
        this.target = target;

        // Fails at bind time if the layout has no such view or it is not a SwipeListView.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", SwipeListView.class);
    }

    @Override
    public void unbind() {
        SettlementListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
    }
}
