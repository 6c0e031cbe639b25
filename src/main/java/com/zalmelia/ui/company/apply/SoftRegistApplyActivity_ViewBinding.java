/*
 * Binds the views of SoftRegistApplyActivity's layout into its fields and sends clicks on the
 * submit button and the title back image to the activity's setViewClick. unbind undoes both steps.
 * Every lookup is required, so the constructor throws if any of these ids is missing from the view
 * tree. unbind may run only once; after that the target and the two stored views are null.
 */
package com.zalmelia.ui.company.apply;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyEditText;
import com.zalmelia.views.MyTextView;

public class SoftRegistApplyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and checked there, so a null value means the bindings were already
   * released.
   */
  private SoftRegistApplyActivity target;

  /**
   * Kept only so unbind can detach the click listeners after the target's own fields have been
   * cleared.
   */
  private View btnView;
  private View title_left_imgView;

  public SoftRegistApplyActivity_ViewBinding(SoftRegistApplyActivity target) {
    // Searches from the window's decor view, so the content view must already be set or every
    // required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public SoftRegistApplyActivity_ViewBinding(final SoftRegistApplyActivity target,
                                             View source) {
    this.target = target;

    View view;
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", MyTextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", MyEditText.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", MyTextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", MyEditText.class);
    target.argumentName = Utils.findRequiredViewAsType(source, R.id.argument_name, "field 'argumentName'", MyTextView.class);
    target.detailContent = Utils.findRequiredViewAsType(source, R.id.detail_content, "field 'detailContent'", MyEditText.class);
    target.recommend = Utils.findRequiredViewAsType(source, R.id.recommend, "field 'recommend'", MyTextView.class);
    target.detail = Utils.findRequiredViewAsType(source, R.id.detail, "field 'detail'", RelativeLayout.class);
    // Looked up as a plain View first so one reference serves the cast field, the stored view and
    // the listener.
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'setViewClick'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", MyButton.class);
    btnView = view;
    // A debouncing listener drops rapid repeat clicks, so a double tap does not call setViewClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.setViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_left_img, "field 'title_left_img' and method 'setViewClick'");
    target.title_left_img = Utils.castView(view, R.id.title_left_img, "field 'title_left_img'", ImageView.class);
    title_left_imgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.setViewClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SoftRegistApplyActivity target = this.target;
    // A second call fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;
    target.etPhone = null;
    target.tvName = null;
    target.etName = null;
    target.argumentName = null;
    target.detailContent = null;
    target.recommend = null;
    target.detail = null;
    target.btn = null;
    target.title_left_img = null;

    // Removing the listeners drops the anonymous objects that capture the target activity.
    btnView.setOnClickListener(null);
    btnView = null;
    title_left_imgView.setOnClickListener(null);
    title_left_imgView = null;
  }
}
