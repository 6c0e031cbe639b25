/*
 * Binds UserInviteActivity's avatar row and invite button by id and sends invite-button clicks
 * through a debouncing listener to its onClick. The one-argument form binds against the window's
 * decor view. unbind nulls the fields and removes the listener, and a second unbind throws
 * IllegalStateException.
 */
package com.zalmelia.ui.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmelia.R;

public class UserInviteActivity_ViewBinding implements Unbinder {
  private UserInviteActivity target;

  /**
   * Kept so that unbind can detach the click listener from the invite button.
   */
  private View view2131296425;

  @UiThread
  public UserInviteActivity_ViewBinding(UserInviteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInviteActivity_ViewBinding(final UserInviteActivity target, View source) {
    this.target = target;

    View view;
    target.llMemberIcon = Utils.findRequiredViewAsType(source, R.id.ll_member_icon, "field 'llMemberIcon'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_invite, "field 'btnInvite' and method 'onClick'");
    target.btnInvite = Utils.castView(view, R.id.btn_invite, "field 'btnInvite'", TextView.class);
    view2131296425 = view;
    // The debouncing listener drops a click that arrives before the previous one's reset runs, so
    // a quick double tap yields one onClick and one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInviteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMemberIcon = null;
    target.btnInvite = null;

    view2131296425.setOnClickListener(null);
    view2131296425 = null;
  }
}
