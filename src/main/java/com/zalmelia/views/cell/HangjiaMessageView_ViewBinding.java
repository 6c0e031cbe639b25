/*
 * Wires HangjiaMessageView's four view fields to their layout ids in ButterKnife's required-view
 * form, which fails at binding time if an id is missing or has the wrong type. unbind releases
 * them once and refuses a second call.
 */
package com.zalmelia.views.cell;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.views.MyTextView;

public class HangjiaMessageView_ViewBinding implements Unbinder {
  private HangjiaMessageView target;

  public HangjiaMessageView_ViewBinding(HangjiaMessageView target) {
    // The target is its own view root, so views are looked up inside it.
    this(target, target);
  }

  public HangjiaMessageView_ViewBinding(HangjiaMessageView target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'tvTime'", MyTextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.item_message, "field 'tvMsg'", MyTextView.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.item_user_icon, "field 'userIcon'", SimpleDraweeView.class);
    // flView must be a FrameLayout in item_hangjia_message_list.
    target.flView = Utils.findRequiredViewAsType(source, R.id.fl_view, "field 'flView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    HangjiaMessageView target = this.target;
    // A second unbind throws instead of silently nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the object is marked unbound even if a later step
    // fails.
    this.target = null;

    target.tvTime = null;
    target.tvMsg = null;
    target.userIcon = null;
    target.flView = null;
  }
}
