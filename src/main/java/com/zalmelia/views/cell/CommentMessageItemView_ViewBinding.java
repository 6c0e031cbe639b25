/*
 * Binds the five views of CommentMessageItemView, all as required lookups, so a layout missing any
 * of these ids fails at bind time. unbind nulls each field and throws if it is called twice.
 */
package com.zalmelia.views.cell;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.views.MyTextView;

public class CommentMessageItemView_ViewBinding implements Unbinder {
  private CommentMessageItemView target;

  public CommentMessageItemView_ViewBinding(CommentMessageItemView target) {
    this(target, target);
  }

  public CommentMessageItemView_ViewBinding(CommentMessageItemView target, View source) {
    this.target = target;

    // Each lookup finds the id within source and checks the view's type against the given class.
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.item_user_icon, "field 'userIcon'", SimpleDraweeView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.item_message, "field 'tvMessage'", MyTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'tvTime'", MyTextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'tvTitle'", MyTextView.class);
    target.parentImg = Utils.findRequiredViewAsType(source, R.id.item_hotimg, "field 'parentImg'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    CommentMessageItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated unbind trips the check above instead of
    // nulling fields again.
    this.target = null;

    target.userIcon = null;
    target.tvMessage = null;
    target.tvTime = null;
    target.tvTitle = null;
    target.parentImg = null;
  }
}
