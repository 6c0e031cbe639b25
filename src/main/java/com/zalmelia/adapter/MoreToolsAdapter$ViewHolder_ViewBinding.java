/*
 * Binds a MoreToolsAdapter.ViewHolder's image, title and content fields to views found by id in
 * one row, and clears them again on unbind. Each lookup is required and typed, so it fails if the
 * view is missing or has a different type.
 */
package com.zalmelia.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.views.MyTextView;

public class MoreToolsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MoreToolsAdapter.ViewHolder target;

  public MoreToolsAdapter$ViewHolder_ViewBinding(MoreToolsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", SimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", MyTextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'tvContent'", MyTextView.class);
  }

  @Override
  public void unbind() {
    MoreToolsAdapter.ViewHolder target = this.target;
    // Unbinding works only once, because target is null after the first call and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
    target.tvTitle = null;
    target.tvContent = null;
  }
}
