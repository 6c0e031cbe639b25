/*
 * A Dialog subclass that inflates its own layout in the constructor and sizes its window on
 * creation. setContent fills the text, and a tap on the confirm button closes the dialog and then
 * reports to an optional listener.
 */
package com.zalmelia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalmelia.R;

/**
 * Centred notice showing one line of content and a confirm button. The button closes the dialog
 * and, when a listener was given, calls it with DialogInterface.BUTTON_POSITIVE.
 */
public class InfoDialog extends Dialog implements View.OnClickListener {

    private TextView tvContent;
    /**
     * This field uses InfoDialog's own listener type, declared at the bottom of the class. It
     * stays null when the one-argument constructor was used.
     */
    private OnClickListener onClickListener;

    public InfoDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        View view = getLayoutInflater().inflate(R.layout.dialog_info, null);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        setContentView(view);
    }

    public InfoDialog(Context context, OnClickListener listener) {
        this(context);
        onClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate runs on the first show, so the width below is applied once the window exists.
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // 75% of the screen width.
        p.width = (int) (d.getWidth() * 0.75);
        getWindow().setAttributes(p);
    }

    public InfoDialog setContent(String content) {
        tvContent.setText(content);
        return this;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs, so the listener sees a dialog that is
        // already closing.
        dismiss();
        if (onClickListener != null) {
            onClickListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
        }
    }

    public interface OnClickListener {
        void onClick(Dialog dialog, int which);
    }
}
