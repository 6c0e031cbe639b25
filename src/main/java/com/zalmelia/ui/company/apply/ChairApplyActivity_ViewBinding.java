/*
 * Binds ChairApplyActivity's view fields from the layout and routes clicks on six views to
 * setViewClick. Both constructors take the target. The one-argument form searches the window's
 * decor view. Each clickable view is also kept in a private field so that unbind can detach its
 * listener. unbind clears the target's fields and these references, and a second call throws.
 */
package com.zalmelia.ui.company.apply;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.MyEditText;
import com.zalmelia.views.MyTextView;

public class ChairApplyActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which later serves as the already-cleared check.
   */
  private ChairApplyActivity target;

  /**
   * These view references exist only so that unbind can remove the click listeners that were set
   * on them.
   */
  private View view2131297017;
  private View view2131297006;
  private View view2131296317;
  private View view2131297834;
  private View view2131297851;
  private View view2131296416;

  public ChairApplyActivity_ViewBinding(ChairApplyActivity target) {
    // The decor view covers the whole window, so every id in the activity's content layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  public ChairApplyActivity_ViewBinding(final ChairApplyActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType throws when the id is absent or the view has another
    // type. The quoted text names the field in that message.
    target.mtvTheme = Utils.findRequiredViewAsType(source, R.id.mtv_theme, "field 'mtvTheme'", MyEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_time, "field 'ivTime' and method 'setViewClick'");
    // One lookup serves both the field and the click listener, and castView checks the type before
    // assignment.
    target.ivTime = Utils.castView(view, R.id.iv_time, "field 'ivTime'", ImageView.class);
    view2131297017 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not
    // open two date dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_place, "field 'ivPlace' and method 'setViewClick'");
    target.ivPlace = Utils.castView(view, R.id.iv_place, "field 'ivPlace'", ImageView.class);
    view2131297006 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.address, "field 'address' and method 'setViewClick'");
    target.address = Utils.castView(view, R.id.address, "field 'address'", MyTextView.class);
    view2131296317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setViewClick(p0);
      }
    });
    // recommend and detailContent are bound without listeners, because the activity attaches its
    // own text watcher to detailContent.
    target.recommend = Utils.findRequiredViewAsType(source, R.id.recommend, "field 'recommend'", MyTextView.class);
    view = Utils.findRequiredView(source, R.id.time, "field 'time' and method 'setViewClick'");
    target.time = Utils.castView(view, R.id.time, "field 'time'", MyTextView.class);
    view2131297834 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setViewClick(p0);
      }
    });
    target.detailContent = Utils.findRequiredViewAsType(source, R.id.detail_content, "field 'detailContent'", MyEditText.class);
    view = Utils.findRequiredView(source, R.id.title_left_img, "field 'title_left_img' and method 'setViewClick'");
    target.title_left_img = Utils.castView(view, R.id.title_left_img, "field 'title_left_img'", ImageView.class);
    view2131297851 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setViewClick(p0);
      }
    });
    // The submit button gets a listener but no field, because the activity never refers to it
    // directly.
    view = Utils.findRequiredView(source, R.id.btn, "method 'setViewClick'");
    view2131296416 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChairApplyActivity target = this.target;
    // Calling unbind twice fails here instead of dereferencing already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mtvTheme = null;
    target.ivTime = null;
    target.ivPlace = null;
    target.address = null;
    target.recommend = null;
    target.time = null;
    target.detailContent = null;
    target.title_left_img = null;

    // Detaching the listeners drops their references to the target, so the views no longer reach
    // the activity.
    view2131297017.setOnClickListener(null);
    view2131297017 = null;
    view2131297006.setOnClickListener(null);
    view2131297006 = null;
    view2131296317.setOnClickListener(null);
    view2131296317 = null;
    view2131297834.setOnClickListener(null);
    view2131297834 = null;
    view2131297851.setOnClickListener(null);
    view2131297851 = null;
    view2131296416.setOnClickListener(null);
    view2131296416 = null;
  }
}
