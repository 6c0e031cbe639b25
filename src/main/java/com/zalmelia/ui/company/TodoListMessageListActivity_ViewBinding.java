package com.zalmelia.ui.company;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmelia.R;

/**
 * ButterKnife-style binding: fills the view fields of TodoListMessageListActivity.
 */
public class TodoListMessageListActivity_ViewBinding implements Unbinder {
    private TodoListMessageListActivity target;

    /**
     * Uses the window's decor view as root, so the content view must already be set.
     */
    public TodoListMessageListActivity_ViewBinding(TodoListMessageListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TodoListMessageListActivity_ViewBinding(TodoListMessageListActivity target, View source) {
        this.target = target;

        // Throws if the layout has no listview id or that view is not a ListView.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
    }

    @Override
    public void unbind() {
        TodoListMessageListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
    }
}
