/*
 * Builds a centred card with a guarantee text, one action button and a close icon. builder()
 * inflates the views, fills the text with the default service name and wires both clicks.
 * setContentText, setBtnText and setPositiveButton may follow, and show() then displays the card.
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
 * Explains the platform guarantee before a paid service. The service name (default "咨询律师") is
 * put into the guarantee text; the button runs its listener and closes the dialog. builder() must
 * run before any setter.
 */
public class ConsultAlertDialog {

    private Context context;
    private Dialog dialog;
    private Display display;
    private TextView tvContent;
    private TextView btnPos;
    /**
     * The button reads this field when tapped rather than when wired, so setPositiveButton works
     * whether it is called before or after builder().
     */
    private View.OnClickListener positiveListener;

    public ConsultAlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public ConsultAlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_consult_alert, null);
        LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        btnPos = (TextView) view.findViewById(R.id.btn_pos);
        // This runs before the dialog exists; it needs only tvContent, which is found just above.
        setContentText("咨询律师");
        btnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
                // The dialog closes after the listener, whether or not a listener was set.
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon goes through cancel(), the same path as an outside tap, while the
                // action button uses dismiss().
                dialog.cancel();
            }
        });
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        // The card is 80% of the display width.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.8),
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public ConsultAlertDialog setBtnText(String text) {
        btnPos.setText(text);
        return this;
    }

    /**
     * service names what the user is paying for, e.g. "约见律师".
     */
    public ConsultAlertDialog setContentText(String service) {
        // The whole text is rebuilt on each call, so a second call replaces the first service name
        // instead of adding to it.
        tvContent.setText("通过平台" + service + "，费用由平台担保托管，服务完成后才支付给律师；"
                + "如对服务不满意，可申请退款。");
        return this;
    }

    public ConsultAlertDialog setPositiveButton(View.OnClickListener listener) {
        positiveListener = listener;
        return this;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }
}
