/*
 * Wires a NotificationItemView to its child views. The constructor looks up five required views by
 * id and stores them in the target's fields. It also attaches a debouncing click listener on
 * item_right_txt that forwards clicks to target.onClick. unbind undoes this once by nulling the
 * fields and detaching the listener.
 */
package com.zalmelia.views.cell;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.views.MyTextView;

public class NotificationItemView_ViewBinding implements Unbinder {
  private NotificationItemView target;

  /**
   * Keeps the clickable view so unbind can detach its listener.
   */
  private View view2131296971;

  public NotificationItemView_ViewBinding(NotificationItemView target) {
    // This form searches for the child views inside the target view itself.
    this(target, target);
  }

  public NotificationItemView_ViewBinding(final NotificationItemView target, View source) {
    this.target = target;

    View view;
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", SimpleDraweeView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'tvNickName'", MyTextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", MyTextView.class);
    target.tvAgree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tvAgree'", MyTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", MyTextView.class);
    view = Utils.findRequiredView(source, R.id.item_right_txt, "method 'onClick'");
    view2131296971 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NotificationItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the null check above.
    this.target = null;

    target.icon = null;
    target.tvNickName = null;
    target.tvMsg = null;
    target.tvAgree = null;
    target.tvTime = null;

    view2131296971.setOnClickListener(null);
    view2131296971 = null;
  }
}
