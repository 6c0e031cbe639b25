/*
 * Binds the views of one lawyer-list row to the fields of a ConsultLawyerAdapter.ViewHolder and
 * later clears them. The constructor looks up each view in the inflated row by its resource id and
 * stores it in the matching holder field. The holder is kept as target until unbind runs. unbind
 * nulls every field it set and then drops the target. Each binding object can be unbound once.
 */
package com.zalmelia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.views.MyTextView;

public class ConsultLawyerAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by the first unbind; a null value means the bindings are
   * already cleared.
   */
  private ConsultLawyerAdapter.ViewHolder target;

  /**
   * source is the row root to search. findRequiredViewAsType fails if an id is missing or its view
   * has another type, and the quoted field name is what that failure reports.
   */
  public ConsultLawyerAdapter$ViewHolder_ViewBinding(ConsultLawyerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.findLawyerIcon = Utils.findRequiredViewAsType(source, R.id.find_lawyer_icon, "field 'findLawyerIcon'", SimpleDraweeView.class);
    target.findLawyerMicImg = Utils.findRequiredViewAsType(source, R.id.find_lawyer_mic_img, "field 'findLawyerMicImg'", MyTextView.class);
    target.findLawyerRl = Utils.findRequiredViewAsType(source, R.id.find_lawyer_rl, "field 'findLawyerRl'", RelativeLayout.class);
    target.findLawyerUsernameTv = Utils.findRequiredViewAsType(source, R.id.find_lawyer_username_tv, "field 'findLawyerUsernameTv'", MyTextView.class);
    target.findLawyerYearsTv = Utils.findRequiredViewAsType(source, R.id.find_lawyer_years_tv, "field 'findLawyerYearsTv'", MyTextView.class);
    target.findLawyerMedalImg = Utils.findRequiredViewAsType(source, R.id.find_lawyer_medal_img, "field 'findLawyerMedalImg'", ImageView.class);
    target.lawyerHeat = Utils.findRequiredViewAsType(source, R.id.lawyer_heat, "field 'lawyerHeat'", MyTextView.class);
    target.findLawyerOfficeTv = Utils.findRequiredViewAsType(source, R.id.find_lawyer_office_tv, "field 'findLawyerOfficeTv'", MyTextView.class);
    target.findLawyerAddress = Utils.findRequiredViewAsType(source, R.id.find_lawyer_address, "field 'findLawyerAddress'", MyTextView.class);
    target.findLawyerOnecity = Utils.findRequiredViewAsType(source, R.id.find_lawyer_onecity, "field 'findLawyerOnecity'", MyTextView.class);
    target.findLawyerGoodAtOne = Utils.findRequiredViewAsType(source, R.id.find_lawyer_good_at_one, "field 'findLawyerGoodAtOne'", MyTextView.class);
    target.findLawyerGoodAtSecond = Utils.findRequiredViewAsType(source, R.id.find_lawyer_good_at_second, "field 'findLawyerGoodAtSecond'", MyTextView.class);
    target.findLawyerGoodAtThird = Utils.findRequiredViewAsType(source, R.id.find_lawyer_good_at_third, "field 'findLawyerGoodAtThird'", MyTextView.class);
    target.findLawyerLl = Utils.findRequiredViewAsType(source, R.id.find_lawyer_ll, "field 'findLawyerLl'", LinearLayout.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", MyTextView.class);
    target.consult = Utils.findRequiredViewAsType(source, R.id.consult, "field 'consult'", MyTextView.class);
    target.quest_num = Utils.findRequiredViewAsType(source, R.id.quest_num, "field 'quest_num'", MyTextView.class);
    target.coupon = Utils.findRequiredViewAsType(source, R.id.coupon, "field 'coupon'", MyTextView.class);
  }

  /**
   * Clears the target before the fields so that a second call throws instead of clearing twice.
   */
  @Override
  public void unbind() {
    // Copies the field to a local because this.target is nulled before the field loop below.
    ConsultLawyerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases every view reference the constructor set, in the same order, so the holder keeps no
    // views from the row.
    target.findLawyerIcon = null;
    target.findLawyerMicImg = null;
    target.findLawyerRl = null;
    target.findLawyerUsernameTv = null;
    target.findLawyerYearsTv = null;
    target.findLawyerMedalImg = null;
    target.lawyerHeat = null;
    target.findLawyerOfficeTv = null;
    target.findLawyerAddress = null;
    target.findLawyerOnecity = null;
    target.findLawyerGoodAtOne = null;
    target.findLawyerGoodAtSecond = null;
    target.findLawyerGoodAtThird = null;
    target.findLawyerLl = null;
    target.price = null;
    target.consult = null;
    target.quest_num = null;
    target.coupon = null;
  }
}
