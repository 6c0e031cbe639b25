/*
 * Connects ConsultResultAcitivity to its inflated layout. The constructor looks up five views by
 * id into the activity's fields and routes clicks on the close view to onViewClick. unbind undoes
 * both, so the activity no longer holds the views.
 */
package com.zalmelia.ui.consultation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.MyTextView;

public class ConsultResultAcitivity_ViewBinding implements Unbinder {
    private ConsultResultAcitivity target;

    private View view2131755428;

    public ConsultResultAcitivity_ViewBinding(ConsultResultAcitivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ConsultResultAcitivity_ViewBinding(final ConsultResultAcitivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type, and
        // names the field in the message.
        target.result = Utils.findRequiredViewAsType(source, R.id.result, "field 'result'", MyTextView.class);
        target.hint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", MyTextView.class);
        target.hint2 = Utils.findRequiredViewAsType(source, R.id.hint2, "field 'hint2'", MyTextView.class);
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
        target.success = Utils.findRequiredViewAsType(source, R.id.success, "field 'success'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.close, "method 'onViewClick'");
        // Kept so that unbind can detach the listener from the same view.
        view2131755428 = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a quick double tap calls onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ConsultResultAcitivity target = this.target;
        // A second unbind call fails here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.result = null;
        target.hint = null;
        target.hint2 = null;
        target.listview = null;
        target.success = null;

        view2131755428.setOnClickListener(null);
        view2131755428 = null;
    }
}
