/*
 * Collects a contact name, phone, expected amount and case description, and sends them as a
 * lawsuit application through CompanyModelApi.getApplyLawsuit. The BaseActivity hooks load the
 * layout, bind the views, attach a character counter to the description, set the title and prefill
 * the phone from the stored user info. The submit button runs ordered checks before sending; the
 * back icon and the back key both open the quit dialog. On success a dialog finishes the activity,
 * and a 302 error code shows an already-applied notice.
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

public class LawsuitApplyActivity extends BaseActivity {
    /**
     * Null until ButterKnife.bind runs in findViewById; the listener, title and prefill hooks use
     * these fields.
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
        // Binding throws if any id bound in this class is absent from this layout.
        setContentView(R.layout.activity_apply_lawsuit);
    }

    @Override
    protected void findViewById() {
        // Also routes the title_left_img and btn clicks to setViewClick.
        ButterKnife.bind(this);
    }

    @Override
    protected void setListener() {
        // Keeps the counter in step with the description's length after each edit.
        detailContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Ten or more characters meets the submit minimum and shows plain text, for
                // example 12/500. A length of 3 shows a red 3 before /500.
                if(s.length() > 9){
                    recommend.setText(s.length()+"/500");
                }else {
                    recommend.setText(Html.fromHtml("<font color=#ff0000>"+ s.length()+"</font>/500"));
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
                false, 0, R.string.apply_lawsuit, this);

        titleLeftImg.setVisibility(View.VISIBLE);
        titleLeftImg.setImageResource(R.drawable.back_icon_bg);
        // Matches the counter to the empty field before the first edit, in the red below-minimum
        // state.
        recommend.setText(Html.fromHtml("<font color=#ff0000>0</font>/500"));
    }

    @Override
    protected void processLogic() {
        // Skips the prefill when the stored phone is empty or fails checkPhoneNum, so the user
        // types it instead.
        if(!TextUtils.isEmpty(Constants.mUserInfo.getPhone()) && BasicUtils.checkPhoneNum(Constants.mUserInfo.getPhone())){
            mtvPhone.setText(Constants.mUserInfo.getPhone());
        }
    }

    @OnClick({R.id.title_left_img, R.id.btn})
    public void setViewClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_img:
                // Opens the quit dialog rather than finishing, the same as onBackPressed.
                BasicUtils.showQuitDialog(R.string.apply_lawsuit, LawsuitApplyActivity.this);
                break;
            case R.id.btn:
                submitData();
                break;
        }
    }

    /**
     * Each check returns on failure with a one-second toast, in the order name, phone present,
     * phone format, price, description present, description length. The request is sent only after
     * all of them pass.
     */
    private void submitData() {
        CompanyModelApi api = new CompanyModelApi();
        if(TextUtils.isEmpty(etAddressName.getText().toString())){
            BasicUtils.showToast("请填写联系人姓名", 1000);
            return;
        }
        if(TextUtils.isEmpty(mtvPhone.getText().toString())){
            BasicUtils.showToast("请填写联系电话", 1000);
            return;
        }
        if(!BasicUtils.checkPhoneNum(mtvPhone.getText().toString())){
            BasicUtils.showToast("手机号码错误", 1000);
            return;
        }
        if(TextUtils.isEmpty(etPrice.getText().toString())){
            BasicUtils.showToast("请填写预计标的金额", 1000);
            return;
        }
        if(TextUtils.isEmpty(detailContent.getText().toString())){
            BasicUtils.showToast("请填写案件描述", 1000);
            return;
        }

        // The description must be at least 10 characters, spaces included. A 10-character text
        // passes and a 9-character text is refused.
        if(detailContent.getText().toString().length() < 10){
            BasicUtils.showToast("案件描述不得低于10个字", 1000);
            return;
        }
        // Paired with the dismissPD calls in both callbacks.
        showPD();
        // The price field is validated as required above and sent with the request.
        api.getApplyLawsuit(etAddressName.getText().toString(), mtvPhone.getText().toString(), detailContent.getText().toString(),etPrice.getText().toString(), new HttpListener() {
            @Override
            protected void success(FastJsonConverter converter) {
                dismissPD();
                final ApplyResultDialog
                        dialog = new ApplyResultDialog(LawsuitApplyActivity.this);
                // Closes the activity when the acknowledgement button is pressed.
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
                // When the conversion result is null, no dialog is shown and only the progress
                // indicator is hidden.
                JSONObject toJSONObject = (JSONObject)converter.getConverResult();
                if(null != toJSONObject ){
                    // A response without "result" reads as 0.
                    int resoult = toJSONObject.getIntValue("result");
                    // Code 302 shows that an application already exists and the user must wait for
                    // confirmation; the button dismisses the dialog and finishes the activity.
                    // Other codes give no feedback beyond hiding the progress indicator.
                    if(resoult == 302){
                        final ApplyResultDialog dialog = new ApplyResultDialog(LawsuitApplyActivity.this);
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
                // Reached for every error result, whether or not a dialog was shown.
                dismissPD();
            }
        });


        // Records the submit click with the apply_lawsuit title as its target; runs only after the
        // request is sent.
        DataAnalyticsClickInfo
                dataAnalyticsClickInfo = new DataAnalyticsClickInfo("提交并支付");
        dataAnalyticsClickInfo.setTargetName(getResources()
                .getString((R.string.apply_lawsuit))).getNetJson();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the quit dialog instead of closing the screen at once.
        BasicUtils.showQuitDialog(R.string.apply_lawsuit, LawsuitApplyActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



}
