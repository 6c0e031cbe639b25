/*
 * Connects LawyerContactsActiviity to its layout: the constructor finds the tab strip, pager and
 * back image, stores them in the activity's fields and routes back-image clicks to onClick, and
 * unbind undoes all of it once.
 */
package com.zalmelia.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.widget.PagerSlidingTabStrip;

public class LawyerContactsActiviity_ViewBinding implements Unbinder {
  private LawyerContactsActiviity target;

  private View view2131297851;

  @UiThread
  public LawyerContactsActiviity_ViewBinding(LawyerContactsActiviity target) {
    // Searches under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LawyerContactsActiviity_ViewBinding(final LawyerContactsActiviity target, View source) {
    this.target = target;

    View view;
    target.mPagerTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mPagerTabs'", PagerSlidingTabStrip.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.title_left_img, "field 'title_left_img' and method 'onClick'");
    target.title_left_img = Utils.castView(view, R.id.title_left_img, "field 'title_left_img'", ImageView.class);
    view2131297851 = view;
    // The debouncing listener drops a tap arriving right after another, so a double tap does not
    // call finish twice.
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
    LawyerContactsActiviity target = this.target;
    // Makes a second unbind throw, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPagerTabs = null;
    target.mPager = null;
    target.title_left_img = null;

    // Removing the listener drops its reference to the activity.
    view2131297851.setOnClickListener(null);
    view2131297851 = null;
  }
}
