/*
 * Looks up the views of an EntranceActivity by id and stores them in its fields, then attaches one
 * shared click listener to every id in CLICK_IDS so that all those clicks reach
 * target.onViewClick. Views are searched under the window's decor view unless a root is passed in.
 * unbind() reverses both steps and may run only once. After it, the activity's view fields are
 * null and the listed views no longer hold a listener that points back to the activity.
 */
package com.zalmelia.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;

/**
 * ButterKnife-style binding: fills the annotated view fields of EntranceActivity and routes its
 * clicks to onViewClick.
 */
public class EntranceActivity_ViewBinding implements Unbinder {
    /**
     * The views whose clicks reach onViewClick; clickViews holds each one at the same index so
     * that unbind can detach it. Several of these ids, such as close and btn, are also bound to
     * fields below.
     */
    private static final int[] CLICK_IDS = {R.id.close, R.id.btn, R.id.c_sswt, R.id.c_zjlz, R.id.c_qycf, R.id.c_dzht, R.id.c_fljz, R.id.c_cngw, R.id.c_qt, R.id.l_sswt, R.id.l_zjlz, R.id.l_qycf, R.id.l_dzht, R.id.l_fljz, R.id.l_wbxz, R.id.u_sswt, R.id.u_zjlz, R.id.u_qycf, R.id.u_dzht, R.id.u_fljz, R.id.u_cngw, R.id.u_wbxz, R.id.c_wbxz, R.id.lawyer_money};

    /**
     * Becomes null after unbind, which is how a second unbind call is detected.
     */
    private EntranceActivity target;
    private View[] clickViews = new View[CLICK_IDS.length];

    public EntranceActivity_ViewBinding(EntranceActivity target) {
        // Searches the whole window, so the activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public EntranceActivity_ViewBinding(final EntranceActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing from the layout or
        // the view has another type, so a layout change shows up at bind time and not as a later
        // null.
        target.cSswt = Utils.findRequiredViewAsType(source, R.id.c_sswt, "field 'cSswt'", TextView.class);
        target.cZjlz = Utils.findRequiredViewAsType(source, R.id.c_zjlz, "field 'cZjlz'", TextView.class);
        target.cQycf = Utils.findRequiredViewAsType(source, R.id.c_qycf, "field 'cQycf'", TextView.class);
        target.cDzht = Utils.findRequiredViewAsType(source, R.id.c_dzht, "field 'cDzht'", TextView.class);
        target.cFljz = Utils.findRequiredViewAsType(source, R.id.c_fljz, "field 'cFljz'", TextView.class);
        target.cCngw = Utils.findRequiredViewAsType(source, R.id.c_cngw, "field 'cCngw'", TextView.class);
        target.cQt = Utils.findRequiredViewAsType(source, R.id.c_qt, "field 'cQt'", TextView.class);
        target.lSswt = Utils.findRequiredViewAsType(source, R.id.l_sswt, "field 'lSswt'", TextView.class);
        target.lZjlz = Utils.findRequiredViewAsType(source, R.id.l_zjlz, "field 'lZjlz'", TextView.class);
        target.lQycf = Utils.findRequiredViewAsType(source, R.id.l_qycf, "field 'lQycf'", TextView.class);
        target.lDzht = Utils.findRequiredViewAsType(source, R.id.l_dzht, "field 'lDzht'", TextView.class);
        target.lFljz = Utils.findRequiredViewAsType(source, R.id.l_fljz, "field 'lFljz'", TextView.class);
        target.lWbxz = Utils.findRequiredViewAsType(source, R.id.l_wbxz, "field 'lWbxz'", TextView.class);
        target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
        target.wallet = Utils.findRequiredViewAsType(source, R.id.wallet, "field 'wallet'", ImageView.class);
        target.relativielayout1 = Utils.findRequiredViewAsType(source, R.id.relativielayout1, "field 'relativielayout1'", RelativeLayout.class);
        target.uSswt = Utils.findRequiredViewAsType(source, R.id.u_sswt, "field 'uSswt'", TextView.class);
        target.uZjlz = Utils.findRequiredViewAsType(source, R.id.u_zjlz, "field 'uZjlz'", TextView.class);
        target.uQycf = Utils.findRequiredViewAsType(source, R.id.u_qycf, "field 'uQycf'", TextView.class);
        target.uDzht = Utils.findRequiredViewAsType(source, R.id.u_dzht, "field 'uDzht'", TextView.class);
        target.uFljz = Utils.findRequiredViewAsType(source, R.id.u_fljz, "field 'uFljz'", TextView.class);
        target.uCngw = Utils.findRequiredViewAsType(source, R.id.u_cngw, "field 'uCngw'", TextView.class);
        target.uWbxz = Utils.findRequiredViewAsType(source, R.id.u_wbxz, "field 'uWbxz'", TextView.class);
        target.cWbxz = Utils.findRequiredViewAsType(source, R.id.c_wbxz, "field 'cWbxz'", TextView.class);
        // These three are bound as plain View, with no type check.
        target.company = Utils.findRequiredView(source, R.id.company, "field 'company'");
        target.lawyer = Utils.findRequiredView(source, R.id.lawyer, "field 'lawyer'");
        target.user = Utils.findRequiredView(source, R.id.user, "field 'user'");
        target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", MyButton.class);
        target.lawyerNum1 = Utils.findRequiredViewAsType(source, R.id.lawyerNum1, "field 'lawyerNum1'", MyTextView.class);
        target.lawyer_money = Utils.findRequiredViewAsType(source, R.id.lawyer_money, "field 'lawyer_money'", RelativeLayout.class);
        target.lawyerNum2 = Utils.findRequiredViewAsType(source, R.id.lawyerNum2, "field 'lawyerNum2'", MyTextView.class);
        // One listener serves all ids; its debouncing base class drops a click that comes right
        // after one it has just passed on, so a fast double tap does not run onViewClick twice.
        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        };
        for (int i = 0; i < CLICK_IDS.length; i++) {
            // Each view is found again by id, so the loop does not depend on which ids also have
            // fields; the description string names the method in the error message.
            clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onViewClick'");
            clickViews[i].setOnClickListener(listener);
        }
    }

    @Override
    public void unbind() {
        EntranceActivity target = this.target;
        // A second call throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so any later unbind call throws even if this one stops part way.
        this.target = null;

        // Nulling the fields lets the views be released while the activity object still lives.
        target.cSswt = null;
        target.cZjlz = null;
        target.cQycf = null;
        target.cDzht = null;
        target.cFljz = null;
        target.cCngw = null;
        target.cQt = null;
        target.lSswt = null;
        target.lZjlz = null;
        target.lQycf = null;
        target.lDzht = null;
        target.lFljz = null;
        target.lWbxz = null;
        target.close = null;
        target.wallet = null;
        target.relativielayout1 = null;
        target.uSswt = null;
        target.uZjlz = null;
        target.uQycf = null;
        target.uDzht = null;
        target.uFljz = null;
        target.uCngw = null;
        target.uWbxz = null;
        target.cWbxz = null;
        target.company = null;
        target.lawyer = null;
        target.user = null;
        target.btn = null;
        target.lawyerNum1 = null;
        target.lawyer_money = null;
        target.lawyerNum2 = null;
        // Removes the shared listener, whose closure holds the activity, from each clickable view.
        for (int i = 0; i < clickViews.length; i++) {
            clickViews[i].setOnClickListener(null);
            clickViews[i] = null;
        }
    }
}
