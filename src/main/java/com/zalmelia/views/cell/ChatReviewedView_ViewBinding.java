/*
 * Connects ChatReviewedView's fields to views under a source view and routes avatar taps to its
 * onClick. Every lookup is required, so whichever layout the view inflated must contain all
 * thirteen ids, each of the expected class, or construction throws. unbind reverses each
 * assignment and detaches the avatar listener, and may run only once.
 */
package com.zalmelia.views.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.views.MyTextView;

public class ChatReviewedView_ViewBinding implements Unbinder {
  private ChatReviewedView target;

  /**
   * Kept so unbind can remove the avatar click listener.
   */
  private View view2131296982;

  @UiThread
  public ChatReviewedView_ViewBinding(ChatReviewedView target) {
    // The view serves as its own lookup root.
    this(target, target);
  }

  @UiThread
  public ChatReviewedView_ViewBinding(final ChatReviewedView target, View source) {
    this.target = target;

    View view;
    // The avatar is looked up once and used twice: cast into the icon field and given the click
    // listener; the cast throws if it is not a SimpleDraweeView.
    view = Utils.findRequiredView(source, R.id.item_user_icon, "field 'icon' and method 'onClick'");
    target.icon = Utils.castView(view, R.id.item_user_icon, "field 'icon'", SimpleDraweeView.class);
    view2131296982 = view;
    // The debouncing listener ignores rapid repeat taps before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining views are bound by type, each throwing if missing or of another class.
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.item_message, "field 'tvMessage'", MyTextView.class);
    target.addReviewZycd = Utils.findRequiredViewAsType(source, R.id.add_review_zycd, "field 'addReviewZycd'", MyTextView.class);
    target.addReviewZycdRatingbar = Utils.findRequiredViewAsType(source, R.id.add_review_zycd_ratingbar, "field 'addReviewZycdRatingbar'", RatingBar.class);
    target.addReviewFwtd = Utils.findRequiredViewAsType(source, R.id.add_review_fwtd, "field 'addReviewFwtd'", MyTextView.class);
    target.addReviewFwtdRatingbar = Utils.findRequiredViewAsType(source, R.id.add_review_fwtd_ratingbar, "field 'addReviewFwtdRatingbar'", RatingBar.class);
    target.addReviewMycd = Utils.findRequiredViewAsType(source, R.id.add_review_mycd, "field 'addReviewMycd'", MyTextView.class);
    target.addReviewHfsdRatingBar = Utils.findRequiredViewAsType(source, R.id.add_review_hfsd_rating_bar, "field 'addReviewHfsdRatingBar'", RatingBar.class);
    target.addReviewContent = Utils.findRequiredViewAsType(source, R.id.add_review_content, "field 'addReviewContent'", MyTextView.class);
    target.itemContainer = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'itemContainer'", LinearLayout.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.msg_status, "field 'ivStatus'", ImageView.class);
    target.pbSending = Utils.findRequiredViewAsType(source, R.id.pb_sending, "field 'pbSending'", ProgressBar.class);
    target.chatMessageSelf = Utils.findRequiredViewAsType(source, R.id.chat_message_self, "field 'chatMessageSelf'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatReviewedView target = this.target;
    // Clearing target right after this check turns a second unbind into an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.tvMessage = null;
    target.addReviewZycd = null;
    target.addReviewZycdRatingbar = null;
    target.addReviewFwtd = null;
    target.addReviewFwtdRatingbar = null;
    target.addReviewMycd = null;
    target.addReviewHfsdRatingBar = null;
    target.addReviewContent = null;
    target.itemContainer = null;
    target.ivStatus = null;
    target.pbSending = null;
    target.chatMessageSelf = null;

    // Detaching the listener drops the anonymous class's captured reference to the target view.
    view2131296982.setOnClickListener(null);
    view2131296982 = null;
  }
}
