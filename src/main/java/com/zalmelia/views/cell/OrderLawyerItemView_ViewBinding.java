/*
 * Connects the item view's annotated fields to views found by id in its layout and routes clicks
 * on the audio area to its onClick. The constructor looks up each required view, failing with a
 * message naming the field if one is missing or of the wrong type; unbind clears those fields and
 * the listener, and may run only once.
 */
package com.zalmelia.views.cell;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;

public class OrderLawyerItemView_ViewBinding implements Unbinder {
    private OrderLawyerItemView target;

    /**
     * Keeps the audio view so unbind can remove its click listener after the target's fields are
     * cleared.
     */
    private View view2131297251;

    public OrderLawyerItemView_ViewBinding(OrderLawyerItemView target) {
        // Uses the item view itself as the root to search, since it holds the inflated layout.
        this(target, target);
    }

    public OrderLawyerItemView_ViewBinding(final OrderLawyerItemView target, View source) {
        this.target = target;

        View view;
        target.icon = Utils.findRequiredViewAsType(source, R.id.item_user_icon, "field 'icon'", SimpleDraweeView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvName'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.stubCancel = Utils.findRequiredViewAsType(source, R.id.stub_cancel, "field 'stubCancel'", ViewStub.class);
        target.stubPay = Utils.findRequiredViewAsType(source, R.id.stub_pay, "field 'stubPay'", ViewStub.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        target.tvCheck = Utils.findRequiredViewAsType(source, R.id.tv_check, "field 'tvCheck'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_audio_view, "field 'llAudioView' and method 'onClick'");
        target.llAudioView = Utils.castView(view, R.id.ll_audio_view, "field 'llAudioView'", LinearLayout.class);
        view2131297251 = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap plays the audio
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivAudioAnim = Utils.findRequiredViewAsType(source, R.id.iv_audio_anim, "field 'ivAudioAnim'", ImageView.class);
        target.tvProblemType = Utils.findRequiredViewAsType(source, R.id.tv_problem_type, "field 'tvProblemType'", TextView.class);
        target.tvUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_update_time, "field 'tvUpdateTime'", TextView.class);
    }

    @Override
    public void unbind() {
        OrderLawyerItemView target = this.target;
        // A second unbind fails here instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icon = null;
        target.tvName = null;
        target.tvTime = null;
        target.tvLocation = null;
        target.tvContent = null;
        target.stubCancel = null;
        target.stubPay = null;
        target.tvStatus = null;
        target.tvCheck = null;
        target.llAudioView = null;
        target.ivAudioAnim = null;
        target.tvProblemType = null;
        target.tvUpdateTime = null;

        // Detaches the listener so the stored view no longer refers to the cleared target.
        view2131297251.setOnClickListener(null);
        view2131297251 = null;
    }
}
