/*
 * Connects ChatNameCardView's fields to views found by id under a source view and routes clicks on
 * the namecard_content view to the card's onClick. The constructor does all lookups and sets the
 * listener; unbind undoes them once, nulling every field and detaching the listener, and a second
 * call throws IllegalStateException.
 */
package com.zalmelia.views.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;

public class ChatNameCardView_ViewBinding implements Unbinder {
  private ChatNameCardView target;

  /**
   * Held only so unbind can remove the click listener set in the constructor.
   */
  private View view2131297397;

  @UiThread
  public ChatNameCardView_ViewBinding(ChatNameCardView target) {
    // With one argument the card view is both the target and the root searched for children.
    this(target, target);
  }

  @UiThread
  public ChatNameCardView_ViewBinding(final ChatNameCardView target, View source) {
    this.target = target;

    View view;
    // These lookups are optional, so an id absent from the inflated layout leaves its field null,
    // matching the @Nullable fields.
    target.icon = Utils.findOptionalViewAsType(source, R.id.item_user_icon, "field 'icon'", SimpleDraweeView.class);
    target.ivStatus = Utils.findOptionalViewAsType(source, R.id.msg_status, "field 'ivStatus'", ImageView.class);
    target.pbSending = Utils.findOptionalViewAsType(source, R.id.pb_sending, "field 'pbSending'", ProgressBar.class);
    target.namecardIcon = Utils.findOptionalViewAsType(source, R.id.icon_namecard, "field 'namecardIcon'", SimpleDraweeView.class);
    target.nickName = Utils.findOptionalViewAsType(source, R.id.item_nickname, "field 'nickName'", TextView.class);
    target.tvName = Utils.findOptionalViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.lawyerLevel = Utils.findOptionalViewAsType(source, R.id.iv_level, "field 'lawyerLevel'", ImageView.class);
    target.lawyerPracticeYears = Utils.findOptionalViewAsType(source, R.id.tv_practiceyears, "field 'lawyerPracticeYears'", TextView.class);
    target.lawyerOrganization = Utils.findOptionalViewAsType(source, R.id.tv_organization, "field 'lawyerOrganization'", TextView.class);
    // Unlike the fields, the click target is required: the lookup throws if namecard_content is
    // not in the layout.
    view = Utils.findRequiredView(source, R.id.namecard_content, "method 'onClick'");
    view2131297397 = view;
    // The debouncing listener ignores rapid repeat clicks before forwarding to the card's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatNameCardView target = this.target;
    // Clearing target right after this check makes unbind single-use; a repeated call hits the
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.ivStatus = null;
    target.pbSending = null;
    target.namecardIcon = null;
    target.nickName = null;
    target.tvName = null;
    target.lawyerLevel = null;
    target.lawyerPracticeYears = null;
    target.lawyerOrganization = null;

    view2131297397.setOnClickListener(null);
    view2131297397 = null;
  }
}
