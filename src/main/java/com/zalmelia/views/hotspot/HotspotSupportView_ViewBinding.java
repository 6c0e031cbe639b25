/*
 * Binds HotspotSupportView's twelve view fields to views found by id in a source view, and clears
 * them all in unbind. The single-argument constructor passes the view as its own source. Fields
 * are assigned in order; if any id is missing or has the wrong type, the lookup throws and the
 * fields after it stay unset. unbind can succeed only once: it nulls the stored target first and
 * throws IllegalStateException on a second call.
 */
package com.zalmelia.views.hotspot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.LawyerItemFromHotspotView;
import com.zalmelia.views.MyListView;
import com.zalmelia.views.MyTextView;

public class HotspotSupportView_ViewBinding implements Unbinder {
    private HotspotSupportView target;

    @UiThread
    public HotspotSupportView_ViewBinding(HotspotSupportView target) {
        this(target, target);
    }

    @UiThread
    public HotspotSupportView_ViewBinding(HotspotSupportView target, View source) {
        this.target = target;

        target.supportBtn = Utils.findRequiredViewAsType(source, R.id.support_btn, "field 'supportBtn'", MyTextView.class);
        target.supportView = Utils.findRequiredViewAsType(source, R.id.support_view, "field 'supportView'", LinearLayout.class);
        target.supportNum = Utils.findRequiredViewAsType(source, R.id.support_num, "field 'supportNum'", MyTextView.class);
        target.tvReward = Utils.findRequiredViewAsType(source, R.id.tv_reward, "field 'tvReward'", MyTextView.class);
        // line and lineLawyer are declared as plain View, so findRequiredView is used without a
        // type check.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.lineLawyer = Utils.findRequiredView(source, R.id.line_lawyer, "field 'lineLawyer'");
        target.lawyerItemView = Utils.findRequiredViewAsType(source, R.id.lawyer_item_view, "field 'lawyerItemView'", LawyerItemFromHotspotView.class);
        target.hotspotMore = Utils.findRequiredViewAsType(source, R.id.hotspot_more, "field 'hotspotMore'", MyTextView.class);
        target.hotspotRelevantListView = Utils.findRequiredViewAsType(source, R.id.hotspot_relevant_list, "field 'hotspotRelevantListView'", MyListView.class);
        target.hotspotRelevantView = Utils.findRequiredViewAsType(source, R.id.hotspot_relevant_view, "field 'hotspotRelevantView'", RelativeLayout.class);
        target.lawyerInfoRl = Utils.findRequiredViewAsType(source, R.id.lawyer_info_rl, "field 'lawyerInfoRl'", RelativeLayout.class);
        target.llConsult = Utils.findRequiredViewAsType(source, R.id.ll_consult, "field 'llConsult'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HotspotSupportView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the fields is what makes a repeated call fail at the null
        // check above.
        this.target = null;

        target.supportBtn = null;
        target.supportView = null;
        target.supportNum = null;
        target.tvReward = null;
        target.line = null;
        target.lineLawyer = null;
        target.lawyerItemView = null;
        target.hotspotMore = null;
        target.hotspotRelevantListView = null;
        target.hotspotRelevantView = null;
        target.lawyerInfoRl = null;
        target.llConsult = null;
    }
}
