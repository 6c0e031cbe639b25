/*
 * Binds ChatTimeLine.tvTime to the required R.id.title view of the given source and nulls it on
 * unbind. Calling unbind a second time throws.
 */
package com.zalmelia.views.cell;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmelia.R;

public class ChatTimeLine_ViewBinding implements Unbinder {
  private ChatTimeLine target;

  public ChatTimeLine_ViewBinding(ChatTimeLine target) {
    this(target, target);
  }

  public ChatTimeLine_ViewBinding(ChatTimeLine target, View source) {
    this.target = target;

    // A layout without R.id.title fails at bind time rather than later inside render.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatTimeLine target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
  }
}
