/*
 * Dialog that asks for an amount as text, with cancel and confirm buttons, and reports the choice
 * through its own OnClickListener with CLICK_CANCEL or CLICK_CONFIRM plus the entered text. The
 * private constructor inflates and wires the layout, and onCreate centres the window vertically at
 * 80% of the display width.
 */
package com.zalmelia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.zalmelia.R;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyEditText;

public class MultiPayPriceDialog extends Dialog implements View.OnClickListener {

    public static final int CLICK_CANCEL = 0;
    public static final int CLICK_CONFIRM = 1;

    private Context mContext;

    private MyButton btnNeg;
    private MyButton btnPos;
    private MyEditText etContent;
    private OnClickListener onClickListener;
    private InputMethodManager imm;

    /**
     * which is CLICK_CANCEL or CLICK_CONFIRM; content is "" on cancel and the field's text on
     * confirm.
     */
    public interface OnClickListener {
        public void onClick(Dialog dialog, int which, String content);
    }

    public MultiPayPriceDialog(Context context, OnClickListener onClickListener) {
        this(context, R.style.AlertDialogStyle);
        this.onClickListener = onClickListener;
    }

    /**
     * Inflates and sets the content view before the public constructor assigns the listener; until
     * then clicks reach no listener.
     */
    private MultiPayPriceDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        View parent = getLayoutInflater().inflate(
                R.layout.dialog_delegation_multi_pay, null);
        initView(parent);
        setContentView(parent);
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER_VERTICAL);

        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is 80% of the display, truncated to int; a 1080-pixel display gives 864.
        lp.width = (int) (d.getWidth() * 0.8);
        getWindow().setAttributes(lp);
    }

    /**
     * 初始化view
     *
     * @param parent
     */
    private void initView(View parent) {
        btnNeg = (MyButton) parent.findViewById(R.id.btn_neg);
        btnPos = (MyButton) parent.findViewById(R.id.btn_pos);
        etContent = (MyEditText) parent.findViewById(R.id.et_content);
        btnNeg.setOnClickListener(this);
        btnPos.setOnClickListener(this);
    }

    public void setContent(String value){
        // A null value or "0" leaves the field as it was; any other value fills it and places the
        // cursor at its end.
        if(value!=null && !"0".equals(value)){
            etContent.setText(value);
            etContent.setSelection(value.length());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_neg:
                // The soft keyboard is hidden before the listener runs, and the dialog is then
                // dismissed.
                imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                if (onClickListener != null) {
                    onClickListener.onClick(this , CLICK_CANCEL,"");
                }
                this.dismiss();
                break;
            case R.id.btn_pos:
                // Confirm does not dismiss; the listener must do so through the dialog it is
                // passed if the dialog should close.
                imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                if (onClickListener != null) {
                    onClickListener.onClick(this , CLICK_CONFIRM,etContent.getText().toString());
                }
                break;
            default:
                break;
        }
    }
}
