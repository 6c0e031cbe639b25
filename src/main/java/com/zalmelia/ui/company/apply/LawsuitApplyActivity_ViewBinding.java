/*
 * Binds the views of a LawsuitApplyActivity layout to the activity's fields and routes clicks on
 * two of them to the activity's setViewClick. The constructor finds each required view by id under
 * a root view and casts it to the field's type. It keeps its own references to the two clickable
 * views so that unbind can detach their listeners after it has nulled the activity's fields. Call
 * unbind once; a second call throws.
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

public class LawsuitApplyActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null here marks the bindings as cleared.
   */
  private LawsuitApplyActivity target;

  /**
   * Kept apart from target.btn because unbind nulls the target's fields before it removes the
   * listeners.
   */
  private View btnView;
  private View titleLeftImgView;

  public LawsuitApplyActivity_ViewBinding(LawsuitApplyActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public LawsuitApplyActivity_ViewBinding(final LawsuitApplyActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is absent or the view has another type; the
    // quoted text names the field in that error.
    target.recommend = Utils.findRequiredViewAsType(source, R.id.recommend, "field 'recommend'", MyTextView.class);
    target.detailContent = Utils.findRequiredViewAsType(source, R.id.detail_content, "field 'detailContent'", MyEditText.class);
    target.mtvPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mtvPhone'", MyEditText.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", MyEditText.class);
    target.etAddressName = Utils.findRequiredViewAsType(source, R.id.et_address_name, "field 'etAddressName'", MyEditText.class);
    target.wealthPhone = Utils.findRequiredViewAsType(source, R.id.wealth_phone, "field 'wealthPhone'", RelativeLayout.class);
    target.contactsName = Utils.findRequiredViewAsType(source, R.id.contacts_name, "field 'contactsName'", RelativeLayout.class);
    target.expectMoney = Utils.findRequiredViewAsType(source, R.id.expect_money, "field 'expectMoney'", RelativeLayout.class);
    // Lookup and cast are split so the untyped view can also be stored and given a click listener.
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'setViewClick'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", MyButton.class);
    btnView = view;
    // The debouncing listener drops a click that arrives before its posted re-enable has run, so a
    // double tap reaches setViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_left_img, "field 'titleLeftImg' and method 'setViewClick'");
    target.titleLeftImg = Utils.castView(view, R.id.title_left_img, "field 'titleLeftImg'", ImageView.class);
    titleLeftImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LawsuitApplyActivity target = this.target;
    // Guards against a second unbind, which would otherwise dereference the nulled saved views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recommend = null;
    target.detailContent = null;
    target.mtvPhone = null;
    target.etPrice = null;
    target.etAddressName = null;
    target.wealthPhone = null;
    target.contactsName = null;
    target.expectMoney = null;
    target.btn = null;
    target.titleLeftImg = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous classes.
    btnView.setOnClickListener(null);
    btnView = null;
    titleLeftImgView.setOnClickListener(null);
    titleLeftImgView = null;
  }
}
