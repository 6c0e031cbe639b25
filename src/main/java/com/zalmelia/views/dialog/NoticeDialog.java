/*
 * Shows a notice card at 85% of the screen width that a touch outside does not close; both its
 * button and its close icon cancel it, with no callback. builder() has to run before setCancelable
 * or setCanceledOnTouchOutside, which use the dialog without a null check, while show() is
 * harmless before it.
 */
package com.zalmelia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalmelia.R;
import com.zalmelia.views.MyButton;

public class NoticeDialog implements View.OnClickListener {

    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private View view;
    private MyButton btn;
    private Display display;
    private ImageView img_close;
    private Context context;

    public NoticeDialog(Context context) {
        this.context = context;
    }

    /**
     * The display is looked up here rather than in the constructor, so nothing else works until
     * builder() has run.
     */
    public NoticeDialog builder() {
        display = ((WindowManager) this.context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        this.view = LayoutInflater.from(this.context).inflate(R.layout.notice_view, null);

        this.lLayout_bg = ((LinearLayout) this.view.findViewById(R.id.lLayout_bg));
        this.btn = ((MyButton) this.view.findViewById(R.id.btn));
        this.img_close = ((ImageView) this.view.findViewById(R.id.img_close));
        this.btn.setOnClickListener(this);
        this.img_close.setOnClickListener(this);

        this.dialog = new Dialog(this.context, R.style.AlertDialogStyle);
        this.dialog.setContentView(this.view);
        // Touches outside the card do not close it unless setCanceledOnTouchOutside(true) is
        // called afterwards.
        this.dialog.setCanceledOnTouchOutside(false);
        // The card width is 85% of the display, truncated to int; a 1080-pixel display gives 918.
        this.lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (this.display.getWidth() * 0.85D),
                ViewGroup.LayoutParams.WRAP_CONTENT));

        return this;
    }


    public void show() {
        if (this.dialog != null) {
            this.dialog.show();
        }

    }

    public NoticeDialog setCancelable(boolean cancel) {
        this.dialog.setCancelable(cancel);
        return this;
    }

    public NoticeDialog setCanceledOnTouchOutside(boolean cancel) {
        this.dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }


    /**
     * Both ids share one branch; cancel() rather than dismiss() also runs any cancel listener set
     * on the dialog.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
            case R.id.img_close:
                this.dialog.cancel();
                break;
        }
    }
}
