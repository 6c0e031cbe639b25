/*
 * Binds ContactsItemView's nine view fields as required lookups. It routes clicks from two views,
 * the ck_select checkbox and the view_content row, to the same onClick(View), passing the clicked
 * view so onClick can tell them apart by id. Both listeners are debounced through ButterKnife's
 * DebouncingOnClickListener. unbind nulls every field, detaches both listeners and throws on a
 * second call.
 */
package com.zalmelia.views.cell;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.views.MyTextView;

public class ContactsItemView_ViewBinding implements Unbinder {
  private ContactsItemView target;

  /**
   * Both click views are kept only so unbind can detach their listeners.
   */
  private View ckSelectClickView;
  private View viewContentClickView;

  public ContactsItemView_ViewBinding(ContactsItemView target) {
    this(target, target);
  }

  public ContactsItemView_ViewBinding(final ContactsItemView target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time if the layout lacks the id or the view has another
    // type.
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", SimpleDraweeView.class);
    target.mTvProfession = Utils.findRequiredViewAsType(source, R.id.tv_profession, "field 'mTvProfession'", MyTextView.class);
    // top_line and bottom_line are plain View fields, so no type cast is needed.
    target.top_line = Utils.findRequiredView(source, R.id.top_line, "field 'top_line'");
    target.bottom_line = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottom_line'");
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", MyTextView.class);
    target.ivMark = Utils.findRequiredViewAsType(source, R.id.iv_mark, "field 'ivMark'", ImageView.class);
    target.tvOfficial = Utils.findRequiredViewAsType(source, R.id.tv_official, "field 'tvOfficial'", MyTextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", MyTextView.class);
    // One lookup serves both the ckContacts field and its click listener, so the box and the click
    // target are the same view.
    view = Utils.findRequiredView(source, R.id.ck_select, "field 'ckContacts' and method 'onClick'");
    target.ckContacts = Utils.castView(view, R.id.ck_select, "field 'ckContacts'", CheckBox.class);
    ckSelectClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, whose id onClick switches on to pick the checkbox case.
        target.onClick(p0);
      }
    });
    // view_content has no field; it is looked up only to attach the click that onClick handles as
    // the row case.
    view = Utils.findRequiredView(source, R.id.view_content, "method 'onClick'");
    viewContentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ContactsItemView target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvIcon = null;
    target.mTvProfession = null;
    target.top_line = null;
    target.bottom_line = null;
    target.mTvName = null;
    target.ivMark = null;
    target.tvOfficial = null;
    target.tvLocation = null;
    target.ckContacts = null;

    // Detaching both listeners stops later clicks from reaching the unbound target, whose view
    // fields are now null.
    ckSelectClickView.setOnClickListener(null);
    ckSelectClickView = null;
    viewContentClickView.setOnClickListener(null);
    viewContentClickView = null;
  }
}
