/*
 * Fills GroupListFragment's listView and no_data fields from the source view and forwards list row
 * taps to target.onItemClick with the row position. The constructor sets both the fields and the
 * listener. unbind undoes both and can run only once.
 */
package com.zalmelia.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.listview.XListView;

/**
 * Binds GroupListFragment's group list and its no-data note, and sends row taps to onItemClick
 * by position.
 */
public class GroupListFragment_ViewBinding implements Unbinder {
  private GroupListFragment target;

  /**
   * The list view is also held here so that unbind can still detach its listener after
   * target.listView has been set to null.
   */
  private View listViewItemView;

  public GroupListFragment_ViewBinding(final GroupListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description names both the field and
    // the method that need it.
    view = Utils.findRequiredView(source, R.id.fragment_group_list_listview_ll, "field 'listView' and method 'onItemClick'");
    target.listView = Utils.castView(view, R.id.fragment_group_list_listview_ll, "field 'listView'", XListView.class);
    listViewItemView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the adapter position is forwarded; the view, parent and row id are dropped.
        target.onItemClick(p2);
      }
    });
    target.no_data = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'no_data'", MyTextView.class);
  }

  @Override
  public void unbind() {
    GroupListFragment target = this.target;
    // The target is cleared before anything else, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.no_data = null;

    ((AdapterView<?>) listViewItemView).setOnItemClickListener(null);
    listViewItemView = null;
  }
}
