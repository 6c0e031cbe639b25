/*
 * Fills RewardDetailsActivity's view fields from a root view and routes taps on btn, record,
 * contact, consult, lawyerIcon, icon and titleLeftImg to target.onViewClick. The tapped view is
 * passed along so that onViewClick can tell them apart. Each clickable view is also kept in a
 * field here, so that unbind can detach its listener after clearing the target's fields. unbind
 * can run only once.
 */
package com.zalmelia.ui.graborder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;

/**
 * Binds RewardDetailsActivity's views and routes seven clickable views to onViewClick.
 */
public class RewardDetailsActivity_ViewBinding implements Unbinder {
  private RewardDetailsActivity target;

  /**
   * Each of these holds the same object as the matching target field but stays set until its
   * listener is removed in unbind.
   */
  private View btnView;

  private View titleLeftImgView;

  private View iconView;

  private View lawyerIconView;

  private View consultView;

  private View contactView;

  private View recordView;

  /**
   * The activity form searches the whole decor view, so any id in the activity's content is found.
   */
  public RewardDetailsActivity_ViewBinding(RewardDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RewardDetailsActivity_ViewBinding(final RewardDetailsActivity target, View source) {
    this.target = target;

    // Used as a scratch slot for each clickable view, so that the view can be cast and stored as
    // well as given a listener.
    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is missing or the view is not
    // of the given class, naming the field in the message.
    target.ji = Utils.findRequiredViewAsType(source, R.id.ji, "field 'ji'", ImageView.class);
    // line is kept as a plain View, without a cast.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.lawyerlevel = Utils.findRequiredViewAsType(source, R.id.lawyerlevel, "field 'lawyerlevel'", ImageView.class);
    // The description names both the field and onViewClick, so a missing id reports both users of
    // the view.
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onViewClick'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", MyButton.class);
    btnView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a double tap calls onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, the same object as target.btn.
        target.onViewClick(p0);
      }
    });
    target.other_lawyer = Utils.findRequiredViewAsType(source, R.id.other_lawyer, "field 'other_lawyer'", MyTextView.class);
    target.lawyerTime = Utils.findRequiredViewAsType(source, R.id.lawyer_time, "field 'lawyerTime'", MyTextView.class);
    view = Utils.findRequiredView(source, R.id.record, "field 'record' and method 'onViewClick'");
    // castView throws if the found view is not a MyTextView.
    target.record = Utils.castView(view, R.id.record, "field 'record'", MyTextView.class);
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contact, "field 'contact' and method 'onViewClick'");
    target.contact = Utils.castView(view, R.id.contact, "field 'contact'", MyTextView.class);
    contactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.consult, "field 'consult' and method 'onViewClick'");
    target.consult = Utils.castView(view, R.id.consult, "field 'consult'", MyTextView.class);
    consultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.lawyerSnag = Utils.findRequiredViewAsType(source, R.id.lawyer_snag, "field 'lawyerSnag'", RelativeLayout.class);
    target.lawyerGrade = Utils.findRequiredViewAsType(source, R.id.lawyer_grade, "field 'lawyerGrade'", MyTextView.class);
    target.lawyerName = Utils.findRequiredViewAsType(source, R.id.lawyer_name, "field 'lawyerName'", MyTextView.class);
    view = Utils.findRequiredView(source, R.id.lawyer_icon, "field 'lawyerIcon' and method 'onViewClick'");
    target.lawyerIcon = Utils.castView(view, R.id.lawyer_icon, "field 'lawyerIcon'", SimpleDraweeView.class);
    lawyerIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", MyTextView.class);
    view = Utils.findRequiredView(source, R.id.icon, "field 'icon' and method 'onViewClick'");
    target.icon = Utils.castView(view, R.id.icon, "field 'icon'", SimpleDraweeView.class);
    iconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", MyTextView.class);
    target.urgent = Utils.findRequiredViewAsType(source, R.id.urgent, "field 'urgent'", MyTextView.class);
    // The field names content, time and money differ from their ids reward_content, reward_time
    // and reward_money; this is the only place they are matched.
    target.content = Utils.findRequiredViewAsType(source, R.id.reward_content, "field 'content'", MyTextView.class);
    target.serviceTime = Utils.findRequiredViewAsType(source, R.id.service_time, "field 'serviceTime'", MyTextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.reward_time, "field 'time'", MyTextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.reward_money, "field 'money'", MyTextView.class);
    target.itemRewardNew = Utils.findRequiredViewAsType(source, R.id.item_reward_new, "field 'itemRewardNew'", RelativeLayout.class);
    target.linearlayout = Utils.findRequiredViewAsType(source, R.id.linearlayout, "field 'linearlayout'", LinearLayout.class);
    // The title's left image goes through the same onViewClick as the other six views.
    view = Utils.findRequiredView(source, R.id.title_left_img, "field 'titleLeftImg' and method 'onViewClick'");
    target.titleLeftImg = Utils.castView(view, R.id.title_left_img, "field 'titleLeftImg'", ImageView.class);
    titleLeftImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RewardDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind throw at the check above.
    this.target = null;

    target.ji = null;
    target.line = null;
    target.lawyerlevel = null;
    target.btn = null;
    target.other_lawyer = null;
    target.lawyerTime = null;
    target.record = null;
    target.contact = null;
    target.consult = null;
    target.lawyerSnag = null;
    target.lawyerGrade = null;
    target.lawyerName = null;
    target.lawyerIcon = null;
    target.location = null;
    target.icon = null;
    target.name = null;
    target.urgent = null;
    target.content = null;
    target.serviceTime = null;
    target.time = null;
    target.money = null;
    target.itemRewardNew = null;
    target.linearlayout = null;
    target.titleLeftImg = null;

    // Listeners are removed through the saved views, since the target's matching fields are
    // already null at this point.
    btnView.setOnClickListener(null);
    btnView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    contactView.setOnClickListener(null);
    contactView = null;
    consultView.setOnClickListener(null);
    consultView = null;
    lawyerIconView.setOnClickListener(null);
    lawyerIconView = null;
    iconView.setOnClickListener(null);
    iconView = null;
    titleLeftImgView.setOnClickListener(null);
    titleLeftImgView = null;
  }
}
