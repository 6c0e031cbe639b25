/*
 * Binds InviteCommentMessageItemView's five view fields to ids in its inflated layout with
 * ButterKnife's required lookups, which fail right away on a missing id or a wrong type. unbind
 * clears the target and the fields, and it works only once.
 */
package com.zalmelia.views.cell;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.views.MyTextView;

public class InviteCommentMessageItemView_ViewBinding implements Unbinder {
  private InviteCommentMessageItemView target;

  public InviteCommentMessageItemView_ViewBinding(InviteCommentMessageItemView target) {
    // The item view is its own root, so the lookups search inside the target.
    this(target, target);
  }

  public InviteCommentMessageItemView_ViewBinding(InviteCommentMessageItemView target,
      View source) {
    this.target = target;

    target.userIcon = Utils.findRequiredViewAsType(source, R.id.item_user_icon, "field 'userIcon'", SimpleDraweeView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.item_message, "field 'tvMessage'", MyTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'tvTime'", MyTextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'tvTitle'", MyTextView.class);
    // hotImg must be a SimpleDraweeView because render sets an image URI on it.
    target.hotImg = Utils.findRequiredViewAsType(source, R.id.item_hotimg, "field 'hotImg'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    InviteCommentMessageItemView target = this.target;
    // Calling unbind twice throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the view references held by the target.
    target.userIcon = null;
    target.tvMessage = null;
    target.tvTime = null;
    target.tvTitle = null;
    target.hotImg = null;
  }
}
