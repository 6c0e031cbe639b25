/*
 * Takes free-form content and submits it as a legal service request, using the stored user's
 * username and phone rather than form fields. Cancel finishes the activity. Push requires
 * non-empty content and sends it through CompanyModelApi.getApplyLawService. Success shows a
 * result dialog whose button finishes the activity, and any error shows a network-error toast.
 */
package com.zalmelia.ui.company.apply;

import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmelia.R;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.parser.DataAnalyticsClickInfo;
import com.zalmelia.parser.newapi.CompanyModelApi;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.views.MyEditText;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.ApplyResultDialog;

public class LawServiceApplyActivity extends BaseActivity {


    /**
     * Bound in findViewById; the empty hooks below leave these views as the layout defines them.
     */
    @BindView(R.id.cancel)
    MyTextView cancel;
    @BindView(R.id.push)
    MyTextView push;
    @BindView(R.id.content)
    MyEditText content;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_apply_lawservice);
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

    }

    @Override
    protected void processLogic() {

    }


    @OnClick({R.id.cancel, R.id.push})
    public void setViewClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.push:
                pushData();
                break;
        }
    }

    /**
     * Only emptiness is checked, so a single space passes.
     */
    private void pushData() {
        if (TextUtils.isEmpty(content.getText().toString())) {
            BasicUtils.showToast("填写内容不能为空", 1000);
            return;
        }
        showPD();
        CompanyModelApi api = new CompanyModelApi();

        // If the username or phone is missing, no request is sent, and the progress indicator is
        // hidden again with no message shown.
        if (!TextUtils.isEmpty(Constants.mUserInfo.getUsername()) && !TextUtils.isEmpty(Constants.mUserInfo.getPhone())) {
            api.getApplyLawService(Constants.mUserInfo.getUsername(), Constants.mUserInfo.getPhone(), content.getText().toString(), new HttpListener() {
                @Override
                protected void success(FastJsonConverter converter) {
                    dismissPD();
                    final ApplyResultDialog
                            dialog = new ApplyResultDialog(LawServiceApplyActivity.this);
                    dialog.builder().setBtn("知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });

                   // This dialog sets a title saying publishing succeeded; the other apply screens
                   // leave their success dialogs untitled.
                   dialog.setTitle("发布成功");
                    dialog.show();
                }

                @Override
                protected void error(FastJsonConverter converter) {
                    // Every error, whatever its code, gets the same retry-later toast.
                    dismissPD();
                    BasicUtils.showToast("网络错误，请稍后重试！",1000);
                }
            });

        } else {
            dismissPD();
        }
        // Recorded whenever the content check passes, in both branches of the user-info check,
        // including when no request was sent.
        DataAnalyticsClickInfo dataAnalyticsClickInfo = new DataAnalyticsClickInfo("提交并支付");
        dataAnalyticsClickInfo.setTargetName("定制法律服务")
                .getNetJson();
    }
}
