/*
 * Fills GroupMemberItemView's protected fields from its item_group_member layout and routes clicks
 * on the item_right_txt view to the target's onClick. unbind clears the fields and removes that
 * listener. The row keeps no field for item_right_txt, so this class holds the reference.
 */
package com.zalmelia.views.cell;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.views.MyTextView;

public class GroupMemberItemView_ViewBinding implements Unbinder {
  private GroupMemberItemView target;

  /**
   * The only reference to the clickable view, kept so unbind can detach its listener.
   */
  private View itemRightTxtView;

  public GroupMemberItemView_ViewBinding(GroupMemberItemView target) {
    this(target, target);
  }

  /**
   * target is final because the anonymous listener below calls it.
   */
  public GroupMemberItemView_ViewBinding(final GroupMemberItemView target, View source) {
    this.target = target;

    View view;
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", SimpleDraweeView.class);
    target.mTvProfession = Utils.findRequiredViewAsType(source, R.id.tv_profession, "field 'mTvProfession'", MyTextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", MyTextView.class);
    target.ivMark = Utils.findRequiredViewAsType(source, R.id.iv_mark, "field 'ivMark'", ImageView.class);
    target.tvOfficial = Utils.findRequiredViewAsType(source, R.id.tv_official, "field 'tvOfficial'", MyTextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", MyTextView.class);
    // A missing id fails the binding even though no field receives this view, because the click
    // wiring needs it.
    view = Utils.findRequiredView(source, R.id.item_right_txt, "method 'onClick'");
    itemRightTxtView = view;
    // Rapid repeat clicks are dropped, so a quick double tap posts one kick-out event rather than
    // two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GroupMemberItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind throws instead of running again.
    this.target = null;

    target.mIvIcon = null;
    target.mTvProfession = null;
    target.mTvName = null;
    target.ivMark = null;
    target.tvOfficial = null;
    target.tvLocation = null;

    itemRightTxtView.setOnClickListener(null);
    itemRightTxtView = null;
  }
}
