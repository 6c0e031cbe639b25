/*
 * Shows the logged-in lawyer's verification result, choosing a layout from identifyStatus in the
 * shared Constants.mUserInfo. onResume sends the user to LoginActivity when no user is stored.
 * Statuses -1, 3 and 2 render directly. Any other non-zero status asks the server through
 * JudgeCanModifyVerifyInfoOrNotParser whether the info may still be edited, and the reply on
 * mHandler picks a success layout with or without the update area. A status of 0 leaves the
 * inflated layout unchanged.
 */
package com.zalmelia.ui.login;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmelia.R;
import com.zalmelia.parser.JudgeCanModifyVerifyInfoOrNotParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.LawyerType;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;

/**
 * 律师认证结果界面
 */
public class AuthResultActivity extends BaseActivity {

    /**
     * These views are injected by ButterKnife.bind in loadViewLayout, so they are null until that
     * call has run.
     */
    @BindView(R.id.auth_result_title)
    protected MyTextView auth_result_title;
    @BindView(R.id.auth_info)
    protected MyTextView auth_info;
    @BindView(R.id.auth_back_info)
    protected MyTextView auth_back_info;
    @BindView(R.id.auth_tip)
    protected MyTextView auth_tip;
    @BindView(R.id.update_ll)
    protected View update_ll;
    @BindView(R.id.lawyer_years)
    protected MyTextView lawyer_years;
    @BindView(R.id.auth_organization)
    protected MyTextView auth_organization;
    @BindView(R.id.btn_publish)
    protected MyButton btn_publish;

    /**
     * Set from mUserInfo on each resume and again from the server reply, where -1, 3 and 2 each
     * choose their own layout.
     */
    private int identifyStatus;
    /**
     * Modify flag from the server reply; 0 means editing is locked and the update area is hidden.
     */
    private int isModify;
    /**
     * Score text from the server reply; empty or "0" means no score is appended in cannotUpdate.
     */
    private String verifyScore = "0";

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.auth_result_layout);
        // bind must follow setContentView, because it looks the annotated views up in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void findViewById() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic() {
        showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, R.string.lawyer_auth, this);
    }

    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                //是否可以修改认证信息
                case 3036:
                    dismissPD();
                    // The parser delivers the modify flag in arg1, the current status in arg2 and
                    // the score string in obj.
                    isModify = msg.arg1;
                    identifyStatus = msg.arg2;
                    verifyScore = (String) msg.obj;
                    // A locked record always shows the success view without the update area,
                    // whatever its status. Otherwise the fresh status picks the layout, and 0
                    // leaves the screen as it is. Status 2 here goes to authOvertime, while
                    // onResume sends status 2 to authOutTime.
                    if (isModify == 0) {
                        cannotUpdate();
                    } else {
                        if (identifyStatus != 0) {
                            if (identifyStatus == -1) {
                                authError();
                            } else if (identifyStatus == 3) {
                                authing();
                            } else if (identifyStatus == 2) {
                                authOvertime();
                            } else {
                                canUpdate();
                            }
                        }
                    }
                    break;
                //网络异常
                case -1:
                    dismissPD();
                    BasicUtils.showToast("网络异常，请稍后重试", 0);
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onResume() {
        super.onResume();
        // Every view method below reads mUserInfo, so without a logged-in user the screen hands
        // off to login and stops here.
        if (Constants.mUserInfo == null) {
            startActivity(new Intent(AuthResultActivity.this, LoginActivity.class));
            finish();
            return;
        }
        // Runs on every resume, so coming back from AuthenticationActivity re-reads the stored
        // status and redraws.
        identifyStatus = Constants.mUserInfo.getIdentifyStatus();
        if (identifyStatus != 0) {
            if (identifyStatus == -1) {
                authError();
            } else if (identifyStatus == 3) {
                authing();
            } else if (identifyStatus == 2) {
                authOutTime();
            } else {
                if (Constants.mUserInfo != null)
                    checklawyerAuth();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every click delivered here, whatever the view, opens AuthenticationActivity; showTitle
        // in processLogic also receives this activity as its listener.
        startActivity(new Intent(this, AuthenticationActivity.class));
    }

    private void checklawyerAuth() {
        // The progress dialog stays up until the handler receives 3036 or -1.
        showPD();
        new JudgeCanModifyVerifyInfoOrNotParser(mHandler).getNetJson();
    }

    private void authing() {
        // Waiting state for status 3: the title icon is cleared and all lawyer details are hidden,
        // leaving only title, info and tip text with the update area.
        auth_result_title.setCompoundDrawables(null, null, null, null);
        auth_result_title.setText(R.string.auth_wait_for);
        auth_info.setText(R.string.auth_commit_tip);
        auth_tip.setText(R.string.auth_wait_tip);
        auth_back_info.setVisibility(View.GONE);
        lawyer_years.setVisibility(View.GONE);
        auth_organization.setVisibility(View.GONE);
        update_ll.setVisibility(View.VISIBLE);
    }

    private void authOvertime() {
        // Used when the server reply reports status 2; it hides every detail line and shows only
        // the no-permission title with the update area.
        auth_result_title.setCompoundDrawables(null, null, null, null);
        auth_result_title.setText(R.string.no_permission);
        auth_tip.setVisibility(View.GONE);
        auth_info.setVisibility(View.GONE);
        auth_back_info.setVisibility(View.GONE);
        lawyer_years.setVisibility(View.GONE);
        auth_organization.setVisibility(View.GONE);
        update_ll.setVisibility(View.VISIBLE);
    }

    private void authOutTime() {
        // Status 2 from the stored user info: failure icon, expiry time when an update time exists
        // (otherwise empty info), the username, and the years and organization details.
        Drawable drawable = getResources().getDrawable(R.drawable.au_failure);
        // setCompoundDrawables draws only within the drawable's bounds, so each icon is first
        // given its minimum width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        auth_result_title.setCompoundDrawables(drawable, null, null, null);
        auth_result_title.setText(R.string.auth_out_time);
        String info = "";
        if (Constants.mUserInfo.getUpdateTime() != null) {
            info += getString(R.string.auth_outdate) + " " + BasicUtils.parseTimeToYMDHMS(Constants.mUserInfo.getUpdateTime());
        }
        auth_info.setText(info);
        String lawyerName = Constants.mUserInfo.getUsername();
        auth_back_info.setText(lawyerName);
        auth_tip.setText(R.string.auth_out_time_tip);

        lawyer_years.setVisibility(View.VISIBLE);
        auth_organization.setVisibility(View.VISIBLE);
        setAuthInfo();

        update_ll.setVisibility(View.VISIBLE);
    }

    private void setAuthInfo() {

        // Fills the years and organization lines through LawyerType, then styles the organization
        // line. Types 1 and 2 get white text with no icon; any other type gets the red aid icon,
        // 5dp padding and the title_bg colour.
        LawyerType.setLawyerOrganizationAndYearInfo(lawyer_years,
                Constants.mUserInfo.getPracticeYears(),
                Constants.mUserInfo.getLawyerType());
        LawyerType.setLawyerOrganizationOrLawyerTypeInfo(Constants.mUserInfo.getLawOrganization(), auth_organization, Constants.mUserInfo.getLawyerTypeDesc(), Constants.mUserInfo.getLawyerType());

        if (Constants.mUserInfo.getLawyerType() == 1 || Constants.mUserInfo.getLawyerType() == 2) {
            auth_organization.setCompoundDrawables(null, null, null, null);
            auth_organization.setTextColor(Color.WHITE);
        } else {
            //设置左边的颜色图标
            Drawable drawable = getResources().getDrawable(R.drawable.icon_aid_red);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            auth_organization.setCompoundDrawables(drawable, null, null, null);
            auth_organization.setCompoundDrawablePadding(BasicUtils.dip2px(this, 5));
            auth_organization.setTextColor(getResources().getColor(R.color.title_bg));
        }
    }

    private void authError() {
        // Failure layout for status -1: the update time is shown only when it exists. The remark
        // is appended to the failure_reason label only when non-empty, so an empty remark shows
        // the label alone.
        Drawable drawable = getResources().getDrawable(R.drawable.au_failure);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        auth_result_title.setCompoundDrawables(drawable, null, null, null);
        auth_result_title.setText(R.string.auth_error);
        if (Constants.mUserInfo != null && Constants.mUserInfo.getUpdateTime() != null) {
            String info = getString(R.string.auth_time) + BasicUtils.parseTimeToYMDHMS(Constants.mUserInfo.getUpdateTime());
            auth_info.setText(info);
            auth_info.setVisibility(View.VISIBLE);
        } else {
            auth_info.setVisibility(View.GONE);
        }
        String backInfo = getString(R.string.failure_reason);
        if (!TextUtils.isEmpty(Constants.mUserInfo.getRemark())) {
            backInfo += Constants.mUserInfo.getRemark();
        }
        auth_back_info.setText(backInfo);
        auth_tip.setText(R.string.auth_ing_update_tip);

        lawyer_years.setVisibility(View.GONE);
        auth_organization.setVisibility(View.GONE);
        update_ll.setVisibility(View.VISIBLE);
    }

    private void canUpdate() {
        // Success layout while editing is still allowed: time, username, tip and lawyer details,
        // with the update area visible.
        Drawable drawable = getResources().getDrawable(R.drawable.au_success);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        auth_result_title.setCompoundDrawables(drawable, null, null, null);
        auth_result_title.setText(R.string.auth_success);
        String info = "";
        if (Constants.mUserInfo.getUpdateTime() != null) {
            info += getString(R.string.auth_time) + " " +
                    BasicUtils.parseTimeToYMDHMS(Constants.mUserInfo.getUpdateTime());
        }
        auth_info.setText(info);
        String backInfo = Constants.mUserInfo.getUsername();
        auth_back_info.setText(backInfo);
        auth_tip.setText(R.string.auth_success_tip);

        lawyer_years.setVisibility(View.VISIBLE);
        auth_organization.setVisibility(View.VISIBLE);
        setAuthInfo();

        update_ll.setVisibility(View.VISIBLE);
    }

    private void cannotUpdate() {
        // Success layout when the server locks editing. It appends the earned score to the time
        // line when verifyScore is neither empty nor "0"; for example, "20" adds that score after
        // the time. The update area is then hidden, so the record cannot be edited from here.
        Drawable drawable = getResources().getDrawable(R.drawable.au_success);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        auth_result_title.setCompoundDrawables(drawable, null, null, null);
        auth_result_title.setText(R.string.auth_success);
        String info = "";
        if (Constants.mUserInfo.getUpdateTime() != null) {
            info += getString(R.string.auth_time) + " " +
                    BasicUtils.parseTimeToYMDHMS(Constants.mUserInfo.getUpdateTime());
        }
        if (!TextUtils.isEmpty(verifyScore) && !verifyScore.equals("0")) {
            info += " 获得" + verifyScore + "积分";
        }
        auth_info.setText(info);
        String backInfo = Constants.mUserInfo.getUsername();
        auth_back_info.setText(backInfo);
        auth_tip.setText(R.string.auth_success_tip);

        setAuthInfo();

        auth_organization.setVisibility(View.VISIBLE);
        update_ll.setVisibility(View.GONE);
    }
}
