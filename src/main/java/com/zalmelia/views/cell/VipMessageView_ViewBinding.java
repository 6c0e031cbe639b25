/*
 * Assigns the six child views of a VipMessageView to its fields through ButterKnife lookups,
 * including the package-visible item container, and sets them to null on unbind.
 */
package com.zalmelia.views.cell;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.views.MyTextView;

public class VipMessageView_ViewBinding implements Unbinder {
  private VipMessageView target;

  public VipMessageView_ViewBinding(VipMessageView target) {
    // Passing the target as the source makes the lookups search the view's own inflated hierarchy.
    this(target, target);
  }

  public VipMessageView_ViewBinding(VipMessageView target, View source) {
    this.target = target;

    // Every lookup is required: a missing or mistyped id raises an exception naming the field, so
    // the layout has to provide all six views.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'tvTime'", MyTextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.item_message, "field 'tvMsg'", MyTextView.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.item_user_icon, "field 'userIcon'", SimpleDraweeView.class);
    target.flView = Utils.findRequiredViewAsType(source, R.id.fl_view, "field 'flView'", FrameLayout.class);
    target.bottomTitle = Utils.findRequiredViewAsType(source, R.id.bottom_title, "field 'bottomTitle'", TextView.class);
    target.itemContainer = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'itemContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VipMessageView target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every bound field is null, so render would fail if it were called on this view
    // again.
    target.tvTime = null;
    target.tvMsg = null;
    target.userIcon = null;
    target.flView = null;
    target.bottomTitle = null;
    target.itemContainer = null;
  }
}
