/*
 * Binds ChatTextView's views from a source view. The avatar view is required and carries a
 * debounced click that calls the target's onClick. The message text, status icon, progress bar and
 * nickname are optional lookups that may stay null. unbind clears every bound field and the click
 * listener, and it can succeed only once per binding.
 */
package com.zalmelia.views.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.views.MyTextView;

public class ChatTextView_ViewBinding implements Unbinder {
  private ChatTextView target;

  private View iconClickView;

  public ChatTextView_ViewBinding(ChatTextView target) {
    // The single-argument form searches the target itself as the view root.
    this(target, target);
  }

  public ChatTextView_ViewBinding(final ChatTextView target, View source) {
    this.target = target;

    View view;
    // A required lookup fails when the layout lacks item_user_icon. The found view is reused both
    // for the icon field and for the click listener.
    view = Utils.findRequiredView(source, R.id.item_user_icon, "method 'onClick'");
    target.icon = Utils.castView(view, R.id.item_user_icon, "field 'icon'", SimpleDraweeView.class);
    iconClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // Optional lookups leave null when the inflated layout has no such id, which is why render
    // null-checks pbSending and nickName.
    target.tvMessage = Utils.findOptionalViewAsType(source, R.id.item_message, "field 'tvMessage'", MyTextView.class);
    target.ivStatus = Utils.findOptionalViewAsType(source, R.id.msg_status, "field 'ivStatus'", ImageView.class);
    target.pbSending = Utils.findOptionalViewAsType(source, R.id.pb_sending, "field 'pbSending'", ProgressBar.class);
    target.nickName = Utils.findOptionalViewAsType(source, R.id.item_nickname, "field 'nickName'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatTextView target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.tvMessage = null;
    target.ivStatus = null;
    target.pbSending = null;
    target.nickName = null;

    // Removing the listener stops icon clicks from reaching the unbound target.
    iconClickView.setOnClickListener(null);
    iconClickView = null;
  }
}
