/*
 * Collects an application made of a theme, a time chosen from a wheel dialog, and a detail text of
 * at least 10 characters, then sends it through CompanyModelApi. The wheel dialog reports back
 * through mHandler, which copies the dialog's current name into wheelName and the time label. A
 * text watcher on the detail field keeps a counter out of 500, shown red while it is under 10
 * characters. On success, a result dialog finishes the activity when its button is tapped. An
 * error whose result is 302 shows a different dialog that also finishes the activity. Both the
 * title back image and the back key show a quit dialog instead of closing directly.
 */
package com.zalmelia.ui.company.apply;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyEditText;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.ApplyResultDialog;
import com.zalmelia.views.dialog.WheelDialog;

import java.util.Date;

public class ArgumentApplyActivity extends BaseActivity implements TextWatcher {
    @BindView(R.id.argument_theme)
    RelativeLayout argumentTheme;
    @BindView(R.id.iv_time)
    ImageView ivTime;
    @BindView(R.id.theme)
    MyEditText theme;
    @BindView(R.id.argument_time)
    RelativeLayout argumentTime;
    @BindView(R.id.argument_name)
    MyTextView argumentName;
    @BindView(R.id.detail_content)
    MyEditText detailContent;
    @BindView(R.id.time)
    MyTextView time;
    @BindView(R.id.recommend)
    MyTextView recommend;
    @BindView(R.id.detail)
    RelativeLayout detail;
    @BindView(R.id.btn)
    MyButton btn;
    @BindView(R.id.title_left_img)
    ImageView title_left_img;
    private Date date;
    private WheelDialog timeWheelDialog;
    /**
     * The last non-empty choice from the wheel. It is handed back to each new WheelDialog and sent
     * as the time on submit.
     */
    private String wheelName;

    /**
     * Returning false lets the Handler's own handleMessage run as well after this callback.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // An empty current name leaves the earlier choice and display unchanged. A
                    // non-empty one hides the icon and shows the text label in its place.
                    if (!TextUtils.isEmpty(timeWheelDialog.getmCurrentName())) {
                        wheelName = timeWheelDialog.getmCurrentName();
                        ivTime.setVisibility(View.GONE);
                        time.setVisibility(View.VISIBLE);
                        time.setText(wheelName);
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    protected void initView() {
        showTitle(false, false, 0, false, false, 0, R.string.apply_argument, this);
        // The back image is made visible here. Its click goes to setViewClick, which opens the
        // quit dialog.
        title_left_img.setVisibility(View.VISIBLE);
        title_left_img.setImageResource(R.drawable.back_icon_bg);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_apply_argument);
    }

    @Override
    protected void findViewById() {
        ButterKnife.bind(this);
    }

    @Override
    protected void setListener() {
        // The activity itself is the watcher, so onTextChanged refreshes the counter on every
        // edit.
        detailContent.addTextChangedListener(this);
    }

    @Override
    protected void processLogic() {
        // Starts at a red 0. This matches the colour onTextChanged uses for lengths under 10.
        recommend.setText(Html.fromHtml( "<font color=#ff0000>0</font>/500"));
    }

    @OnClick({R.id.iv_time, R.id.time, R.id.btn,R.id.title_left_img})
    public void setViewClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_img:
                BasicUtils.showQuitDialog(R.string.apply_argument, this);
                break;
            case R.id.iv_time:
            // The icon and the label both open the picker, so the label reopens it once it has
            // replaced the icon.
            case R.id.time:
                String[] strings = this.getResources().getStringArray(R.array.arument_finish_time);
                // A new dialog is made on each open and stored in a field, so the handler can read
                // its current name.
                timeWheelDialog = new WheelDialog(this, mHandler, strings, wheelName);
                timeWheelDialog.builder().show();
                break;
            case R.id.btn:
                submitData();
                break;
        }
    }

    /**
     * The checks run in order. The first one that fails shows a toast and returns before any
     * request or progress dialog.
     */
    private void submitData() {
        if (TextUtils.isEmpty(theme.getText().toString())) {
            BasicUtils.showToast("请填写论证主题", Toast.LENGTH_SHORT);
            return;
        }
        // The time label is only filled by the handler, so it stays empty until a non-empty wheel
        // choice arrives.
        if (TextUtils.isEmpty(time.getText().toString())) {
            BasicUtils.showToast("请选择论证时间", Toast.LENGTH_SHORT);
            return;
        }

        if(TextUtils.isEmpty(detailContent.getText().toString())){
            BasicUtils.showToast("请填写详细描述", Toast.LENGTH_SHORT);
            return;
        }else if(detailContent.getText().toString().length()<10){
            BasicUtils.showToast("您的详细描述未满10字", Toast.LENGTH_SHORT);
            return;
        }

        showPD();
        CompanyModelApi api = new CompanyModelApi();
        // wheelName holds the same value as the time label, because the handler sets both
        // together.
        api.getApplyArgument(wheelName, theme.getText().toString(), "", detailContent.getText().toString(), new HttpListener() {
            @Override
            protected void success(FastJsonConverter fastJsonConverter) {
                dismissPD();
                ApplyResultDialog dialog = new ApplyResultDialog(ArgumentApplyActivity.this);
                dialog.builder()
                        .setBtn("知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
                dialog.show();
            }

            @Override
            protected void error(FastJsonConverter fastJsonConverter) {
                // When the converted result is null, no dialog appears and only the progress
                // dialog is dismissed.
                JSONObject jsonObject = (JSONObject) fastJsonConverter.getConverResult();
                if (jsonObject != null) {
                    // Only result 302 gets a dialog. Any other error code just dismisses progress.
                    if (jsonObject.getIntValue("result") == 302) {
                        final ApplyResultDialog dialogExisit = new ApplyResultDialog(ArgumentApplyActivity.this);
                        dialogExisit.builder()
                                .setBtn("等一等", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialogExisit.dismiss();
                                        finish();
                                    }
                                });
                        dialogExisit.setTitle("提示");
                        dialogExisit.setContent("您已申请过，请等待客服确认");
                        dialogExisit.show();
                    }
                }
                dismissPD();
            }
        });

        //数据统计，点击事件
        DataAnalyticsClickInfo  dataAnalyticsClickInfo=new DataAnalyticsClickInfo("提交并支付");
        dataAnalyticsClickInfo .setTargetName("专家论证").getNetJson();
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the same quit dialog as the title back image.
        BasicUtils.showQuitDialog(R.string.apply_argument,this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // 10 or more characters show a plain count, such as "10/500". 0 to 9 show the number in
        // red, such as "9/500". Nothing here enforces the 500 limit.
        if(charSequence.length()>9){
            recommend.setText(charSequence.length()+"/500");
        }else{
            recommend.setText(Html.fromHtml( "<font color=#ff0000>"+charSequence.length()+"</font>/500"));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes all pending messages before the handler reference is dropped.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }
}
