/*
 * ButterKnife binding for FindLawyerNewActivity. The constructor looks up each required view under
 * the given root and assigns it to the activity's field. For the address, search and back views it
 * also attaches a debounced listener that forwards clicks to setViewClick. unbind reverses this by
 * nulling the fields and detaching those listeners, and it may run only once.
 */
package com.zalmelia.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.listview.FindLawyerListView;

public class FindLawyerNewActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null here marks the binding as already released.
   */
  private FindLawyerNewActivity target;

  /**
   * The three clickable views are kept so unbind can remove their click listeners.
   */
  private View view2131297920;

  private View view2131298082;

  private View view2131297851;

  public FindLawyerNewActivity_ViewBinding(FindLawyerNewActivity target) {
    // Uses the window's decor view as root, so the activity's layout must already be set or the
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public FindLawyerNewActivity_ViewBinding(final FindLawyerNewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'setViewClick'");
    target.tvAddress = Utils.castView(view, R.id.tv_address, "field 'tvAddress'", MyTextView.class);
    view2131297920 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding to setViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setViewClick(clicked);
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'setViewClick'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", MyTextView.class);
    view2131298082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setViewClick(clicked);
      }
    });
    target.userTitle = Utils.findRequiredViewAsType(source, R.id.user_title, "field 'userTitle'", RelativeLayout.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", FindLawyerListView.class);
    view = Utils.findRequiredView(source, R.id.title_left_img, "field 'imgBack' and method 'setViewClick'");
    target.imgBack = Utils.castView(view, R.id.title_left_img, "field 'imgBack'", ImageView.class);
    view2131297851 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setViewClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FindLawyerNewActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddress = null;
    target.etSearch = null;
    target.llSearch = null;
    target.tvSearch = null;
    target.userTitle = null;
    target.listview = null;
    target.imgBack = null;

    // Removing the listeners drops the views' references back to the activity through target.
    view2131297920.setOnClickListener(null);
    view2131297920 = null;
    view2131298082.setOnClickListener(null);
    view2131298082 = null;
    view2131297851.setOnClickListener(null);
    view2131297851 = null;
  }
}
