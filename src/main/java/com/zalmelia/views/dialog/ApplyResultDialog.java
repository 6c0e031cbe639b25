/*
 * Shows a fixed-width result card with a title, a body and one button, and back or an outside
 * touch cannot close it. builder() inflates and configures everything. setTitle, setContent and
 * setBtn then overwrite the layout's own texts, and only the caller's button listener or dismiss()
 * takes the dialog away.
 */
package com.zalmelia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmelia.R;

/**
 * Result card after an enterprise-service application. Without setTitle/setContent it reports a
 * received application; the one button only runs the caller's listener, which closes the dialog
 * itself if it wants to. builder() must run before any setter.
 */
public class ApplyResultDialog {

    private Context context;
    private Dialog dialog;
    private Display display;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView btn;

    public ApplyResultDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public ApplyResultDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_apply_result, null);
        LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        btn = (TextView) view.findViewById(R.id.btn);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // Both back and outside taps are blocked, so the card stays up until setBtn's listener or
        // the caller calls dismiss().
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The card is 80% of the display width, e.g. 864 px on a 1080 px wide screen.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.8),
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public ApplyResultDialog setBtn(String text, View.OnClickListener listener) {
        btn.setText(text);
        // The listener replaces the click handling outright, and nothing here dismisses the dialog
        // after it runs.
        btn.setOnClickListener(listener);
        return this;
    }

    public ApplyResultDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public ApplyResultDialog setContent(String content) {
        tvContent.setText(content);
        return this;
    }

    public void show() {
        // The null check makes show() and dismiss() do nothing when builder() has not run.
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
