/*
 * Shows a payment dialog where the user picks a preset amount of 2, 5, 10, 20 or 50, or types a
 * custom one. The amount is then submitted as a heart fee request for the receiver and source set
 * by the chained setters. Selection state lives in two fields, the check icon currentSelectPrice
 * and the string price, and each price click updates both together through resetButBg and the
 * hide/show helpers. Pressing the submit button validates the amount, notifies the optional
 * listener, shows the host activity's progress indicator and sends the request through
 * SendHeartFeeParser. Its reply arrives on sendHeartFeeHandler, which on success dismisses the
 * dialog and opens YYLPayActivity.
 */
package com.zalmelia.views.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.parser.SendHeartFeeParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.yyl.YYLPayActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.views.MyTextView;

public class RegardDialog extends Dialog implements View.OnClickListener {
    /** 延时隐藏价格提示的消息 */
    private static final int ALERT_SHOW = 100;

    private FrameLayout flPrice2;
    private FrameLayout flPrice5;
    private FrameLayout flPrice10;
    private FrameLayout flPrice20;
    private FrameLayout flPrice50;
    private FrameLayout flPriceCustom;

    /**
     * Check icons over the preset tiles; only the one held in currentSelectPrice is visible.
     */
    private ImageView ivSelectPrice2;
    private ImageView ivSelectPrice5;
    private ImageView ivSelectPrice10;
    private ImageView ivSelectPrice20;
    private ImageView ivSelectPrice50;
    /**
     * Preset price labels, recoloured and given new backgrounds by resetButBg on each selection.
     */
    private MyTextView pricr2Tv;
    private MyTextView pricr5Tv;
    private MyTextView pricr10Tv;
    private MyTextView pricr20Tv;
    private MyTextView pricr50Tv;

    private ImageView ivSelectPriceCustom;
    private EditText etCustomPrice;
    private View priceView;
    private Button regardBtn;
    private TextView tvRegardTip;
    private SimpleDraweeView icon;
    private ImageView ivClose;

    /**
     * Check icon of the current choice; the submit button compares it to the custom icon to decide
     * whether to read the text field.
     */
    private ImageView currentSelectPrice;
    /**
     * Optional; receives the chosen price just before the request is sent.
     */
    private OnClickListener clickListener;

    /**
     * Chosen amount as digits; it stays empty while the custom tile is selected until submit reads
     * the field.
     */
    private String price;
    private Context mContext;


    /**
     * Request parameters passed unchanged to SendHeartFeeParser, with sourceType also given to
     * YYLPayActivity on success. They stay null unless their setters run before submit.
     */
    private String receiverId;
    private String type;
    private String sourceType;
    private String sourceId;

    /**
     * How long, in milliseconds, the too-low alert stays visible before it is hidden.
     */
    private long delayMillis = 3000;

    /**
     * Views are found and wired before setContentView, so the chained setters work right after
     * construction.
     */
    private RegardDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        View view = getLayoutInflater().inflate(R.layout.dialog_regard_pay, null);
        initView(view);
        setContentView(view);
    }

    /**
     * Uses the AlertDialogStyle theme. The context must be a BaseActivity, because submit and the
     * request reply both cast it.
     */
    public RegardDialog(Context context) {
        this(context, R.style.AlertDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        // The window width is fixed at 82% of the display, e.g. 885 px on a 1080 px screen (1080 ×
        // 0.82 = 885.6, truncated).
        dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
        Display display = dialogWindow.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (display.getWidth() * 0.82);
        dialogWindow.setAttributes(lp);
    }

    private void initView(View view) {
        flPrice2 = (FrameLayout) view.findViewById(R.id.fl_price_2);
        flPrice5 = (FrameLayout) view.findViewById(R.id.fl_price_5);
        flPrice10 = (FrameLayout) view.findViewById(R.id.fl_price_10);
        flPrice20 = (FrameLayout) view.findViewById(R.id.fl_price_20);
        flPrice50 = (FrameLayout) view.findViewById(R.id.fl_price_50);
        flPriceCustom = (FrameLayout) view.findViewById(R.id.fl_price_custom);

        ivSelectPrice2 = (ImageView) view.findViewById(R.id.select_price_2);
        ivSelectPrice5 = (ImageView) view.findViewById(R.id.select_price_5);
        ivSelectPrice10 = (ImageView) view.findViewById(R.id.select_price_10);
        ivSelectPrice20 = (ImageView) view.findViewById(R.id.select_price_20);
        ivSelectPrice50 = (ImageView) view.findViewById(R.id.select_price_50);

        pricr2Tv = (MyTextView) view.findViewById(R.id.pricr_2_tv);
        pricr5Tv = (MyTextView) view.findViewById(R.id.pricr_5_tv);
        pricr10Tv = (MyTextView) view.findViewById(R.id.pricr_10_tv);
        pricr20Tv = (MyTextView) view.findViewById(R.id.pricr_20_tv);
        pricr50Tv = (MyTextView) view.findViewById(R.id.pricr_50_tv);

        ivSelectPriceCustom = (ImageView) view.findViewById(R.id.select_price_custom);
        etCustomPrice = (EditText) view.findViewById(R.id.et_custom_price);
        priceView = view.findViewById(R.id.price_view);

        regardBtn = (Button) view.findViewById(R.id.btn_regard);
        tvRegardTip = (TextView) view.findViewById(R.id.regard_tip);
        icon = (SimpleDraweeView) view.findViewById(R.id.icon);
        ivClose = (ImageView) view.findViewById(R.id.iv_close);
        // Assigned here although declared at the end of the class; it holds the minimum-price
        // warning.
        tvAlert = (TextView) view.findViewById(R.id.alert_tv);
        flPrice2.setOnClickListener(this);
        flPrice5.setOnClickListener(this);
        flPrice10.setOnClickListener(this);
        flPrice20.setOnClickListener(this);
        flPrice50.setOnClickListener(this);
        flPriceCustom.setOnClickListener(this);
        regardBtn.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        // The edit field also takes clicks, so tapping it selects the custom price.
        etCustomPrice.setOnClickListener(this);
        this.setCanceledOnTouchOutside(true);
        // Hides the keyboard on every dismiss, including cancel() from the close icon and the
        // dismiss after a successful request.
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(etCustomPrice.getWindowToken(), 0);
            }
        });
        // Runs the click logic of the 2 tile so the dialog opens with 2 preselected. It must come
        // last, after every view it touches has been found.
        flPrice2.callOnClick();
    }

    /**
     * Inside this class OnClickListener means the nested interface declared below, not
     * DialogInterface's.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    public RegardDialog setBtnText(String text) {
        regardBtn.setText(text);
        return this;
    }

    public RegardDialog setTipText(String name) {
        // Formats regard_tip_lawyer with the name into the same view setUserName writes, so
        // whichever is called last wins.
        String text = String.format(mContext.getResources().getString(R.string.regard_tip_lawyer), name);
        tvRegardTip.setText(text);
        return this;
    }

    public RegardDialog setUserIcon(String iconUrl) {
        // When StringUtils.isEmpty reports the url empty, no image is requested and the current
        // one stays.
        if (!StringUtils.isEmpty(iconUrl)) {
            Uri uri = Uri.parse(iconUrl);
            icon.setImageURI(uri);
        }
        return this;
    }

    public RegardDialog setUserName(String name, boolean isRegard) {
        String text = "";
        // isRegard picks between the regard and comfort templates; String.valueOf turns a null
        // name into the text null.
        if (isRegard) {
            text = String.format(mContext.getResources().getString(R.string.regard_tip), String.valueOf(name));
        } else {
            text = String.format(mContext.getResources().getString(R.string.comfort_tip), String.valueOf(name));
        }
        tvRegardTip.setText(text);
        return this;
    }

    public RegardDialog setReceiverId(String id) {
        this.receiverId = id;
        return this;
    }

    public RegardDialog setType(String type) {
        this.type = type;
        return this;
    }

    public RegardDialog setSourceType(String sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public RegardDialog setsourceId(String sourceId) {
        this.sourceId = sourceId;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each preset tile highlights its own label, moves the check mark to its own icon and
            // stores its amount as text.
            case R.id.fl_price_2:
                resetButBg(pricr2Tv);
                hideCurrentSelectPrice();
                currentSelectPrice = ivSelectPrice2;
                showCurrentSelectPrice();
                price = "2";
                break;

            case R.id.fl_price_5:
                resetButBg(pricr5Tv);
                hideCurrentSelectPrice();
                currentSelectPrice = ivSelectPrice5;
                showCurrentSelectPrice();
                price = "5";
                break;

            case R.id.fl_price_10:
                resetButBg(pricr10Tv);
                hideCurrentSelectPrice();
                currentSelectPrice = ivSelectPrice10;
                showCurrentSelectPrice();
                price = "10";
                break;

            case R.id.fl_price_20:
                resetButBg(pricr20Tv);
                hideCurrentSelectPrice();
                currentSelectPrice = ivSelectPrice20;
                showCurrentSelectPrice();
                price = "20";
                break;

            case R.id.fl_price_50:
                resetButBg(pricr50Tv);
                hideCurrentSelectPrice();
                currentSelectPrice = ivSelectPrice50;
                showCurrentSelectPrice();
                price = "50";
                break;

            // The custom tile focuses the field and toggles the keyboard, then falls through into
            // the et_custom_price case, so both paths select custom with the same code.
            case R.id.fl_price_custom:
                etCustomPrice.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) etCustomPrice.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                // 继续执行自定义价格的选中处理
            case R.id.et_custom_price:
                // price is cleared because the real amount is read from the field only at submit.
                // resetButBg clears the typed text only for a MyTextView argument.
                resetButBg(priceView);
                hideCurrentSelectPrice();
                currentSelectPrice = ivSelectPriceCustom;
                showCurrentSelectPrice();
                price = "";
                break;

            case R.id.btn_regard:
                // For the custom choice the field text replaces the empty price; presets keep
                // their stored digits.
                if (currentSelectPrice == ivSelectPriceCustom) {
                    price = etCustomPrice.getText().toString();
                }
                // Checks run in order: empty gives a toast, and a parsed value below 2 shakes and
                // shows the alert. For example, 1 is rejected and 2 passes.
                if (StringUtils.isEmpty(price)) {
                    BasicUtils.showToast("请选择价格", Toast.LENGTH_SHORT);
                    return;
                }else if (Integer.parseInt(price)<2){
                    Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.praise);
                    tvAlert.startAnimation(shake);
                    tvAlert.setVisibility(View.VISIBLE);
                    // Hides the alert after delayMillis. Repeated rejections each queue another
                    // hide, and the first one to arrive hides it.
                    alertDelayHandler.sendEmptyMessageDelayed(ALERT_SHOW, delayMillis);
                    return;
                }
                // The listener learns the price before the request, whether or not the request
                // later succeeds.
                if (clickListener != null) {
                    clickListener.onClick(this, price);
                }
                ((BaseActivity) mContext).showPD();
                // The dialog stays open until the reply: what 0 closes it, while -1 leaves it open
                // with a toast so the user can retry.
                new SendHeartFeeParser(sendHeartFeeHandler, receiverId, type, sourceType, sourceId, price).getNetJson();
                break;



            case R.id.iv_close:
                // The close icon hides the check mark and the keyboard, then cancels, which also
                // runs the dismiss listener.
                hideCurrentSelectPrice();
                InputMethodManager inputMethodManager1 = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager1.hideSoftInputFromWindow(etCustomPrice.getWindowToken(), 0);
                cancel();
                break;

        }
    }

    private void hideCurrentSelectPrice() {
        // Null-guarded because currentSelectPrice is null until the first click in initView sets
        // it.
        if (currentSelectPrice != null) {
            currentSelectPrice.setVisibility(View.GONE);
        }
    }

    private void showCurrentSelectPrice() {
        if (currentSelectPrice != null) {
            currentSelectPrice.setVisibility(View.VISIBLE);
        }
    }

    private void resetButBg(View view) {
        // Every preset label first returns to the normal colour. For a MyTextView (each preset
        // label) the chosen label then gets the highlight colour, and the custom field is cleared
        // and the keyboard hidden, so picking a preset discards a typed amount.
        pricr2Tv.setTextColor(getContext().getResources().getColor(R.color.title_text_color));
        pricr5Tv.setTextColor(getContext().getResources().getColor(R.color.title_text_color));
        pricr10Tv.setTextColor(getContext().getResources().getColor(R.color.title_text_color));
        pricr20Tv.setTextColor(getContext().getResources().getColor(R.color.title_text_color));
        pricr50Tv.setTextColor(getContext().getResources().getColor(R.color.title_text_color));
        if (view instanceof MyTextView) {
            ((MyTextView) view).setTextColor(getContext().getResources().getColor(R.color.dialog_text));
            etCustomPrice.setText("");
            InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(etCustomPrice.getWindowToken(), 0);
        }
        // All backgrounds, priceView included, are reset before the chosen view gets but_yell; the
        // reverse order would erase the highlight.
        pricr2Tv.setBackgroundResource(R.drawable.but_black);
        pricr5Tv.setBackgroundResource(R.drawable.but_black);
        pricr10Tv.setBackgroundResource(R.drawable.but_black);
        pricr20Tv.setBackgroundResource(R.drawable.but_black);
        pricr50Tv.setBackgroundResource(R.drawable.but_black);
        priceView.setBackgroundResource(R.drawable.but_black);
        view.setBackgroundResource(R.drawable.but_yell);
    }

    /**
     * Callback that receives this dialog and the validated price as digits.
     */
    public interface OnClickListener {
        void onClick(Dialog dialog, String price);
    }

    /**
     * Reply from SendHeartFeeParser: what 0 is success with the heart fee id in obj, and -1 is
     * failure; other codes are ignored. Both handled codes first hide the host's progress
     * indicator.
     */
    private Handler sendHeartFeeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ((BaseActivity) mContext).dismissPD();
                    dismiss();
                    // String.valueOf accepts any obj type; a null obj would become the text null.
                    String heartFeeId = String.valueOf(msg.obj);
                    YYLPayActivity.invoke(mContext, heartFeeId, sourceType);
                    break;

                case -1:
                    ((BaseActivity) mContext).dismissPD();
                    BasicUtils.showToast("操作失败", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler alertDelayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only ALERT_SHOW is handled; it hides the too-low alert that the submit button
                // showed.
                case ALERT_SHOW:
                    tvAlert.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };
    private TextView tvAlert;


}
