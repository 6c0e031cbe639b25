/*
 * ButterKnife binder for PayResultActivity. It finds nine views in the source view and writes them
 * straight into the activity's fields. Two of them, btn and title_left_img, also get debounced
 * click listeners that call target.onClick. The two long-named fields keep those clickable views,
 * so unbind can detach their listeners after the activity's fields have been cleared.
 */
package com.zalmelia.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;

public class PayResultActivity_ViewBinding implements Unbinder {
  private PayResultActivity target;

  /**
   * Keeps the btn view so its listener can be removed in unbind after target.btn is nulled.
   */
  private View view2131296416;

  /**
   * Keeps the title_left_img view for the same reason as the btn view.
   */
  private View view2131297851;

  public PayResultActivity_ViewBinding(PayResultActivity target) {
    // With no source given, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous click listeners capture it.
   */
  public PayResultActivity_ViewBinding(final PayResultActivity target, View source) {
    this.target = target;

    View view;
    target.order_type = Utils.findRequiredViewAsType(source, R.id.order_type, "field 'order_type'", MyTextView.class);
    target.pay_result_title = Utils.findRequiredViewAsType(source, R.id.pay_result_title, "field 'pay_result_title'", MyTextView.class);
    // update_ll and third_line are stored as plain View, so no cast is made.
    target.update_ll = Utils.findRequiredView(source, R.id.update_ll, "field 'update_ll'");
    target.third_line = Utils.findRequiredView(source, R.id.third_line, "field 'third_line'");
    target.order_no_result_tip = Utils.findRequiredViewAsType(source, R.id.order_no_result_tip, "field 'order_no_result_tip'", MyTextView.class);
    target.lawyer_info = Utils.findRequiredViewAsType(source, R.id.lawyer_info, "field 'lawyer_info'", MyTextView.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", MyTextView.class);
    // A single lookup serves both the field cast and the click listener; a missing view fails with
    // a message naming both.
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onClick'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", MyButton.class);
    view2131296416 = view;
    // The debouncing listener folds rapid repeated taps into one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_left_img, "field 'title_left_img' and method 'onClick'");
    target.title_left_img = Utils.castView(view, R.id.title_left_img, "field 'title_left_img'", ImageView.class);
    view2131297851 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PayResultActivity target = this.target;
    // A second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.order_type = null;
    target.pay_result_title = null;
    target.update_ll = null;
    target.third_line = null;
    target.order_no_result_tip = null;
    target.lawyer_info = null;
    target.tip = null;
    target.btn = null;
    target.title_left_img = null;

    // Listeners are detached through the stored views, because the target's fields were already
    // nulled above.
    view2131296416.setOnClickListener(null);
    view2131296416 = null;
    view2131297851.setOnClickListener(null);
    view2131297851 = null;
  }
}
