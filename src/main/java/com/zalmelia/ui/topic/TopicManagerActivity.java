/*
 * Lets the user create an expert topic or edit an existing one through a form with a type, title,
 * content, price and duration. When started with a topic id, processLogic fetches that topic;
 * mGetDetailHandler stores it in topicInfo and fills the form through initViews. Text watchers,
 * the radio group and the type wheel all call checkChange, which enables the submit button once
 * the form is filled and differs from topicInfo. review and addTopic read the same form fields:
 * review opens a preview, and addTopic sends the topic through AddExpertTopicParser, whose reply
 * goes to mHandler. currentName, topicInfo and topicId are the state these paths share.
 */
package com.zalmelia.ui.topic;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zalmelia.R;
import com.zalmelia.model.TopicBean;
import com.zalmelia.parser.topic.AddExpertTopicParser;
import com.zalmelia.parser.topic.GetTopicDetailByIdParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.LawyerSummaryActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyEditText;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.AlertDialog;
import com.zalmelia.views.dialog.DelegationPriceDialog;
import com.zalmelia.views.dialog.WheelDialog;

import java.util.List;

public class TopicManagerActivity extends BaseActivity{

    private MyTextView titleRightTv, problemType;
    private MyTextView tipTv;
    private MyEditText titleEdt;
    private MyEditText contentEdt;
    private RadioGroup radioGroup;
    private MyButton button;
    private WebView webView;
    /**
     * Created on the first type-view click and then reused, so it keeps whatever selection it held
     * from earlier opens.
     */
    private WheelDialog wheelDialog;
    /**
     * Chosen topic type. It is set by the wheel dialog or by initViews, and review, checkChange
     * and addTopic all require it to be non-empty.
     */
    private String currentName;
    /**
     * Receives messages from the wheel dialog. On what 1001 it copies the dialog's current name
     * into currentName and the type label, then re-runs checkChange so the button state follows
     * the new type.
     */
    private Handler wheelHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1001) {
                currentName = wheelDialog.getmCurrentName();
                problemType.setText(currentName);
                checkChange();
            }

            return false;
        }
    });
    private MyEditText careerEdt, experienceEdt;
    private MyTextView titleCount, contentCount;
    private MyTextView priceInfoTv;
    private View typeView;
    private View lawyerDetailRl;
    /**
     * Read from the launching intent. It is non-empty only when editing, and it then drives the
     * detail fetch and the confirm dialog in addTopic.
     */
    private String topicId;
    /**
     * Topic as loaded from the server. It stays null for a new topic, and checkChange and addTopic
     * compare the form against it to detect an unchanged edit.
     */
    private TopicBean topicInfo;
    private AlertDialog showDialog;
    //Handler for publish
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3067:
                    dismissPD();
                    MyTopicResultActivity.invoke(TopicManagerActivity.this);
                    finish();
                    break;
                case 3068:
                    dismissPD();
                    BasicUtils.showToast("稍后重试", Toast.LENGTH_SHORT);
                    break;
            }
            return false;
        }
    });
    //handler for get detail
    private Handler mGetDetailHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3067:
                    dismissPD();
                    topicInfo = (TopicBean) msg.obj;
                    if (topicInfo != null) {
                        initViews(topicInfo);
                    }

                    break;
                case 3068:
                    dismissPD();
                    BasicUtils.showToast("稍后重试", Toast.LENGTH_SHORT);
                    break;
            }
            return false;
        }
    });
    private DelegationPriceDialog priceDialog;
    /**
     * Handles the price dialog's buttons. On confirm, the entered value is clamped to the range
     * 100 to 10000000 before it is written to the price label.
     */
    private DelegationPriceDialog.OnClickListener dialogClickListener = new DelegationPriceDialog.OnClickListener() {
        @Override
        public void onClick(Dialog dialog, int which, String value) {
            switch (which) {
                case DelegationPriceDialog.CLICK_CANCEL:
                    priceDialog.dismiss();
                    break;
                case DelegationPriceDialog.CLICK_CONFIRM:

                    try {
                        // Trace: "50" becomes "100" with a toast, "20000000" becomes "10000000"
                        // with a toast, and "500" is kept. Text that cannot be parsed raises
                        // NumberFormatException, which is caught, so the dialog stays open and the
                        // price is left unchanged.
                        float minPrice = Float.parseFloat("100");
                        float enteredPrice = Float.parseFloat(value);
                        if(enteredPrice < minPrice) {
                            value = "100";
                            BasicUtils.showToast("竞标价格不能少于100", Toast.LENGTH_SHORT);
                        }else if(enteredPrice > 10000000){
                            value = "10000000";
                            BasicUtils.showToast("竞标价格不能超过10000000", Toast.LENGTH_SHORT);
                        }

                        priceDialog.dismiss();
                        // Changing this label fires changeWatcher, so checkChange re-evaluates the
                        // button right after a price is confirmed.
                        priceInfoTv.setText(value);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };

    /**
     * Copies a loaded topic into the form. Each setText fires the text watchers, so the counters
     * and checkChange update as a side effect. Since topicInfo is already assigned at that point,
     * the button ends up disabled for an untouched topic.
     */
    public void initViews(TopicBean topicInfo) {
        titleEdt.setText(topicInfo.getTitle());
        contentEdt.setText(topicInfo.getContent());
        if (!TextUtils.isEmpty(topicInfo.getExpert())) {
            problemType.setText(topicInfo.getExpert());
            currentName = topicInfo.getExpert();
        }
        // Only "1", "2" and "3" map to a radio button; any other duration leaves the group as it
        // was.
        if (topicInfo.getAppointDura().equals("1")) {
            radioGroup.check(R.id.one_hour_radiobutton);
        } else if (topicInfo.getAppointDura().equals("2")) {
            radioGroup.check(R.id.two_hour_radiobutton);
        } else if (topicInfo.getAppointDura().equals("3")) {
            radioGroup.check(R.id.three_hour_radiobutton);
        }
        priceInfoTv.setText(topicInfo.getPrice());
    }

    @Override
    protected void initView() {
        showTitle(true, true, R.drawable.back_icon_bg, true, false, R.string.preview, R.string.topic_manager, this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_topic_manager);
    }

    @Override
    protected void findViewById() {
        tipTv = (MyTextView)findViewById(R.id.tip_tv);
        typeView = findViewById(R.id.type_view);
        titleRightTv = (MyTextView) findViewById(R.id.title_right_tv);
        problemType = (MyTextView) findViewById(R.id.problem_type);
        titleEdt = (MyEditText) findViewById(R.id.title_edt);
        contentEdt = (MyEditText) findViewById(R.id.content_edt);
        priceInfoTv = (MyTextView) findViewById(R.id.price_info_tv);
        button = (MyButton) findViewById(R.id.next_btn);
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        webView = (WebView) findViewById(R.id.webview);
        titleCount = (MyTextView) findViewById(R.id.title_count);
        contentCount = (MyTextView) findViewById(R.id.content_count);
        // Starts both counters at zero in red, matching the red below-minimum state the watchers
        // use.
        titleCount.setText(Html
                .fromHtml("<font color='#ff0000'>0</font><font color='#c1c0c0'>/20</font>"));
        contentCount.setText(Html
                .fromHtml("<font color='#ff0000'>0</font><font color='#c1c0c0'>/5000</font>"));
        lawyerDetailRl = findViewById(R.id.lawyer_detail_rl);
        // Starts disabled; only checkChange turns the button on.
        button.setEnabled(false);
        button.setBackgroundDrawable(getResources().getDrawable(R.drawable.but_red_unactivated));

        titleRightTv.setTextColor(getResources().getColor(R.color.title_text_publish_y));
    }

    /**
     * call life cycle by startActivity
     *
     * @param context
     */
    public static void invoke(Context context, String topicId) {
        Intent intent = new Intent(context, TopicManagerActivity.class);
        intent.putExtra("TOPIC_ID", topicId);
        context.startActivity(intent);
    }

    @Override
    protected void setListener() {
        tipTv.setOnClickListener(this);
        titleRightTv.setOnClickListener(this);
        typeView.setOnClickListener(this);
        button.setOnClickListener(this);
        priceInfoTv.setOnClickListener(this);
        lawyerDetailRl.setOnClickListener(this);
        // First of two watchers on the title; this one only updates the counter. Red is used below
        // 5 characters, the same minimum review and addTopic enforce. For example, "abc" shows a
        // red 3/20, and "hello" shows a gray 5/20.
        titleEdt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (TextUtils.isEmpty(str) || str.length() < 5) {
                    titleCount.setText(Html
                            .fromHtml("<font color='#ff0000'>" + s.length()
                                    + "</font><font color='#c1c0c0'>/20</font>"));
                } else {
                    titleCount.setText(Html
                            .fromHtml("<font color='#c1c0c0'>" + s.length()
                                    + "</font><font color='#c1c0c0'>/20</font>"));
                }

            }
        });
        // Content counter, red below 10 characters, matching the minimum in addTopic.
        contentEdt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (TextUtils.isEmpty(str) || str.length() < 10) {
                    contentCount.setText(Html
                            .fromHtml("<font color='#ff0000'>" + s.length()
                                    + "</font><font color='#c1c0c0'>/5000</font>"));
                } else {
                    contentCount.setText(Html
                            .fromHtml("<font color='#c1c0c0'>" + s.length()
                                    + "</font><font color='#c1c0c0'>/5000</font>"));
                }
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                checkChange();
            }
        });
        // A single watcher shared by the title, the content and the price label, so an edit to any
        // of them re-runs checkChange.
        TextWatcher changeWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                checkChange();
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        };
        titleEdt.addTextChangedListener(changeWatcher);
        contentEdt.addTextChangedListener(changeWatcher);
        priceInfoTv.addTextChangedListener(changeWatcher);
    }

    @Override
    protected void processLogic() {
        // With no id the form stays empty and no request is made; with an id a progress dialog
        // covers the screen until mGetDetailHandler answers.
        topicId = getIntent().getStringExtra("TOPIC_ID");
        if (!TextUtils.isEmpty(topicId)) {
            showPD();
            new GetTopicDetailByIdParser(mGetDetailHandler, topicId).getNetJson();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tip_tv:
                TopicModelActivity.invoke(this);
                break;
            case R.id.type_view:
                String[] mTypeData = getResources().getStringArray(R.array.add_topic_type);
                // The first open seeds the dialog with currentName; later opens reuse the same
                // instance.
                if (wheelDialog == null) {
                    wheelDialog = new WheelDialog(this, wheelHandler, mTypeData, currentName);
                }
                wheelDialog.builder().show();
                break;
            case R.id.title_right_tv://预览
                review();
                break;
            case R.id.next_btn:
                addTopic();
                break;
            case R.id.price_info_tv:
                if(priceDialog == null){
                    priceDialog = new DelegationPriceDialog(this, dialogClickListener);
                }
                // The current price is passed in as the dialog's starting content so it can be
                // edited in place.
                priceDialog.setTitle("话题价格");
                priceDialog.setContent(priceInfoTv.getText().toString());
                priceDialog.show();
                break;
            case R.id.lawyer_detail_rl:
                Intent intent = new Intent(TopicManagerActivity.this, LawyerSummaryActivity.class);
                // Passes the signed-in user's id from Constants.mUserInfo, so that field must be
                // populated before this screen is used.
                intent.putExtra("GUEST_USER_ID", Constants.mUserInfo.getUserId());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Validates the form and opens TopicDetailActivity with a TopicBean built from it plus the
     * signed-in user's profile. Nothing is sent to the server, and any failed check shows a toast
     * and returns.
     */
    private void review() {
        TopicBean previewTopic = new TopicBean();
        // Maps the checked radio button to "1", "2" or "3". With none checked the duration stays
        // empty and fails the duration check below.
        int radioButtonId = radioGroup.getCheckedRadioButtonId();
        String appointDura = "";
        if (radioButtonId == R.id.one_hour_radiobutton) {//一小时
            appointDura = "1";
        } else if (radioButtonId == R.id.two_hour_radiobutton) {//两小时
            appointDura = "2";
        } else if (radioButtonId == R.id.three_hour_radiobutton) {//三小时
            appointDura = "3";
        }

        String title = titleEdt.getText().toString();
        String content = contentEdt.getText().toString();
        String price = priceInfoTv.getText().toString();

        if (TextUtils.isEmpty(currentName)) {
            BasicUtils.showToast("请选择话题类型", Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(title) || title.length() < 5) {
            BasicUtils.showToast("您的标题少于5字", Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(content)) {
            BasicUtils.showToast("请输入您的话题描述", Toast.LENGTH_SHORT);
            return;
        }
        // The price must be positive and at most 10000000. For example, "0" fails this first
        // check, and "20000000" passes it but fails the next one.
        if (TextUtils.isEmpty(price) || Float.valueOf(price) <= 0) {
            BasicUtils.showToast("请输入您的话题价格", Toast.LENGTH_SHORT);
            return;
        }
        if (!TextUtils.isEmpty(price) && (Float.valueOf(price) > 10000000 || Float.valueOf(price) <= 0)) {
            BasicUtils.showToast("请输入合理的话题价格", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(appointDura)) {
            BasicUtils.showToast("请选择您的话题时长", Toast.LENGTH_SHORT);
            return;
        }
        // Because the duration can only be "1", "2" or "3", this range check can never reject it.
        if (!TextUtils.isEmpty(appointDura) && (Float.valueOf(appointDura) < 1 || Float.valueOf(appointDura) > 24)) {
            BasicUtils.showToast("请输入1-24小时的话题时长", Toast.LENGTH_SHORT);
            return;
        }

        previewTopic.setAppointDura(appointDura);
        previewTopic.setTitle(title);
        previewTopic.setContent(content);
        previewTopic.setPrice(price);
        previewTopic.setExpert(currentName);
        previewTopic.setExpertId(Constants.mUserInfo.getUserId());
        previewTopic.setLocation(Constants.mUserInfo.getLocation());
        previewTopic.setUsername(Constants.mUserInfo.getUsername());
        // The preview starts with an interest count of "0".
        previewTopic.setInterestNum("0");
        // Only the first entry of the parsed avatar list is used; with an empty or null list the
        // preview gets no avatar.
        List<String> strings = BasicUtils.parserToList(Constants.mUserInfo.getAvatar());
        if (strings != null && strings.size() > 0) {
            previewTopic.setAvatar(strings.get(0));
        }
        TopicDetailActivity.invoke(this, previewTopic, true);
    }

    /**
     * Enables the button and returns true only when the type, title, content, a positive price and
     * a duration are all present and, for an edit, at least one of them differs from topicInfo. An
     * unchanged edit disables the button and returns false. The other early returns leave the
     * button's enabled state as it was.
     */
    private boolean checkChange() {
        boolean flag = false;
        int radioButtonId = radioGroup.getCheckedRadioButtonId();
        String orderTime = "";
        if (radioButtonId == R.id.one_hour_radiobutton) {//一小时
            orderTime = "1";
        } else if (radioButtonId == R.id.two_hour_radiobutton) {//两小时
            orderTime = "2";
        } else if (radioButtonId == R.id.three_hour_radiobutton) {//三小时
            orderTime = "3";
        }

        String title = titleEdt.getText().toString();
        String content = contentEdt.getText().toString();
        String price = priceInfoTv.getText().toString();


        // Unlike review and addTopic, this accepts any non-empty title, so the button can be
        // enabled for a title shorter than 5 characters; addTopic rejects it later.
        if (TextUtils.isEmpty(title) || title.length() <= 0) {
            return flag;
        }
        if (TextUtils.isEmpty(content)) {
            return flag;
        }
        if (TextUtils.isEmpty(price) || Float.valueOf(price) <= 0) {
            return flag;
        }
        if (TextUtils.isEmpty(orderTime)) {
            return flag;
        }
        if (TextUtils.isEmpty(currentName)) {
            return flag;
        }
        // Each field is compared as a string. A price of "100" against a stored "100.0" therefore
        // counts as a change.
        if (topicInfo != null && !TextUtils.isEmpty(currentName) && currentName.equals(topicInfo.getExpert()) && title.equals(topicInfo.getTitle())
                && content.equals(topicInfo.getContent()) && price.equals(topicInfo.getPrice()) && orderTime.equals(topicInfo.getAppointDura())) {
            button.setEnabled(false);
            button.setBackgroundDrawable(getResources().getDrawable(R.drawable.but_red_unactivated));
            return false;
        }

        button.setEnabled(true);
        button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_login));
        return true;
    }

    /**
     * Validates the form and submits it. For an edit, submission waits for confirmation in a
     * dialog; for a new topic it is sent immediately. The reply arrives on mHandler.
     */
    private void addTopic() {


        int radioButtonId = radioGroup.getCheckedRadioButtonId();
        // Assigned in every branch, so orderTime is definitely assigned and effectively final,
        // which lets the positive-button listener below capture it together with title, content
        // and price.
        String orderTime;
        if (radioButtonId == R.id.one_hour_radiobutton) {//一小时
            orderTime = "1";
        } else if (radioButtonId == R.id.two_hour_radiobutton) {//两小时
            orderTime = "2";
        } else if (radioButtonId == R.id.three_hour_radiobutton) {//三小时
            orderTime = "3";
        } else {
            orderTime = "";
        }

        String title = titleEdt.getText().toString();
        String content = contentEdt.getText().toString();
        String price = priceInfoTv.getText().toString();

        if (TextUtils.isEmpty(currentName)) {
            BasicUtils.showToast("请选择话题类型", Toast.LENGTH_SHORT);
            return;
        }

        // An edit with no changes just closes the screen without a request. This check runs before
        // the length checks, so an untouched topic is never re-validated.
        if (topicInfo != null && currentName.equals(topicInfo.getExpert()) && title.equals(topicInfo.getTitle())
                && content.equals(topicInfo.getContent()) && price.equals(topicInfo.getPrice()) && orderTime.equals(topicInfo.getAppointDura())) {

            finish();
            return;
        }

        if (TextUtils.isEmpty(title) || title.length() < 5) {
            BasicUtils.showToast("您的标题少于5字", Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(content)) {
            BasicUtils.showToast("请输入您的话题描述", Toast.LENGTH_SHORT);
            return;
        }

        // Stricter than review, which accepts any non-empty content; a description such as "too
        // short" (9 characters) previews but cannot be submitted.
        if (content.length() < 10) {
            BasicUtils.showToast("您的描述少于10字", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(price) || Float.valueOf(price) <= 0) {
            BasicUtils.showToast("请输入您的话题价格", Toast.LENGTH_SHORT);
            return;
        }
        if (!TextUtils.isEmpty(price) && (Float.valueOf(price) > 10000000 || Float.valueOf(price) <= 0)) {
            BasicUtils.showToast("请输入合理的话题价格", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(orderTime)) {
            BasicUtils.showToast("请选择您的话题时长", Toast.LENGTH_SHORT);
            return;
        }
        if (!TextUtils.isEmpty(orderTime) && (Float.valueOf(orderTime) < 1 || Float.valueOf(orderTime) > 24)) {
            BasicUtils.showToast("请输入1-24小时的话题时长", Toast.LENGTH_SHORT);
            return;
        }
        // Editing sends nothing until the positive button is pressed. The negative button does
        // nothing, leaving the dialog library to close it.
        if (!TextUtils.isEmpty(topicId)) {
            //showDialog
            showDialog = new AlertDialog(this)
                    .builder()
                    .setTitle("温馨提示")
                    .setMsg("提交后平台需重新审核该话题，是否更改话题?")
                    .setCanceledOnTouchOutside(false)
                    .setNegativeButton("暂不更改",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                    .setPositiveButton("立即更改", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showPD();
                            new AddExpertTopicParser(mHandler, topicId, currentName, title,
                                    content, price, orderTime).getNetJson();
                        }
                    });
            showDialog.show();
        } else {
            showPD();
            new AddExpertTopicParser(mHandler, topicId, currentName, title,
                    content, price, orderTime).getNetJson();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes any progress dialog still showing from a pending request before the activity is
        // torn down.
        dismissPD();
        super.onDestroy();
    }
}
