/*
 * Binds the activity's pic_dir_list field to the ListView with id id_list_dirs, looked up under
 * the window's decor view unless another root view is passed. unbind clears that field again.
 */
package com.zalmelia.ui.selectpic;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmelia.R;

public class PicDirListActivity_ViewBinding implements Unbinder {
  private PicDirListActivity target;

  public PicDirListActivity_ViewBinding(PicDirListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PicDirListActivity_ViewBinding(PicDirListActivity target, View source) {
    this.target = target;

    target.pic_dir_list = Utils.findRequiredViewAsType(source, R.id.id_list_dirs, "field 'pic_dir_list'", ListView.class);
  }

  @Override
  public void unbind() {
    PicDirListActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pic_dir_list = null;
  }
}
