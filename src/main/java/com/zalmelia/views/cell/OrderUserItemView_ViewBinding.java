/*
 * Connects OrderUserItemView to its layout. The constructor finds each required child by id, casts
 * it, and assigns it to the view's fields. It also puts a debouncing click listener on the audio
 * area that calls the view's onClick. unbind clears the fields and removes that listener, and it
 * may run only once.
 */
package com.zalmelia.views.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;

public class OrderUserItemView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the bindings were already cleared.
   */
  private OrderUserItemView target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View llAudioClickView;

  public OrderUserItemView_ViewBinding(OrderUserItemView target) {
    // The view inflates its layout into itself, so it is also the root that is searched.
    this(target, target);
  }

  public OrderUserItemView_ViewBinding(final OrderUserItemView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted field name goes into that error message.
    target.icon = Utils.findRequiredViewAsType(source, R.id.item_user_icon, "field 'icon'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    // Found and cast in two steps because this one view is both a field and a click source.
    view = Utils.findRequiredView(source, R.id.ll_audio_view, "field 'llAudioView' and method 'onClick'");
    target.llAudioView = Utils.castView(view, R.id.ll_audio_view, "field 'llAudioView'", LinearLayout.class);
    llAudioClickView = view;
    // Butter Knife's debouncing listener drops rapid repeat clicks before forwarding them to the
    // view's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ivAudioAnim = Utils.findRequiredViewAsType(source, R.id.iv_audio_anim, "field 'ivAudioAnim'", ImageView.class);
    target.tvUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_update_time, "field 'tvUpdateTime'", TextView.class);
    target.tvLawyerCount = Utils.findRequiredViewAsType(source, R.id.tv_lawyer_count, "field 'tvLawyerCount'", TextView.class);
    target.rlLawyerInfo = Utils.findRequiredViewAsType(source, R.id.rl_lawyer_info, "field 'rlLawyerInfo'", RelativeLayout.class);
    target.tvPracticeyears = Utils.findRequiredViewAsType(source, R.id.tv_practiceyears, "field 'tvPracticeyears'", TextView.class);
    target.tvOrganization = Utils.findRequiredViewAsType(source, R.id.tv_organization, "field 'tvOrganization'", TextView.class);
    target.llRequireBtn = Utils.findRequiredViewAsType(source, R.id.ll_require, "field 'llRequireBtn'", LinearLayout.class);
    target.llRequireInfo = Utils.findRequiredViewAsType(source, R.id.ll_require_info, "field 'llRequireInfo'", LinearLayout.class);
    target.tvCancelPay = Utils.findRequiredViewAsType(source, R.id.tv_cancel_pay, "field 'tvCancelPay'", TextView.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
    target.llPayfor = Utils.findRequiredViewAsType(source, R.id.ll_payfor, "field 'llPayfor'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OrderUserItemView target = this.target;
    // A second unbind throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvLocation = null;
    target.tvContent = null;
    target.tvCancel = null;
    target.llAudioView = null;
    target.ivAudioAnim = null;
    target.tvUpdateTime = null;
    target.tvLawyerCount = null;
    target.rlLawyerInfo = null;
    target.tvPracticeyears = null;
    target.tvOrganization = null;
    target.llRequireBtn = null;
    target.llRequireInfo = null;
    target.tvCancelPay = null;
    target.tvPay = null;
    target.llPayfor = null;

    // Removing the listener stops the audio view from keeping a reference to the item view.
    llAudioClickView.setOnClickListener(null);
    llAudioClickView = null;
  }
}
