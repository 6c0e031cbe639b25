/*
 * Connects ContracListActivity's view fields and click handling to its layout. The constructor
 * finds each required view under a root view, by default the window's decor view. It stores the
 * views in the activity's package-private fields. It routes recommend, search-icon and share-icon
 * clicks to setViewCilck through debouncing listeners. unbind undoes this: it clears the fields
 * and detaches the listeners, and calling it a second time throws.
 */
package com.zalmelia.ui.company;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.listview.XListView;

public class ContracListActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which nulls it first so a second call is caught.
     */
    private ContracListActivity target;

    /**
     * These three views are kept only so unbind can remove their click listeners.
     */
    private View recommendView;
    private View titleRightSearchIconView;
    private View titleRightIconView;

    public ContracListActivity_ViewBinding(ContracListActivity target) {
        // The decor view is used as the root so any view in the activity's content can be found.
        this(target, target.getWindow().getDecorView());
    }

    public ContracListActivity_ViewBinding(final ContracListActivity target, View source) {
        this.target = target;

        View view;
        // If the id is absent, findRequiredView throws an IllegalStateException, and the
        // description text appears in the message.
        view = Utils.findRequiredView(source, R.id.recommend, "field 'recommend' and method 'setViewCilck'");
        target.recommend = Utils.castView(view, R.id.recommend, "field 'recommend'", TextView.class);
        recommendView = view;
        // A debouncing listener drops a click that follows another debounced click before the main
        // thread re-enables them.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setViewCilck(p0);
            }
        });
        target.expandablelistview = Utils.findRequiredViewAsType(source, R.id.expandablelistview, "field 'expandablelistview'", ExpandableListView.class);
        target.freeTime = Utils.findRequiredViewAsType(source, R.id.free_time, "field 'freeTime'", MyTextView.class);
        target.line_tj = Utils.findRequiredView(source, R.id.line_tj, "field 'line_tj'");
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
        target.xlistview = Utils.findRequiredViewAsType(source, R.id.xlistview, "field 'xlistview'", XListView.class);
        view = Utils.findRequiredView(source, R.id.title_right_search_icon, "field 'title_right_search_icon' and method 'setViewCilck'");
        target.title_right_search_icon = Utils.castView(view, R.id.title_right_search_icon, "field 'title_right_search_icon'", ImageView.class);
        titleRightSearchIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setViewCilck(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.title_right_icon, "field 'title_right_icon' and method 'setViewCilck'");
        target.title_right_icon = Utils.castView(view, R.id.title_right_icon, "field 'title_right_icon'", ImageView.class);
        titleRightIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setViewCilck(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ContracListActivity target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the fields assigned in the constructor are cleared. The header views that
        // initHeadView sets remain.
        target.recommend = null;
        target.expandablelistview = null;
        target.freeTime = null;
        target.line_tj = null;
        target.divider = null;
        target.xlistview = null;
        target.title_right_search_icon = null;
        target.title_right_icon = null;

        // Detaching the listeners stops the views from keeping a reference to the activity.
        recommendView.setOnClickListener(null);
        recommendView = null;
        titleRightSearchIconView.setOnClickListener(null);
        titleRightSearchIconView = null;
        titleRightIconView.setOnClickListener(null);
        titleRightIconView = null;
    }
}
