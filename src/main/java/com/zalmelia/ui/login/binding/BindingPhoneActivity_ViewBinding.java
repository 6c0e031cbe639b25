/*
 * Binds the views of BindingPhoneActivity's layout to the activity's fields, and sends clicks on
 * the get-code button, the finish button and the voice-code text to the activity's single
 * onViewClicked method. The constructor looks up each required view by id and casts it, and unbind
 * undoes all of it. The two must be kept in step whenever a bound field or click target is added
 * or removed.
 */
package com.zalmelia.ui.login.binding;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.views.ClearEditText;
import com.zalmelia.views.EditTextShowWord;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;

public class BindingPhoneActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released, so a second unbind
     * call throws.
     */
    private BindingPhoneActivity target;

    /**
     * The three clickable views are kept here only so unbind can detach their listeners; the
     * target's own fields for them are nulled separately.
     */
    private View getCodeBtnView;
    private View finishBtnView;
    private View tvGetVoiceCodeView;

    /**
     * Uses the window's decor view as the search root, so the activity's content must already be
     * set when this runs, or the required lookups throw.
     */
    public BindingPhoneActivity_ViewBinding(BindingPhoneActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BindingPhoneActivity_ViewBinding(final BindingPhoneActivity target, View source) {
        this.target = target;

        View view;
        target.loginIconUser = Utils.findRequiredViewAsType(source, R.id.login_icon_user, "field 'loginIconUser'", SimpleDraweeView.class);
        target.usernameEdt = Utils.findRequiredViewAsType(source, R.id.username_edt, "field 'usernameEdt'", ClearEditText.class);
        target.authCodeEdt = Utils.findRequiredViewAsType(source, R.id.auth_code_edt, "field 'authCodeEdt'", ClearEditText.class);
        // The view is fetched once and then cast, so the same instance is both stored in
        // mGetCodeBtn and given the listener; the description string names both uses for the error
        // raised when the id is missing.
        view = Utils.findRequiredView(source, R.id.get_code_btn, "field 'mGetCodeBtn' and method 'onViewClicked'");
        target.mGetCodeBtn = Utils.castView(view, R.id.get_code_btn, "field 'mGetCodeBtn'", MyButton.class);
        getCodeBtnView = view;
        // DebouncingOnClickListener ignores clicks that arrive too soon after one it has already
        // handled, so a quick double tap does not call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.passwordEdt = Utils.findRequiredViewAsType(source, R.id.password_edt, "field 'passwordEdt'", EditTextShowWord.class);
        target.passwordLl = Utils.findRequiredViewAsType(source, R.id.password_ll, "field 'passwordLl'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.finish_btn, "field 'finishBtn' and method 'onViewClicked'");
        target.finishBtn = Utils.castView(view, R.id.finish_btn, "field 'finishBtn'", MyButton.class);
        finishBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tracerouteRootview = Utils.findRequiredViewAsType(source, R.id.traceroute_rootview, "field 'tracerouteRootview'", LinearLayout.class);
        target.tvTipBinding = Utils.findRequiredViewAsType(source, R.id.tv_tip_binding, "field 'tvTipBinding'", MyTextView.class);
        target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'mPhoneNumber'", MyTextView.class);
        // All three click targets call the same method with the clicked view, which must tell them
        // apart by id.
        view = Utils.findRequiredView(source, R.id.tv_get_voice_code, "field 'tvGetVoiceCode' and method 'onViewClicked'");
        target.tvGetVoiceCode = Utils.castView(view, R.id.tv_get_voice_code, "field 'tvGetVoiceCode'", MyTextView.class);
        tvGetVoiceCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        BindingPhoneActivity target = this.target;
        // Because target is nulled before the fields are cleared, a repeated call fails here and
        // never touches the activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loginIconUser = null;
        target.usernameEdt = null;
        target.authCodeEdt = null;
        target.mGetCodeBtn = null;
        target.passwordEdt = null;
        target.passwordLl = null;
        target.finishBtn = null;
        target.tracerouteRootview = null;
        target.tvTipBinding = null;
        target.mPhoneNumber = null;
        target.tvGetVoiceCode = null;

        // Removing the listeners means the views no longer hold the anonymous listeners, which
        // capture the activity.
        getCodeBtnView.setOnClickListener(null);
        getCodeBtnView = null;
        finishBtnView.setOnClickListener(null);
        finishBtnView = null;
        tvGetVoiceCodeView.setOnClickListener(null);
        tvGetVoiceCodeView = null;
    }
}
