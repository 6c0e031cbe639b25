/*
 * The ButterKnife binding for LawyerItemFromHotspotView. ButterKnife.bind(view) finds this class
 * by name and runs it. The constructor looks up each child by id under the source view and stores
 * it, cast to its type, in the target's package-private fields. unbind sets the same fields to
 * null and can succeed only once. A new bound field needs a line in both the constructor and
 * unbind, and its id must exist in the inflated layout.
 */
package com.zalmelia.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;

public class LawyerItemFromHotspotView_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which marks the bindings as cleared.
   */
  private LawyerItemFromHotspotView target;

  /**
   * The card inflates its children into itself, so the target also serves as the root for the id
   * lookups.
   */
  public LawyerItemFromHotspotView_ViewBinding(LawyerItemFromHotspotView target) {
    this(target, target);
  }

  public LawyerItemFromHotspotView_ViewBinding(LawyerItemFromHotspotView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing or has another type. The quoted field
    // description goes into that error message.
    target.lawyerMedalImg = Utils.findRequiredViewAsType(source, R.id.find_lawyer_medal_img, "field 'lawyerMedalImg'", ImageView.class);
    target.lawyerIcon = Utils.findRequiredViewAsType(source, R.id.lawyer_icon, "field 'lawyerIcon'", SimpleDraweeView.class);
    target.lawyerUsernameTv = Utils.findRequiredViewAsType(source, R.id.find_lawyer_username_tv, "field 'lawyerUsernameTv'", MyTextView.class);
    target.lawyerYearsTv = Utils.findRequiredViewAsType(source, R.id.find_lawyer_years_tv, "field 'lawyerYearsTv'", MyTextView.class);
    target.lawyerHeat = Utils.findRequiredViewAsType(source, R.id.lawyer_heat, "field 'lawyerHeat'", MyTextView.class);
    target.tvLawyerLocation = Utils.findRequiredViewAsType(source, R.id.tv_lawyer_location, "field 'tvLawyerLocation'", MyTextView.class);
    target.lawyerGoodAtOne = Utils.findRequiredViewAsType(source, R.id.find_lawyer_good_at_one, "field 'lawyerGoodAtOne'", TextView.class);
    target.lawyerGoodAtSecond = Utils.findRequiredViewAsType(source, R.id.find_lawyer_good_at_second, "field 'lawyerGoodAtSecond'", TextView.class);
    target.lawyerGoodAtThird = Utils.findRequiredViewAsType(source, R.id.find_lawyer_good_at_third, "field 'lawyerGoodAtThird'", TextView.class);
    target.findLawyerOnecity = Utils.findRequiredViewAsType(source, R.id.find_lawyer_onecity, "field 'findLawyerOnecity'", MyTextView.class);
    target.lawyerInfoLl = Utils.findRequiredViewAsType(source, R.id.lawyer_info_ll, "field 'lawyerInfoLl'", LinearLayout.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", ImageView.class);
    target.lawyerMicImg = Utils.findRequiredViewAsType(source, R.id.find_lawyer_mic_img, "field 'lawyerMicImg'", ImageView.class);
    target.serviceCount = Utils.findRequiredViewAsType(source, R.id.service_count, "field 'serviceCount'", MyTextView.class);
    target.consultHim = Utils.findRequiredViewAsType(source, R.id.consult_him, "field 'consultHim'", MyTextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local first, so the fields can still be cleared after the member
    // is set to null. A second call throws.
    LawyerItemFromHotspotView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, render would fail on the first null view, so the card must not be rendered again
    // once unbound.
    target.lawyerMedalImg = null;
    target.lawyerIcon = null;
    target.lawyerUsernameTv = null;
    target.lawyerYearsTv = null;
    target.lawyerHeat = null;
    target.tvLawyerLocation = null;
    target.lawyerGoodAtOne = null;
    target.lawyerGoodAtSecond = null;
    target.lawyerGoodAtThird = null;
    target.findLawyerOnecity = null;
    target.lawyerInfoLl = null;
    target.line = null;
    target.lawyerMicImg = null;
    target.serviceCount = null;
    target.consultHim = null;
  }
}
