/*
 * Looks up the list view by id in the activity's window, or in a given root view, and stores it in
 * the activity's mListView field. unbind clears that field and the kept target. A second unbind
 * throws, because the target is already gone.
 */
package com.zalmelia.ui.topic;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmelia.R;

/**
 * ButterKnife-style binding: fills the view fields of HangjiaMessageListActivity.
 */
public class HangjiaMessageListActivity_ViewBinding implements Unbinder {
    private HangjiaMessageListActivity target;

    public HangjiaMessageListActivity_ViewBinding(HangjiaMessageListActivity target) {
        // Without an explicit root, the decor view of the activity's window is searched.
        this(target, target.getWindow().getDecorView());
    }

    public HangjiaMessageListActivity_ViewBinding(HangjiaMessageListActivity target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
    }

    @Override
    public void unbind() {
        HangjiaMessageListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
    }
}
