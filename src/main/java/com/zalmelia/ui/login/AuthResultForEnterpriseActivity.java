/*
 * Enterprise authentication result screen. BaseActivity's hooks set the layout and bind the views,
 * and each onResume reads the logged-in user from the shared Constants.mUserInfo: if no user is
 * present it sends the user to login; otherwise the user's identify status selects one renderer
 * that fills the title, icon, info text and tip. The publish button opens AuthEnterpriseActivity,
 * where the enterprise information can be edited.
 */
package com.zalmelia.ui.login;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmelia.R;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;

public class AuthResultForEnterpriseActivity extends BaseActivity {

    @BindView(R.id.btn_publish)
    protected MyButton btnPublish;    // 修改信息
    @BindView(R.id.result_icon)
    protected ImageView resultIcon;   // 认证状态图标
    @BindView(R.id.auth_result_title)
    protected MyTextView tvAuthResultTitle;   // 认证结果标题
    @BindView(R.id.auth_info)
    protected MyTextView tvAuthInfo;    // 认证结果信息
    @BindView(R.id.auth_tip)
    protected MyTextView tvAuthTip; // 认证结果提示
    @BindView(R.id.vip_privilege)
    protected MyTextView tvVipPrivilege;    // vip特权

    // 认证状态
    private int identifyStatus;

    @Override
    protected void findViewById() {
    }

    @Override
    protected void loadViewLayout() {
        // The layout has to be set before ButterKnife.bind, because binding searches the window
        // for every @BindView id and throws if any is missing.
        setContentView(R.layout.activity_auth_result_enterprise_layout);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {}

    @Override
    protected void processLogic() {
        showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, R.string.enterprise_auth, this);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void onResume() {
        // Rendering happens here rather than in processLogic, so the status shown is re-read each
        // time the activity comes back to the foreground.
        super.onResume();

        // With no logged-in user, the activity opens login and finishes so it does not stay on the
        // back stack; the return skips the switch below, which would dereference the null user.
        if(Constants.mUserInfo == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        // The status is a nullable Integer; null leaves the field at its previous value, which is
        // 0 on the first resume, so that case reaches the empty 0 branch.
        if(Constants.mUserInfo.getIdentifyStatus() != null) this.identifyStatus = Constants.mUserInfo.getIdentifyStatus();

        // 0 leaves the layout untouched; -1, 3, 2 and 1 each pick a renderer; any other value, for
        // example 4, falls to cannotUpdate.
        if (identifyStatus == 0) {
        } else if (identifyStatus == -1){ //有错误
            authError();
        } else if(identifyStatus == 3){ //正在审核
            authing();
        } else if(identifyStatus == 2){ //审核超时
            authOutTime();
        } else if(identifyStatus == 1) {
            canUpdate();
        } else {
            cannotUpdate();
        }
    }

    @Override
    public void onClick(View v) {
        // Each click on the bound button opens AuthEnterpriseActivity with isRegist set to false,
        // launched through its invoke helper rather than through startActivity.
        Intent intent = new Intent(this, AuthEnterpriseActivity.class);
        intent.putExtra("isRegist", false);
        AuthEnterpriseActivity.invoke(this, intent);
    }

    /**
     * 正在审核
     */
    private void authing() {
        tvAuthResultTitle.setText(R.string.auth_wait_for);
        resultIcon.setImageResource(R.drawable.icon_wait);
        tvAuthInfo.setText("您的认证信息已提交，我们会在一个工作日内审核并短信通知您。");
        tvAuthTip.setText("认证通过后，为了保证您的正常体验，请勿随意修改认证信息。");
    }

    /**
     *  审核超时
     */
    private void authOutTime() {
        tvAuthResultTitle.setText(R.string.auth_out_time);
        resultIcon.setImageResource(R.drawable.icon_failure);
        // The update time is formatted by BasicUtils and prefixed with the review-time label.
        tvAuthInfo.setText("审核时间 "+ BasicUtils.parseTimeToYMDHMS(Constants.mUserInfo.getUpdateTime()));
        tvAuthTip.setText(R.string.auth_out_time_tip);
    }

    /**
     * 认证失败
     */
    private void authError(){
        tvAuthResultTitle.setText(R.string.auth_error);
        resultIcon.setImageResource(R.drawable.icon_failure);
        // The info text has two lines: the formatted update time, then the user's remark after a
        // newline.
        tvAuthInfo.setText("审核时间 "+ BasicUtils.parseTimeToYMDHMS(Constants.mUserInfo.getUpdateTime()) + "\n失败原因："+ Constants.mUserInfo.getRemark());
        tvAuthTip.setText("很抱歉！您的认证未通过，请修改企业信息并提交。");
    }

    /**
     *  能修改
     */
    private void canUpdate(){
        tvAuthResultTitle.setText(R.string.auth_success);
        resultIcon.setImageResource(R.drawable.icon_success);
        tvAuthInfo.setText("审核时间 "+ BasicUtils.parseTimeToYMDHMS(Constants.mUserInfo.getUpdateTime()));
        tvAuthTip.setText("恭喜您！您的认证已通过，为了保证您的正常体验，请勿随意修改认证信息。");
    }

    /**
     *  不能修改
     */
    private void cannotUpdate(){
        // Shows the same title, icon and texts as canUpdate.
        tvAuthResultTitle.setText(R.string.auth_success);
        resultIcon.setImageResource(R.drawable.icon_success);
        tvAuthInfo.setText("审核时间 "+ BasicUtils.parseTimeToYMDHMS(Constants.mUserInfo.getUpdateTime()));
        tvAuthTip.setText("恭喜您！您的认证已通过，为了保证您的正常体验，请勿随意修改认证信息。");
    }

}
