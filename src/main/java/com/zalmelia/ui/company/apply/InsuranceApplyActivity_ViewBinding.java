/*
 * Connects InsuranceApplyActivity's annotated fields to views found under a root view, and sends
 * clicks on the submit button and back icon to setViewClick. The one-argument constructor uses the
 * window's decor view as that root. Each lookup throws if the id is missing or has the wrong type,
 * naming the field in the message. unbind reverses the work: it nulls every field and detaches
 * both click listeners, and it may run only once.
 */
package com.zalmelia.ui.company.apply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyEditText;
import com.zalmelia.views.MyTextView;

public class InsuranceApplyActivity_ViewBinding implements Unbinder {
    private InsuranceApplyActivity target;

    /**
     * Holds the btn view so unbind can remove its click listener.
     */
    private View view2131296416;

    /**
     * Holds the title_left_img view for the same reason.
     */
    private View view2131297851;

    @UiThread
    public InsuranceApplyActivity_ViewBinding(InsuranceApplyActivity target) {
        // The decor view covers the whole window, so the content view must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InsuranceApplyActivity_ViewBinding(final InsuranceApplyActivity target, View source) {
        this.target = target;

        View view;
        target.recommend = Utils.findRequiredViewAsType(source, R.id.recommend, "field 'recommend'", MyTextView.class);
        target.detailContent = Utils.findRequiredViewAsType(source, R.id.detail_content, "field 'detailContent'", MyEditText.class);
        target.mtvPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mtvPhone'", MyEditText.class);
        target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", MyEditText.class);
        target.etAddressName = Utils.findRequiredViewAsType(source, R.id.et_address_name, "field 'etAddressName'", MyEditText.class);
        target.wealthPhone = Utils.findRequiredViewAsType(source, R.id.wealth_phone, "field 'wealthPhone'", RelativeLayout.class);
        target.contactsName = Utils.findRequiredViewAsType(source, R.id.contacts_name, "field 'contactsName'", RelativeLayout.class);
        target.expectMoney = Utils.findRequiredViewAsType(source, R.id.expect_money, "field 'expectMoney'", RelativeLayout.class);
        // The view is looked up and cast in two steps because it is both stored in a field and
        // kept in view2131296416 for its listener.
        view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'setViewClick'");
        target.btn = Utils.castView(view, R.id.btn, "field 'btn'", MyButton.class);
        view2131296416 = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled and reset, which limits duplicate submits from a fast double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.title_left_img, "field 'titleLeftImg' and method 'setViewClick'");
        target.titleLeftImg = Utils.castView(view, R.id.title_left_img, "field 'titleLeftImg'", ImageView.class);
        view2131297851 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setViewClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InsuranceApplyActivity target = this.target;
        // The first unbind nulls target, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recommend = null;
        target.detailContent = null;
        target.mtvPhone = null;
        target.etPrice = null;
        target.etAddressName = null;
        target.wealthPhone = null;
        target.contactsName = null;
        target.expectMoney = null;
        target.btn = null;
        target.titleLeftImg = null;

        // Each listener captures target, so removing it drops that reference to the activity.
        view2131296416.setOnClickListener(null);
        view2131296416 = null;
        view2131297851.setOnClickListener(null);
        view2131297851 = null;
    }
}
