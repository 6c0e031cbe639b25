/*
 * Butter Knife binding for AuthResultActivity: the constructor looks up each view by id in a
 * source view and stores it in the activity's package-visible fields, and it attaches a debouncing
 * click listener to btn_publish that forwards to the activity's onClick. unbind reverses this,
 * nulling the fields and detaching the listener, and may be called only once.
 */
package com.zalmelia.ui.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;

public class AuthResultActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then serves as the marker that the bindings are already cleared.
   */
  private AuthResultActivity target;

  /**
   * Kept separately so unbind can still remove the listener after the activity's btn_publish field
   * has been nulled.
   */
  private View btnPublishView;

  public AuthResultActivity_ViewBinding(AuthResultActivity target) {
    // Searches the whole window decor view, so the activity must have set its content view before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AuthResultActivity_ViewBinding(final AuthResultActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not a MyTextView; the
    // quoted text is used in that error message.
    target.auth_info = Utils.findRequiredViewAsType(source, R.id.auth_info, "field 'auth_info'", MyTextView.class);
    target.auth_result_title = Utils.findRequiredViewAsType(source, R.id.auth_result_title, "field 'auth_result_title'", MyTextView.class);
    // Bound as a plain View, so no type check is made.
    target.update_ll = Utils.findRequiredView(source, R.id.update_ll, "field 'update_ll'");
    target.auth_tip = Utils.findRequiredViewAsType(source, R.id.auth_tip, "field 'auth_tip'", MyTextView.class);
    target.auth_back_info = Utils.findRequiredViewAsType(source, R.id.auth_back_info, "field 'auth_back_info'", MyTextView.class);
    target.lawyer_years = Utils.findRequiredViewAsType(source, R.id.lawyer_years, "field 'lawyer_years'", MyTextView.class);
    target.auth_organization = Utils.findRequiredViewAsType(source, R.id.auth_organization, "field 'auth_organization'", MyTextView.class);
    // One lookup feeds both the typed field and the click listener, so both refer to the same
    // view.
    view = Utils.findRequiredView(source, R.id.btn_publish, "field 'btn_publish' and method 'onClick'");
    target.btn_publish = Utils.castView(view, R.id.btn_publish, "field 'btn_publish'", MyButton.class);
    btnPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AuthResultActivity target = this.target;
    if (target == null) {
      // A second unbind fails here instead of silently doing nothing.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.auth_info = null;
    target.auth_result_title = null;
    target.update_ll = null;
    target.auth_tip = null;
    target.auth_back_info = null;
    target.lawyer_years = null;
    target.auth_organization = null;
    target.btn_publish = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    btnPublishView.setOnClickListener(null);
    btnPublishView = null;
  }
}
