/*
 * Connects a HomeHeaderView to its inflated children for ButterKnife. The constructor finds each
 * required id under the source view, casts it to the field's type and stores it on the target. For
 * the four views tied to onViewClicked, it also installs a debounced click listener and keeps the
 * view. unbind reverses this by clearing every field and listener, and it may run only once per
 * binding.
 */
package com.zalmelia.views.homeView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.ContributionView;
import com.zalmelia.views.MarqueeTextView;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.NoScrollGridView;
import com.zalmelia.views.homeView.homebanner.HeaderBannerView;
import com.zalmelia.views.homeView.verticalbannerview.VerticalBannerView;

public class HomeHeaderView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private HomeHeaderView target;

  /**
   * Kept only so unbind can remove the listeners from these views, because the target's fields are
   * already nulled by then.
   */
  private View grabConsulteClickView;
  private View grabOrderClickView;
  private View lawyerClickView;
  private View pushRemordClickView;

  @UiThread
  public HomeHeaderView_ViewBinding(HomeHeaderView target) {
    // Uses the target as its own view source, which fits HomeHeaderView because it inflates its
    // layout into itself.
    this(target, target);
  }

  @UiThread
  public HomeHeaderView_ViewBinding(final HomeHeaderView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type. The quoted
    // text names the field in that error.
    target.arrow_right = Utils.findRequiredViewAsType(source, R.id.arrow_right, "field 'arrow_right'", ImageView.class);
    target.marquee = Utils.findRequiredViewAsType(source, R.id.marquee, "field 'marquee'", HomeMarqueeView.class);
    // This id serves both a field and the click method, so the view is found once, cast for the
    // field and reused for the listener.
    View consulteView = Utils.findRequiredView(source, R.id.grab_consulte_view, "field 'grabConsulteView' and method 'onViewClicked'");
    target.grabConsulteView = Utils.castView(consulteView, R.id.grab_consulte_view, "field 'grabConsulteView'", LinearLayout.class);
    grabConsulteClickView = consulteView;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so one tap launches
    // one screen. The clicked view is passed on so onViewClicked can switch on its id.
    consulteView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    View orderView = Utils.findRequiredView(source, R.id.grab_order_view, "field 'grabOrderView' and method 'onViewClicked'");
    target.grabOrderView = Utils.castView(orderView, R.id.grab_order_view, "field 'grabOrderView'", LinearLayout.class);
    grabOrderClickView = orderView;
    orderView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.verticalBannerView = Utils.findRequiredViewAsType(source, R.id.vertical_banner_view, "field 'verticalBannerView'", VerticalBannerView.class);
    View lawyerTmp = Utils.findRequiredView(source, R.id.lawyer_view, "field 'lawyerView' and method 'onViewClicked'");
    target.lawyerView = Utils.castView(lawyerTmp, R.id.lawyer_view, "field 'lawyerView'", LinearLayout.class);
    lawyerClickView = lawyerTmp;
    lawyerTmp.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.userView = Utils.findRequiredViewAsType(source, R.id.user_view, "field 'userView'", LinearLayout.class);
    target.cardview = Utils.findRequiredViewAsType(source, R.id.cardview, "field 'cardview'", CardView.class);
    target.vpBottomBanner = Utils.findRequiredViewAsType(source, R.id.vp_bottom_banner, "field 'vpBottomBanner'", ViewPager.class);
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", NoScrollGridView.class);
    target.contraibution = Utils.findRequiredViewAsType(source, R.id.contraibution, "field 'contraibution'", ContributionView.class);
    View pushRemordView = Utils.findRequiredView(source, R.id.push_remord, "field 'push_remord' and method 'onViewClicked'");
    target.push_remord = Utils.castView(pushRemordView, R.id.push_remord, "field 'push_remord'", MyTextView.class);
    pushRemordClickView = pushRemordView;
    pushRemordView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.headerBannerView = Utils.findRequiredViewAsType(source, R.id.headerbannerview, "field 'headerBannerView'", HeaderBannerView.class);
    target.rl_rob_order = Utils.findRequiredViewAsType(source, R.id.rl_rob_order, "field 'rl_rob_order'", RelativeLayout.class);
    target.tvOpenSwitch = Utils.findRequiredViewAsType(source, R.id.tv_open_switch, "field 'tvOpenSwitch'", MyTextView.class);
    // No cast is needed because middleView is declared as a plain View.
    target.middleView = Utils.findRequiredView(source, R.id.middle_view, "field 'middleView'");
    target.marqueeTv = Utils.findRequiredViewAsType(source, R.id.marquee_tv, "field 'marqueeTv'", MarqueeTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeHeaderView target = this.target;
    // A second unbind throws here. Clearing this.target right away keeps that check true for every
    // later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After the fields are nulled, the null checks in setMarqueeText and setVpBottomBannerGone
    // turn late calls into no-ops.
    target.arrow_right = null;



    target.marquee = null;
    target.grabConsulteView = null;
    target.grabOrderView = null;
    target.verticalBannerView = null;
    target.lawyerView = null;
    target.userView = null;
    target.cardview = null;
    target.vpBottomBanner = null;
    target.gridview = null;
    target.contraibution = null;
    target.push_remord = null;
    target.headerBannerView = null;
    target.rl_rob_order = null;
    target.tvOpenSwitch = null;
    target.middleView = null;
    target.marqueeTv = null;

    // Listeners are removed through the saved views rather than the target fields, which are null
    // at this point. The saved references are then dropped too.
    grabConsulteClickView.setOnClickListener(null);
    grabConsulteClickView = null;
    grabOrderClickView.setOnClickListener(null);
    grabOrderClickView = null;
    lawyerClickView.setOnClickListener(null);
    lawyerClickView = null;
    pushRemordClickView.setOnClickListener(null);
    pushRemordClickView = null;
  }
}
