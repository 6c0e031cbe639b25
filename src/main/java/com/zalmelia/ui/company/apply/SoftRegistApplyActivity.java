package com.zalmelia.ui.company.apply;

import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.zalmelia.R;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.parser.DataAnalyticsClickInfo;
import com.zalmelia.parser.newapi.CompanyModelApi;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyEditText;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.ApplyResultDialog;

public class SoftRegistApplyActivity extends BaseActivity implements TextWatcher {

  ImageView title_left_img;
  MyTextView tvName;
  MyEditText etName;
  MyTextView tvPhone;
  MyEditText etPhone;
  MyTextView argumentName;
  MyEditText detailContent;
  MyTextView recommend;
  MyButton btn;
  RelativeLayout detail;

  @Override
  protected void initView() {
    showTitle(false, false, 0, false, false, 0, R.string.apply_registration, this);
    title_left_img.setVisibility(View.VISIBLE);
    title_left_img.setImageResource(R.drawable.back_icon_bg);
  }

  @Override
  protected void loadViewLayout() {
    setContentView(R.layout.activity_apply_soft_regist);
  }

  @Override
  protected void findViewById() {
    ButterKnife.bind(this);
  }

  @Override
  protected void setListener() {
    // Registers the activity as the description's watcher; only onTextChanged does work.
    detailContent.addTextChangedListener(this);
  }

  @Override
  protected void processLogic() {
    // The counter starts at a red 0 to match the empty description.
    recommend.setText(Html.fromHtml("<font color=#ff0000>0</font>/500"));
  }


  /**
   * Ids other than the back icon and the submit button are ignored.
   */
  public void setViewClick(View view) {
    switch (view.getId()) {
      case R.id.title_left_img:
        BasicUtils.showQuitDialog(R.string.apply_registration, this);
        break;
      case R.id.btn:
        submitData();
        break;
    }
  }

  private void submitData() {
    // Checks stop at the first failure (name, phone, empty description, short description) before
    // any progress dialog or request.
    if (TextUtils.isEmpty(etName.getText().toString())) {
      BasicUtils.showToast("请输入联系人姓名", Toast.LENGTH_SHORT);
      return;
    }
    if (TextUtils.isEmpty(etPhone.getText().toString())) {
      BasicUtils.showToast("请输入联系人电话", Toast.LENGTH_SHORT);
      return;
    }
    if (TextUtils.isEmpty(detailContent.getText().toString())) {
      BasicUtils.showToast("请填写申请备注", Toast.LENGTH_SHORT);
      return;
    }
    // length counts UTF-16 chars, so 9 Chinese characters are rejected and 10 are accepted; spaces
    // count too.
    if (detailContent.getText().toString().length() < 10) {
      BasicUtils.showToast("您的详细描述未满10字", Toast.LENGTH_SHORT);
      return;
    }
    showPD();
    // Built once before the request so the success and 302 paths configure and show the same
    // dialog.
    final ApplyResultDialog applyResultDialog = new ApplyResultDialog(this).builder();
    CompanyModelApi companyModelApi = new CompanyModelApi();
    companyModelApi.applySoftRegist(etName.getText().toString(), etPhone.getText().toString(), detailContent.getText().toString(), new HttpListener() {
      @Override
      protected void success(FastJsonConverter converter) {
        dismissPD();
        applyResultDialog.setBtn("知道了", new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            applyResultDialog.dismiss();
            SoftRegistApplyActivity.this.finish();
          }
        });
        applyResultDialog.show();
      }

      @Override
      protected void error(FastJsonConverter converter) {
        // The progress dialog closes first; with a null body or a code other than 302 nothing else
        // is shown.
        dismissPD();
        JSONObject jsonObject = (JSONObject) converter.getConverResult();
        if (jsonObject != null) {
          // A missing "result" key reads as 0.
          int result = jsonObject.getIntValue("result");
          if (result == 302) {
            applyResultDialog.setTitle("提示");
            applyResultDialog.setContent("您已申请过，请等待客服确认");
            applyResultDialog.setBtn("等一等", new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                applyResultDialog.dismiss();
                finish();
              }
            });
            applyResultDialog.show();
          }
        }

      }
    });
    //添加申请软件著作权事件
    DataAnalyticsClickInfo clickInfo = new DataAnalyticsClickInfo("提交并支付").setTargetName("申请软件著作权");
    // The event is built right after the request is issued, whether or not the request later
    // succeeds.
    clickInfo.getNetJson();
  }

  @Override
  public void onBackPressed() {
    // super.onBackPressed is not called, so back only opens the quit dialog.
    BasicUtils.showQuitDialog(R.string.apply_registration, this);
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // The threshold matches the 10-char minimum in submitData: 9 chars show a red "9/500", while
    // 10 chars show a plain "10/500".
    if (s.length() > 9) {
      recommend.setText(s.length() + "/500");
    } else {
      recommend.setText(Html.fromHtml("<font color=#ff0000>" + s.length() + "</font>/500"));
    }
  }

  @Override
  public void afterTextChanged(Editable s) {

  }
}
