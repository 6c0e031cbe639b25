/*
 * Fills GroupListItemView's protected fields from the views in its inflated group_list_item
 * layout, and unbind sets them back to null. Each id is required, so a layout missing any of them
 * fails at bind time with the quoted field name in the error.
 */
package com.zalmelia.views.cell;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.kongnannan.circularavatar.CircularImageView;

import com.zalmelia.R;
import com.zalmelia.views.MyTextView;
import com.zalmelia.widget.CornerTextView;

public class GroupListItemView_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a second unbind throws IllegalStateException.
   */
  private GroupListItemView target;

  public GroupListItemView_ViewBinding(GroupListItemView target) {
    // Uses the view itself as the root to search.
    this(target, target);
  }

  public GroupListItemView_ViewBinding(GroupListItemView target, View source) {
    this.target = target;

    target.tvCatalog = Utils.findRequiredViewAsType(source, R.id.tv_catalog, "field 'tvCatalog'", MyTextView.class);
    target.circularView = Utils.findRequiredViewAsType(source, R.id.iv_group_icon, "field 'circularView'", CircularImageView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", MyTextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", CornerTextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", MyTextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_group_desc, "field 'tvDesc'", MyTextView.class);
    // bottom_line is looked up as a plain View, so any view type under that id is accepted.
    target.bottom_line = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottom_line'");
  }

  @Override
  public void unbind() {
    GroupListItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCatalog = null;
    target.circularView = null;
    target.tvGroupName = null;
    target.tvTag = null;
    target.tvLocation = null;
    target.tvDesc = null;
    target.bottom_line = null;
  }
}
