/*
 * Binds ChatMultipayTipView's tvTips to the required tv_tips view inside source; the one-argument
 * constructor uses the view itself as source. unbind nulls the field again and throws
 * IllegalStateException if called twice.
 */
package com.zalmelia.views.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmelia.R;

public class ChatMultipayTipView_ViewBinding implements Unbinder {
  private ChatMultipayTipView target;

  @UiThread
  public ChatMultipayTipView_ViewBinding(ChatMultipayTipView target) {
    this(target, target);
  }

  @UiThread
  public ChatMultipayTipView_ViewBinding(ChatMultipayTipView target, View source) {
    this.target = target;

    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatMultipayTipView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTips = null;
  }
}
