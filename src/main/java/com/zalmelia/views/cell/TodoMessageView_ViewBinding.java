package com.zalmelia.views.cell;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.views.MyTextView;

public class TodoMessageView_ViewBinding implements Unbinder {
  private TodoMessageView target;

  public TodoMessageView_ViewBinding(TodoMessageView target) {
    // The view is its own source, since its layout was inflated into it.
    this(target, target);
  }

  public TodoMessageView_ViewBinding(TodoMessageView target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or has another type, so
    // the layout must contain all five views.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'tvTime'", MyTextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.item_message, "field 'tvMsg'", MyTextView.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.item_user_icon, "field 'userIcon'", SimpleDraweeView.class);
    target.flView = Utils.findRequiredViewAsType(source, R.id.fl_view, "field 'flView'", FrameLayout.class);
    target.bottomTitle = Utils.findRequiredViewAsType(source, R.id.bottom_title, "field 'bottomTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    TodoMessageView target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the item's references to its child views.
    target.tvTime = null;
    target.tvMsg = null;
    target.userIcon = null;
    target.flView = null;
    target.bottomTitle = null;
  }
}
