/*
 * Centered dialog with a message line, an editable price field and cancel and confirm buttons,
 * reporting clicks through its own OnClickListener. The private constructor inflates the layout,
 * binds the views, makes this object the click handler for both buttons and gets the
 * InputMethodManager; the public constructor then stores the callback. Cancel hides the keyboard,
 * reports CLICK_CANCEL with an empty string and dismisses. Confirm hides the keyboard and reports
 * CLICK_CONFIRM with the field text without dismissing, leaving that to the callback.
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
import com.zalmelia.views.MyTextView;

public class DelegationPriceDialog extends Dialog implements View.OnClickListener {

    public static final int CLICK_CANCEL = 0;
    public static final int CLICK_CONFIRM = 1;

    private Context mContext;
    private MyTextView txtMsg;
    private MyEditText etContent;
    private MyButton btnNeg;
    private MyButton btnPos;
    private OnClickListener onClickListener;

    private InputMethodManager imm;

    public DelegationPriceDialog(Context context, OnClickListener onClickListener) {
        this(context, R.style.AlertDialogStyle);

        this.onClickListener = onClickListener;
    }

    private DelegationPriceDialog(Context context, int theme) {
        super(context, theme);

        this.mContext = context;
        View view = this.getLayoutInflater().inflate(R.layout.dialog_delegation_price, null);

        initView(view);

        this.setContentView(view);

        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        Display d = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        // The width is 80 percent of the display width, truncated (720 px gives 576 px).
        p.width = (int) (d.getWidth() * 0.8);
        this.getWindow().setAttributes(p);
    }

    private void initView(View tView) {

        txtMsg = (MyTextView) tView.findViewById(R.id.txt_msg);
        btnNeg = (MyButton) tView.findViewById(R.id.btn_neg);
        btnPos = (MyButton) tView.findViewById(R.id.btn_pos);
        etContent = (MyEditText) tView.findViewById(R.id.et_content);

        btnNeg.setOnClickListener(this);
        btnPos.setOnClickListener(this);

    }

    /**
     * Writes content only when it is non-null and not exactly "0", so a zero price leaves the
     * field unchanged. The cursor goes after the last character, for example index 4 for "1200".
     */
    public void setContent(String content) {
        if (content != null && !"0".equals(content)) {
            etContent.setText(content);
            etContent.setSelection(content.length());
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_neg:
                imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                if (null != onClickListener) {
                    onClickListener.onClick(this,
                            CLICK_CANCEL, "");
                }
                dismiss();
                break;
            // The dialog stays showing here; the listener receives it as mDialog and can dismiss
            // it once the price is accepted.
            case R.id.btn_pos:
                imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                if (null != onClickListener) {
                    onClickListener.onClick(this,
                            CLICK_CONFIRM, etContent.getText().toString());
                }
                break;
            default:
                break;
        }

    }

    /**
     * Overloads Dialog.setTitle for String arguments: a call with a String sets the text of the
     * txt_msg view rather than the window title, and returns this for chaining.
     */
    public DelegationPriceDialog setTitle(String content) {

        txtMsg.setText(content);

        return this;
    }

    public interface OnClickListener {
        void onClick(Dialog mDialog, int mWhich, String price);
    }

}
