/*
 * Binds the four text views and the arrow image of a BillRecordAdapter row holder from a row view
 * by id, and clears them again on unbind. The constructor fills every field at once. unbind works
 * only once: it nulls its own reference to the holder before clearing the fields, so a second call
 * throws.
 */
package com.zalmelia.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.MyTextView;

public class BillRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BillRecordAdapter.ViewHolder target;

  public BillRecordAdapter$ViewHolder_ViewBinding(BillRecordAdapter.ViewHolder target, View source
      ) {
    this.target = target;

    // Each lookup fails, with a message naming the quoted field, if the id is missing under source
    // or the view found has a different type than the field.
    target.tvLeftTop = Utils.findRequiredViewAsType(source, R.id.tv_left_top, "field 'tvLeftTop'", MyTextView.class);
    target.tvLeftBottom = Utils.findRequiredViewAsType(source, R.id.tv_left_bottom, "field 'tvLeftBottom'", MyTextView.class);
    target.tvRightTop = Utils.findRequiredViewAsType(source, R.id.tv_right_top, "field 'tvRightTop'", MyTextView.class);
    target.tvRightBottom = Utils.findRequiredViewAsType(source, R.id.tv_right_bottom, "field 'tvRightBottom'", MyTextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    BillRecordAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeftTop = null;
    target.tvLeftBottom = null;
    target.tvRightTop = null;
    target.tvRightBottom = null;
    target.arrow = null;
  }
}
