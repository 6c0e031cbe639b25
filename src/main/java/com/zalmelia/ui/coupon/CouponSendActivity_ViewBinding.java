/*
 * Wires CouponSendActivity's view fields and its click routing to a view tree, and undoes that
 * wiring. The constructor looks up each id under the root view and casts it into the matching
 * target field. It sends clicks on tv_app, tv_mic and btn to target.onViewClicked. unbind nulls
 * every bound field and removes the three click listeners.
 */
package com.zalmelia.ui.coupon;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.FlowLayout;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyEditText;
import com.zalmelia.views.MyTextView;

public class CouponSendActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private CouponSendActivity target;

  /**
   * Kept so that unbind can detach the listeners it set.
   */
  private View tvAppView;
  private View tvMicView;
  private View btnView;

  /**
   * Uses the window's decor view as the root, so all ids are searched across the whole content of
   * the activity.
   */
  public CouponSendActivity_ViewBinding(CouponSendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CouponSendActivity_ViewBinding(final CouponSendActivity target, View source) {
    this.target = target;

    // findRequiredView and its typed form throw if the id is absent or the view has the wrong
    // type; the quoted text names the field in that error.
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flowLayout'", FlowLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_app, "field 'tvApp' and method 'onViewClicked'");
    target.tvApp = Utils.castView(view, R.id.tv_app, "field 'tvApp'", MyTextView.class);
    tvAppView = view;
    // DebouncingOnClickListener ignores taps that come too quickly after one another, so a fast
    // double tap on btn does not send the coupon request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tvExplain'", MyTextView.class);
    target.tvLimit = Utils.findRequiredViewAsType(source, R.id.tv_limit, "field 'tvLimit'", MyTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_mic, "field 'tvMic' and method 'onViewClicked'");
    target.tvMic = Utils.castView(view, R.id.tv_mic, "field 'tvMic'", MyTextView.class);
    tvMicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.money, "field 'tvMoney'", MyEditText.class);
    target.tvquantity = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'tvquantity'", MyEditText.class);
    target.tvMoneyJian = Utils.findRequiredViewAsType(source, R.id.tv_money_jian, "field 'tvMoneyJian'", MyEditText.class);
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onViewClicked'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", MyButton.class);
    btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAstrict = Utils.findRequiredViewAsType(source, R.id.tv_astrict, "field 'tvAstrict'", MyEditText.class);
    target.lineAstrict = Utils.findRequiredView(source, R.id.line_astrict, "field 'lineAstrict'");
    target.rlAstrict = Utils.findRequiredViewAsType(source, R.id.rl_astrict, "field 'rlAstrict'", RelativeLayout.class);
    target.rlMoney = Utils.findRequiredViewAsType(source, R.id.rl_money, "field 'rlMoney'", RelativeLayout.class);
    target.rlMic = Utils.findRequiredViewAsType(source, R.id.rl_mic, "field 'rlMic'", RelativeLayout.class);
    target.imgApp = Utils.findRequiredViewAsType(source, R.id.img_app, "field 'imgApp'", ImageView.class);
    target.imgMic = Utils.findRequiredViewAsType(source, R.id.img_mic, "field 'imgMic'", ImageView.class);
  }

  @Override
  public void unbind() {
    CouponSendActivity target = this.target;
    // A second call throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flowLayout = null;
    target.tvApp = null;
    target.tvExplain = null;
    target.tvLimit = null;
    target.tvMic = null;
    target.tvMoney = null;
    target.tvquantity = null;
    target.tvMoneyJian = null;
    target.btn = null;
    target.tvAstrict = null;
    target.lineAstrict = null;
    target.rlAstrict = null;
    target.rlMoney = null;
    target.rlMic = null;
    target.imgApp = null;
    target.imgMic = null;

    // Listeners are removed so that the views no longer hold a path back to the activity.
    tvAppView.setOnClickListener(null);
    tvAppView = null;
    tvMicView.setOnClickListener(null);
    tvMicView = null;
    btnView.setOnClickListener(null);
    btnView = null;
  }
}
