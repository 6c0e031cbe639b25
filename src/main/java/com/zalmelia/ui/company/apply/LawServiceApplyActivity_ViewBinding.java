/*
 * Connects LawServiceApplyActivity's cancel, push and content fields to views under a root view,
 * and sends cancel and push clicks to setViewClick through debouncing listeners. Each lookup
 * throws, naming the field, if its id is missing or has the wrong type. unbind clears the fields
 * and both listeners, and throws if called a second time.
 */
package com.zalmelia.ui.company.apply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.MyEditText;
import com.zalmelia.views.MyTextView;

public class LawServiceApplyActivity_ViewBinding implements Unbinder {
    private LawServiceApplyActivity target;

    private View view2131296470;

    private View view2131297539;

    @UiThread
    public LawServiceApplyActivity_ViewBinding(LawServiceApplyActivity target) {
        // Uses the decor view as the root, so the activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LawServiceApplyActivity_ViewBinding(final LawServiceApplyActivity target, View source) {
        this.target = target;

        View view;
        // cancel and push are both fields and click targets, so their views are also kept for
        // unbind.
        view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'setViewClick'");
        target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", MyTextView.class);
        view2131296470 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.push, "field 'push' and method 'setViewClick'");
        target.push = Utils.castView(view, R.id.push, "field 'push'", MyTextView.class);
        view2131297539 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setViewClick(p0);
            }
        });
        // content has no click binding, so it is found and cast in one step and needs no saved
        // view.
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", MyEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LawServiceApplyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cancel = null;
        target.push = null;
        target.content = null;

        // Detaching the listeners drops their captured reference to the activity.
        view2131296470.setOnClickListener(null);
        view2131296470 = null;
        view2131297539.setOnClickListener(null);
        view2131297539 = null;
    }
}
