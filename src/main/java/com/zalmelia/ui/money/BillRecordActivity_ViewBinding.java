/*
 * Binds the activity's recommend and listview fields to the views with matching ids and sets them
 * back to null on unbind.
 */
package com.zalmelia.ui.money;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.listview.XListView;

public class BillRecordActivity_ViewBinding implements Unbinder {
  private BillRecordActivity target;

  public BillRecordActivity_ViewBinding(BillRecordActivity target) {
    // Uses the window's decor view as the root to search for the bound views.
    this(target, target.getWindow().getDecorView());
  }

  public BillRecordActivity_ViewBinding(BillRecordActivity target, View source) {
    this.target = target;

    target.recommend = Utils.findRequiredViewAsType(source, R.id.recommend, "field 'recommend'", MyTextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", XListView.class);
  }

  @Override
  public void unbind() {
    BillRecordActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recommend = null;
    target.listview = null;
  }
}
