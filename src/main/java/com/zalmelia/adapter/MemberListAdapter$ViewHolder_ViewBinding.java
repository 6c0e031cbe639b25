/*
 * Fills and clears the child-view fields of a MemberListAdapter row holder. The constructor looks
 * up four child views of the row by id and stores them in the holder. unbind sets those fields
 * back to null and may run only once per binding.
 */
package com.zalmelia.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.views.MyTextView;

public class MemberListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MemberListAdapter.ViewHolder target;

  public MemberListAdapter$ViewHolder_ViewBinding(MemberListAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row or the view is not of the
    // given class; the quoted field name appears in that error message.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", MyTextView.class);
    target.ivDiscount = Utils.findRequiredViewAsType(source, R.id.iv_discount, "field 'ivDiscount'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", MyTextView.class);
  }

  @Override
  public void unbind() {
    MemberListAdapter.ViewHolder target = this.target;
    // target is nulled right after this check, so a second unbind call always reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.tvName = null;
    target.ivDiscount = null;
    target.tvContent = null;
  }
}
