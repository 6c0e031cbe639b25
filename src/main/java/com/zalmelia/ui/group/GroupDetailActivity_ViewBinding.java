/*
 * Connects GroupDetailActivity's view fields to the views in its layout and routes taps on six
 * views to the activity's onClick. The constructor looks up each view by id, casts it to the
 * field's type and stores it on the target. For clickable views it also installs a
 * DebouncingOnClickListener and keeps the view in a field of its own. unbind reverses this by
 * clearing the target's fields and removing each listener, and it may run only once.
 */
package com.zalmelia.ui.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.views.SlideSwitch;

public class GroupDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which unbind uses to detect a second call.
   */
  private GroupDetailActivity target;

  /**
   * Each of these six fields keeps one view whose click listener was set, so unbind can remove it;
   * ll_members is held only here, with no field on the target.
   */
  private View view2131297280;

  private View view2131296417;

  private View view2131296424;

  private View view2131297989;

  private View view2131296807;

  private View view2131297265;

  /**
   * Binds against the activity window's decor view, so the layout must already be set, as
   * loadViewLayout does before binding.
   */
  public GroupDetailActivity_ViewBinding(GroupDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupDetailActivity_ViewBinding(final GroupDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view has the wrong type; the quoted
    // text names the field in that error.
    target.group_name_im_right = Utils.findRequiredViewAsType(source, R.id.group_name_im_right, "field 'group_name_im_right'", ImageView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_groupname, "field 'tvGroupName'", TextView.class);
    target.tvGroupCode = Utils.findRequiredViewAsType(source, R.id.tv_groupcode, "field 'tvGroupCode'", TextView.class);
    target.tvGroupType = Utils.findRequiredViewAsType(source, R.id.tv_group_type, "field 'tvGroupType'", TextView.class);
    // tv_groupdesc is both a field and a click target; onClick handles it the same way as ll_des.
    view = Utils.findRequiredView(source, R.id.tv_groupdesc, "field 'tvGroupDesc' and method 'onClick'");
    target.tvGroupDesc = Utils.castView(view, R.id.tv_groupdesc, "field 'tvGroupDesc'", TextView.class);
    view2131297989 = view;
    // The debouncing listener forwards the tap to target.onClick, which switches on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.btnReceive = Utils.findRequiredViewAsType(source, R.id.btn_receive, "field 'btnReceive'", SlideSwitch.class);
    target.groupOwnerIcon = Utils.findRequiredViewAsType(source, R.id.group_owner_icon, "field 'groupOwnerIcon'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnInviteFriend' and method 'onClick'");
    target.btnInviteFriend = Utils.castView(view, R.id.btn_add, "field 'btnInviteFriend'", ImageView.class);
    view2131296417 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvMemberCount = Utils.findRequiredViewAsType(source, R.id.member_count, "field 'tvMemberCount'", TextView.class);
    target.llMemberIcon = Utils.findRequiredViewAsType(source, R.id.ll_member_icon, "field 'llMemberIcon'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_group, "field 'btnGroup' and method 'onClick'");
    target.btnGroup = Utils.castView(view, R.id.btn_group, "field 'btnGroup'", TextView.class);
    view2131296424 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_name_ll, "field 'group_name_ll' and method 'onClick'");
    target.group_name_ll = view;
    view2131296807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_des, "field 'll_des' and method 'onClick'");
    target.ll_des = view;
    view2131297265 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llGroupNotification = Utils.findRequiredViewAsType(source, R.id.ll_group_notification, "field 'llGroupNotification'", LinearLayout.class);
    // ll_members is bound for its click only; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.ll_members, "method 'onClick'");
    view2131297280 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GroupDetailActivity target = this.target;
    // A second call to unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.group_name_im_right = null;
    target.tvGroupName = null;
    target.tvGroupCode = null;
    target.tvGroupType = null;
    target.tvGroupDesc = null;
    target.btnReceive = null;
    target.groupOwnerIcon = null;
    target.btnInviteFriend = null;
    target.tvMemberCount = null;
    target.llMemberIcon = null;
    target.btnGroup = null;
    target.group_name_ll = null;
    target.ll_des = null;
    target.llGroupNotification = null;

    // Listeners are removed so the views no longer call back into the activity.
    view2131297989.setOnClickListener(null);
    view2131297989 = null;
    view2131296417.setOnClickListener(null);
    view2131296417 = null;
    view2131296424.setOnClickListener(null);
    view2131296424 = null;
    view2131296807.setOnClickListener(null);
    view2131296807 = null;
    view2131297265.setOnClickListener(null);
    view2131297265 = null;
    view2131297280.setOnClickListener(null);
    view2131297280 = null;
  }
}
