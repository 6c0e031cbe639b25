/*
 * Connects ContributionActivity's annotated view fields to the views with matching ids, and routes
 * clicks on btn and title_right_tv to setViewClick. It keeps its own references to those two
 * clickable views so unbind() can detach their listeners after the activity's fields are cleared.
 * unbind() nulls every bound field and can run only once.
 */
package com.zalmelia.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.MyTextView;

public class ContributionActivity_ViewBinding implements Unbinder {
  private ContributionActivity target;

  private View btnView;
  private View titleRightTvView;

  @UiThread
  public ContributionActivity_ViewBinding(ContributionActivity target) {
    // Searches from the window's decor view, so it must be called after setContentView has
    // inflated the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContributionActivity_ViewBinding(final ContributionActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing or the view has a different type, this throws an error that names the
    // field.
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.title_center_tv = Utils.findRequiredViewAsType(source, R.id.title_center_tv, "field 'title_center_tv'", MyTextView.class);
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'setViewClick'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", MyTextView.class);
    btnView = view;
    // The debouncing listener drops taps that arrive in quick succession, so a double tap does not
    // start two share requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setViewClick(p0);
      }
    });
    target.title_left_img = Utils.findRequiredViewAsType(source, R.id.title_left_img, "field 'title_left_img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.title_right_tv, "field 'titleRightTv' and method 'setViewClick'");
    target.titleRightTv = Utils.castView(view, R.id.title_right_tv, "field 'titleRightTv'", MyTextView.class);
    titleRightTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ContributionActivity target = this.target;
    // A second call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.title_center_tv = null;
    target.btn = null;
    target.title_left_img = null;
    target.titleRightTv = null;

    // Listeners are removed through the saved views, because the activity's own fields were nulled
    // just above.
    btnView.setOnClickListener(null);
    btnView = null;
    titleRightTvView.setOnClickListener(null);
    titleRightTvView = null;
  }
}
