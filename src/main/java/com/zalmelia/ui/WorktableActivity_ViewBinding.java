/*
 * Looks up the worktable screen's views inside a source view, stores them in the target activity's
 * fields and wires click handling; unbind reverses all of it. The constructor must run after the
 * layout is in place, because each required lookup throws when its id is absent from source, and
 * each typed lookup also throws when the view has another class. Seven clickable views forward to
 * the activity's onClick(View) and three forward to toExplan(), each through a debouncing
 * listener. Every view that gets a listener is also kept in a private field so unbind can detach
 * it later.
 */
package com.zalmelia.ui;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.views.ContributionView;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.NoScrollGridView;
import com.zalmelia.views.SlideSwitch;

public class WorktableActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private WorktableActivity target;

  /**
   * Views that received a click listener, held only so unbind can remove those listeners; they
   * stay non-null from construction until unbind.
   */
  private View toWalletClick;
  private View delegationBtnClick;
  private View tv1v1ConsultBtnClick;
  private View fastConsultBtnClick;
  private View lawyerMeetBtnClick;
  private View secretBtnClick;
  private View arrowRightClick;
  private View settingExplainClick;
  private View workExplainClick;
  private View serviceExplainClick;

  /**
   * Searches from the window's decor view, so any view in the activity's content hierarchy can be
   * found by id once the layout has been set.
   */
  public WorktableActivity_ViewBinding(WorktableActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WorktableActivity_ViewBinding(final WorktableActivity target, View source) {
    this.target = target;

    View view;
    // Each quoted description goes into the exception message when the id is missing or the view
    // has a different class, so the message names the field that could not be bound.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", SimpleDraweeView.class);
    target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", MyTextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", MyTextView.class);
    // A view that is both a field and a click target is looked up once untyped and then cast, so
    // the field and the listener are on the same instance.
    view = Utils.findRequiredView(source, R.id.to_wallet, "field 'toWallet' and method 'onClick'");
    target.toWallet = Utils.castView(view, R.id.to_wallet, "field 'toWallet'", RelativeLayout.class);
    toWalletClick = view;
    // The debouncing listener drops further taps until the main thread has run the re-enable it
    // posts after a click, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // One onClick(View) serves all seven forwarding views; it receives the tapped view so the
        // activity can branch on which one it was.
        target.onClick(v);
      }
    });
    target.tvUnfinishedOrder = Utils.findRequiredViewAsType(source, R.id.tv_unfinished_order, "field 'tvUnfinishedOrder'", MyTextView.class);
    target.tvDelegationOrder = Utils.findRequiredViewAsType(source, R.id.tv_delegation_order, "field 'tvDelegationOrder'", MyTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_delegation_btn, "field 'tvDelegationBtn' and method 'onClick'");
    target.tvDelegationBtn = Utils.castView(view, R.id.tv_delegation_btn, "field 'tvDelegationBtn'", MyTextView.class);
    delegationBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.itemDeleation = Utils.findRequiredViewAsType(source, R.id.item_deleation, "field 'itemDeleation'", RelativeLayout.class);
    target.tv1v1ConsultOrder = Utils.findRequiredViewAsType(source, R.id.tv_1v1_consult_order, "field 'tv1v1ConsultOrder'", MyTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_1v1_consult_btn, "field 'tv1v1ConsultBtn' and method 'onClick'");
    target.tv1v1ConsultBtn = Utils.castView(view, R.id.tv_1v1_consult_btn, "field 'tv1v1ConsultBtn'", MyTextView.class);
    tv1v1ConsultBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.item1v1Consult = Utils.findRequiredViewAsType(source, R.id.item_1v1_consult, "field 'item1v1Consult'", RelativeLayout.class);
    target.tvFastConsultOrder = Utils.findRequiredViewAsType(source, R.id.tv_fast_consult_order, "field 'tvFastConsultOrder'", MyTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_fast_consult_btn, "field 'tvFastConsultBtn' and method 'onClick'");
    target.tvFastConsultBtn = Utils.castView(view, R.id.tv_fast_consult_btn, "field 'tvFastConsultBtn'", MyTextView.class);
    fastConsultBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.itemFastConsult = Utils.findRequiredViewAsType(source, R.id.item_fast_consult, "field 'itemFastConsult'", RelativeLayout.class);
    target.tvLawyerMeetOrder = Utils.findRequiredViewAsType(source, R.id.tv_lawyer_meet_order, "field 'tvLawyerMeetOrder'", MyTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_lawyer_meet_btn, "field 'tvLawyerMeetBtn' and method 'onClick'");
    target.tvLawyerMeetBtn = Utils.castView(view, R.id.tv_lawyer_meet_btn, "field 'tvLawyerMeetBtn'", MyTextView.class);
    lawyerMeetBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.itemLawyerMeet = Utils.findRequiredViewAsType(source, R.id.item_lawyer_meet, "field 'itemLawyerMeet'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_secret_btn, "field 'tvSecretBtn' and method 'onClick'");
    target.tvSecretBtn = Utils.castView(view, R.id.tv_secret_btn, "field 'tvSecretBtn'", MyTextView.class);
    secretBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.itemSecret = Utils.findRequiredViewAsType(source, R.id.item_secret, "field 'itemSecret'", RelativeLayout.class);
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", NoScrollGridView.class);
    target.consultSwitch = Utils.findRequiredViewAsType(source, R.id.consult_switch, "field 'consultSwitch'", SlideSwitch.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", MyTextView.class);
    target.contraibution = Utils.findRequiredViewAsType(source, R.id.contraibution, "field 'contraibution'", ContributionView.class);
    // This arrow has no field on the activity, so only its listener is bound and the description
    // names the method alone.
    view = Utils.findRequiredView(source, R.id.iv_arrow_right, "method 'onClick'");
    arrowRightClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The three explain icons share toExplan(), which takes no argument, so the activity cannot
    // tell which of them was tapped.
    view = Utils.findRequiredView(source, R.id.iv_setting_explain, "method 'toExplan'");
    settingExplainClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toExplan();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_work_explain, "method 'toExplan'");
    workExplainClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toExplan();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_service_explain, "method 'toExplan'");
    serviceExplainClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toExplan();
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target into a local and clearing the field first makes the binding single-use: a
    // second call finds null and throws IllegalStateException.
    WorktableActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the view fields drops the activity's references to the layout; any later use of
    // these fields in the activity throws NullPointerException.
    target.icon = null;
    target.tvIncome = null;
    target.tvDate = null;
    target.toWallet = null;
    target.tvUnfinishedOrder = null;
    target.tvDelegationOrder = null;
    target.tvDelegationBtn = null;
    target.itemDeleation = null;
    target.tv1v1ConsultOrder = null;
    target.tv1v1ConsultBtn = null;
    target.item1v1Consult = null;
    target.tvFastConsultOrder = null;
    target.tvFastConsultBtn = null;
    target.itemFastConsult = null;
    target.tvLawyerMeetOrder = null;
    target.tvLawyerMeetBtn = null;
    target.itemLawyerMeet = null;
    target.tvSecretBtn = null;
    target.itemSecret = null;
    target.gridview = null;
    target.consultSwitch = null;
    target.tvPrice = null;
    target.contraibution = null;

    // Each listener is an anonymous class that captures target, so removing it both stops clicks
    // and breaks the link from the view back to the activity.
    toWalletClick.setOnClickListener(null);
    toWalletClick = null;
    delegationBtnClick.setOnClickListener(null);
    delegationBtnClick = null;
    tv1v1ConsultBtnClick.setOnClickListener(null);
    tv1v1ConsultBtnClick = null;
    fastConsultBtnClick.setOnClickListener(null);
    fastConsultBtnClick = null;
    lawyerMeetBtnClick.setOnClickListener(null);
    lawyerMeetBtnClick = null;
    secretBtnClick.setOnClickListener(null);
    secretBtnClick = null;
    arrowRightClick.setOnClickListener(null);
    arrowRightClick = null;
    settingExplainClick.setOnClickListener(null);
    settingExplainClick = null;
    workExplainClick.setOnClickListener(null);
    workExplainClick = null;
    serviceExplainClick.setOnClickListener(null);
    serviceExplainClick = null;
  }
}
