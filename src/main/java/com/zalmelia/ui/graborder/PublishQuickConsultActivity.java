/*
 * Lets a logged-in user write a question, pick a problem type, submit it at a price supplied by
 * the server, and then pay. processLogic starts two requests. The type list comes from
 * GetGoodAtTypeParser and is delivered through mHandler into experts. The price comes from
 * ConsultModelApi and is stored in price. onBtnClicked checks the input and sends
 * AddRewardConsulParser. Its success or failure also arrives on mHandler, which opens
 * YYLPayActivity with the order number and closes this screen. The click handlers and the
 * callbacks share price, expert and experts.
 */
package com.zalmelia.ui.graborder;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.zalmelia.R;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.model.Consultation;
import com.zalmelia.model.Expert;
import com.zalmelia.model.RewardConsultBean;
import com.zalmelia.parser.GetGoodAtTypeParser;
import com.zalmelia.parser.graborder.AddRewardConsulParser;
import com.zalmelia.parser.newapi.ConsultModelApi;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.YLMemberActivity;
import com.zalmelia.ui.login.LoginActivity;
import com.zalmelia.ui.yyl.YYLPayActivity;
import com.zalmelia.utils.Constants;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyEditText;
import com.zalmelia.views.MyGridView;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.ActionSheetDialog;
import com.zalmelia.widget.CornerTextView;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * 发布快速咨询：填写问题（可带入已输入的内容）、选问题类型，按服务端给出的价格下单，然后进入
 * 支付页（YYLPayActivity）支付；type 是来源类型，sourceId 是来源的 id（如热点）。
 */
public class PublishQuickConsultActivity extends BaseActivity {
    private static final String EXTRA_TYPE = "quick_consult_source_type";
    private static final String EXTRA_SOURCE_ID = "quick_consult_source_id";
    private static final String EXTRA_CONTENT = "quick_consult_content";
    /**
     * The same limit feeds the length counter and the check before submitting.
     */
    private static final int MAX_CONTENT = 500;

    /**
     * initView and later handlers use these view fields directly, so all of them must be set
     * before initView runs.
     */
    MyButton btn;
    MyTextView tvSwitchType;
    MyTextView btnKtVip;
    MyTextView btnPublish;
    MyTextView tvTopPrice;
    MyTextView tvBottomPrice;
    MyTextView tvReceiveCoupon;
    CornerTextView tvProblemType;
    RelativeLayout typeView;
    MyEditText edtContent;
    ImageView ivCouponBg;
    MyTextView tvSizeCount;
    MyTextView tvJiayou;
    MyGridView gridviewCoupons;
    CheckBox radioWebcat;
    MyTextView tipTv;
    MyTextView couponSaveMoneyTv;
    MyTextView tvQuota;
    RelativeLayout couponView;
    RelativeLayout viewCoupon;
    ScrollView scrollview;
    RelativeLayout viewBottomTip;
    RelativeLayout viewViewPay;

    private String sourceType;
    private String sourceId;
    /**
     * Stays null until the page-info request returns a non-empty price, and onBtnClicked refuses
     * to submit while it is empty.
     */
    private String price;
    /**
     * Stays "" until a type is picked from the sheet, and is sent as it is, so a submission
     * without a chosen type carries an empty expert.
     */
    private String expert = "";
    /**
     * Replaced as a whole by handler messages 4 and 9; an empty list means no types have arrived
     * yet.
     */
    private List<Expert> experts = new ArrayList<Expert>();

    public static void invoke(Context context, String type, String sourceId) {
        Intent intent = new Intent(context, PublishQuickConsultActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_SOURCE_ID, sourceId);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 带着已输入的问题内容打开
     */
    public static void invoke(Context context, Consultation item) {
        Intent intent = new Intent(context, PublishQuickConsultActivity.class);
        // This overload sets no type or source id, so sourceType and sourceId stay null and are
        // passed to the parser as null.
        intent.putExtra(EXTRA_CONTENT, item == null ? null : item.getContent());
        context.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_publish_quick_consult);
    }

    @Override
    protected void findViewById() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, "快速咨询", 0, this);
        sourceType = getIntent().getStringExtra(EXTRA_TYPE);
        sourceId = getIntent().getStringExtra(EXTRA_SOURCE_ID);
        String content = getIntent().getStringExtra(EXTRA_CONTENT);
        if (!TextUtils.isEmpty(content)) {
            edtContent.setText(content);
            // Places the cursor after the prefilled text.
            edtContent.setSelection(content.length());
        }
        // Called once here so the counter matches the initial text: a 12-character prefill shows
        // "12/500", and an empty box shows "0/500".
        onContentTextChanged(edtContent.getText());
        // Coupons and the pay method are chosen on the pay screen.
        couponView.setVisibility(View.GONE);
        viewCoupon.setVisibility(View.GONE);
        viewViewPay.setVisibility(View.GONE);
        tvProblemType.setText("请选择问题类型");
        // The button is hidden only for a logged-in user whose isVip is 1; it shows when nobody is
        // logged in.
        btnKtVip.setVisibility(Constants.mUserInfo != null && Constants.mUserInfo.getIsVip() == 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void setListener() {
        btn.setOnClickListener(this);
        tvSwitchType.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // The type list is requested alongside the price, but the progress dialog covers only the
        // price request, which dismisses it on both success and error.
        new GetGoodAtTypeParser(mHandler).getNetJson();
        showPD();
        new ConsultModelApi().getUpdatePageInfo(new HttpListener() {
            @Override
            protected void success(FastJsonConverter converter) {
                dismissPD();
                JSONObject info = (JSONObject) converter.getConverResult();
                // A null result leaves the dialog dismissed and price unset, so submitting stays
                // blocked.
                if (info == null) return;
                String serverPrice = info.getString("price");
                // An empty price from the server keeps the previous value.
                if (!TextUtils.isEmpty(serverPrice)) {
                    price = serverPrice;
                    tvTopPrice.setText("￥" + price);
                    tvBottomPrice.setText("￥" + price);
                }
                String count = info.getString("rconsulCount");
                if (!TextUtils.isEmpty(count)) {
                    tvJiayou.setText("已为用户解决" + count + "个法律问题");
                }
            }

            @Override
            protected void error(FastJsonConverter converter) {
                dismissPD();
                showToast("获取价格失败，请稍后重试");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity with the bound fields, so only btn and tvSwitchType are
        // handled here.
        if (v == btn) {
            onBtnClicked();
        } else if (v == tvSwitchType) {
            onTypeViewClicked();
        }
    }

    public void onContentTextChanged(CharSequence text) {
        // Null text counts as length 0.
        int length = text == null ? 0 : text.length();
        tvSizeCount.setText(length + "/" + MAX_CONTENT);
    }

    public void onKtVipClicked() {
        YLMemberActivity.invoke(this, 9);
    }

    public void onTipTvClicked() {
        viewBottomTip.setVisibility(viewBottomTip.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Lists the expertise types to pick the problem type from.
     */
    public void onTypeViewClicked() {
        // If the list has not arrived yet, it is fetched again and no sheet opens; the user has to
        // tap again once mHandler has filled experts.
        if (experts.isEmpty()) {
            showToast("正在获取问题类型，请稍候");
            new GetGoodAtTypeParser(mHandler).getNetJson();
            return;
        }
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder();
        for (final Expert item : experts) {
            dialog.addSheetItem(item.getExpert(), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // The chosen name is kept in expert for the next submission and shown
                            // as the label.
                            expert = item.getExpert();
                            tvProblemType.setText(expert);
                        }
                    });
        }
        dialog.show();
    }

    /**
     * 提交咨询并进入支付
     */
    public void onBtnClicked() {
        // Without a logged-in user, the login screen opens and nothing is submitted.
        if (Constants.mUserInfo == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // Length is checked after trimming, so 502 characters that trim to 500 are accepted.
        String content = edtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入您的问题");
            return;
        }
        if (content.length() > MAX_CONTENT) {
            showToast("问题最多" + MAX_CONTENT + "字");
            return;
        }
        if (TextUtils.isEmpty(price)) {
            showToast("获取价格失败，请稍后重试");
            return;
        }
        // The dialog is dismissed by the 3067 or 3068 handler case.
        showPD();
        AddRewardConsulParser parser = new AddRewardConsulParser(mHandler);
        parser.setContent(content);
        parser.setExpert(expert);
        parser.setPrice(price);
        // Fixed values: no extended price, and bUrgent is always "1".
        parser.setExtendPrice("");
        parser.setbUrgent("1");
        parser.setSourceType(sourceType);
        parser.setSourceId(sourceId);
        parser.getNetJson();
    }

    /**
     * A Handler built without a Looper uses the looper of the thread that creates it, here the
     * activity's thread, so the cases below can touch views.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        @SuppressWarnings("unchecked")
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3067:
                    dismissPD();
                    RewardConsultBean bean = (RewardConsultBean) msg.obj;
                    // The bean's order number goes to the pay screen, and finish then removes this
                    // form so Back does not return to it.
                    YYLPayActivity.invoke(PublishQuickConsultActivity.this, bean.getOrderNo(), true);
                    finish();
                    break;
                case 3068:
                    dismissPD();
                    showToast("提交失败，请稍后重试");
                    break;
                case 4:
                case 9:
                    // 问题类型列表（9 是本地缓存，4 是服务端）
                    if (msg.obj instanceof List) {
                        experts = (List<Expert>) msg.obj;
                    }
                    break;
            }
            // Every message is reported as handled, including codes not listed above.
            return true;
        }
    });
}
