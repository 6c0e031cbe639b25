/*
 * Centered price-entry dialog with cancel and confirm buttons that report through its own
 * OnClickListener. The public constructor delegates to the private one, which inflates the layout,
 * wires both buttons to this object and gets the InputMethodManager; the public constructor then
 * stores the callback. Cancel hides the keyboard, reports CLICK_CANCEL with an empty string and
 * dismisses. Confirm hides the keyboard and reports CLICK_CONFIRM with the field text but leaves
 * the dialog open, so closing it is up to the callback, which receives the dialog.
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

public class DelegationPayPriceDialog extends Dialog implements View.OnClickListener {

    public static final int CLICK_CANCEL = 0;
    public static final int CLICK_CONFIRM = 1;

    private Context mContext;
    private MyEditText etContent;
    private MyButton btnNeg;
    private MyButton btnPos;
    private OnClickListener onClickListener;

    private InputMethodManager imm;

    public DelegationPayPriceDialog(Context context, OnClickListener onClickListener) {
        this(context, R.style.AlertDialogStyle);

        this.onClickListener = onClickListener;
    }

    private DelegationPayPriceDialog(Context context, int theme) {
        super(context, theme);

        this.mContext = context;
        View view = this.getLayoutInflater().inflate(R.layout.dialog_delegation_offer_price, null);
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
        // The width is 80 percent of the display width, truncated (1080 px gives 864 px).
        p.width = (int) (d.getWidth() * 0.8);
        this.getWindow().setAttributes(p);
    }

    private void initView(View tView) {

        btnNeg = (MyButton) tView.findViewById(R.id.btn_neg);
        btnPos = (MyButton) tView.findViewById(R.id.btn_pos);
        etContent = (MyEditText) tView.findViewById(R.id.et_content);

        btnNeg.setOnClickListener(this);
        btnPos.setOnClickListener(this);

    }

    /**
     * Prefills the field and moves the cursor to the end ("150" puts it at index 3). Null and the
     * exact string "0" are ignored, while "0.0" would still be written.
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
            // The raw text is passed on unparsed and may be empty.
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
     * price is an empty string for CLICK_CANCEL and the field text for CLICK_CONFIRM.
     */
    public interface OnClickListener {
        void onClick(Dialog mDialog, int mWhich, String price);
    }

}
