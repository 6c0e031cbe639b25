/*
 * Connects a ChatMultipayRequestView to its layout. The constructor finds tv_msg, btn_cancel and
 * btn_confirm in source, stores them in the target's fields and sends taps on both buttons to the
 * target's onClick(View). It keeps the two button views so unbind can detach their listeners.
 * unbind works once and clears every field it set.
 */
package com.zalmelia.views.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmelia.R;

public class ChatMultipayRequestView_ViewBinding implements Unbinder {
  private ChatMultipayRequestView target;

  private View cancelView;

  private View confirmView;

  @UiThread
  public ChatMultipayRequestView_ViewBinding(ChatMultipayRequestView target) {
    // The view itself serves as the lookup root.
    this(target, target);
  }

  @UiThread
  public ChatMultipayRequestView_ViewBinding(final ChatMultipayRequestView target, View source) {
    this.target = target;

    View view;
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    // findRequiredView throws when the id is missing, so the layout must contain all three views.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'cancelBtn' and method 'onClick'");
    target.cancelBtn = Utils.castView(view, R.id.btn_cancel, "field 'cancelBtn'", Button.class);
    cancelView = view;
    // DebouncingOnClickListener drops rapid repeat taps before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'confirmBtn' and method 'onClick'");
    target.confirmBtn = Utils.castView(view, R.id.btn_confirm, "field 'confirmBtn'", Button.class);
    confirmView = view;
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
    ChatMultipayRequestView target = this.target;
    // A second unbind throws, because target is cleared first and the next call sees null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMsg = null;
    target.cancelBtn = null;
    target.confirmBtn = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
