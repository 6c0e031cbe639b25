/*
 * Connects HotspotCommentTitleView's two text fields to views found by id in a source view, and
 * clears them again. The one-argument constructor uses the view itself as the source. unbind can
 * succeed only once, because it sets the stored target to null.
 */
package com.zalmelia.views.hotspot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.MyTextView;

public class HotspotCommentTitleView_ViewBinding implements Unbinder {
    private HotspotCommentTitleView target;

    @UiThread
    public HotspotCommentTitleView_ViewBinding(HotspotCommentTitleView target) {
        this(target, target);
    }

    @UiThread
    public HotspotCommentTitleView_ViewBinding(HotspotCommentTitleView target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent or the view is not a MyTextView; the
        // quoted field name appears in that error.
        target.hotspotCommentTitle = Utils.findRequiredViewAsType(source, R.id.hotspot_comment_title, "field 'hotspotCommentTitle'", MyTextView.class);
        target.hotspotInviteComment = Utils.findRequiredViewAsType(source, R.id.hotspot_comment_more, "field 'hotspotInviteComment'", MyTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HotspotCommentTitleView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a second call is caught by the null check
        // above.
        this.target = null;

        target.hotspotCommentTitle = null;
        target.hotspotInviteComment = null;
    }
}
