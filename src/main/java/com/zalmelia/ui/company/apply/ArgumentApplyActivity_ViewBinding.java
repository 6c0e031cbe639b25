/*
 * Connects the views of the application form to fields of its activity and sends clicks on the
 * time icon, time label, submit button and back image to setViewClick. The constructor looks up
 * each id under a root view, type-checks it, and stores it in the activity. For the four clickable
 * views it also keeps its own reference and attaches a debouncing listener. unbind nulls every
 * activity field and then detaches those four listeners, and it may run only once.
 */
package com.zalmelia.ui.company.apply;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyEditText;
import com.zalmelia.views.MyTextView;

public class ArgumentApplyActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind. unbind uses this to refuse a second call.
   */
  private ArgumentApplyActivity target;

  /**
   * Kept apart from the activity fields so listener removal still works after unbind has nulled
   * those fields.
   */
  private View ivTimeView;
  private View timeView;
  private View btnView;
  private View titleLeftImgView;

  public ArgumentApplyActivity_ViewBinding(ArgumentApplyActivity target) {
    // Searches the whole window content. The layout must already be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public ArgumentApplyActivity_ViewBinding(final ArgumentApplyActivity target, View source) {
    this.target = target;

    View view;
    target.argumentTheme = Utils.findRequiredViewAsType(source, R.id.argument_theme, "field 'argumentTheme'", RelativeLayout.class);
    // findRequiredView throws an error naming the field and method if the id is missing. castView
    // then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_time, "field 'ivTime' and method 'setViewClick'");
    target.ivTime = Utils.castView(view, R.id.iv_time, "field 'ivTime'", ImageView.class);
    ivTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setViewClick(p0);
      }
    });
    // Views without click handlers are found and type-checked in one call and store no extra
    // reference.
    target.theme = Utils.findRequiredViewAsType(source, R.id.theme, "field 'theme'", MyEditText.class);
    target.argumentTime = Utils.findRequiredViewAsType(source, R.id.argument_time, "field 'argumentTime'", RelativeLayout.class);
    target.argumentName = Utils.findRequiredViewAsType(source, R.id.argument_name, "field 'argumentName'", MyTextView.class);
    target.detailContent = Utils.findRequiredViewAsType(source, R.id.detail_content, "field 'detailContent'", MyEditText.class);
    // The time label has its own listener, so both it and the icon reach setViewClick.
    view = Utils.findRequiredView(source, R.id.time, "field 'time' and method 'setViewClick'");
    target.time = Utils.castView(view, R.id.time, "field 'time'", MyTextView.class);
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setViewClick(p0);
      }
    });
    target.recommend = Utils.findRequiredViewAsType(source, R.id.recommend, "field 'recommend'", MyTextView.class);
    target.detail = Utils.findRequiredViewAsType(source, R.id.detail, "field 'detail'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'setViewClick'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", MyButton.class);
    btnView = view;
    // Debouncing keeps a rapid double tap on submit from sending repeated clicks to setViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_left_img, "field 'title_left_img' and method 'setViewClick'");
    target.title_left_img = Utils.castView(view, R.id.title_left_img, "field 'title_left_img'", ImageView.class);
    titleLeftImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ArgumentApplyActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.argumentTheme = null;
    target.ivTime = null;
    target.theme = null;
    target.argumentTime = null;
    target.argumentName = null;
    target.detailContent = null;
    target.time = null;
    target.recommend = null;
    target.detail = null;
    target.btn = null;
    target.title_left_img = null;

    // Detaching the listeners stops the views from holding the anonymous listeners, which
    // reference the activity.
    ivTimeView.setOnClickListener(null);
    ivTimeView = null;
    timeView.setOnClickListener(null);
    timeView = null;
    btnView.setOnClickListener(null);
    btnView = null;
    titleLeftImgView.setOnClickListener(null);
    titleLeftImgView = null;
  }
}
