/*
 * Finds item_right_txt, item_left_txt and item_center_txt in source and casts them to MyTextView.
 * It keeps item_right_txt and rl_more as raw views so their listeners can be removed, and unbind
 * reverses all of it. rl_more is bound only for its tap, so the target gets no field for it. Both
 * ids must exist, because findRequiredView throws otherwise.
 */
package com.zalmelia.views.cell;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.MyTextView;

/**
 * Binds PointItemView's three texts and sends taps on the time and on "more" to onClick.
 */
public class PointItemView_ViewBinding implements Unbinder {
  private PointItemView target;

  private View itemRightTxtView;

  private View rlMoreView;

  public PointItemView_ViewBinding(PointItemView target) {
    this(target, target);
  }

  public PointItemView_ViewBinding(final PointItemView target, View source) {
    this.target = target;

    View view;
    // tvTime is also a tap target, so the same view is cast into the field and given a listener.
    view = Utils.findRequiredView(source, R.id.item_right_txt, "field 'tvTime' and method 'onClick'");
    target.tvTime = Utils.castView(view, R.id.item_right_txt, "field 'tvTime'", MyTextView.class);
    itemRightTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.item_left_txt, "field 'tvTitle'", MyTextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.item_center_txt, "field 'tvContent'", MyTextView.class);
    view = Utils.findRequiredView(source, R.id.rl_more, "method 'onClick'");
    rlMoreView = view;
    // Taps on rl_more reach the same onClick(View) as the time text; the view passed in is the
    // only thing that tells the two apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PointItemView target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvTitle = null;
    target.tvContent = null;

    itemRightTxtView.setOnClickListener(null);
    itemRightTxtView = null;
    rlMoreView.setOnClickListener(null);
    rlMoreView = null;
  }
}
