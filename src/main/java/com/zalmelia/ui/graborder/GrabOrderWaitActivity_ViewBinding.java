/*
 * Binds GrabOrderWaitActivity's annotated fields to views from its layout and clears them again.
 * The constructor looks up each id under a root view and casts it, and unbind nulls every field; a
 * second unbind throws IllegalStateException.
 */
package com.zalmelia.ui.graborder;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;

public class GrabOrderWaitActivity_ViewBinding implements Unbinder {
  private GrabOrderWaitActivity target;

  public GrabOrderWaitActivity_ViewBinding(GrabOrderWaitActivity target) {
    // Uses the window's decor view as the root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public GrabOrderWaitActivity_ViewBinding(GrabOrderWaitActivity target, View source) {
    this.target = target;

    // Each required lookup fails with an error naming the field if the id is missing or the view
    // has the wrong type.
    target.lawyerIconImg = Utils.findRequiredViewAsType(source, R.id.lawyer_icon_img, "field 'lawyerIconImg'", SimpleDraweeView.class);
    target.loadingProcessDialogProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_process_dialog_progressBar, "field 'loadingProcessDialogProgressBar'", ProgressBar.class);
    target.tvStatusTitle = Utils.findRequiredViewAsType(source, R.id.tv_status_title, "field 'tvStatusTitle'", MyTextView.class);
    target.tvStatusTip = Utils.findRequiredViewAsType(source, R.id.tv_status_tip, "field 'tvStatusTip'", MyTextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.id_count, "field 'tvCount'", MyTextView.class);
    target.tvLawyerName = Utils.findRequiredViewAsType(source, R.id.tv_lawyer_name, "field 'tvLawyerName'", MyTextView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", MyButton.class);
    // countView is declared as a plain View, so no cast is needed.
    target.countView = Utils.findRequiredView(source, R.id.count_view, "field 'countView'");
    target.grabOrderWait = Utils.findRequiredViewAsType(source, R.id.grab_order_wait, "field 'grabOrderWait'", TextView.class);
  }

  @Override
  public void unbind() {
    GrabOrderWaitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeat unbind hit the check above.
    this.target = null;

    target.lawyerIconImg = null;
    target.loadingProcessDialogProgressBar = null;
    target.tvStatusTitle = null;
    target.tvStatusTip = null;
    target.tvCount = null;
    target.tvLawyerName = null;
    target.btn = null;
    target.countView = null;
    target.grabOrderWait = null;
  }
}
