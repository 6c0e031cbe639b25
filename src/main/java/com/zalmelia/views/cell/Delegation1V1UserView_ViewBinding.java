/*
 * Binds the same three ids as the lawyer price cell, content_tv, btn_reject and btn_offerprice, as
 * MyTextView into a Delegation1V1UserView, with no listeners. Each id is required, and unbind
 * nulls the fields once and throws if repeated.
 */
package com.zalmelia.views.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.MyTextView;

public class Delegation1V1UserView_ViewBinding implements Unbinder {
  private Delegation1V1UserView target;

  @UiThread
  public Delegation1V1UserView_ViewBinding(Delegation1V1UserView target) {
    this(target, target);
  }

  @UiThread
  public Delegation1V1UserView_ViewBinding(Delegation1V1UserView target, View source) {
    this.target = target;

    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", MyTextView.class);
    target.btnReject = Utils.findRequiredViewAsType(source, R.id.btn_reject, "field 'btnReject'", MyTextView.class);
    target.btnOfferPrice = Utils.findRequiredViewAsType(source, R.id.btn_offerprice, "field 'btnOfferPrice'", MyTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Delegation1V1UserView target = this.target;
    // Clearing target before the fields marks this binding as used up.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTv = null;
    target.btnReject = null;
    target.btnOfferPrice = null;
  }
}
