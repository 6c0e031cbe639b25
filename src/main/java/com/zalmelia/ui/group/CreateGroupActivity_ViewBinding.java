/*
 * Connects CreateGroupActivity's annotated fields to views found by id and sends clicks on the
 * publish button and the group type row to the activity's onClick. The constructor fills the
 * fields and keeps the two clicked views. unbind clears both, so each binding can be unbound only
 * once.
 */
package com.zalmelia.ui.group;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyEditText;
import com.zalmelia.views.MyTextView;

public class CreateGroupActivity_ViewBinding implements Unbinder {
  private CreateGroupActivity target;

  private View btnPublishView;

  private View rlGroupTypeView;

  public CreateGroupActivity_ViewBinding(CreateGroupActivity target) {
    // The one-argument form searches the window's decor view, so the activity's content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CreateGroupActivity_ViewBinding(final CreateGroupActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with an error naming the field if the id is absent or the view has a
    // different type.
    target.etGroupName = Utils.findRequiredViewAsType(source, R.id.et_groupname, "field 'etGroupName'", MyEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_publish, "field 'btn_publish' and method 'onClick'");
    target.btn_publish = Utils.castView(view, R.id.btn_publish, "field 'btn_publish'", MyButton.class);
    btnPublishView = view;
    // Clicks go through ButterKnife's debouncing listener, which drops a repeat click that arrives
    // before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvGroupType = Utils.findRequiredViewAsType(source, R.id.tv_group_type, "field 'tvGroupType'", MyTextView.class);
    target.text_size_count = Utils.findRequiredViewAsType(source, R.id.text_size_count, "field 'text_size_count'", MyTextView.class);
    target.etGroupDesc = Utils.findRequiredViewAsType(source, R.id.et_groupdesc, "field 'etGroupDesc'", MyEditText.class);
    // The group type row has no field in the activity; only its view is kept here so that unbind
    // can remove its listener.
    view = Utils.findRequiredView(source, R.id.rl_group_type, "method 'onClick'");
    rlGroupTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CreateGroupActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etGroupName = null;
    target.btn_publish = null;
    target.tvGroupType = null;
    target.text_size_count = null;
    target.etGroupDesc = null;

    btnPublishView.setOnClickListener(null);
    btnPublishView = null;
    rlGroupTypeView.setOnClickListener(null);
    rlGroupTypeView = null;
  }
}
