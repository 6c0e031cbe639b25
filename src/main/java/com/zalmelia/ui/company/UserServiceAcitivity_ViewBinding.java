/*
 * Connects the views of the user service screen to fields of its activity and sends clicks on four
 * of them to the activity's setViewClick method. The constructor looks up every view by id under a
 * root view, stores it in the activity's field, and attaches a click listener where needed. unbind
 * reverses this. It clears the activity fields first, then detaches the listeners through the
 * views kept in this object.
 */
package com.zalmelia.ui.company;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.MyTextView;

public class UserServiceAcitivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind runs. Null means the bindings have already been cleared, which
   * unbind checks before doing anything.
   */
  private UserServiceAcitivity target;

  /**
   * These four fields keep the clickable views themselves, so unbind can still detach their
   * listeners after it has nulled the matching activity fields.
   */
  private View btnZxView;
  private View btnGmView;
  private View titleRightIconView;
  private View titleLeftImgView;

  public UserServiceAcitivity_ViewBinding(UserServiceAcitivity target) {
    // Uses the window's decor view as the search root, so ids are found anywhere in the activity's
    // content. The content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public UserServiceAcitivity_ViewBinding(final UserServiceAcitivity target, View source) {
    this.target = target;

    View view;
    target.btns = Utils.findRequiredViewAsType(source, R.id.btns, "field 'btns'", LinearLayout.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    // findRequiredView fails with an error naming this field and method if the id is absent.
    // castView then checks the type. The untyped view is kept separately for listener removal.
    view = Utils.findRequiredView(source, R.id.btn_zx, "field 'btnZx' and method 'setViewClick'");
    target.btnZx = Utils.castView(view, R.id.btn_zx, "field 'btnZx'", LinearLayout.class);
    btnZxView = view;
    // A debouncing listener, so a burst of rapid taps does not each reach setViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_gm, "field 'btnGm' and method 'setViewClick'");
    target.btnGm = Utils.castView(view, R.id.btn_gm, "field 'btnGm'", MyTextView.class);
    btnGmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_icon, "field 'title_right_icon' and method 'setViewClick'");
    target.title_right_icon = Utils.castView(view, R.id.title_right_icon, "field 'title_right_icon'", ImageView.class);
    titleRightIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setViewClick(p0);
      }
    });
    // The title text gets no click listener, so only the field is bound.
    target.title_center_tv = Utils.findRequiredViewAsType(source, R.id.title_center_tv, "field 'title_center_tv'", MyTextView.class);
    view = Utils.findRequiredView(source, R.id.title_left_img, "field 'title_left_img' and method 'setViewClick'");
    target.title_left_img = Utils.castView(view, R.id.title_left_img, "field 'title_left_img'", ImageView.class);
    titleLeftImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserServiceAcitivity target = this.target;
    // A second call throws instead of passing silently, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btns = null;
    target.webview = null;
    target.btnZx = null;
    target.btnGm = null;
    target.title_right_icon = null;
    target.title_center_tv = null;
    target.title_left_img = null;

    // Removing the listeners means the views no longer hold the anonymous listeners, which
    // reference the activity.
    btnZxView.setOnClickListener(null);
    btnZxView = null;
    btnGmView.setOnClickListener(null);
    btnGmView = null;
    titleRightIconView.setOnClickListener(null);
    titleRightIconView = null;
    titleLeftImgView.setOnClickListener(null);
    titleLeftImgView = null;
  }
}
