/*
 * Connects the dialog's fields to the views of its inflated layout and sends clicks on btn and
 * close to onBtnClicked and onCloseClicked. The constructor looks up every id as a required view
 * and casts it, so a layout without one of these ids fails at bind time. unbind clears the fields
 * and both click listeners, and is allowed only once.
 */
package com.zalmelia.views.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.MyTextView;

public class GrabDelegationOrderDialog_ViewBinding implements Unbinder {
  private GrabDelegationOrderDialog target;

  /**
   * Kept only so unbind can remove the click listener from the btn view.
   */
  private View view2131296416;

  /**
   * Kept only so unbind can remove the click listener from the close view.
   */
  private View view2131296517;

  public GrabDelegationOrderDialog_ViewBinding(GrabDelegationOrderDialog target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", MyTextView.class);
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onBtnClicked'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", MyTextView.class);
    view2131296416 = view;
    // The debouncing listener skips repeated rapid clicks before calling the dialog method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClicked();
      }
    });
    target.successView = Utils.findRequiredViewAsType(source, R.id.success_view, "field 'successView'", LinearLayout.class);
    target.titleHoldOnTv = Utils.findRequiredViewAsType(source, R.id.title_hold_on, "field 'titleHoldOnTv'", MyTextView.class);
    target.msgImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'msgImg'", ImageView.class);
    target.holdOnView = Utils.findRequiredViewAsType(source, R.id.hold_on_view, "field 'holdOnView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onCloseClicked'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    view2131296517 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.imgSuccess = Utils.findRequiredViewAsType(source, R.id.img_success, "field 'imgSuccess'", ImageView.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", MyTextView.class);
  }

  @Override
  public void unbind() {
    GrabDelegationOrderDialog target = this.target;
    // A second call to unbind throws, because target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.btn = null;
    target.successView = null;
    target.titleHoldOnTv = null;
    target.msgImg = null;
    target.holdOnView = null;
    target.close = null;
    target.ll = null;
    target.imgSuccess = null;
    target.tip = null;

    // Removing the listeners stops the views from calling back into the released dialog.
    view2131296416.setOnClickListener(null);
    view2131296416 = null;
    view2131296517.setOnClickListener(null);
    view2131296517 = null;
  }
}
