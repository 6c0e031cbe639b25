/*
 * Connects a RewardNewActivity to the views in its layout. The constructor finds each required
 * view by id inside a source view, stores it in the activity's fields, and sends clicks on five of
 * those views to the activity's setViewOnClick. unbind undoes this only once: it nulls the
 * activity's fields, detaches the listeners, and throws if it is called a second time.
 */
package com.zalmelia.ui.graborder;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.SmoothListView.SmoothListView;

public class RewardNewActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private RewardNewActivity target;

  /**
   * Clickable views are kept here only so that unbind can remove their click listeners after the
   * activity's own fields are cleared.
   */
  private View titleLeftImgView;

  private View titleRightIconView;

  private View toTopView;

  private View finishBtnView;

  private View newOrderView;

  /**
   * Binds against the window's decor view, so ids are searched across the whole activity layout.
   * The content view must already be set.
   */
  public RewardNewActivity_ViewBinding(RewardNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RewardNewActivity_ViewBinding(final RewardNewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // field and method in that error. castView then checks the view's class, so a layout with a
    // different class under this id fails here.
    view = Utils.findRequiredView(source, R.id.title_left_img, "field 'titleLeftImg' and method 'setViewOnClick'");
    target.titleLeftImg = Utils.castView(view, R.id.title_left_img, "field 'titleLeftImg'", ImageView.class);
    titleLeftImgView = view;
    // DebouncingOnClickListener filters repeat clicks that arrive in quick succession. All five
    // clickable views share setViewOnClick and pass themselves as its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setViewOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_icon, "field 'titleRightIcon' and method 'setViewOnClick'");
    target.titleRightIcon = Utils.castView(view, R.id.title_right_icon, "field 'titleRightIcon'", ImageView.class);
    titleRightIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setViewOnClick(p0);
      }
    });
    // Views without a click handler are found and cast in one step and are not kept in this class.
    target.titleRl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'titleRl'", RelativeLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    target.xlistview = Utils.findRequiredViewAsType(source, R.id.consultation_list_view, "field 'xlistview'", SmoothListView.class);
    view = Utils.findRequiredView(source, R.id.totop, "field 'toTop' and method 'setViewOnClick'");
    target.toTop = Utils.castView(view, R.id.totop, "field 'toTop'", ImageView.class);
    toTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setViewOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.finish_btn, "field 'finishBtn' and method 'setViewOnClick'");
    target.finishBtn = Utils.castView(view, R.id.finish_btn, "field 'finishBtn'", MyButton.class);
    finishBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setViewOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_order, "field 'newOrder' and method 'setViewOnClick'");
    target.newOrder = Utils.castView(view, R.id.new_order, "field 'newOrder'", MyTextView.class);
    newOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setViewOnClick(p0);
      }
    });
    target.lawyerRemind = Utils.findRequiredViewAsType(source, R.id.lawyer_remind, "field 'lawyerRemind'", MyTextView.class);
  }

  @Override
  public void unbind() {
    RewardNewActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLeftImg = null;
    target.titleRightIcon = null;
    target.titleRl = null;
    target.tabLayout = null;
    target.xlistview = null;
    target.toTop = null;
    target.finishBtn = null;
    target.newOrder = null;
    target.lawyerRemind = null;

    // Clearing the listeners stops the views from holding the anonymous listeners, which capture
    // the activity.
    titleLeftImgView.setOnClickListener(null);
    titleLeftImgView = null;
    titleRightIconView.setOnClickListener(null);
    titleRightIconView = null;
    toTopView.setOnClickListener(null);
    toTopView = null;
    finishBtnView.setOnClickListener(null);
    finishBtnView = null;
    newOrderView.setOnClickListener(null);
    newOrderView = null;
  }
}
