/*
 * Sets MessageFragment's mListView and emptyView from the views under source, failing with an
 * exception if either id is missing or has the wrong type. unbind clears both fields and the
 * target, so a second unbind throws.
 */
package com.zalmelia.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.zalmelia.R;

/**
 * Binds MessageFragment's session list and its empty-list note.
 */
public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  public MessageFragment_ViewBinding(MessageFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.session_listview_lv, "field 'mListView'", SwipeListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a repeated unbind fail at the check above.
    this.target = null;

    target.mListView = null;
    target.emptyView = null;
  }
}
