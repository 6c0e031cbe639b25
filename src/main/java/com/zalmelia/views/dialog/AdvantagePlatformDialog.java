/*
 * Builds a Dialog from dialog_advantage_platform. builder reads the display, inflates the layout,
 * sizes the lLayout_bg card and sends taps on both img_close and btn to this object's onClick,
 * which cancels the dialog. Touching outside does not close it unless
 * setCanceledOnTouchOutside(true) is called after builder.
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

import com.zalmelia.R;

/**
 * Card listing the platform's advantages for a delegation; the close icon and the button both
 * cancel it. builder() must run before setCanceledOnTouchOutside or show.
 */
public class AdvantagePlatformDialog implements View.OnClickListener {

    private Context context;
    private Dialog dialog;
    private Display display;

    public AdvantagePlatformDialog(Context context) {
        this.context = context;
    }

    public AdvantagePlatformDialog builder() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_advantage_platform, null);
        LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        view.findViewById(R.id.img_close).setOnClickListener(this);
        view.findViewById(R.id.btn).setOnClickListener(this);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        // The card width is 80% of the display width, truncated: a 1080-pixel display gives 864.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.8),
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public AdvantagePlatformDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        // show does nothing before builder, since dialog is still null.
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Uses cancel rather than dismiss, so an OnCancelListener on the dialog fires; both tapped
        // views end up here.
        dialog.cancel();
    }
}
