/*
 * Binds LawyerInviteActivity's views by id from a root view and routes clicks on the invite button
 * and the title back image to its onClick through debouncing listeners. The one-argument
 * constructor uses the window's decor view as that root. unbind clears the view fields and
 * detaches both listeners; it may run once, and a second call throws IllegalStateException.
 */
package com.zalmelia.ui.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.widget.PagerSlidingTabStrip;

public class LawyerInviteActivity_ViewBinding implements Unbinder {
  private LawyerInviteActivity target;

  /**
   * Holds the invite button so that unbind can remove its click listener.
   */
  private View view2131296425;

  /**
   * Holds the title back image for the same purpose.
   */
  private View view2131297851;

  @UiThread
  public LawyerInviteActivity_ViewBinding(LawyerInviteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LawyerInviteActivity_ViewBinding(final LawyerInviteActivity target, View source) {
    this.target = target;

    View view;
    target.mPagerTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mPagerTabs'", PagerSlidingTabStrip.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mPager'", ViewPager.class);
    target.llMemberIcon = Utils.findRequiredViewAsType(source, R.id.ll_member_icon, "field 'llMemberIcon'", LinearLayout.class);
    // findRequiredView throws with a message naming the field and method if this id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.btn_invite, "field 'btnInvite' and method 'onClick'");
    target.btnInvite = Utils.castView(view, R.id.btn_invite, "field 'btnInvite'", TextView.class);
    view2131296425 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one's reset has
    // run, so a quick double tap reaches onClick once and sends one invite request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_left_img, "field 'title_left_img' and method 'onClick'");
    target.title_left_img = Utils.castView(view, R.id.title_left_img, "field 'title_left_img'", ImageView.class);
    view2131297851 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LawyerInviteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so the check above turns a repeated unbind into an
    // IllegalStateException instead of a NullPointerException on the view fields.
    this.target = null;

    target.mPagerTabs = null;
    target.mPager = null;
    target.llMemberIcon = null;
    target.btnInvite = null;
    target.title_left_img = null;

    view2131296425.setOnClickListener(null);
    view2131296425 = null;
    view2131297851.setOnClickListener(null);
    view2131297851 = null;
  }
}
