/*
 * ButterKnife binder for Delegation1V1MsgView. The constructor finds R.id.title in the source view
 * and assigns it to tvTime, and unbind clears both that field and the target, so a second unbind
 * throws.
 */
package com.zalmelia.views.cell;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmelia.R;

public class Delegation1V1MsgView_ViewBinding implements Unbinder {
  private Delegation1V1MsgView target;

  @UiThread
  public Delegation1V1MsgView_ViewBinding(Delegation1V1MsgView target) {
    // Searches the target view itself for the bound child.
    this(target, target);
  }

  @UiThread
  public Delegation1V1MsgView_ViewBinding(Delegation1V1MsgView target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    Delegation1V1MsgView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
  }
}
