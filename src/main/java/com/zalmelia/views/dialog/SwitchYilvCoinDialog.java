/*
 * Shows a bottom sheet that lets the user choose whether to spend a coin balance, and posts that
 * yes-or-no choice to a Handler. builder() inflates the layout and sizes the window. show(...)
 * then stores the balance figures, runs init() to bind views and set texts according to
 * canUseYilvCoin, and displays the sheet. A radio listener keeps isUserYilvCoin in step with the
 * checked button. The submit click sends that flag in a message whose what is COIN_CHECKED.
 */
package com.zalmelia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalmelia.R;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;

public class SwitchYilvCoinDialog implements View.OnClickListener {
    private Context context;
    private DialogInterface.OnDismissListener disListener;
    private Dialog dialog;
    private View view;
    private Display display;
    private MyButton btn_submit;
    public static final int COIN_CHECKED = 1;
    private String mTotalCoinNum;
    private boolean canUseYilvCoin;
    /**
     * Starts false and is not reset by init(). When coins are usable, the value from an earlier
     * showing carries over until a radio changes it.
     */
    private boolean isUserYilvCoin = false;
    private MyTextView can_use_yilvcoin;
    private MyTextView yilv_j;
    private MyTextView ticket_coupon_tv;
    private MyTextView yilvCoinTip;
    private RadioGroup radioGroup_pay;
    private RadioButton radio_not_use;
    private RadioButton radio_use;

    public boolean isUserYilvCoin() {
        return isUserYilvCoin;
    }

    public void setUserYilvCoin(boolean userYilvCoin) {
        isUserYilvCoin = userYilvCoin;
    }

    private Handler mHandler;

    public SwitchYilvCoinDialog(Context context,Handler handler) {
        this.context = context;
        this.mHandler = handler;
    }
    private String myUcoinNum;
    private String coinCount;

    public String getMyUcoinNum() {
        return myUcoinNum;
    }

    public void setMyUcoinNum(String myUcoinNum) {
        this.myUcoinNum = myUcoinNum;
    }

    public String getCoinCount() {
        return coinCount;
    }

    public void setCoinCount(String coinCount) {
        this.coinCount = coinCount;
    }



    /**
     * Must be called before show(...), which skips init() and the display while dialog is null.
     * The dismiss listener is read here, so setOnDismissListener() must be called before this
     * method.
     */
    public SwitchYilvCoinDialog builder() {

        // 获取Dialog布局
        view = LayoutInflater.from(context).inflate(
                R.layout.switch_yilv_coin_dialog_layout, null);


        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams=window.getAttributes();
        // The window takes the full display width and 300 dp converted to pixels in height, and is
        // anchored to the bottom with no offset.
        window.setLayout(display.getWidth(), BasicUtils.dip2px(context,300));
        window.setGravity(Gravity.BOTTOM);
        layoutParams.x=0;
        layoutParams.y=0;
        window.setAttributes(layoutParams);

        dialog.setOnDismissListener(disListener);
        return this;
    }


    public String getCoinCanuse() {
        return coinCanuse;
    }

    public void setCoinCanuse(String coinCanuse) {
        this.coinCanuse = coinCanuse;
    }

    private String coinCanuse;

    /**
     * Overwrites any values given through the setters. coinCanuse must parse as a double,
     * otherwise init() throws a NumberFormatException before the dialog appears.
     */
    public SwitchYilvCoinDialog show(String mTotalCoinNum, String coinCount, String coinCanuse, String myUcoinNum, boolean canUseYilvCoin) {
        this.mTotalCoinNum = mTotalCoinNum;
        this.coinCount = coinCount;
        this.coinCanuse = coinCanuse;
        this.myUcoinNum = myUcoinNum;
        this.canUseYilvCoin = canUseYilvCoin;
        if (dialog != null) {
            init();
            dialog.show();
        }
        return this;
    }

    /**
     * Runs on every show(...): it looks the views up again in the layout inflated once by
     * builder() and registers the listeners again.
     */
    private void init() {


        btn_submit = (MyButton) view.findViewById(R.id.btn_submit);
        can_use_yilvcoin = (MyTextView) view.findViewById(R.id.img_ticket);
        yilv_j = (MyTextView) view.findViewById(R.id.yilv_j);
        ticket_coupon_tv = (MyTextView) view.findViewById(R.id.ticket_coupon_tv);
        yilvCoinTip = (MyTextView) view.findViewById(R.id.yilv_coin_tip);
        radioGroup_pay = (RadioGroup) view.findViewById(R.id.radioGroup_pay);
        radio_use = (RadioButton) view.findViewById(R.id.radio_use);
        radio_not_use = (RadioButton) view.findViewById(R.id.radio_not_use);
        // The listener is set before the checks below, so the programmatic check of radio_not_use
        // in the else branch also passes through it.
        radioGroup_pay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_not_use:
                        isUserYilvCoin = false;
                        break;
                    case R.id.radio_use:
                        isUserYilvCoin = true;
                        break;
                }
            }
        });
        btn_submit.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        if (canUseYilvCoin) {
            // Negative amounts are clamped; for example, "-3.5" parses to -3.5, so coinCanuse
            // becomes "0" before ticket_coupon_tv shows it.
            if(Double.parseDouble(coinCanuse)<0){
                coinCanuse ="0";
            }
            // The total balance is inserted into the can_use_yilvcoin string resource through
            // String.format.
            can_use_yilvcoin.setText(String.format(context.getResources().getString(R.string.can_use_yilvcoin), mTotalCoinNum));
            yilvCoinTip.setVisibility(View.GONE);
            radio_use.setEnabled(true);
            ticket_coupon_tv.setText(coinCanuse);
        } else {
            if(Double.parseDouble(coinCanuse)<0){
                coinCanuse ="0";
            }

            can_use_yilvcoin.setText("账户余额（" + mTotalCoinNum + "亿律币)");

            // radio_use is disabled, and checking radio_not_use fires the group listener, which
            // sets isUserYilvCoin to false. A submit here then sends false unless
            // setUserYilvCoin() changes the flag afterwards.
            radio_use.setEnabled(false);
            radio_use.setChecked(false);
            radio_not_use.setChecked(true);
            yilvCoinTip.setVisibility(View.VISIBLE);
        }


    }

    public SwitchYilvCoinDialog setCancelable(boolean bo) {
        dialog.setCancelable(bo);
        return this;
    }

    /**
     * Only stores the listener; builder() is what attaches it to the dialog.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.disListener = listener;
    }

    public SwitchYilvCoinDialog setCanceledOnTouchOutside(boolean bo) {
        dialog.setCanceledOnTouchOutside(bo);
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // obj carries isUserYilvCoin boxed as a Boolean, and the message is queued before
                // the sheet is dismissed.
                Message msg = mHandler.obtainMessage();
                msg.what = COIN_CHECKED;

                msg.obj = isUserYilvCoin;

                mHandler.sendMessage(msg);
                dialog.dismiss();
                break;
        }
    }


}
