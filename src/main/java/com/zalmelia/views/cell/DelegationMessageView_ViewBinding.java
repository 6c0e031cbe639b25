/*
 * Binds the five annotated fields of DelegationMessageView to child views of a source view, as
 * ButterKnife.bind(this) in that view requires, and clears them again on unbind.
 */
package com.zalmelia.views.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.views.MyTextView;

public class DelegationMessageView_ViewBinding implements Unbinder {
  private DelegationMessageView target;

  @UiThread
  public DelegationMessageView_ViewBinding(DelegationMessageView target) {
    // The one-argument form uses the target itself as the view to search.
    this(target, target);
  }

  @UiThread
  public DelegationMessageView_ViewBinding(DelegationMessageView target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field description if the id is missing or the view is of
    // another type.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'tvTime'", MyTextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.item_message, "field 'tvMsg'", MyTextView.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.item_user_icon, "field 'userIcon'", SimpleDraweeView.class);
    target.flView = Utils.findRequiredViewAsType(source, R.id.fl_view, "field 'flView'", LinearLayout.class);
    target.bottomBtn = Utils.findRequiredViewAsType(source, R.id.bottom_btn, "field 'bottomBtn'", MyTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DelegationMessageView target = this.target;
    // unbind works only once: the target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvMsg = null;
    target.userIcon = null;
    target.flView = null;
    target.bottomBtn = null;
  }
}
