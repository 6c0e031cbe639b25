/*
 * Finds the list view by id under the given root, or the decor view by default, and assigns it to
 * the activity's mListView. unbind clears that field and the target.
 */
package com.zalmelia.ui.im;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.fortysevendeg.swipelistview.SwipeListView;

/**
 * ButterKnife-style binding: fills the view fields of PointListActivity.
 */
public class PointListActivity_ViewBinding implements Unbinder {
    private PointListActivity target;

    public PointListActivity_ViewBinding(PointListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PointListActivity_ViewBinding(PointListActivity target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", SwipeListView.class);
    }

    @Override
    public void unbind() {
        PointListActivity target = this.target;
        // Unbinding twice throws, since the first call already dropped the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
    }
}
