/*
 * Connects RegardMessageItemView to its layout. The constructor assigns the message and time text
 * views found by id. unbind clears both fields and throws if it has already run.
 */
package com.zalmelia.views.cell;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.MyTextView;

public class RegardMessageItemView_ViewBinding implements Unbinder {
  private RegardMessageItemView target;

  public RegardMessageItemView_ViewBinding(RegardMessageItemView target) {
    // The view inflates its layout into itself, so it also serves as the root that is searched.
    this(target, target);
  }

  public RegardMessageItemView_ViewBinding(RegardMessageItemView target, View source) {
    this.target = target;

    // Throws if either id is missing or is not a MyTextView.
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.item_message, "field 'tvMessage'", MyTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'tvTime'", MyTextView.class);
  }

  @Override
  public void unbind() {
    RegardMessageItemView target = this.target;
    // A second unbind throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessage = null;
    target.tvTime = null;
  }
}
