/*
 * Collects a contact name, phone, expected amount and case description, and sends them as an
 * insurance application through CompanyModelApi.ApplyInsurance. The BaseActivity hooks set the
 * layout, bind the views, attach a live character counter to the description, set the title and
 * prefill the phone from the stored user info. The hooks that touch views depend on findViewById
 * having bound them first. Submit and back both go through setViewClick or onBackPressed. A
 * successful request shows a result dialog that finishes the activity, and a 302 result code shows
 * an already-applied notice instead.
 */
package com.zalmelia.ui.company.apply;

import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.ApplyResultDialog;

public class InsuranceApplyActivity extends BaseActivity {
    /**
     * Filled by ButterKnife.bind in findViewById from these layout ids; each field is null until
     * that call.
     */
    @BindView(R.id.recommend)
    MyTextView recommend;
    @BindView(R.id.detail_content)
    MyEditText detailContent;

    @BindView(R.id.et_phone)
    MyEditText mtvPhone;
    @BindView(R.id.et_price)
    MyEditText etPrice;
    @BindView(R.id.et_address_name)
    MyEditText etAddressName;
    @BindView(R.id.wealth_phone)
    RelativeLayout wealthPhone;
    @BindView(R.id.contacts_name)
    RelativeLayout contactsName;
    @BindView(R.id.expect_money)
    RelativeLayout expectMoney;
    @BindView(R.id.btn)
    MyButton btn;

    @BindView(R.id.title_left_img)
    ImageView titleLeftImg;

    @Override
    protected void loadViewLayout() {
        // Every @BindView id in this class must exist in this layout, because binding throws when
        // a required view is missing.
        setContentView(R.layout.activity_apply_lawsuit);
    }

    @Override
    protected void findViewById() {
        // Binds the annotated fields and routes the @OnClick ids to setViewClick.
        ButterKnife.bind(this);
    }

    @Override
    protected void setListener() {
        // Updates the counter on every edit, so the colour tracks the 10-character minimum that
        // submitData enforces.
        detailContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A length of 0 to 9 is below that minimum, so the number is drawn in red. For
                // example, 9 characters gives a red 9 followed by /500, and 10 characters gives
                // plain 10/500.
                if (s.length() > 9) {
                    recommend.setText(s.length() + "/500");
                } else {
                    recommend.setText(Html.fromHtml("<font color=#ff0000>" + s.length() + "</font>/500"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initView() {
        showTitle(false, false, 0, false,
                false, 0, R.string.apply_insurance, this);

        titleLeftImg.setVisibility(View.VISIBLE);
        titleLeftImg.setImageResource(R.drawable.back_icon_bg);
        // Starts in the red, below-minimum state to match the empty description before any text
        // change fires.
        recommend.setText(Html.fromHtml("<font color=#ff0000>0</font>/500"));
    }

    @Override
    protected void processLogic() {
        // The phone is prefilled only when the stored phone is non-empty and passes the same
        // checkPhoneNum test that submitData applies, so a prefilled value already meets that
        // check.
        if (!TextUtils.isEmpty(Constants.mUserInfo.getPhone()) && BasicUtils.checkPhoneNum(Constants.mUserInfo.getPhone())) {
            mtvPhone.setText(Constants.mUserInfo.getPhone());
        }
    }

    @OnClick({R.id.title_left_img, R.id.btn})
    public void setViewClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_img:
                // The back icon does not finish directly; like onBackPressed, it opens the quit
                // dialog.
                BasicUtils.showQuitDialog(R.string.apply_lawsuit, InsuranceApplyActivity.this);
                break;
            case R.id.btn:
                submitData();
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with a one-second toast,
     * so only one message shows at a time. Only when all checks pass does it show the progress
     * indicator and send the request.
     */
    private void submitData() {
        CompanyModelApi api = new CompanyModelApi();
        if (TextUtils.isEmpty(etAddressName.getText().toString())) {
            BasicUtils.showToast("请填写联系人姓名", 1000);
            return;
        }
        if (TextUtils.isEmpty(mtvPhone.getText().toString())) {
            BasicUtils.showToast("请填写联系电话", 1000);
            return;
        }
        if (!BasicUtils.checkPhoneNum(mtvPhone.getText().toString())) {
            BasicUtils.showToast("手机号码错误", 1000);
            return;
        }
        if (TextUtils.isEmpty(etPrice.getText().toString())) {
            BasicUtils.showToast("请填写预计标的金额", 1000);
            return;
        }
        if (TextUtils.isEmpty(detailContent.getText().toString())) {
            BasicUtils.showToast("请填写案件描述", 1000);
            return;
        }

        // Counts characters of the raw text, whitespace included. Nine characters fail with the
        // at-least-10 message; ten spaces pass.
        if (detailContent.getText().toString().length() < 10) {
            BasicUtils.showToast("案件描述不得低于10个字", 1000);
            return;
        }
        // Both callbacks below call dismissPD, which pairs with this call.
        showPD();
        // The argument order differs from the form: description is passed before price.
        api.ApplyInsurance(etAddressName.getText().toString(), mtvPhone.getText().toString(), detailContent.getText().toString(), etPrice.getText().toString(), new HttpListener() {
            @Override
            protected void success(FastJsonConverter converter) {
                dismissPD();
                final ApplyResultDialog
                        dialog = new ApplyResultDialog(InsuranceApplyActivity.this);
                // The button only finishes the activity. No title or content is set here, unlike
                // the 302 dialog.
                dialog.builder().setBtn("知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                dialog.show();
            }

            @Override
            protected void error(FastJsonConverter converter) {
                // A null conversion result skips straight to dismissPD with no message shown.
                JSONObject toJSONObject = (JSONObject)converter.getConverResult();
                if(null != toJSONObject ){
                    // getIntValue yields 0 when "result" is absent, so a missing code counts as an
                    // other error code.
                    int resoult = toJSONObject.getIntValue("result");
                    // Code 302 shows a notice that the user has already applied and must wait for
                    // confirmation; its button closes the dialog and the activity. Any other code
                    // only hides the progress indicator.
                    if(resoult == 302){
                        final ApplyResultDialog dialog = new ApplyResultDialog(InsuranceApplyActivity.this);
                        dialog.builder().setBtn("等一等", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                        dialog.setTitle("提示");
                        dialog.setContent("您已申请过，请等待客服确认");
                        dialog.show();
                    }
                }
                // Runs on every error path, including after the 302 dialog is shown.
                dismissPD();
            }
        });

        // Click analytics tagged with the apply_insurance title; reached only once every check has
        // passed and the request has been sent.
        DataAnalyticsClickInfo dataAnalyticsClickInfo = new DataAnalyticsClickInfo("提交并支付");
        dataAnalyticsClickInfo.setTargetName(getResources().getString((R.string.apply_insurance)))
                .getNetJson();
    }

    @Override
    public void onBackPressed() {
        // Back opens the quit dialog instead of finishing at once.
        BasicUtils.showQuitDialog(R.string.apply_lawsuit, InsuranceApplyActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
