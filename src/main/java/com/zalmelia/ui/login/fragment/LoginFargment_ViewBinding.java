/*
 * Binds the login fragment's views from the inflated layout onto its package-visible fields, and
 * unbind clears them again. Unlike the activity binding, it attaches no click listeners; the
 * fragment registers those itself in setListener using these fields.
 */
package com.zalmelia.ui.login.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.views.ClearEditText;
import com.zalmelia.views.EditTextShowWord;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;

public class LoginFargment_ViewBinding implements Unbinder {
    private LoginFargment target;

    /**
     * Every lookup is required, so a layout missing any of these ids makes construction throw and
     * the fragment's view creation fails.
     */
    public LoginFargment_ViewBinding(LoginFargment target, View source) {
        this.target = target;

        target.mPhoneNumEdt = Utils.findRequiredViewAsType(source, R.id.username_edt, "field 'mPhoneNumEdt'", ClearEditText.class);
        target.mPasswordEdt = Utils.findRequiredViewAsType(source, R.id.password_edt, "field 'mPasswordEdt'", EditTextShowWord.class);
        target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.login_icon_user, "field 'mUserIcon'", SimpleDraweeView.class);
        target.mLoginBtn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'mLoginBtn'", MyButton.class);
        target.mFindPassWordTv = Utils.findRequiredViewAsType(source, R.id.ask_for_password_tv, "field 'mFindPassWordTv'", MyTextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.imgPhoneStatus = Utils.findRequiredViewAsType(source, R.id.img_phone_status, "field 'imgPhoneStatus'", ImageView.class);
        target.tvErrorTip = Utils.findRequiredViewAsType(source, R.id.tv_error_tip, "field 'tvErrorTip'", MyTextView.class);
        target.zalmeliaPrivacy = Utils.findRequiredViewAsType(source, R.id.zalmelia_privacy, "field 'zalmeliaPrivacy'", MyTextView.class);
        target.zalmeliaAgreement = Utils.findRequiredViewAsType(source, R.id.zalmelia_agreement, "field 'zalmeliaAgreement'", MyTextView.class);
        // tracerouteRootview is bound as a plain View because the fragment only sets a click
        // listener on it and reads the window token of the clicked view.
        target.tracerouteRootview = Utils.findRequiredView(source, R.id.traceroute_rootview, "field 'tracerouteRootview'");
    }

    @Override
    public void unbind() {
        LoginFargment target = this.target;
        // target doubles as the bound flag: unbind may run once, and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields lets the old view tree be released while the fragment object lives
        // on.
        target.mPhoneNumEdt = null;
        target.mPasswordEdt = null;
        target.mUserIcon = null;
        target.mLoginBtn = null;
        target.mFindPassWordTv = null;
        target.progressBar = null;
        target.imgPhoneStatus = null;
        target.tvErrorTip = null;
        target.zalmeliaPrivacy = null;
        target.zalmeliaAgreement = null;
        target.tracerouteRootview = null;
    }
}
