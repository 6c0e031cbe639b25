/*
 * Connects a RewardSearchActivity to its layout views. The constructor finds each required view by
 * id in a source view, assigns it to the activity's fields, and sends clicks on the back image and
 * the right text view to onViewClick. unbind runs once: it clears those fields and listeners and
 * throws on a repeat call.
 */
package com.zalmelia.ui.graborder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.ClearEditText;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.listview.XListView;

public class RewardSearchActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is set to null by unbind, so a second unbind is detected.
   */
  private RewardSearchActivity target;

  /**
   * The two clickable views are kept only so unbind can detach their listeners.
   */
  private View titleLeftImgView;

  private View titleRightTvView;

  /**
   * Searches the window's decor view, so the activity's content view must already be set.
   */
  public RewardSearchActivity_ViewBinding(RewardSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RewardSearchActivity_ViewBinding(final RewardSearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the quoted text names the field and method
    // in that error. castView then checks the view's class.
    view = Utils.findRequiredView(source, R.id.title_left_img, "field 'titleLeftImg' and method 'onViewClick'");
    target.titleLeftImg = Utils.castView(view, R.id.title_left_img, "field 'titleLeftImg'", ImageView.class);
    titleLeftImgView = view;
    // The debouncing listener filters quick repeat clicks and passes the clicked view to
    // onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Views without click handling are found and cast in one step and are not kept here.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", MyTextView.class);
    target.titleSearchEdt = Utils.findRequiredViewAsType(source, R.id.title_search_edt, "field 'titleSearchEdt'", ClearEditText.class);
    target.titleTitcenterLayout = Utils.findRequiredViewAsType(source, R.id.title_titcenter_layout, "field 'titleTitcenterLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.title_right_tv, "field 'titleRightTv' and method 'onViewClick'");
    target.titleRightTv = Utils.castView(view, R.id.title_right_tv, "field 'titleRightTv'", MyTextView.class);
    titleRightTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.titleRl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'titleRl'", LinearLayout.class);
    target.mLocationList = Utils.findRequiredViewAsType(source, R.id.location_list, "field 'mLocationList'", ListView.class);
    target.searchResultView = Utils.findRequiredViewAsType(source, R.id.search_result_view, "field 'searchResultView'", RelativeLayout.class);
    target.resultView = Utils.findRequiredViewAsType(source, R.id.my_dynamic_no_data, "field 'resultView'", MyTextView.class);
    target.xListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'xListView'", XListView.class);
  }

  @Override
  public void unbind() {
    RewardSearchActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLeftImg = null;
    target.title = null;
    target.titleSearchEdt = null;
    target.titleTitcenterLayout = null;
    target.titleRightTv = null;
    target.titleRl = null;
    target.mLocationList = null;
    target.searchResultView = null;
    target.resultView = null;
    target.xListView = null;

    // Detaching the listeners stops the views from holding the anonymous listeners, which capture
    // the activity.
    titleLeftImgView.setOnClickListener(null);
    titleLeftImgView = null;
    titleRightTvView.setOnClickListener(null);
    titleRightTvView = null;
  }
}
