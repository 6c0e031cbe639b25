/*
 * Screen where a lawyer applies for one of two insurance products, picked by the int "type" extra:
 * 1 for the lawsuit kind, any other value for the other kind. The BaseActivity hooks set the
 * layout, bind the views with ButterKnife, fill in the tip text and prefill the phone number from
 * the stored user info. The generated binding fills the package-private fields and forwards clicks
 * to setViewClick. Submitting checks the name and phone, shows a progress dialog, sends one of two
 * CompanyModelApi requests and logs a click event. The request callbacks close the progress dialog
 * and show a result dialog whose button finishes the activity.
 */
package com.zalmelia.ui.company.apply;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.zalmelia.R;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.parser.DataAnalyticsClickInfo;
import com.zalmelia.parser.newapi.CompanyModelApi;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.WebViewActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyEditText;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.ApplyResultDialog;

public class LawyerApplyActivity extends BaseActivity {
  /**
   * Package-private so the binding class in the same package can assign them; they are null after
   * unbind.
   */
  MyEditText mtvPhone;
  MyEditText etAddressName;
  RelativeLayout wealthPhone;
  RelativeLayout contactsName;
  MyButton btn;
  ImageView titleLeftImg;
  MyTextView tipTv;
  MyTextView tipContent;
  MyTextView tvWebAgress;
  /**
   * 1 selects the lawsuit application and any other value the insurance one; it chooses the title,
   * tip text, request and quit dialog.
   */
  private int mType;


  @Override
  protected void initView() {
    titleLeftImg.setVisibility(View.VISIBLE);
    titleLeftImg.setImageResource(R.drawable.back_icon_bg);
    // A missing extra falls back to 1, the lawsuit form.
    mType=getIntent().getIntExtra("type",1);
    if(mType==1){
      showTitle(false, false, 0, false, false, 0, R.string.apply_lawsuit, this);
     tipTv.setText("亿律诉讼保全保险的优势");
     tipContent.setText("此项业务为平台与保险公司的合作业务，平台律师申请，可以拿到比市场同等保险费用更低的优惠价格；同时获得平台更多的推广和案源机会。");
    }else {
      // Only this branch uses Html.fromHtml, so only here the font tag colours the tail of the
      // tip.
      tipContent.setText(Html.fromHtml("此项业务为平台与保险公司的合作业务，平台律师申请，可以拿到比市场同等保险费用<font color=#e75a49>低20%-30%的优惠价格。</font>价格更亲民，服务更周到。"));
      showTitle(false, false, 0, false, false, 0, R.string.apply_insurance, this);
     tipTv.setText("亿律继续执行责任保险的优势");
    }

    titleLeftImg.setVisibility(View.VISIBLE);
    titleLeftImg.setImageResource(R.drawable.back_icon_bg);
    tipTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    // Underlines the agreement link text that setViewClick opens.
    tvWebAgress.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
  }

  @Override
  protected void loadViewLayout() {
    setContentView(R.layout.activity_apply_lawyer);
  }

  @Override
  protected void findViewById() {
    ButterKnife.bind(this);
  }

  @Override
  protected void setListener() {

  }

  @Override
  protected void processLogic() {
    // Constants.mUserInfo is dereferenced directly, so it must be set before this screen opens;
    // the number is copied only if it is non-empty and passes checkPhoneNum.
    if (!TextUtils.isEmpty(Constants.mUserInfo.getPhone()) && BasicUtils.checkPhoneNum(Constants.mUserInfo.getPhone())) {
      mtvPhone.setText(Constants.mUserInfo.getPhone());
    }
  }

  /**
   * type 1 opens the lawsuit form; any other value opens the insurance form.
   */
  public static void invoke(int type, Context context) {
    Intent intent = new Intent(context, LawyerApplyActivity.class);
    intent.putExtra("type", type);
    context.startActivity(intent);
  }

  /**
   * The ids come from the binding's click listeners; any other id falls through with no action.
   */
  public void setViewClick(View view) {
    switch (view.getId()) {
      case R.id.title_left_img:
        // The back icon shows the same type-specific quit dialog as onBackPressed.
        BasicUtils.showQuitDialog(mType == 1 ? R.string.apply_lawsuit : R.string.apply_insurance, this);
        break;
      case R.id.btn:
        submitData();
        break;
      case R.id.tv_web_agress:
        WebViewActivity.invoke(this, Constants.AGREEMENT_URL);
        break;
    }
  }

  private void submitData() {
    CompanyModelApi companyModelApi = new CompanyModelApi();
    // Checks run in order (name, empty phone, phone format); the first failure shows a toast and
    // returns before the progress dialog, so no request is sent.
    if (TextUtils.isEmpty(etAddressName.getText().toString())) {
      BasicUtils.showToast("请填写联系人姓名", 1000);
      return;
    }
    if (TextUtils.isEmpty(mtvPhone.getText().toString())) {
      BasicUtils.showToast("请填写联系电话", 1000);
      return;
    }
    if(!BasicUtils.checkPhoneNum(mtvPhone.getText().toString())){
      BasicUtils.showToast("手机号码错误", 1000);
      return;
    }

    // Every callback path below dismisses this progress dialog.
    showPD();
    if (mType == 1) {
      applyLawsuit(companyModelApi);
      //添加发送申请诉讼保险事件
      DataAnalyticsClickInfo clickInfo=new DataAnalyticsClickInfo("提交并支付").setTargetName(getResources().getString(R.string.apply_lawsuit));
      // The event is built after the request is issued, whatever the request's outcome.
      clickInfo.getNetJson();
    } else {
      applyInsurance(companyModelApi);
      DataAnalyticsClickInfo clickInfo=new DataAnalyticsClickInfo("提交并支付").setTargetName(getResources().getString(R.string.apply_insurance));
      clickInfo.getNetJson();
    }
  }

  private void applyInsurance(CompanyModelApi companyModelApi) {
    // The last two string arguments are passed as empty strings.
    companyModelApi.ApplyInsurance(etAddressName.getText().toString(), mtvPhone.getText().toString(), "", "", new HttpListener() {
      @Override
      protected void success(FastJsonConverter converter) {
        dismissPD();
        // The success dialog keeps the builder's default title and content; its button finishes
        // the activity.
        final ApplyResultDialog applyResultDialog = new ApplyResultDialog(LawyerApplyActivity.this);
        applyResultDialog.builder().setBtn("知道了", new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            finish();
          }
        });
        applyResultDialog.show();
      }

      @Override
      protected void error(FastJsonConverter converter) {
        // A null converted body means no readable response and gives the generic failure toast.
        JSONObject jsonObject = (JSONObject) converter.getConverResult();
        if (jsonObject != null) {
          // A body with no "result" key reads as 0.
          int result = jsonObject.getIntValue("result");
          // Only code 302 shows the already-applied dialog; any other code, such as 500, only
          // closes the progress dialog.
          if (result == 302) {
            final ApplyResultDialog applyResultDialog = new ApplyResultDialog(LawyerApplyActivity.this);
            applyResultDialog.builder().setBtn("等一等", new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                applyResultDialog.dismiss();
                finish();
              }
            });
            applyResultDialog.setTitle("提示");
            applyResultDialog.setContent("您已申请过，请等待客服确认");
            applyResultDialog.show();
          }
        } else {
          BasicUtils.showToast("请求失败!", 1000);
        }
        // Runs on every error path, after the dialog or toast.
        dismissPD();
      }
    });
  }

  private void applyLawsuit(CompanyModelApi companyModelApi) {
    // Same flow as applyInsurance against the lawsuit endpoint, with the same success dialog and
    // 302 handling.
    companyModelApi.getApplyLawsuit(etAddressName.getText().toString(), mtvPhone.getText().toString(), "", "", new HttpListener() {
      @Override
      protected void success(FastJsonConverter converter) {
        dismissPD();
        final ApplyResultDialog applyResultDialog = new ApplyResultDialog(LawyerApplyActivity.this);
        applyResultDialog.builder().setBtn("知道了", new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            finish();
          }
        });
        applyResultDialog.show();
      }

      @Override
      protected void error(FastJsonConverter converter) {
        JSONObject jsonObject = (JSONObject) converter.getConverResult();
        if (jsonObject != null) {
          // As in applyInsurance, a missing key reads as 0 and ends with only the progress dialog
          // closed.
          int result = jsonObject.getIntValue("result");
          if (result == 302) {
            final ApplyResultDialog applyResultDialog = new ApplyResultDialog(LawyerApplyActivity.this);
            applyResultDialog.builder().setBtn("等一等", new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                applyResultDialog.dismiss();
                finish();
              }
            });
            applyResultDialog.setTitle("提示");
            applyResultDialog.setContent("您已申请过，请等待客服确认");
            applyResultDialog.show();
          }
        } else {
          BasicUtils.showToast("请求失败!", 1000);
        }
        dismissPD();
      }
    });

  }


  @Override
  public void onBackPressed() {
    // super.onBackPressed is not called, so the back key only opens the quit dialog titled for the
    // current type.
    if (mType == 1) {
      BasicUtils.showQuitDialog(R.string.apply_lawsuit, this);
    } else {
      BasicUtils.showQuitDialog(R.string.apply_insurance, this);
    }
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
