/*
 * Wires the two views of a SelectGoodAtAdapter.ViewHolder and clears them again. The constructor
 * looks up both views in the row and assigns them to the holder's fields. unbind sets those fields
 * back to null.
 */
package com.zalmelia.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.MyTextView;

public class SelectGoodAtAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectGoodAtAdapter.ViewHolder target;

  public SelectGoodAtAdapter$ViewHolder_ViewBinding(SelectGoodAtAdapter.ViewHolder target, View source) {
    this.target = target;

    target.iconSelect = Utils.findRequiredViewAsType(source, R.id.icon_select, "field 'iconSelect'", ImageView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", MyTextView.class);
  }

  @Override
  public void unbind() {
    SelectGoodAtAdapter.ViewHolder target = this.target;
    // A second unbind call finds target already null and throws, so a binding can be cleared
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconSelect = null;
    target.tvText = null;
  }
}
