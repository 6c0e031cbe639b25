/*
 * Connects MemberLaunchActivity's four view fields to views found under a root view, and routes
 * clicks on the close and btn views to onViewClick through debouncing listeners. unbind reverses
 * all of it and can run only once.
 */
package com.zalmelia.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.MyTextView;

public class MemberLaunchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then marks this binding as cleared.
   */
  private MemberLaunchActivity target;

  private View closeView;
  private View btnView;

  public MemberLaunchActivity_ViewBinding(MemberLaunchActivity target) {
    // Uses the window's decor view as the root, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MemberLaunchActivity_ViewBinding(final MemberLaunchActivity target, View source) {
    this.target = target;

    // findRequiredView throws when the id is absent, with a message naming the field.
    target.titleView = Utils.findRequiredView(source, R.id.title, "field 'titleView'");
    View view;
    view = Utils.findRequiredView(source, R.id.close, "field 'ivClose' and method 'onViewClick'");
    target.ivClose = Utils.castView(view, R.id.close, "field 'ivClose'", ImageView.class);
    // Kept so unbind can detach the listener from this exact view.
    closeView = view;
    // Debounced so rapid repeated clicks do not all reach onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.tvRestData = Utils.findRequiredViewAsType(source, R.id.tv_rest_data, "field 'tvRestData'", MyTextView.class);
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onViewClick'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", MyTextView.class);
    btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MemberLaunchActivity target = this.target;
    // A second call throws instead of failing later on null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.ivClose = null;
    target.tvRestData = null;
    target.btn = null;

    // Detaching the listener drops the anonymous listener's reference to the activity.
    closeView.setOnClickListener(null);
    closeView = null;
    btnView.setOnClickListener(null);
    btnView = null;
  }
}
