/*
 * Binds Binding3AuthActivity's views in the ButterKnife manner. The constructor looks up each
 * label and row inside a source view, stores them in the activity's package-visible fields, and
 * routes every row click to onViewClicked. The row views are also kept here so that unbind can
 * detach their listeners. unbind may run only once, because a second call throws.
 */
package com.zalmelia.ui.login.binding;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.MyTextView;

public class Binding3AuthActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null target marks the binding as released.
     */
    private Binding3AuthActivity target;

    /**
     * Kept only so unbind can remove the click listeners after the activity's fields are cleared.
     */
    private View bindingWxView;
    private View bindingQqView;
    private View bindingSinaView;

    public Binding3AuthActivity_ViewBinding(Binding3AuthActivity target) {
        // Searches the whole window decor view, so setContentView must already have run before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    public Binding3AuthActivity_ViewBinding(final Binding3AuthActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw when the id is missing or the view has the wrong type, and the
        // quoted field name appears in the error.
        target.tvBindingWx = Utils.findRequiredViewAsType(source, R.id.tv_binding_wx, "field 'tvBindingWx'", MyTextView.class);
        view = Utils.findRequiredView(source, R.id.view_bingd_wx, "field 'viewBingdWx' and method 'onViewClicked'");
        target.viewBingdWx = Utils.castView(view, R.id.view_bingd_wx, "field 'viewBingdWx'", RelativeLayout.class);
        bindingWxView = view;
        // ButterKnife's debouncing listener ignores repeat clicks that arrive before its reset is
        // posted back to the main thread, so a double tap starts only one authorization.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvBindingQq = Utils.findRequiredViewAsType(source, R.id.tv_binding_qq, "field 'tvBindingQq'", MyTextView.class);
        view = Utils.findRequiredView(source, R.id.view_binding_qq, "field 'viewBindingQq' and method 'onViewClicked'");
        target.viewBindingQq = Utils.castView(view, R.id.view_binding_qq, "field 'viewBindingQq'", RelativeLayout.class);
        bindingQqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvBindingSina = Utils.findRequiredViewAsType(source, R.id.tv_binding_sina, "field 'tvBindingSina'", MyTextView.class);
        view = Utils.findRequiredView(source, R.id.view_binding_sina, "field 'viewBindingSina' and method 'onViewClicked'");
        target.viewBindingSina = Utils.castView(view, R.id.view_binding_sina, "field 'viewBindingSina'", RelativeLayout.class);
        bindingSinaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        Binding3AuthActivity target = this.target;
        // The target is set to null just below, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBindingWx = null;
        target.viewBingdWx = null;
        target.tvBindingQq = null;
        target.viewBindingQq = null;
        target.tvBindingSina = null;
        target.viewBindingSina = null;

        // The listeners are removed through the stored row references, because the activity's
        // fields have already been set to null above.
        bindingWxView.setOnClickListener(null);
        bindingWxView = null;
        bindingQqView.setOnClickListener(null);
        bindingQqView = null;
        bindingSinaView.setOnClickListener(null);
        bindingSinaView = null;
    }
}
