/*
 * Butter Knife binding for AuthResultForEnterpriseActivity: the constructor looks up six views by
 * id in a source view, type-checks them and stores them in the activity's protected fields, then
 * routes btn_publish clicks through a debouncing listener to the activity's onClick. unbind nulls
 * those fields and detaches the listener, and may run only once.
 */
package com.zalmelia.ui.login;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;

public class AuthResultForEnterpriseActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used to detect a repeated unbind.
   */
  private AuthResultForEnterpriseActivity target;

  /**
   * Holds the clicked view so its listener can be removed after btnPublish is nulled.
   */
  private View btnPublishView;

  public AuthResultForEnterpriseActivity_ViewBinding(AuthResultForEnterpriseActivity target) {
    // Uses the window decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AuthResultForEnterpriseActivity_ViewBinding(final AuthResultForEnterpriseActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a view that is not a MyButton throws here, and the quoted field and method
    // names appear in the message.
    view = Utils.findRequiredView(source, R.id.btn_publish, "field 'btnPublish' and method 'onClick'");
    target.btnPublish = Utils.castView(view, R.id.btn_publish, "field 'btnPublish'", MyButton.class);
    btnPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // result_icon is checked as an ImageView, unlike the other text views, which are checked as
    // MyTextView.
    target.resultIcon = Utils.findRequiredViewAsType(source, R.id.result_icon, "field 'resultIcon'", ImageView.class);
    target.tvAuthResultTitle = Utils.findRequiredViewAsType(source, R.id.auth_result_title, "field 'tvAuthResultTitle'", MyTextView.class);
    target.tvAuthInfo = Utils.findRequiredViewAsType(source, R.id.auth_info, "field 'tvAuthInfo'", MyTextView.class);
    target.tvAuthTip = Utils.findRequiredViewAsType(source, R.id.auth_tip, "field 'tvAuthTip'", MyTextView.class);
    target.tvVipPrivilege = Utils.findRequiredViewAsType(source, R.id.vip_privilege, "field 'tvVipPrivilege'", MyTextView.class);
  }

  @Override
  public void unbind() {
    AuthResultForEnterpriseActivity target = this.target;
    if (target == null) {
      // Calling unbind again throws.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.btnPublish = null;
    target.resultIcon = null;
    target.tvAuthResultTitle = null;
    target.tvAuthInfo = null;
    target.tvAuthTip = null;
    target.tvVipPrivilege = null;

    // Clearing the listener releases the anonymous class's reference to the activity.
    btnPublishView.setOnClickListener(null);
    btnPublishView = null;
  }
}
