/*
 * Binds the views of a LawyerApplyActivity layout to its nine fields and routes clicks on the
 * submit button, back icon and agreement link to the activity's setViewClick. The constructor
 * finds each view by id under a root view, and each lookup throws if the view is absent or has
 * another type. The three clickable views are also kept here so that unbind can remove their
 * listeners after nulling the activity's fields. Call unbind once; a second call throws.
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

public class LawyerApplyActivity_ViewBinding implements Unbinder {
  private LawyerApplyActivity target;

  private View btnView;
  private View titleLeftImgView;
  /**
   * Third saved clickable view; without it unbind could not reach the agreement link after
   * target.tvWebAgress is nulled.
   */
  private View tvWebAgressView;

  public LawyerApplyActivity_ViewBinding(LawyerApplyActivity target) {
    // The decor view is the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public LawyerApplyActivity_ViewBinding(final LawyerApplyActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the exception thrown when the id is missing or the type
    // differs.
    target.mtvPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mtvPhone'", MyEditText.class);
    target.etAddressName = Utils.findRequiredViewAsType(source, R.id.et_address_name, "field 'etAddressName'", MyEditText.class);
    target.wealthPhone = Utils.findRequiredViewAsType(source, R.id.wealth_phone, "field 'wealthPhone'", RelativeLayout.class);
    target.contactsName = Utils.findRequiredViewAsType(source, R.id.contacts_name, "field 'contactsName'", RelativeLayout.class);
    // Split lookup and cast so the same view can be stored and given a listener.
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'setViewClick'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", MyButton.class);
    btnView = view;
    // Debouncing ignores a click until the re-enable posted after the previous one has run.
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
    // The tip views are required but not clickable, so no reference to them is kept for unbind.
    target.tipTv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'tipTv'", MyTextView.class);
    target.tipContent = Utils.findRequiredViewAsType(source, R.id.tip_content, "field 'tipContent'", MyTextView.class);
    // Clicks here reach the tv_web_agress case of setViewClick, which opens the agreement page.
    view = Utils.findRequiredView(source, R.id.tv_web_agress, "field 'tvWebAgress' and method 'setViewClick'");
    target.tvWebAgress = Utils.castView(view, R.id.tv_web_agress, "field 'tvWebAgress'", MyTextView.class);
    tvWebAgressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LawyerApplyActivity target = this.target;
    // A second unbind throws here instead of failing on the already-nulled saved views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mtvPhone = null;
    target.etAddressName = null;
    target.wealthPhone = null;
    target.contactsName = null;
    target.btn = null;
    target.titleLeftImg = null;
    target.tipTv = null;
    target.tipContent = null;
    target.tvWebAgress = null;

    // Detaching the listeners drops the anonymous classes' hold on the activity.
    btnView.setOnClickListener(null);
    btnView = null;
    titleLeftImgView.setOnClickListener(null);
    titleLeftImgView = null;
    tvWebAgressView.setOnClickListener(null);
    tvWebAgressView = null;
  }
}
