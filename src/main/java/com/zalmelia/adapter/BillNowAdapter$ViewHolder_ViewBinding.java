/*
 * Binds the four text views of a BillNowAdapter row holder from a row view by id, and clears them
 * again on unbind. The constructor fills every field at once. unbind works only once: it drops its
 * own reference to the holder before clearing the fields, so a second call finds null and throws.
 */
package com.zalmelia.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.MyTextView;

public class BillNowAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BillNowAdapter.ViewHolder target;

  public BillNowAdapter$ViewHolder_ViewBinding(BillNowAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup searches source for the id and casts the view to MyTextView. It fails if the id
    // is missing or the view has another type, and the quoted field name appears in that failure
    // message.
    target.tvLeftTop = Utils.findRequiredViewAsType(source, R.id.tv_left_top, "field 'tvLeftTop'", MyTextView.class);
    target.tvRightTop = Utils.findRequiredViewAsType(source, R.id.tv_right_top, "field 'tvRightTop'", MyTextView.class);
    target.tvLeftBottom = Utils.findRequiredViewAsType(source, R.id.tv_left_bottom, "field 'tvLeftBottom'", MyTextView.class);
    target.tvRightBottom = Utils.findRequiredViewAsType(source, R.id.tv_right_bottom, "field 'tvRightBottom'", MyTextView.class);
  }

  @Override
  public void unbind() {
    BillNowAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeftTop = null;
    target.tvRightTop = null;
    target.tvLeftBottom = null;
    target.tvRightBottom = null;
  }
}
