/*
 * Connects GroupSearchActivity's fields and click handlers to views in its layout, and undoes that
 * on unbind. The constructor finds each required view by id, casts it to the field's type and
 * attaches listeners that forward to the activity's onItemClick or onClick. Views that get
 * listeners are also kept in the four view fields, so that unbind can detach them. unbind clears
 * the target's fields and listeners and can succeed only once.
 */
package com.zalmelia.ui.group;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.ClearEditText;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.listview.XListView;

public class GroupSearchActivity_ViewBinding implements Unbinder {
  private GroupSearchActivity target;

  private View view2131297240;

  private View view2131297851;

  private View view2131297857;

  private View view2131296809;

  public GroupSearchActivity_ViewBinding(GroupSearchActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public GroupSearchActivity_ViewBinding(final GroupSearchActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.list_view, "field 'mListView' and method 'onItemClick'");
    target.mListView = Utils.castView(view, R.id.list_view, "field 'mListView'", XListView.class);
    view2131297240 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p2);
      }
    });
    target.mLocationList = Utils.findRequiredViewAsType(source, R.id.location_list, "field 'mLocationList'", ListView.class);
    target.mSearchKeyEdtView = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'mSearchKeyEdtView'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.title_left_img, "field 'backImgView' and method 'onClick'");
    target.backImgView = Utils.castView(view, R.id.title_left_img, "field 'backImgView'", ImageView.class);
    view2131297851 = view;
    // Butterknife's debouncing listener wraps the click; all three clickable views go to the same
    // onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_icon, "field 'okBun' and method 'onClick'");
    target.okBun = Utils.castView(view, R.id.title_right_icon, "field 'okBun'", MyTextView.class);
    view2131297857 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.resultView = Utils.findRequiredViewAsType(source, R.id.my_dynamic_no_data, "field 'resultView'", MyTextView.class);
    view = Utils.findRequiredView(source, R.id.group_type, "field 'group_type' and method 'onClick'");
    target.group_type = Utils.castView(view, R.id.group_type, "field 'group_type'", MyButton.class);
    view2131296809 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.search_result_view = Utils.findRequiredView(source, R.id.search_result_view, "field 'search_result_view'");
  }

  @Override
  public void unbind() {
    GroupSearchActivity target = this.target;
    // A second call throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mLocationList = null;
    target.mSearchKeyEdtView = null;
    target.backImgView = null;
    target.okBun = null;
    target.resultView = null;
    target.group_type = null;
    target.search_result_view = null;

    ((AdapterView<?>) view2131297240).setOnItemClickListener(null);
    view2131297240 = null;
    view2131297851.setOnClickListener(null);
    view2131297851 = null;
    view2131297857.setOnClickListener(null);
    view2131297857 = null;
    view2131296809.setOnClickListener(null);
    view2131296809 = null;
  }
}
