/*
 * Shows an application form for enterprise name, contact name, phone and expected amount, and
 * fills in the name and phone from the user info held in Constants.mUserInfo. On submit it checks
 * the fields in order, then sends them through CompanyModelApi.getApplyWealth. Clicks reach
 * setViewClick through the binding that ButterKnife.bind installs. A success, or an 'already
 * applied' error, opens an ApplyResultDialog whose button closes the screen. Leaving through the
 * title image or the back key always goes through a quit dialog.
 */
package com.zalmelia.ui.company.apply;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.zalmelia.R;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.parser.DataAnalyticsClickInfo;
import com.zalmelia.parser.newapi.CompanyModelApi;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyEditText;
import com.zalmelia.views.dialog.ApplyResultDialog;

/**
 *
 *家族信托申请
 * */

public class WealthApplyActivity extends BaseActivity {

    @BindView(R.id.mtv_name)
    MyEditText mtvName;
    @BindView(R.id.wealth_name)
    RelativeLayout wealthName;
    @BindView(R.id.mtv_phone)
    MyEditText mtvPhone;
    @BindView(R.id.wealth_phone)
    RelativeLayout wealthPhone;
    @BindView(R.id.et_name)
    MyEditText et_name;
    @BindView(R.id.et_momeny)
    MyEditText et_momeny;
    @BindView(R.id.contacts_name)
    RelativeLayout contactsName;
    @BindView(R.id.expect_money)
    RelativeLayout expectMoney;

    @BindView(R.id.btn)
    MyButton btn;

    @BindView(R.id.title_left_img)
    ImageView title_left_img;

    @Override
    protected void initView() {
        showTitle(false, false, 0, false, false, 0, R.string.apply_wealth, this);
        title_left_img.setVisibility(View.VISIBLE);
        title_left_img.setImageResource(R.drawable.back_icon_bg);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_apply_wealth);
    }

    @Override
    protected void findViewById() {
        // Needs setContentView to have run first; otherwise the required view lookups throw.
        ButterKnife.bind(this);
    }

    @Override
    protected void processLogic() {
        // Fields stay blank unless the stored value is non-empty. The phone is filled in only if
        // it also passes checkPhoneNum, so a bad stored number never reaches the form.
        if (!TextUtils.isEmpty(Constants.mUserInfo.getEnterpriseName())) {
            mtvName.setText(Constants.mUserInfo.getEnterpriseName());
        }

        if (!TextUtils.isEmpty(Constants.mUserInfo.getPhone()) && BasicUtils.checkPhoneNum(Constants.mUserInfo.getPhone())) {
            mtvPhone.setText(Constants.mUserInfo.getPhone());
        }
    }


    @Override
    protected void setListener() {

    }

    /**
     * Receives clicks from both bound views; any other id falls through with no effect.
     */
    public void setViewClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_img:
                // Behaves the same as the back key, asking before leaving.
                BasicUtils.showQuitDialog(R.string.apply_wealth,WealthApplyActivity.this);
                break;
            case R.id.btn:
                submitData();
                break;
        }
    }

    private void submitData() {
        CompanyModelApi companyModelApi = new CompanyModelApi();
        // Checks stop at the first failure and show a single toast. For example, an empty contact
        // name together with a bad phone reports only the name.
        if (TextUtils.isEmpty(mtvName.getText().toString())) {
            BasicUtils.showToast("请填写您的企业名称", 1000);
            return;
        }
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            BasicUtils.showToast("请填写联系人姓名", 1000);
            return;
        }

        if (TextUtils.isEmpty(mtvPhone.getText().toString())) {
            BasicUtils.showToast("请填写联系电话", 1000);
            return;
        }
        // An empty phone was already caught above, so this check only sees non-empty text.
        if (!BasicUtils.checkPhoneNum(mtvPhone.getText().toString())) {
            BasicUtils.showToast("手机号码错误", 1000);
            return;
        }

        // The amount is only required to be non-empty; its format is not checked.
        if (TextUtils.isEmpty(et_momeny.getText().toString())) {
            BasicUtils.showToast("请填写预计标的金额", 1000);
            return;
        }

        // Balanced by dismissPD in both the success and error callbacks.
        showPD();

        // Values are read again from the views and sent as raw strings in the order name, contact,
        // phone, amount.
        companyModelApi.getApplyWealth(mtvName.getText().toString(), et_name.getText().toString(), mtvPhone.getText().toString(), et_momeny.getText().toString(), new HttpListener() {
            @Override
            protected void success(FastJsonConverter fastJsonConverter) {
                dismissPD();
                // The dialog's button finishes the activity, so the form cannot be submitted again
                // from this screen.
                final ApplyResultDialog dialog = new ApplyResultDialog(WealthApplyActivity.this);
                dialog.builder().setBtn("知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        WealthApplyActivity.this.finish();
                    }
                });
                dialog.show();
            }

            @Override
            protected void error(FastJsonConverter fastJsonConverter) {
                // If the converted result is null, no dialog appears and only dismissPD runs.
                JSONObject jsonObject = (JSONObject) fastJsonConverter.getConverResult();
                if (jsonObject != null) {
                    // getIntValue returns 0 if the response has
                    // no "result" key.
                    int result = jsonObject.getIntValue("result");
                    // Only 302 gets a message. Any other code, including 0 for a missing key, ends
                    // without feedback.
                    if (result == 302) {//已申请过
                        final ApplyResultDialog dialog = new ApplyResultDialog(WealthApplyActivity.this);
                        dialog.builder().setBtn("等一等", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                WealthApplyActivity.this.finish();
                            }
                        });
                        dialog.setTitle("提示");
                        dialog.setContent("您已申请过，请等待客服确认");
                        dialog.show();
                    }
                }
                dismissPD();
            }
        });


        // Runs as soon as the request is sent, without waiting for its result, and only when every
        // check above passed.
        DataAnalyticsClickInfo dataAnalyticsClickInfo = new DataAnalyticsClickInfo("提交并支付");
        dataAnalyticsClickInfo.setTargetName("申请家族信托传承").getNetJson();
    }


    @Override
    public void onBackPressed() {
        // Overrides the default so back never closes the screen directly.
        BasicUtils.showQuitDialog(R.string.apply_wealth,WealthApplyActivity.this);
    }
}
