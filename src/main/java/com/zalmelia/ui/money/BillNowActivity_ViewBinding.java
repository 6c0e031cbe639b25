/*
 * Looks up listview and btn in BillNowActivity's view tree, and routes debounced clicks on btn to
 * setBtnView; unbind clears both fields and the listener.
 */
package com.zalmelia.ui.money;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.listview.XListView;

public class BillNowActivity_ViewBinding implements Unbinder {
  private BillNowActivity target;

  private View btnView;

  public BillNowActivity_ViewBinding(BillNowActivity target) {
    // Uses the window's decor view as the root in which the views are looked up.
    this(target, target.getWindow().getDecorView());
  }

  public BillNowActivity_ViewBinding(final BillNowActivity target, View source) {
    this.target = target;

    View view;
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", XListView.class);
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'setBtnView'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", MyButton.class);
    btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setBtnView();
      }
    });
  }

  @Override
  public void unbind() {
    BillNowActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.btn = null;

    btnView.setOnClickListener(null);
    btnView = null;
  }
}
