/*
 * Collects a delegation announcement and submits it. The caller fixes the type code and category
 * name through invoke, optionally with starting content text. The budget fields are not typed:
 * tapping either one opens DelegationPriceActivity, and onActivityResult fills them from its
 * answer. submit checks the title, the content and the budget order, builds a Delegation and hands
 * it to addDelegationParser, whose reply arrives on mHandler. On success the screen posts a list
 * refresh, opens the new delegation's detail page and closes itself.
 */
package com.zalmelia.ui.delegation;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zalmelia.R;
import com.zalmelia.event.RefreshEvent;
import com.zalmelia.model.Delegation;
import com.zalmelia.parser.delegation.addDelegationParser;
import com.zalmelia.ui.BaseActivity;

import org.simple.eventbus.EventBus;

/**
 * 发布委托公告：委托类型 subType 与事务分类 parentName 由调用方给出，可带入已输入的内容；
 * 填写标题、内容、地区，预算在委托报价页（DelegationPriceActivity）里给出，提交后进入该委托的详情。
 */
public class AnnounceActivity extends BaseActivity {
    private static final String EXTRA_SUB_TYPE = "announce_sub_type";
    private static final String EXTRA_PARENT_NAME = "announce_parent_name";
    private static final String EXTRA_WORD = "announce_word";
    /**
     * Request code that onActivityResult matches to recognize the price screen's reply.
     */
    private static final int REQUEST_PRICE = 1;

    private EditText titleEdt, contentEdt, provinceEdt, cityEdt, lowPriceEdt, highPriceEdt;
    private int subType;
    private String parentName;

    public static void invoke(Context context, int subType, String parentName) {
        // With no starting text the content field stays empty, because initView skips a null word.
        invoke(context, subType, parentName, null);
    }

    public static void invoke(Context context, int subType, String parentName, String word) {
        Intent intent = new Intent(context, AnnounceActivity.class);
        intent.putExtra(EXTRA_SUB_TYPE, subType);
        intent.putExtra(EXTRA_PARENT_NAME, parentName);
        intent.putExtra(EXTRA_WORD, word);
        context.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_announce);
    }

    @Override
    protected void findViewById() {
        titleEdt = (EditText) findViewById(R.id.announce_title_edt);
        contentEdt = (EditText) findViewById(R.id.announce_content_edt);
        provinceEdt = (EditText) findViewById(R.id.announce_province_edt);
        cityEdt = (EditText) findViewById(R.id.announce_city_edt);
        lowPriceEdt = (EditText) findViewById(R.id.announce_low_price_edt);
        highPriceEdt = (EditText) findViewById(R.id.announce_high_price_edt);
    }

    @Override
    protected void initView() {
        showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, "发布委托", 0, this);
        // Defaults to 0 when the extra is missing. The value is converted with
        // DelegationUtils.typeToString both when the price screen is opened and when the
        // delegation is submitted.
        subType = getIntent().getIntExtra(EXTRA_SUB_TYPE, 0);
        parentName = getIntent().getStringExtra(EXTRA_PARENT_NAME);
        // The budget comes from the price screen, which the two fields open.
        lowPriceEdt.setFocusable(false);
        highPriceEdt.setFocusable(false);
        String word = getIntent().getStringExtra(EXTRA_WORD);
        if (!TextUtils.isEmpty(word)) {
            contentEdt.setText(word);
            // Places the cursor after the carried-in text, so typing continues from there.
            contentEdt.setSelection(word.length());
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.announce_submit_btn).setOnClickListener(this);
        lowPriceEdt.setOnClickListener(this);
        highPriceEdt.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.announce_submit_btn) {
            submit();
        } else if (v == lowPriceEdt || v == highPriceEdt) {
            Intent intent = new Intent(this, DelegationPriceActivity.class);
            intent.putExtra(DelegationPriceActivity.DELEGATION_TYPE, DelegationUtils.typeToString(subType));
            intent.putExtra(DelegationPriceActivity.DELEGATION_BTYPE, parentName);
            intent.putExtra(DelegationPriceActivity.DELEGATION_ADDRESS, provinceEdt.getText().toString().trim());
            startActivityForResult(intent, REQUEST_PRICE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The price screen answers with result 100; a single price comes as highPrice, lowPrice 0.
        if (requestCode == REQUEST_PRICE && resultCode == 100 && data != null) {
            // A missing extra leaves the field empty, which submit then treats as no budget.
            lowPriceEdt.setText(data.getStringExtra("lowPrice"));
            highPriceEdt.setText(data.getStringExtra("highPrice"));
        }
    }

    private void submit() {
        String title = titleEdt.getText().toString().trim();
        String content = contentEdt.getText().toString().trim();
        // The title is checked before the content, so only the first missing field is reported.
        if (TextUtils.isEmpty(title)) {
            showToast("请输入标题");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            showToast("请输入委托内容");
            return;
        }
        String low = lowPriceEdt.getText().toString().trim();
        String high = highPriceEdt.getText().toString().trim();
        // Budget order is checked only when both ends are filled. For example, low 500 with high
        // 300 is refused, while a blank low with high 300 passes unchecked.
        if (!TextUtils.isEmpty(low) && !TextUtils.isEmpty(high)) {
            try {
                if (Double.parseDouble(low) > Double.parseDouble(high)) {
                    showToast("最低预算不能高于最高预算");
                    return;
                }
            } catch (NumberFormatException e) {
                showToast("请输入正确的预算");
                return;
            }
        }
        Delegation delegation = new Delegation();
        delegation.setType(DelegationUtils.typeToString(subType));
        // A missing category is sent as an empty string, not as null.
        delegation.setBtype(parentName == null ? "" : parentName);
        delegation.setTitle(title);
        delegation.setContent(content);
        delegation.setProvince(provinceEdt.getText().toString().trim());
        delegation.setCity(cityEdt.getText().toString().trim());
        // Both budgets are sent as trimmed text, possibly empty, not as numbers.
        delegation.setLowprice(low);
        delegation.setHighprice(high);
        showPD();
        // The reply comes back as a message to mHandler below, and the progress dialog stays up
        // until then.
        new addDelegationParser(delegation, mHandler).getNetJson();
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Dismissed before the switch, so every outcome closes the dialog, including unknown
            // message codes.
            dismissPD();
            switch (msg.what) {
                // Success path: msg.obj carries the created Delegation, and its tid selects the
                // detail page to open.
                case 3067:
                    Delegation result = (Delegation) msg.obj;
                    showToast("发布成功");
                    // Posted before leaving, so any subscriber listening for RefreshEvent can
                    // reload the delegation list.
                    EventBus.getDefault().post(RefreshEvent.DELEGATION_LIST);
                    Intent intent = new Intent(AnnounceActivity.this, DelegationDetailActivity.class);
                    intent.putExtra("deleg_id", String.valueOf(result.getTid()));
                    startActivity(intent);
                    // finish removes this form from the back stack, so pressing back on the detail
                    // page does not return to it.
                    finish();
                    break;
                case 3068:
                    // Failure path: shows the text the parser put in msg.obj, or a generic retry
                    // message when msg.obj is null.
                    showToast(msg.obj == null ? "请稍后重试！" : msg.obj.toString());
                    break;
                default:
                    showToast("网络异常，请稍后重试");
                    break;
            }
            return true;
        }
    });
}
