/*
 * Binds ChatRegardTipView's tvTime to the required view with id title, failing if the layout lacks
 * it. unbind nulls the field and may run only once; a second call throws IllegalStateException.
 */
package com.zalmelia.views.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmelia.R;

public class ChatRegardTipView_ViewBinding implements Unbinder {
  private ChatRegardTipView target;

  @UiThread
  public ChatRegardTipView_ViewBinding(ChatRegardTipView target) {
    this(target, target);
  }

  @UiThread
  public ChatRegardTipView_ViewBinding(ChatRegardTipView target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatRegardTipView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target marks the bindings as released.
    this.target = null;

    target.tvTime = null;
  }
}
