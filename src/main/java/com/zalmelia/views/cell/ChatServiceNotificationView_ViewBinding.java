/*
 * Binds ChatServiceNotificationView's tvTime to the required view with id title, failing if the
 * layout lacks it. unbind nulls the field and throws IllegalStateException when called a second
 * time.
 */
package com.zalmelia.views.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmelia.R;

public class ChatServiceNotificationView_ViewBinding implements Unbinder {
  private ChatServiceNotificationView target;

  @UiThread
  public ChatServiceNotificationView_ViewBinding(ChatServiceNotificationView target) {
    this(target, target);
  }

  @UiThread
  public ChatServiceNotificationView_ViewBinding(ChatServiceNotificationView target, View source
  ) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatServiceNotificationView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target right after this check makes unbind single-use.
    this.target = null;

    target.tvTime = null;
  }
}
