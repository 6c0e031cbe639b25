/*
 * Fills WealthApplyActivity's view fields from its layout and links the submit button and title
 * back image to the activity's setViewClick. unbind reverses both steps. Each lookup is required,
 * so a layout missing any of these ids makes the constructor throw. unbind can be called only
 * once.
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

public class WealthApplyActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind and tested there to reject a second call.
   */
  private WealthApplyActivity target;

  /**
   * Held only for removing listeners, since the target's matching fields are nulled before that
   * happens.
   */
  private View btnView;
  private View title_left_imgView;

  public WealthApplyActivity_ViewBinding(WealthApplyActivity target) {
    // Uses the decor view as the search root, so any view in the activity's hierarchy can be found
    // by id.
    this(target, target.getWindow().getDecorView());
  }

  public WealthApplyActivity_ViewBinding(final WealthApplyActivity target, View source) {
    this.target = target;

    View view;
    target.mtvName = Utils.findRequiredViewAsType(source, R.id.mtv_name, "field 'mtvName'", MyEditText.class);
    target.wealthName = Utils.findRequiredViewAsType(source, R.id.wealth_name, "field 'wealthName'", RelativeLayout.class);
    target.mtvPhone = Utils.findRequiredViewAsType(source, R.id.mtv_phone, "field 'mtvPhone'", MyEditText.class);
    target.wealthPhone = Utils.findRequiredViewAsType(source, R.id.wealth_phone, "field 'wealthPhone'", RelativeLayout.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", MyEditText.class);
    target.et_momeny = Utils.findRequiredViewAsType(source, R.id.et_momeny, "field 'et_momeny'", MyEditText.class);
    target.contactsName = Utils.findRequiredViewAsType(source, R.id.contacts_name, "field 'contactsName'", RelativeLayout.class);
    target.expectMoney = Utils.findRequiredViewAsType(source, R.id.expect_money, "field 'expectMoney'", RelativeLayout.class);
    // Using findRequiredView then castView keeps the uncast View for the stored reference and the
    // listener.
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'setViewClick'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", MyButton.class);
    btnView = view;
    // Both listeners forward to the same method, which tells the views apart by id.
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
    WealthApplyActivity target = this.target;
    // Throws on a repeated unbind instead of silently ignoring it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mtvName = null;
    target.wealthName = null;
    target.mtvPhone = null;
    target.wealthPhone = null;
    target.et_name = null;
    target.et_momeny = null;
    target.contactsName = null;
    target.expectMoney = null;
    target.btn = null;
    target.title_left_img = null;

    // Detaching the listeners stops the views from holding objects that capture the activity.
    btnView.setOnClickListener(null);
    btnView = null;
    title_left_imgView.setOnClickListener(null);
    title_left_imgView = null;
  }
}
