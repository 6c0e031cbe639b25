/*
 * Centered tip dialog with an icon and a message that can close itself. When built with
 * needAutoHide true, each show posts delayRunnable to delayHandler after delay milliseconds
 * (3000), and the runnable calls dismiss. dismiss always removes every pending post of that
 * runnable, so closing early leaves nothing queued.
 */
package com.zalmelia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmelia.R;

public class ErrorTipDialog extends Dialog {

    private ImageView ivTip;
    private TextView tvTip;
    private Context mContext;

    private boolean needAutoHide = false;
    private int delay = 3000;

    /**
     * Handler() binds to the Looper of the thread that constructs it. The dialog must therefore be
     * created on a thread that has a Looper, and the auto-hide runs on that thread.
     */
    private Handler delayHandler = new Handler();
    Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private ErrorTipDialog(Context context, int theme) {
        super(context, theme);

        this.mContext = context;
        View view = this.getLayoutInflater().inflate(R.layout.dialog_error_tip, null);

        initView(view);

        this.setContentView(view);
    }

    public ErrorTipDialog(Context context) {
        this(context, R.style.AlertDialogStyle);
    }

    public ErrorTipDialog(Context context, boolean needAutoHide) {
        this(context, R.style.AlertDialogStyle);
        // Set after the delegating constructor finishes; show is the only place that reads it, so
        // this order works.
        this.needAutoHide = needAutoHide;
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

        ivTip = (ImageView) tView.findViewById(R.id.tip_icon);
        tvTip = (TextView) tView.findViewById(R.id.tv_tip);

    }

    /**
     * The resource is applied as the view's background, not as its image source.
     */
    public void setIcon(int icon) {
        ivTip.setBackgroundResource(icon);
    }

    public void setTipMsg(String tip) {
        tvTip.setText(tip);
    }

    /**
     * Showing twice before the timeout posts the runnable twice; the first one to fire dismisses
     * the dialog, and that dismiss removes the second.
     */
    @Override
    public void show() {
        super.show();
        if (needAutoHide) {
            delayHandler.postDelayed(delayRunnable, delay);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removes the pending auto-hide.
        delayHandler.removeCallbacks(delayRunnable);
    }
}
