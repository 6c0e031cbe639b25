/*
 * Binds ChatImageView's child views by id into its fields and sends avatar taps to the no-argument
 * onClick. The avatar view is required, and the lookup throws if it is absent; the other four
 * views are optional and may stay null. unbind clears the fields and the listener and may be
 * called only once.
 */
package com.zalmelia.views.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;

public class ChatImageView_ViewBinding implements Unbinder {
  private ChatImageView target;

  /**
   * Kept so that unbind can detach the click listener from the avatar.
   */
  private View userIconView;

  @UiThread
  public ChatImageView_ViewBinding(ChatImageView target) {
    // Uses the view itself as the root for every lookup.
    this(target, target);
  }

  @UiThread
  public ChatImageView_ViewBinding(final ChatImageView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the text names the bound method for that
    // error.
    view = Utils.findRequiredView(source, R.id.item_user_icon, "method 'onClick'");
    target.icon = Utils.castView(view, R.id.item_user_icon, "field 'icon'", SimpleDraweeView.class);
    userIconView = view;
    // The debouncing listener drops a further click that arrives right after one it has just
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.imageContent = Utils.findOptionalViewAsType(source, R.id.item_image_content, "field 'imageContent'", SimpleDraweeView.class);
    target.ivStatus = Utils.findOptionalViewAsType(source, R.id.msg_status, "field 'ivStatus'", ImageView.class);
    target.pbSending = Utils.findOptionalViewAsType(source, R.id.pb_sending, "field 'pbSending'", ProgressBar.class);
    target.nickName = Utils.findOptionalViewAsType(source, R.id.item_nickname, "field 'nickName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatImageView target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.imageContent = null;
    target.ivStatus = null;
    target.pbSending = null;
    target.nickName = null;

    userIconView.setOnClickListener(null);
    userIconView = null;
  }
}
