/*
 * Binds ChatLocationView's child views by id and wires two click targets. Taps on the avatar go to
 * the no-argument onClick, and taps on the picture area go to onClick(View). Both of those views
 * are required, while the address, nickname, status and progress views are optional and may be
 * null. unbind clears the fields and both listeners and may run only once.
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

public class ChatLocationView_ViewBinding implements Unbinder {
  private ChatLocationView target;

  /**
   * Kept so that unbind can detach the avatar listener.
   */
  private View userIconView;

  /**
   * The picture area has no field in the view, so this reference is the only one unbind has for
   * removing its listener.
   */
  private View imageContentView;

  @UiThread
  public ChatLocationView_ViewBinding(ChatLocationView target) {
    this(target, target);
  }

  @UiThread
  public ChatLocationView_ViewBinding(final ChatLocationView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.item_user_icon, "method 'onClick'");
    target.icon = Utils.castView(view, R.id.item_user_icon, "field 'icon'", SimpleDraweeView.class);
    userIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvAddress = Utils.findOptionalViewAsType(source, R.id.item_address, "field 'tvAddress'", TextView.class);
    target.nickName = Utils.findOptionalViewAsType(source, R.id.item_nickname, "field 'nickName'", TextView.class);
    target.ivStatus = Utils.findOptionalViewAsType(source, R.id.msg_status, "field 'ivStatus'", ImageView.class);
    target.pbSending = Utils.findOptionalViewAsType(source, R.id.pb_sending, "field 'pbSending'", ProgressBar.class);
    // The picture area is required here, so a layout without item_image_content makes binding
    // throw.
    view = Utils.findRequiredView(source, R.id.item_image_content, "method 'onClick'");
    imageContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on to the handler.
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatLocationView target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.tvAddress = null;
    target.nickName = null;
    target.ivStatus = null;
    target.pbSending = null;

    userIconView.setOnClickListener(null);
    userIconView = null;
    // Both stored listener targets are detached so that the views no longer call into the unbound
    // cell.
    imageContentView.setOnClickListener(null);
    imageContentView = null;
  }
}
