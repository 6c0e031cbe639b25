/*
 * Connects each field of UserEvaluateAdapter's ViewHolder to its view inside an inflated row, and
 * later clears those links. The constructor looks up ten views by id in source and casts each to
 * its field's type. Utils.findRequiredViewAsType throws when a view is missing or has another
 * type, naming the field in the message. unbind may run only once: it drops the stored holder
 * first, so a second call finds null and throws.
 */
package com.zalmelia.ui.topic.adapter;

import android.view.View;
import android.widget.RatingBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.views.MyTextView;

public class UserEvaluateAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields were filled; it is null once unbind has run.
   */
  private UserEvaluateAdapter.ViewHolder target;

  public UserEvaluateAdapter$ViewHolder_ViewBinding(UserEvaluateAdapter.ViewHolder target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", SimpleDraweeView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", MyTextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", MyTextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", MyTextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", MyTextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", MyTextView.class);
    target.reviewFromView = Utils.findRequiredViewAsType(source, R.id.review_from_view, "field 'reviewFromView'", MyTextView.class);
    target.findLawyerGradeTv = Utils.findRequiredViewAsType(source, R.id.find_lawyer_grade_tv, "field 'findLawyerGradeTv'", MyTextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.usefulView = Utils.findRequiredViewAsType(source, R.id.useful_view, "field 'usefulView'", MyTextView.class);
  }

  @Override
  public void unbind() {
    UserEvaluateAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated unbind fails at the check above instead
    // of running again.
    this.target = null;

    target.icon = null;
    target.name = null;
    target.time = null;
    target.address = null;
    target.money = null;
    target.content = null;
    target.reviewFromView = null;
    target.findLawyerGradeTv = null;
    target.ratingBar = null;
    target.usefulView = null;
  }
}
