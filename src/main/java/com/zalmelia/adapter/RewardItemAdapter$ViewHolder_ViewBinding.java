/*
 * Binds each view field of the reward list row holder to its view in an inflated row, and later
 * clears those fields again. The constructor looks up every id in the given root view and assigns
 * the typed result to the holder. unbind drops the holder and nulls every field, and it may run
 * only once per binding.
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
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;

public class RewardItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private RewardItemAdapter.ViewHolder target;

  public RewardItemAdapter$ViewHolder_ViewBinding(RewardItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup searches source for the id and casts the result to the given class. ButterKnife
    // throws IllegalStateException naming the quoted field when a required view is missing, so the
    // row layout must contain every one of these ids.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", SimpleDraweeView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", MyTextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", MyTextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", MyTextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", MyTextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", MyTextView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", MyButton.class);
    // The divider is held as a plain View, so no cast is requested.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.lawyerIcon = Utils.findRequiredViewAsType(source, R.id.lawyer_icon, "field 'lawyerIcon'", SimpleDraweeView.class);
    target.lawyerName = Utils.findRequiredViewAsType(source, R.id.lawyer_name, "field 'lawyerName'", MyTextView.class);
    target.lawyerGrade = Utils.findRequiredViewAsType(source, R.id.lawyer_grade, "field 'lawyerGrade'", MyTextView.class);
    target.serviceTime = Utils.findRequiredViewAsType(source, R.id.service_time, "field 'serviceTime'", MyTextView.class);
    target.contact = Utils.findRequiredViewAsType(source, R.id.contact, "field 'contact'", MyTextView.class);
    target.record = Utils.findRequiredViewAsType(source, R.id.record, "field 'record'", MyTextView.class);
    target.consult = Utils.findRequiredViewAsType(source, R.id.consult, "field 'consult'", MyTextView.class);
    target.lawyerTime = Utils.findRequiredViewAsType(source, R.id.lawyer_time, "field 'lawyerTime'", MyTextView.class);
    target.itemRewardNew = Utils.findRequiredViewAsType(source, R.id.item_reward_new, "field 'itemRewardNew'", LinearLayout.class);
    target.urgent = Utils.findRequiredViewAsType(source, R.id.urgent, "field 'urgent'", MyTextView.class);
    target.lawyerSnag = Utils.findRequiredViewAsType(source, R.id.lawyer_snag, "field 'lawyerSnag'", RelativeLayout.class);
    target.ji = Utils.findRequiredViewAsType(source, R.id.ji, "field 'ji'", ImageView.class);
    target.lawyerlevel = Utils.findRequiredViewAsType(source, R.id.lawyer_leve, "field 'lawyerlevel'", ImageView.class);
    target.otherLawyer = Utils.findRequiredViewAsType(source, R.id.other_lawyer, "field 'otherLawyer'", MyTextView.class);
  }

  @Override
  public void unbind() {
    RewardItemAdapter.ViewHolder target = this.target;
    // A second unbind call fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding stops holding the holder; the local copy is used for the field
    // resets below.
    this.target = null;

    // Nulling every field releases the holder's references to the row views, so the holder can't
    // be used for display after this.
    target.icon = null;
    target.name = null;
    target.time = null;
    target.location = null;
    target.money = null;
    target.content = null;
    target.btn = null;
    target.line = null;
    target.lawyerIcon = null;
    target.lawyerName = null;
    target.lawyerGrade = null;
    target.serviceTime = null;
    target.contact = null;
    target.record = null;
    target.consult = null;
    target.lawyerTime = null;
    target.itemRewardNew = null;
    target.urgent = null;
    target.lawyerSnag = null;
    target.ji = null;
    target.lawyerlevel = null;
    target.otherLawyer = null;
  }
}
