/*
 * Binds the membership screen's five fields from a source view and routes taps on btn to
 * setViewClick through a debouncing listener. unbind clears the fields and removes that listener,
 * and it throws IllegalStateException on a second call.
 */
package com.zalmelia.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.views.MyListView;
import com.zalmelia.views.MyTextView;

public class YLMemberActivity_ViewBinding implements Unbinder {
  private YLMemberActivity target;

  private View btnClick;

  public YLMemberActivity_ViewBinding(YLMemberActivity target) {
    // The decor view is the search root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public YLMemberActivity_ViewBinding(final YLMemberActivity target, View source) {
    this.target = target;

    View view;
    // titleView is bound as a plain View with no type check, unlike the typed lookups that follow.
    target.titleView = Utils.findRequiredView(source, R.id.title, "field 'titleView'");
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", SimpleDraweeView.class);
    target.tvRestData = Utils.findRequiredViewAsType(source, R.id.tv_rest_data, "field 'tvRestData'", MyTextView.class);
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'setViewClick'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", MyTextView.class);
    btnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setViewClick(v);
      }
    });
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", MyListView.class);
  }

  @Override
  public void unbind() {
    YLMemberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.imgBg = null;
    target.tvRestData = null;
    target.btn = null;
    target.listview = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    btnClick.setOnClickListener(null);
    btnClick = null;
  }
}
