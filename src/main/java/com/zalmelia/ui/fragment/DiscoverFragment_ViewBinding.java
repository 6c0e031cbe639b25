/*
 * Connects DiscoverFragment's views to its fields and click methods. The constructor looks up each
 * required view in the source view and stores seven of them in the fragment's LinearLayout fields.
 * It also gives thirteen views a debouncing click listener that forwards to onViewClicked or
 * onViewClick. Each of those views is kept in its own field so that unbind can detach its listener
 * after clearing the target and its fields. findRequiredView fails when an id is missing from the
 * source view, so the layout must contain every id used here.
 */
package com.zalmelia.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmelia.R;

public class DiscoverFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which is how a repeated unbind is detected.
     */
    private DiscoverFragment target;

    /**
     * Each of these fields holds a clicked view only so that unbind can remove its listener.
     */
    private View view2131298269;
    private View view2131298261;
    private View view2131298262;
    private View view2131298271;
    private View view2131298276;
    private View view2131298264;
    private View view2131298263;
    private View view2131296330;
    private View view2131298120;
    private View view2131298089;
    private View view2131298086;
    private View view2131296749;
    private View view2131298277;

    public DiscoverFragment_ViewBinding(final DiscoverFragment target, View source) {
        this.target = target;

        View view;
        // The description string appears in the error raised when the view is missing or has the
        // wrong type.
        view = Utils.findRequiredView(source, R.id.view_rjzz, "field 'viewRjzz' and method 'onViewClicked'");
        target.viewRjzz = Utils.castView(view, R.id.view_rjzz, "field 'viewRjzz'", LinearLayout.class);
        view2131298269 = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap forwards a single
        // click to the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_dlyj, "field 'viewDlyj' and method 'onViewClicked'");
        target.viewDlyj = Utils.castView(view, R.id.view_dlyj, "field 'viewDlyj'", LinearLayout.class);
        view2131298261 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_dzht, "field 'viewDzht' and method 'onViewClicked'");
        target.viewDzht = Utils.castView(view, R.id.view_dzht, "field 'viewDzht'", LinearLayout.class);
        view2131298262 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_ssbq, "field 'viewSsbq' and method 'onViewClicked'");
        target.viewSsbq = Utils.castView(view, R.id.view_ssbq, "field 'viewSsbq'", LinearLayout.class);
        view2131298271 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_zjlz, "field 'viewZjlz' and method 'onViewClicked'");
        target.viewZjlz = Utils.castView(view, R.id.view_zjlz, "field 'viewZjlz'", LinearLayout.class);
        view2131298276 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_jzxt, "field 'viewJzxt' and method 'onViewClicked'");
        target.viewJzxt = Utils.castView(view, R.id.view_jzxt, "field 'viewJzxt'", LinearLayout.class);
        view2131298264 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_fljz, "field 'viewFljz' and method 'onViewClicked'");
        target.viewFljz = Utils.castView(view, R.id.view_fljz, "field 'viewFljz'", LinearLayout.class);
        view2131298263 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // From here on, views get only a listener and no field. Most go to onViewClick, but the
        // last one, view_zrbx, goes to onViewClicked.
        view = Utils.findRequiredView(source, R.id.alwy, "method 'onViewClick'");
        view2131296330 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_yilv_group, "method 'onViewClick'");
        view2131298120 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sq, "method 'onViewClick'");
        view2131298089 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_shzz, "method 'onViewClick'");
        view2131298086 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_lawyer_firm, "method 'onViewClick'");
        view2131296749 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_zrbx, "method 'onViewClicked'");
        view2131298277 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DiscoverFragment target = this.target;
        // A second call finds target already null and fails here instead of touching views that
        // were released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields so that any later call trips the guard above.
        this.target = null;

        // Nulls the fragment's references so that it no longer holds views from the destroyed
        // hierarchy.
        target.viewRjzz = null;
        target.viewDlyj = null;
        target.viewDzht = null;
        target.viewSsbq = null;
        target.viewZjlz = null;
        target.viewJzxt = null;
        target.viewFljz = null;

        // Each listener is removed before its field is nulled, so the binding keeps no view and
        // the views keep no link back to the fragment.
        view2131298269.setOnClickListener(null);
        view2131298269 = null;
        view2131298261.setOnClickListener(null);
        view2131298261 = null;
        view2131298262.setOnClickListener(null);
        view2131298262 = null;
        view2131298271.setOnClickListener(null);
        view2131298271 = null;
        view2131298276.setOnClickListener(null);
        view2131298276 = null;
        view2131298264.setOnClickListener(null);
        view2131298264 = null;
        view2131298263.setOnClickListener(null);
        view2131298263 = null;
        view2131296330.setOnClickListener(null);
        view2131296330 = null;
        view2131298120.setOnClickListener(null);
        view2131298120 = null;
        view2131298089.setOnClickListener(null);
        view2131298089 = null;
        view2131298086.setOnClickListener(null);
        view2131298086 = null;
        view2131296749.setOnClickListener(null);
        view2131296749 = null;
        view2131298277.setOnClickListener(null);
        view2131298277 = null;
    }
}
