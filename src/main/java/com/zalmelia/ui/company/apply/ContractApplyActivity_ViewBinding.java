/*
 * Binds ContractApplyActivity's view fields from the layout and routes clicks on four views (date
 * icon, date text, submit button, back image) to setViewClick. The one-argument constructor uses
 * the window's decor view as the search root. Clickable views are also kept privately so that
 * unbind can remove their listeners. unbind nulls every bound field on the target and throws if it
 * is called again.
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

public class ContractApplyActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that is what detects a repeated unbind.
   */
  private ContractApplyActivity target;

  /**
   * These references exist only for unbind to clear the listeners set on those views.
   */
  private View view2131297017;
  private View view2131296681;
  private View view2131296416;
  private View view2131297851;

  public ContractApplyActivity_ViewBinding(ContractApplyActivity target) {
    // The decor view contains the content layout, so all required ids resolve from it.
    this(target, target.getWindow().getDecorView());
  }

  public ContractApplyActivity_ViewBinding(final ContractApplyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing. The quoted field and method names go into that
    // message.
    view = Utils.findRequiredView(source, R.id.iv_time, "field 'ivTime' and method 'setViewClick'");
    target.ivTime = Utils.castView(view, R.id.iv_time, "field 'ivTime'", ImageView.class);
    view2131297017 = view;
    // DebouncingOnClickListener suppresses rapid repeat taps, so one quick double tap opens one
    // date dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_time, "field 'et_time' and method 'setViewClick'");
    target.et_time = Utils.castView(view, R.id.et_time, "field 'et_time'", MyTextView.class);
    view2131296681 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setViewClick(p0);
      }
    });
    // These views are bound only as fields, without listeners. The activity adds a text watcher to
    // detail_content itself.
    target.recommend = Utils.findRequiredViewAsType(source, R.id.recommend, "field 'recommend'", MyTextView.class);
    target.expectTime = Utils.findRequiredViewAsType(source, R.id.expect_time, "field 'expectTime'", RelativeLayout.class);
    target.emailAddress = Utils.findRequiredViewAsType(source, R.id.email_address, "field 'emailAddress'", RelativeLayout.class);
    target.detailName = Utils.findRequiredViewAsType(source, R.id.detail_name, "field 'detailName'", MyTextView.class);
    target.et_address = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'et_address'", MyEditText.class);
    target.detail_content = Utils.findRequiredViewAsType(source, R.id.detail_content, "field 'detail_content'", MyEditText.class);
    target.detail = Utils.findRequiredViewAsType(source, R.id.detail, "field 'detail'", RelativeLayout.class);
    // The submit button is both a field and a click source. Its clicks reach submitData through
    // setViewClick.
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'setViewClick'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", MyButton.class);
    view2131296416 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_left_img, "field 'title_left_img' and method 'setViewClick'");
    target.title_left_img = Utils.castView(view, R.id.title_left_img, "field 'title_left_img'", ImageView.class);
    view2131297851 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ContractApplyActivity target = this.target;
    // A second unbind stops here rather than failing on the already-nulled view references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTime = null;
    target.et_time = null;
    target.recommend = null;
    target.expectTime = null;
    target.emailAddress = null;
    target.detailName = null;
    target.et_address = null;
    target.detail_content = null;
    target.detail = null;
    target.btn = null;
    target.title_left_img = null;

    // Removing each listener releases its captured target, so the views stop referencing the
    // activity.
    view2131297017.setOnClickListener(null);
    view2131297017 = null;
    view2131296681.setOnClickListener(null);
    view2131296681 = null;
    view2131296416.setOnClickListener(null);
    view2131296416 = null;
    view2131297851.setOnClickListener(null);
    view2131297851 = null;
  }
}
