/*
 * Wires ContractDetailActivity's views from a root view into the activity's fields. Five of the
 * views also get debouncing click listeners that all call the activity's setViewClick. Every
 * lookup is required, so the constructor throws if an id is missing or has the wrong view type.
 * unbind undoes the work once: it nulls the activity's fields and removes the five listeners
 * through references kept here.
 */
package com.zalmelia.ui.company;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.views.FlowLayout;
import com.zalmelia.views.MyTextView;

/**
 * Binds ContractDetailActivity's views and routes five clickable views to setViewClick.
 */
public class ContractDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets this to null, and that null is how a second unbind is
   * detected.
   */
  private ContractDetailActivity target;

  /**
   * This field and the next four hold the five clickable views. unbind needs them to remove the
   * listeners after the activity's own fields have already been set to null.
   */
  private View btnZxView;

  private View btnGmView;

  private View bigImgRlView;

  private View memberBtnView;

  private View titleRightIconView;

  public ContractDetailActivity_ViewBinding(ContractDetailActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public ContractDetailActivity_ViewBinding(final ContractDetailActivity target, View source) {
    this.target = target;

    // Reused for each clickable view. The view is looked up untyped, cast for the activity's
    // field, and then given its listener.
    View view;
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", MyTextView.class);
    // The description text is only used in the exception message when the id is missing or has the
    // wrong type.
    view = Utils.findRequiredView(source, R.id.btn_zx, "field 'btnZx' and method 'setViewClick'");
    target.btnZx = Utils.castView(view, R.id.btn_zx, "field 'btnZx'", LinearLayout.class);
    btnZxView = view;
    // DebouncingOnClickListener swallows rapid repeat taps, so one burst of taps reaches
    // setViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped view. All five views share one handler, so setViewClick has to tell
        // them apart by the view's id.
        target.setViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_gm, "field 'btnGm' and method 'setViewClick'");
    target.btnGm = Utils.castView(view, R.id.btn_gm, "field 'btnGm'", MyTextView.class);
    btnGmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setViewClick(p0);
      }
    });
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", LinearLayout.class);
    target.bigImg = Utils.findRequiredViewAsType(source, R.id.big_img, "field 'bigImg'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.big_img_rl, "field 'bigImgRl' and method 'setViewClick'");
    target.bigImgRl = Utils.castView(view, R.id.big_img_rl, "field 'bigImgRl'", RelativeLayout.class);
    bigImgRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setViewClick(p0);
      }
    });
    target.flowlayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flowlayout'", FlowLayout.class);
    target.tvMemberPrice = Utils.findRequiredViewAsType(source, R.id.tv_member_price, "field 'tvMemberPrice'", MyTextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", MyTextView.class);
    target.myTextView = Utils.findRequiredViewAsType(source, R.id.my_tv, "field 'myTextView'", MyTextView.class);
    target.selledNum = Utils.findRequiredViewAsType(source, R.id.selled_num, "field 'selledNum'", MyTextView.class);
    target.tvGoMember = Utils.findRequiredViewAsType(source, R.id.tv_go_member, "field 'tvGoMember'", MyTextView.class);
    view = Utils.findRequiredView(source, R.id.member_btn, "field 'memberBtn' and method 'setViewClick'");
    target.memberBtn = Utils.castView(view, R.id.member_btn, "field 'memberBtn'", LinearLayout.class);
    memberBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setViewClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", MyTextView.class);
    view = Utils.findRequiredView(source, R.id.title_right_icon, "field 'titleRightIcon' and method 'setViewClick'");
    target.titleRightIcon = Utils.castView(view, R.id.title_right_icon, "field 'titleRightIcon'", ImageView.class);
    titleRightIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ContractDetailActivity target = this.target;
    // A second unbind throws instead of passing silently, because the first call already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later call hits the guard above.
    this.target = null;

    target.content = null;
    target.btnZx = null;
    target.btnGm = null;
    target.viewpager = null;
    target.indicator = null;
    target.bigImg = null;
    target.bigImgRl = null;
    target.flowlayout = null;
    target.tvMemberPrice = null;
    target.tvPrice = null;
    target.myTextView = null;
    target.selledNum = null;
    target.tvGoMember = null;
    target.memberBtn = null;
    target.title = null;
    target.titleRightIcon = null;

    // Removing each listener drops the anonymous class's reference to the activity, so these views
    // no longer keep it reachable.
    btnZxView.setOnClickListener(null);
    btnZxView = null;
    btnGmView.setOnClickListener(null);
    btnGmView = null;
    bigImgRlView.setOnClickListener(null);
    bigImgRlView = null;
    memberBtnView.setOnClickListener(null);
    memberBtnView = null;
    titleRightIconView.setOnClickListener(null);
    titleRightIconView = null;
  }
}
