/*
 * Collects a price quote for a delegation and hands it back to the calling screen. processLogic
 * reads the type, btype, address and bid flag from the launching Intent, picks a one-field or
 * two-field layout, and asks DelegationModelApi for reference-price data, which fills the
 * low-price hint and the HTML detail text. onViewClicked then checks the typed values against the
 * reference low price and a 10000000 ceiling. It returns them as string extras "lowPrice" and
 * "highPrice" with result code 100. It relies on type and title being set by processLogic first.
 */
package com.zalmelia.ui.delegation;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.zalmelia.R;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.model.DelgrefBean;
import com.zalmelia.parser.newapi.DelegationModelApi;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyEditText;
import com.zalmelia.views.MyTextView;

import java.math.BigDecimal;

public class DelegationPriceActivity extends BaseActivity {
    /**
     * Intent extra keys the caller must use. DELEGATION_TYPE has no fallback: a missing value
     * leaves type null, and the later equals calls depend on it.
     */
    public final static String DELEGATION_TYPE = "delegation_type";
    public final static String DELEGATION_BTYPE = "delegation_btype";
    public final static String DELEGATION_ADDRESS = "delegation_address";
    public final static String IS_BID_DELEGATION = "is_bid_delegation";
    MyTextView tvAddressHeader;
    MyTextView tvAddress;
    MyTextView tvDetail;
    View line;
    MyEditText lowPriceEt, highPriceEt;
    MyTextView wtbjTitleTv;
    MyButton btn;
    private String type;
    String title;
    /**
     * Reference-price data from the server; stays null until the request succeeds, which the
     * single-price check allows for.
     */
    private DelgrefBean delgredBean;
    /**
     * When true, the screen always uses the single-price layout, whatever the type.
     */
    private boolean isBidDelegation;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_delegation_price);
        ButterKnife.bind(this);

    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void setListener() {


    }

    @Override
    protected void initView() {
        showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, R.string.delegation_price, this);
        // Focuses the low-price field at once, because every layout uses it.
        BasicUtils.showKeyboard(lowPriceEt, DelegationPriceActivity.this);

    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        type = intent.getStringExtra(DELEGATION_TYPE);
        String btype = intent.getStringExtra(DELEGATION_BTYPE);
        String address = intent.getStringExtra(DELEGATION_ADDRESS);
        isBidDelegation = intent.getBooleanExtra(IS_BID_DELEGATION, false);
        if (!TextUtils.isEmpty(address)) {
            tvAddressHeader.setText("司法行政机关规定的当地委托参考价格");
            tvAddress.setText("您所在地区：" + address);
        }
        // Two specific type labels take a single price, so the upper field and its separator are
        // hidden; onViewClicked repeats the same test.
        if ((type.equals("常年顾问")) || (type.equals("档案调查"))) {
            highPriceEt.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            highPriceEt.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
        // Runs after the type check so that bid mode overrides it and always hides the upper
        // field. It widens the remaining field's right margin by 10dp, converted to pixels.
        if (isBidDelegation) {
            highPriceEt.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            title = "竞标报价";
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lowPriceEt.getLayoutParams();
            layoutParams.rightMargin = BasicUtils.dip2px(this,10);
            lowPriceEt.setLayoutParams(layoutParams);
        } else {
            title = "委托报价";
        }
        // title feeds both the header and every validation toast in onViewClicked.
        setTitle(title);
        wtbjTitleTv.setText(title);
        // The progress dialog is closed in both callbacks, so it does not stay up after success or
        // failure.
        showPD();
        new DelegationModelApi().getDelgrefInfo(type, btype, address, new HttpListener() {
            @Override
            protected void success(FastJsonConverter converter) {
                dismissPD();
                delgredBean = (DelgrefBean) converter.getConverResult();
                lowPriceEt.setHint("最低￥" + delgredBean.getLowPrice());
                // The server's price text is rendered as HTML markup, not shown verbatim.
                tvDetail.setText(Html.fromHtml(delgredBean.getVariablePrice()));
            }

            @Override
            protected void error(FastJsonConverter converter) {
                // A failure with an empty message only closes the dialog and leaves the hint and
                // detail unset.
                String msg = converter.getMsg();
                if (!TextUtils.isEmpty(msg)) {
                    BasicUtils.showToast(msg, Toast.LENGTH_SHORT);
                }
                dismissPD();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    /**
     * Validates the entered price or prices and, only when every check passes, finishes with the
     * result. Each failed check shows a toast and returns, leaving the screen open.
     */
    public void onViewClicked() {
        String lowPriceStr;
        String highPriceStr;
        int highPrice = 0,lowPrice = 0;

        // Same condition that hid the upper field, so only the visible field is read here.
        if ((type.equals("常年顾问")) || (type.equals("档案调查")) || isBidDelegation) {
            lowPriceStr = lowPriceEt.getText().toString();
            if (TextUtils.isEmpty(lowPriceStr)) {
                BasicUtils.showToast("请按规则完善" + title + "信息", Toast.LENGTH_SHORT);
                return;
            } else {
                // the single entered price is returned as "highPrice"; "lowPrice" stays 0
                highPrice = Integer.valueOf(lowPriceStr);
                // The minimum is enforced only if reference data has arrived. In bid mode a
                // separate message is shown instead of the stated minimum.
                if (delgredBean != null && highPrice < Integer.valueOf(delgredBean.getLowPrice())) {
                    if (isBidDelegation) {
                        BasicUtils.showToast("国家司法行政机关规定为了避免恶性竞争不得畸低于参考价", Toast.LENGTH_SHORT);
                    } else {
                        BasicUtils.showToast(title + "不得低于" + delgredBean.getLowPrice() + "元", Toast.LENGTH_SHORT);
                    }
                    return;
                }
            }
        } else {
            highPriceStr = highPriceEt.getText().toString();
            lowPriceStr = lowPriceEt.getText().toString();
            // Parsing is inside the try, so empty or non-numeric input raises
            // NumberFormatException and falls to the generic toast in the catch.
            try {
                lowPrice = Integer.valueOf(lowPriceStr);
                highPrice = Integer.valueOf(highPriceStr);
                // Upper bound for the range: 10000001 is rejected, 10000000 passes.
                if (highPrice > 10000000) {
                    BasicUtils.showToast(title + "不能超过10000000元", Toast.LENGTH_SHORT);
                    return;
                }
                int referenceLowPrice = Integer.valueOf(delgredBean.getLowPrice());
                if (lowPrice < referenceLowPrice) {
                    BasicUtils.showToast(title + "不得低于" + delgredBean.getLowPrice() + "元", Toast.LENGTH_SHORT);
                    return;
                }
                // Equal bounds are allowed. For example, low "500", high "800" and reference "300"
                // pass every check and return "500" and "800".
                if (lowPrice > highPrice) {
                    BasicUtils.showToast("请按规则完善" + title + "信息", Toast.LENGTH_SHORT);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                BasicUtils.showToast("请按规则完善" + title + "信息", Toast.LENGTH_SHORT);
                return;
            }

        }
        Intent intent = new Intent();

        intent.putExtra("lowPrice", String.valueOf(lowPrice));
        intent.putExtra("highPrice", String.valueOf(highPrice));
        // The caller reads result code 100 together with both extras as strings, so it must parse
        // them back.
        setResult(100, intent);
        finish();
    }

    /**
     * 传入一个float类型的数，返回不是科学技术法的数字
     */
    private static String getStringOutE(float num1) {
        // The int cast drops the fraction before formatting, so 12.9f becomes "12". A float above
        // the int range is clamped to Integer.MAX_VALUE.
        String result = String.valueOf((int) num1);

        BigDecimal bigDecimal = new BigDecimal(result);
        result = bigDecimal.toPlainString();
        return result;
    }


}
