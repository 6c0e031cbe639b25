/*
 * Builds a centred alert card whose message, optional picture and one or two buttons are all
 * hidden when builder() inflates the layout. The setters only record text, listeners and flags,
 * and show() turns those flags into visibility just before the dialog appears. Calls must
 * therefore go builder(), then any setters, then show(); a setter called before builder() finds
 * its views still null. When no button was set, show() supplies a positive "确定" button that only
 * closes the dialog.
 */
package com.zalmelia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmelia.R;

/**
 * Like AlertDialog but without a text title: an optional picture, set through showTitleImg, heads
 * the message. builder() must run before any setter.
 */
public class AlertWithTitleImgDialog {

    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_msg;
    private TextView btn_neg;
    private TextView btn_pos;
    private View img_line;
    private ImageView img_title;
    private Display display;
    /**
     * The setters set these three flags, and only setLayout() reads them, so a setter's effect on
     * visibility waits until show().
     */
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    public AlertWithTitleImgDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The display is kept so that builder() can size the card from its width.
        display = windowManager.getDefaultDisplay();
    }

    public AlertWithTitleImgDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_alert_title_img_dialog, null);
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        // Every optional part starts GONE. setLayout() reveals the ones whose flag was set, and
        // only showTitleImg can reveal the picture.
        txt_msg.setVisibility(View.GONE);
        btn_neg = (TextView) view.findViewById(R.id.btn_neg);
        btn_neg.setVisibility(View.GONE);
        btn_pos = (TextView) view.findViewById(R.id.btn_pos);
        btn_pos.setVisibility(View.GONE);
        img_line = view.findViewById(R.id.img_line);
        img_line.setVisibility(View.GONE);
        img_title = (ImageView) view.findViewById(R.id.img_title);
        img_title.setVisibility(View.GONE);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // The card takes 85% of the display width.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85),
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public AlertWithTitleImgDialog setMsg(CharSequence msg) {
        showMsg = true;
        // An empty or null message still counts as set: showMsg becomes true and the text box
        // appears holding "".
        txt_msg.setText(TextUtils.isEmpty(msg) ? "" : msg);
        // Lets clickable spans in the message respond to taps.
        if (msg instanceof Spanned) {
            txt_msg.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return this;
    }

    /**
     * visibility is a View visibility constant; resId the picture shown above the message.
     */
    public AlertWithTitleImgDialog showTitleImg(int visibility, int resId) {
        img_title.setVisibility(visibility);
        // A resId of 0 changes only the visibility and keeps whatever image the layout already
        // had.
        if (resId != 0) {
            img_title.setImageResource(resId);
        }
        return this;
    }

    public AlertWithTitleImgDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public AlertWithTitleImgDialog setPositiveButton(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        // Empty or null text falls back to "确定"; the negative button falls back to "取消" in the
        // same way.
        btn_pos.setText(TextUtils.isEmpty(text) ? "确定" : text);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs first and the dialog closes afterwards, whether or
                // not a listener was given.
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public AlertWithTitleImgDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        btn_neg.setText(TextUtils.isEmpty(text) ? "取消" : text);
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    private void setLayout() {
        if (showMsg) {
            txt_msg.setVisibility(View.VISIBLE);
        }
        // With neither button set, the positive one is filled in here with a listener that only
        // dismisses. showPosBtn stays false, so the divider below stays hidden.
        if (!showPosBtn && !showNegBtn) {
            btn_pos.setText("确定");
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        if (showPosBtn) {
            btn_pos.setVisibility(View.VISIBLE);
        }
        if (showNegBtn) {
            btn_neg.setVisibility(View.VISIBLE);
        }
        // The divider between the buttons only shows when both are there.
        img_line.setVisibility(showPosBtn && showNegBtn ? View.VISIBLE : View.GONE);
    }

    /**
     * setLayout() runs on every show(), so flags set between two shows take effect on the next
     * one, while views already made visible stay visible.
     */
    public void show() {
        setLayout();
        dialog.show();
    }
}
