/*
 * Sets GroupMemberActivity's mListView to the SwipeListView with id listview, found either under a
 * given root or under the activity's decor view. unbind clears the field once; a second call
 * throws.
 */
package com.zalmelia.ui.group;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.fortysevendeg.swipelistview.SwipeListView;

/**
 * ButterKnife-style binding: fills the view fields of GroupMemberActivity.
 */
public class GroupMemberActivity_ViewBinding implements Unbinder {
    private GroupMemberActivity target;

    public GroupMemberActivity_ViewBinding(GroupMemberActivity target) {
        // With no root given, the whole decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    public GroupMemberActivity_ViewBinding(GroupMemberActivity target, View source) {
        this.target = target;

        // Throws if the listview id is missing or the view found is not a SwipeListView.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", SwipeListView.class);
    }

    @Override
    public void unbind() {
        GroupMemberActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
    }
}
