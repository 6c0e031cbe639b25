/*
 * ButterKnife binding that finds the required results list under the activity's decor view, or
 * under a given root, and stores it in listView. unbind nulls that field and throws if it is
 * called twice.
 */
package com.zalmelia.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.listview.XListView;

public class FindLawyerResultActivity_ViewBinding implements Unbinder {
  private FindLawyerResultActivity target;

  public FindLawyerResultActivity_ViewBinding(FindLawyerResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FindLawyerResultActivity_ViewBinding(FindLawyerResultActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not an XListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.find_lawyer_lawyers_list, "field 'listView'", XListView.class);
  }

  @Override
  public void unbind() {
    FindLawyerResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
