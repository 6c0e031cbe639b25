/*
 * Collects free-text feedback from the user and sends it as one of three requests, chosen by the
 * launching intent's action: a report on a group item, a complaint about an order, or general
 * feedback. processLogic reads the intent, sets the mode fields and adapts the form, and onClick
 * later uses those same fields to validate input and pick the request object. Each request gets
 * mHandler, and its reply message decides whether to show an error or finish the screen. The send
 * button in the title bar stays disabled until one of the two input fields holds text.
 */
package com.zalmelia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zalmelia.R;
import com.zalmelia.model.Order;
import com.zalmelia.parser.AddComplaint;
import com.zalmelia.parser.AddReport;
import com.zalmelia.parser.SubmitFeedBackParser;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.views.MyEditText;
import com.zalmelia.views.MyTextView;

import org.simple.eventbus.EventBus;

/**
 * @Title: 意见反馈Activity
 * @Package com.zalmelia.ui
 */

public class FeedbackActivity extends BaseActivity {

    private MyEditText reprot_yhfk_content_edt, tvPhone;
    private MyTextView title_right_tv, title_center_tv, set_yjfk_tip;
    /**
     * dynamicId and reportType are set only in report mode, and orderId only in complaint mode;
     * onClick tests reportType to choose the report request.
     */
    private String dynamicId, reportType, orderId, intentAction;
    /**
     * Despite its name, this value is used as the extra key that carries the reported item's id,
     * not as an intent action.
     */
    public static String REPORT_ACTION = "YILV_GROUP_DYNAMIC_ID";
    /**
     * Compared with the intent action to turn on complaint mode, and again in onClick to choose
     * the complaint request.
     */
    public static String ORDER_COMPLAIN_ACTION = "YILV_ORDER_ACTION";
    /**
     * Read from the "orderInfo" extra and updated only after a complaint succeeds.
     */
    private Order orderInfo;// 订单信息对象
    private View line;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_right_tv) {
            String content = reprot_yhfk_content_edt.getText().toString();
            String phoneNum = tvPhone.getText().toString();

            // The outer test splits report mode, which needs only content, from the two modes that
            // also need a valid phone number.
            if (TextUtils.isEmpty(intentAction) || !"zalmelia.group.denamic.report".equals(intentAction)) {
                // Complaint mode and general feedback run the same three checks (content, then
                // phone present, then phone format) and stop at the first one that fails.
                if (TextUtils.isEmpty(intentAction) || !ORDER_COMPLAIN_ACTION.equals(intentAction)) {
                    if (TextUtils.isEmpty(content)) {
                        BasicUtils.showToast("请填写反馈内容", Toast.LENGTH_SHORT);
                        return;
                    }

                    if (TextUtils.isEmpty(phoneNum)) {
                        BasicUtils.showToast("请输入手机号", Toast.LENGTH_SHORT);
                        return;
                    }
                    if (!BasicUtils.checkPhoneNum(phoneNum)) {
                        BasicUtils.showToast("手机号码错误", Toast.LENGTH_SHORT);
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(content)) {
                        BasicUtils.showToast("请填写反馈内容", Toast.LENGTH_SHORT);
                        return;
                    }
                    if (TextUtils.isEmpty(phoneNum)) {
                        BasicUtils.showToast("请输入手机号", Toast.LENGTH_SHORT);
                        return;
                    }
                    if (!BasicUtils.checkPhoneNum(phoneNum)) {
                        BasicUtils.showToast("手机号码错误", Toast.LENGTH_SHORT);
                        return;
                    }

                }

            } else {
                // In report mode the phone field is hidden, so only the content is checked.
                if (TextUtils.isEmpty(content)) {
                    BasicUtils.showToast("还是说点什么吧", Toast.LENGTH_SHORT);
                    return;
                }
            }


            // The progress dialog opened here is closed in mHandler when a reply with a handled
            // code arrives.
            showPD();

            // reportType is non-empty only in report mode, so this branch takes precedence over
            // the action test below.
            if (!TextUtils.isEmpty(reportType)) {
                AddReport addReport = new AddReport(mHandler, reportType, dynamicId, content);
                addReport.getNetJson();
            } else if (!TextUtils.isEmpty(intentAction) && ORDER_COMPLAIN_ACTION.equals(intentAction)) {
                // Sends the phone, the fixed type "1", the order id from the intent and the
                // content.
                AddComplaint complaint = new AddComplaint(mHandler, phoneNum, "1", orderId, content);
                complaint.getNetJson();
            } else {
                // Any other or missing action falls through to a general feedback request with the
                // content and phone.
                SubmitFeedBackParser parser = new SubmitFeedBackParser(mHandler, content, phoneNum);
                parser.getNetJson();
            }

        }

    }

    @Override
    protected void initView() {
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.set_yjfk);

    }

    @Override
    protected void findViewById() {
        title_right_tv = (MyTextView) findViewById(R.id.title_right_tv);
        reprot_yhfk_content_edt = (MyEditText) findViewById(R.id.reprot_yhfk_content_edt);
        title_center_tv = (MyTextView) findViewById(R.id.title_center_tv);
        set_yjfk_tip = (MyTextView) findViewById(R.id.set_yjfk_tip);
        tvPhone = (MyEditText) findViewById(R.id.tv_phone);
        line = (View) findViewById(R.id.line);
    }

    @Override
    protected void setListener() {
        // The button starts greyed out, disabled and unselected, so sending needs at least one
        // typed character.
        title_right_tv.setTextColor(getResources().getColor(R.color.title_text_publish_n));
        title_right_tv.setEnabled(false);
        title_right_tv.setSelected(false);
        // Shared by both input fields: the button is enabled when either field is non-empty and
        // disabled again once both are empty.
        TextWatcher mTextWather = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (reprot_yhfk_content_edt.getText().toString().length() > 0 || tvPhone.getText().toString().length() > 0) {
                    title_right_tv.setSelected(true);
                    title_right_tv.setEnabled(true);
                    title_right_tv.setTextColor(getResources().getColor(R.color.title_text_publish_y));
                } else {
                    title_right_tv.setTextColor(getResources().getColor(R.color.title_text_publish_n));
                    title_right_tv.setEnabled(false);
                    title_right_tv.setSelected(false);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        reprot_yhfk_content_edt.addTextChangedListener(mTextWather);
        tvPhone.addTextChangedListener(mTextWather);
        title_right_tv.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard only when the input manager exists and a focused view still has a
        // window token, so there is a window to hide it from.
        if (manager != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void processLogic() {
        title_right_tv.setTextColor(getResources().getColor(R.color.title_text_publish_n));
        // The intent action chooses report mode, complaint mode or general feedback, and each mode
        // sets a different hint, title and set of visible views.
        Intent intent = getIntent();
        orderInfo = (Order) intent.getSerializableExtra("orderInfo");
        intentAction = intent.getAction();
        int titleRes = R.string.set_yjfk_str;
        // Report mode sets reportType to "0", hides the phone field and its divider, and makes the
        // content box 140 dp tall, converted to pixels for the screen.
        if (!TextUtils.isEmpty(intentAction) && "zalmelia.group.denamic.report".equals(intentAction)) {
            reportType = "0";
            dynamicId = intent.getStringExtra(REPORT_ACTION);
            reprot_yhfk_content_edt.setHint(R.string.report_hint);
            titleRes = R.string.report;
            line.setVisibility(View.GONE);
            tvPhone.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = reprot_yhfk_content_edt.getLayoutParams();
            params.height = BasicUtils.dip2px(this, 140);
            reprot_yhfk_content_edt.setLayoutParams(params);
        } else if (!TextUtils.isEmpty(intentAction) && ORDER_COMPLAIN_ACTION.equals(intentAction)) {
            // Pre-fills the phone only when the stored user has a number that passes
            // checkPhoneNum, so an invalid saved number is not shown.
            if (Constants.mUserInfo != null && !TextUtils.isEmpty(Constants.mUserInfo.getPhone())) {
                if (BasicUtils.checkPhoneNum(Constants.mUserInfo.getPhone()))
                    tvPhone.setText(Constants.mUserInfo.getPhone());
            }
            // orderId may be null if the launcher left out the "orderId" extra.
            orderId = intent.getStringExtra("orderId");
            reprot_yhfk_content_edt.setHint("请描述您的反馈问题");
            titleRes = R.string.add_complain;
        } else {
            // General feedback is the only mode that shows the extra tip text.
            reprot_yhfk_content_edt.setHint(R.string.yjfk_hint);
            set_yjfk_tip.setVisibility(View.VISIBLE);
            if (Constants.mUserInfo != null && !TextUtils.isEmpty(Constants.mUserInfo.getPhone())) {
                if (BasicUtils.checkPhoneNum(Constants.mUserInfo.getPhone()))
                    tvPhone.setText(Constants.mUserInfo.getPhone());
            }
        }
        // Sets the title bar once the mode is known, so it shows the title chosen for that mode
        // and uses this activity as the click listener.
        showTitle(true, true, R.drawable.back_icon_bg, true, false, R.string.send, titleRes,
                this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the keyboard on the content field each time the screen returns to the
        // foreground; SHOW_IMPLICIT makes this a request, not a forced display.
        imm.showSoftInput(this.reprot_yhfk_content_edt, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Receives the result codes posted by the three request objects; every handled case closes the
     * progress dialog first.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Code 0 ends general feedback with a thank-you toast and closes the screen.
                case 0:
                    dismissPD();
                    BasicUtils.showToast("谢谢您的支持！", Toast.LENGTH_SHORT);
                    finish();
                    break;
                // Code -1 shows a retry message and leaves the screen open, so the input is kept
                // for another attempt.
                case -1:
                    dismissPD();
                    BasicUtils.showToast("网络不稳定，请稍后重试", Toast.LENGTH_SHORT);
                    break;
                case 3003://举报
                    dismissPD();
                    BasicUtils.showToast("举报成功，我们的客服人员会尽快处理！", Toast.LENGTH_SHORT);
                    finish();
                    break;
                // Codes 3004 and 3062 show the server text carried in msg.obj and keep the screen
                // open.
                case 3004://举报错误码
                case 3062://投诉
                    dismissPD();
                    BasicUtils.showToast((String) msg.obj, Toast.LENGTH_SHORT);
                    break;
                // Code 3061 marks the order as complained and posts it on the default EventBus, so
                // subscribers can update that order before this screen closes.
                case 3061://投诉
                    dismissPD();
                    BasicUtils.showToast("投诉成功，我们的客服人员会尽快处理！", Toast.LENGTH_SHORT);
                    orderInfo.setIsComplaint(1);
                    EventBus.getDefault().post(orderInfo);
                    finish();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

}
