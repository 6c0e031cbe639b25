/*
 * Shows a fixed informational dialog inflated from dialog_guarantee_platform. builder() must run
 * first, because show and the setters use dialog and the view fields it creates. setQycf switches
 * the dialog to an alternate variant before showing it: it shows the qycf section, swaps the
 * background and hides head and ll. The close icon cancels the dialog.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalmelia.R;
import com.zalmelia.views.MyTextView;

public class GuaranteePlatformDialog implements View.OnClickListener {

    private Context context;
    private Dialog dialog;
    private Display display;
    /**
     * img_close and close are both looked up from R.id.close, so they refer to the same view.
     */
    private ImageView img_close;
    private LinearLayout qycf;
    private LinearLayout ll;
    private RelativeLayout rl;
    private RelativeLayout head;
    private View view;
    private ImageView close;
    private MyTextView tvPromptView;

    public GuaranteePlatformDialog(Context context) {
        this.context = context;
    }

    /**
     * Touching outside does not close the dialog, and the background is 80% of the display width,
     * so a 1080 px wide screen gives an 864 px background.
     */
    public GuaranteePlatformDialog builder() {
        // 获取Dialog布局
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        view = LayoutInflater.from(context).inflate(R.layout.dialog_guarantee_platform, null);
        RelativeLayout lLayout_bg = (RelativeLayout) view.findViewById(R.id.lLayout_bg);
        img_close = (ImageView) view.findViewById(R.id.close);
        qycf = (LinearLayout) view.findViewById(R.id.qycf);
        close = (ImageView) view.findViewById(R.id.close);
        rl = (RelativeLayout) view.findViewById(R.id.rl);
        head = (RelativeLayout) view.findViewById(R.id.head);
        ll = (LinearLayout) view.findViewById(R.id.ll);
        img_close.setOnClickListener(this);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display
                .getWidth() * 0.8), FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public void show() {
        if (null != dialog) {
            dialog.show();
        }
    }

    public GuaranteePlatformDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public GuaranteePlatformDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Only the close icon is registered with this listener, so the id check matches only that
     * view.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            dialog.cancel();
        }
    }

    /**
     * The padding is in raw pixels, 10 on each side. This method calls show() itself, so callers
     * need only builder() beforehand.
     */
    public void setQycf() {
        close.setPadding(10, 10, 10, 10);
        qycf.setVisibility(View.VISIBLE);
        rl.setBackgroundResource(R.drawable.img_bg_fl);
        head.setVisibility(View.GONE);
        ll.setVisibility(View.GONE);
        show();
    }

}
