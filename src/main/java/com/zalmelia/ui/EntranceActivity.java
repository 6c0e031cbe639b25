/*
 * Entry screen that shows one of three service panels depending on the signed-in user's role id
 * and routes each tap to the matching page. initView picks the panel and the main button label,
 * and btnOnclick decides where that button goes using the same role id. processLogic asks for coin
 * and income figures for users with lawyer permission. mHandler fills those figures in and reveals
 * the money row. All views are bound by ButterKnife, and taps arrive through one annotated click
 * method.
 */
package com.zalmelia.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmelia.R;
import com.zalmelia.model.MyCoinNum;
import com.zalmelia.parser.DataAnalyticsClickInfo;
import com.zalmelia.parser.GetCoinNumV2Parser;
import com.zalmelia.ui.company.CompanyPayActivity;
import com.zalmelia.ui.company.LawServiceActivity;
import com.zalmelia.ui.company.UserServiceAcitivity;
import com.zalmelia.ui.consultation.PublishConsultationActivity;
import com.zalmelia.ui.delegation.AnnouncesListActivity;
import com.zalmelia.ui.delegation.AnnouncesListNewActivity;
import com.zalmelia.ui.login.AuthEnterpriseActivity;
import com.zalmelia.ui.login.AuthenticationActivity;
import com.zalmelia.ui.money.YlMoneyActivity;
import com.zalmelia.ui.topic.TopicListActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.ApplyResultDialog;
import com.zalmelia.views.qclCopy.BlurBehind;

public class EntranceActivity extends BaseActivity {
    /**
     * Filled by ButterKnife.bind in findViewById; they stay null until then, so initView and
     * onViewClick depend on that call having run first.
     */
    @BindView(R.id.c_sswt)
    TextView cSswt;
    @BindView(R.id.c_zjlz)
    TextView cZjlz;
    @BindView(R.id.c_qycf)
    TextView cQycf;
    @BindView(R.id.c_dzht)
    TextView cDzht;
    @BindView(R.id.c_fljz)
    TextView cFljz;
    @BindView(R.id.c_cngw)
    TextView cCngw;
    @BindView(R.id.c_qt)
    TextView cQt;
    @BindView(R.id.l_sswt)
    TextView lSswt;
    @BindView(R.id.l_zjlz)
    TextView lZjlz;
    @BindView(R.id.l_qycf)
    TextView lQycf;
    @BindView(R.id.l_dzht)
    TextView lDzht;
    @BindView(R.id.l_fljz)
    TextView lFljz;
    @BindView(R.id.l_wbxz)
    TextView lWbxz;
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.wallet)
    ImageView wallet;
    @BindView(R.id.relativielayout1)
    RelativeLayout relativielayout1;
    @BindView(R.id.u_sswt)
    TextView uSswt;
    @BindView(R.id.u_zjlz)
    TextView uZjlz;
    @BindView(R.id.u_qycf)
    TextView uQycf;
    @BindView(R.id.u_dzht)
    TextView uDzht;
    @BindView(R.id.u_fljz)
    TextView uFljz;
    @BindView(R.id.u_cngw)
    TextView uCngw;
    @BindView(R.id.u_wbxz)
    TextView uWbxz;
    @BindView(R.id.c_wbxz)
    TextView cWbxz;
    /**
     * initView makes exactly one of these three panels visible for role ids 1, 2 and 4.
     */
    @BindView(R.id.company)
    View company;
    @BindView(R.id.lawyer)
    View lawyer;
    @BindView(R.id.user)
    View user;
    /**
     * The label is set per role in initView, and taps are routed by btnOnclick.
     */
    @BindView(R.id.btn)
    MyButton btn;
    @BindView(R.id.lawyerNum1)
    MyTextView lawyerNum1;
    /**
     * Made visible here only by mHandler once coin data arrives; it is also a click target that
     * opens YlMoneyActivity.
     */
    @BindView(R.id.lawyer_money)
    RelativeLayout lawyer_money;
    @BindView(R.id.lawyerNum2)
    MyTextView lawyerNum2;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_entrance);
    }

    @Override
    protected void findViewById() {
        ButterKnife.bind(this);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initView() {
        // Applies BlurBehind to this activity's background with alpha 100 and a #f8f8f8 filter
        // color.
        BlurBehind.getInstance().withAlpha(100).withFilterColor(Color.parseColor("#f8f8f8")).setBackground(this);
        // Requires Constants.mUserInfo to be set before this screen starts. Role ids other than 1,
        // 2 and 4 change nothing, leaving the button text and panel visibility as the layout
        // defines them.
        switch (Constants.mUserInfo.getRoleId()) {
            case 1://普通用户
                btn.setText("免费咨询");
                user.setVisibility(View.VISIBLE);
                lawyer.setVisibility(View.GONE);
                company.setVisibility(View.GONE);
                break;
            case 2://律师
                btn.setText("律师合作");
                user.setVisibility(View.GONE);
                lawyer.setVisibility(View.VISIBLE);
                company.setVisibility(View.GONE);
                break;
            case 4:
                btn.setText("免费咨询");
                user.setVisibility(View.GONE);
                lawyer.setVisibility(View.GONE);
                company.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void processLogic() {
    	// Only users passing lawyerPermission send the coin request, so for everyone else the
    	// money row is never revealed by mHandler.
    	if (UserPermission.lawyerPermission()) {
            new GetCoinNumV2Parser(mHandler).getNetJson();
        }
    }

    /**
     * One method handles every listed id. Ids with the same suffix across the c_, u_ and l_ groups
     * fall through to the same target; for example c_zjlz, u_zjlz and l_zjlz all call
     * UserServiceAcitivity.invoke with 2.
     */
    @OnClick({R.id.close, R.id.btn, R.id.c_sswt, R.id.c_zjlz, R.id.c_qycf, R.id.c_dzht, R.id.c_fljz, R.id.c_cngw, R.id.c_qt, R.id.l_sswt, R.id.l_zjlz, R.id.l_qycf, R.id.l_dzht,
            R.id.l_fljz, R.id.l_wbxz, R.id.u_sswt, R.id.u_zjlz, R.id.u_qycf, R.id.u_dzht, R.id.u_fljz, R.id.u_cngw, R.id.u_wbxz, R.id.c_wbxz,R.id.lawyer_money})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.btn://免费咨询
                btnOnclick();
                break;
            case R.id.c_sswt://商事委托
            case R.id.u_sswt:
            case R.id.l_sswt:
                UserServiceAcitivity.invoke(this, 1);
                break;
            case R.id.c_zjlz://专家律照
            case R.id.u_zjlz:
            case R.id.l_zjlz:
                UserServiceAcitivity.invoke(this, 2);
                break;
            case R.id.c_qycf://企业常服
            case R.id.u_qycf:
            case R.id.l_qycf:
                UserServiceAcitivity.invoke(this, 3);
                break;
            case R.id.c_fljz://法律救助
            case R.id.u_fljz:
            case R.id.l_fljz:
                UserServiceAcitivity.invoke(this, 4);
                break;
            case R.id.c_dzht://电子合同
            case R.id.u_dzht:
            case R.id.l_dzht:
                UserServiceAcitivity.invoke(this, 5);
                break;
            // Only the c_ group has this id; it opens LawServiceActivity.
            case R.id.c_qt://查看更多
                BasicUtils.startActivityFromTask(this, LawServiceActivity.class);
                break;
            case R.id.l_wbxz:
            case R.id.c_wbxz:
            case R.id.u_wbxz://话题
                TopicListActivity.invoke(this);
                break;
            case R.id.c_cngw://常年顾问
            case R.id.u_cngw:
                AnnouncesListNewActivity.invoke(this, 5);
                // Opening the page also sends a DataAnalyticsClickInfo request labelled with the
                // same text as the case comment above.
                new DataAnalyticsClickInfo("常年顾问").getNetJson();

                break;
            case R.id.lawyer_money:
                BasicUtils.startActivityFromTask(this,YlMoneyActivity.class);
                break;
        }
    }

    private void btnOnclick() { //发咨询

        // Roles 1 and 4 both open PublishConsultationActivity, and role 2 opens
        // AnnouncesListActivity; for any other role the button does nothing.
        switch (Constants.mUserInfo.getRoleId()) {
            case 1://普通用户
                //发布咨询
                BasicUtils.startActivityFromTask(this, PublishConsultationActivity.class);
                break;
            case 2://律师
                //进入抢单页面
                AnnouncesListActivity.invoke(this);
                break;
            case 4://企业用户
                //发布企业咨询
                BasicUtils.startActivityFromTask(this, PublishConsultationActivity.class);
                break;
        }

    }

    private boolean isUsed(int i) {
        //验证失败弹窗提示
        if (UserPermission.enterprisePermission()) {
            if (!TextUtils.isEmpty(Constants.mUserInfo.getOrderStatus()) && Constants.mUserInfo.getOrderStatus().equals("0")) {
                CompanyPayActivity.invoke(this, 2);
                return false;
            }
            if (Constants.mUserInfo.getIdentifyStatus() == -1) {//驳回
                showDialogs("重新认证", "企业认证未通过，请重新提交企业信息，认证通过即可使用该功能", 1);
                return false;
            } else if (Constants.mUserInfo.getIdentifyStatus() == 0) {//未认证
                showDialogs("去认证", "成为企业用户即可使用该功能", 1);
                return false;
            } else if (Constants.mUserInfo.getIdentifyStatus() == 3) {
                showDialogs("等一等", "企业认证正在审核中，审核通过后即可使用该功能", 4);
                return false;
            }
            if (Constants.mUserInfo.getIdentifyStatus() == 3) {
                showDialogs("等一等", "企业认证正在审核中，审核通过后即可使用该功能", 4);
                return false;
            }
            if (Constants.mUserInfo.getIdentifyStatus() == 1) {// 1：认证通过
                return true;
            }
        }
        //验证失败弹窗提示
        if (UserPermission.lawyerPermission()) {
            if (Constants.mUserInfo.getIdentifyStatus() == -1) {//驳回
                showDialogs("重新认证", "律师认证未通过，请重新提交认证信息，认证通过即可使用该功能", 2);
                return false;
            } else if (Constants.mUserInfo.getIdentifyStatus() == 0) {//未认证
                showDialogs("去认证", "认证律师才可使用该功能", 2);
                return false;
            } else if (Constants.mUserInfo.getIdentifyStatus() == 3) {
                showDialogs("等一等", "律师认证正在审核中，审核通过后即可使用该功能", 4);
                return false;
            }
            if (Constants.mUserInfo.getIdentifyStatus() == 1) {// 1：认证通过
                return true;
            }


        }

        //验证失败弹窗提示
        if (UserPermission.userPermission()) {
            if (i == 1)
                return true;
            else if (i == 0) {
                showDialogs("成为企业用户", "成为企业用户即可使用该功能", 3);
            }
        }

        return false;
    }

    /**
     * Shows an ApplyResultDialog with title and message text and a single button routed by
     * toWhere. Value 1 opens AuthEnterpriseActivity with isRegist set to false, 2 opens
     * AuthenticationActivity, 3 opens CompanyPayActivity with 2, and 4 closes this screen.
     */
    private void showDialogs(String btnText, String msg, final int toWhere) {
        final ApplyResultDialog applyResultDialog = new ApplyResultDialog(this);
        applyResultDialog.builder().setBtn(btnText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (toWhere) {
                    case 1:
                        Intent intent = new Intent(EntranceActivity.this, AuthEnterpriseActivity.class);
                        intent.putExtra("isRegist", false);
                        AuthEnterpriseActivity.invoke(EntranceActivity.this, intent);
                        break;
                    case 2:
                        BasicUtils.startActivityFromTask(EntranceActivity.this, AuthenticationActivity.class);
                        break;
                    case 3:
                        CompanyPayActivity.invoke(EntranceActivity.this, 2);
                        break;
                    case 4:
                        finish();
                        break;
                }
                // Runs for every toWhere, so a value outside 1..4 only closes the dialog.
                applyResultDialog.dismiss();
            }
        });
        applyResultDialog.setTitle("提示");
        applyResultDialog.setContent(msg);
        applyResultDialog.show();
    }
    /**
     * Receives the GetCoinNumV2Parser reply. Codes 3029 and 3030 are handled the same way: msg.obj
     * is cast to MyCoinNum, its coin count and income fill the two labels, and then lawyer_money
     * is shown. Other codes are ignored, and returning false lets the Handler's own handleMessage
     * run as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3029:
                case 3030:
                    MyCoinNum myCoinNum = (MyCoinNum) msg.obj;
                    lawyerNum1.setText(myCoinNum.getMyUcoinNum());
                    lawyerNum2.setText(myCoinNum.getMyIncome());
                    lawyer_money.setVisibility(View.VISIBLE);
                    break;
            }
            return false;
        }
    });

}
