/*
 * Shows a full-screen VIP offer with a price label, consult and open buttons, and a close icon.
 * builder() creates the dialog and routes every click to this class's onClick, which acts only on
 * the close icon, so the two buttons and the rl view do nothing until setconsultButton or
 * setOpenVipButton replace the buttons' listeners. Those replacements run the caller's listener
 * and then dismiss the dialog. Every setter needs builder() to have run first.
 */
package com.zalmelia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmelia.R;

public class OpenVipDialog implements View.OnClickListener {
    private Dialog dialog;

    private View view;
    private ImageView close;
    private Display display;
    private TextView consultBtn;
    private TextView openBtn;
    private TextView priceTv;

    private Context context;
    public OpenVipDialog(Context context) {
        this.context = context;
    }

    public OpenVipDialog builder() {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();

        // 获取自定义Dialog布局
        view = LayoutInflater.from(context).inflate(R.layout.dialog_open_vip, null);

        // The card is later sized to the full display width and height.
        RelativeLayout lLayout_bg = (RelativeLayout) view
                .findViewById(R.id.lLayout_bg);
        close = (ImageView) view.findViewById(R.id.close);
        consultBtn = (TextView) view.findViewById(R.id.consult_btn);
        openBtn = (TextView) view.findViewById(R.id.open_btn);
        priceTv = (TextView) view.findViewById(R.id.price_tv);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // A touch outside does not close the dialog unless this is changed later.
        dialog.setCanceledOnTouchOutside(false);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                display.getWidth(),
                                    (display.getHeight())));
        close.setOnClickListener(this);
        consultBtn.setOnClickListener(this);
        view.findViewById(R.id.rl).setOnClickListener(this);
       openBtn.setOnClickListener(this);

        return this;
    }


    public void show() {
        if(dialog!=null)
            dialog.show();
    }

    public OpenVipDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public OpenVipDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }
    /**
     * Replaces the listener set in builder(); the caller's listener runs first and the dialog is
     * dismissed after it, and a null listener makes the click throw.
     */
    public OpenVipDialog setconsultButton(final View.OnClickListener listener) {
        consultBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Same wrapping for the open button: the caller's listener runs, then the dialog is dismissed.
     */
    public OpenVipDialog setOpenVipButton(final View.OnClickListener listener) {
        openBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is handled; it cancels rather than dismisses, so any cancel listener
        // on the dialog runs.
        switch (v.getId()) {
            case R.id.close:
                dialog.cancel();
                break;
        }
    }

    /**
     * Shows the given text exactly as passed, with no formatting.
     */
    public OpenVipDialog setPrice(String price) {
        priceTv.setText(price);
        return this;
    }
}
