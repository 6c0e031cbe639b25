/*
 * Connects a ContactsFragment to its inflated view. The constructor looks up the list and
 * empty-state views, stores them on the fragment and forwards each list item click to the
 * fragment's onItemClick with the clicked position. unbind undoes all of this.
 */
package com.zalmelia.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.listview.XListView;

public class ContactsFragment_ViewBinding implements Unbinder {
    private ContactsFragment target;
    private View listViewItemView;

    public ContactsFragment_ViewBinding(final ContactsFragment target, View source) {
        this.target = target;

        View view;
        // A required lookup fails with the quoted description if the id is absent from the layout.
        view = Utils.findRequiredView(source, R.id.listview, "field 'mListView' and method 'onItemClick'");
        target.mListView = Utils.castView(view, R.id.listview, "field 'mListView'", XListView.class);
        // Kept so unbind can remove the click listener after the fragment's field is nulled.
        listViewItemView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                AdapterView<?> p0,
                View p1,
                int p2,
                long p3
            ) {
                target.onItemClick(p2);
            }
        });
        target.no_data = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'no_data'", MyTextView.class);
    }

    @Override
    public void unbind() {
        ContactsFragment target = this.target;
        // A second unbind throws, because the first sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.no_data = null;

        ((AdapterView<?>) listViewItemView).setOnItemClickListener(null);
        listViewItemView = null;
    }
}
