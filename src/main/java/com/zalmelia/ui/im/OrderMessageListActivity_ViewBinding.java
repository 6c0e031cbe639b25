/*
 * Looks up the list view and the tip layout by id under the given root, which defaults to the
 * decor view, and stores them in the activity's listView and llTip fields. unbind clears both
 * fields and the target.
 */
package com.zalmelia.ui.im;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.listview.XListView;

/**
 * ButterKnife-style binding: fills the view fields of OrderMessageListActivity.
 */
public class OrderMessageListActivity_ViewBinding implements Unbinder {
    private OrderMessageListActivity target;

    public OrderMessageListActivity_ViewBinding(OrderMessageListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public OrderMessageListActivity_ViewBinding(OrderMessageListActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing under the root or the view has
        // another type.
        target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", XListView.class);
        target.llTip = Utils.findRequiredViewAsType(source, R.id.ll_tip, "field 'llTip'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        OrderMessageListActivity target = this.target;
        // A second call throws, because the target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.llTip = null;
    }
}
