/*
 * Binds ChatNotificationView's tvTime to the view with id title and clears it on unbind. The
 * lookup is required, so a layout without that id fails when binding; unbind nulls the field and
 * throws IllegalStateException if called twice.
 */
package com.zalmelia.views.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmelia.R;

public class ChatNotificationView_ViewBinding implements Unbinder {
  private ChatNotificationView target;

  @UiThread
  public ChatNotificationView_ViewBinding(ChatNotificationView target) {
    this(target, target);
  }

  @UiThread
  public ChatNotificationView_ViewBinding(ChatNotificationView target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatNotificationView target = this.target;
    // A null target means unbind already ran, so the second call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
  }
}
