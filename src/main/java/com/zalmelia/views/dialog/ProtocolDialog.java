/*
 * Wraps an Android Dialog as a chained alert with an optional title, message and up to two
 * buttons, sized to 85% of the screen width. Calls must follow an order: setSystemAlert before
 * builder(), builder() before any setter that touches views or the dialog, and show() last.
 * Setters only record which parts were asked for in boolean flags and fill in text. show() then
 * runs setLayout, which turns those flags into visibility, so parts never set stay hidden. Each
 * button click runs the caller's listener and then dismisses the dialog.
 */
package com.zalmelia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalmelia.R;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;

/**
 * 自定义的提示对话框控件
 * @ClassName: ProtocolDialog
 */
public class ProtocolDialog {
    private Context context;
    /** Dialog对象 */
    private Dialog dialog;
    /** 显示的布局 */
    private LinearLayout lLayout_bg;
    /** 标题控件 */
    private MyTextView txt_title;
    /** 内容控件 */
    private MyTextView txt_msg;
    /** 默认的按钮控件 */
    private MyButton btn_neg;
    /** 默认的按钮控件 */
    private MyButton btn_pos;
    /** 显示的按钮竖线 */
    private ImageView img_line;
    /** 显示/隐藏标题 */
    private boolean showTitle = false;
    /** 显示/隐藏内容布局 */
    private boolean showMsg = false;
    /** 显示/隐藏默认的肯定按钮 */
    private boolean showPosBtn = false;
    /** 显示/隐藏默认的否定按钮 */
    private boolean showNegBtn = false;
    /** 是否作为系统级提示窗显示 */
    private boolean systemAlert = false;

    /** 屏幕对象 */
    private Display display;
    /**
     * 实例化
     *
     * @param con  上下文对象
     */
    public ProtocolDialog(Context con) {
        // Only the display is captured here; the views and the Dialog are created later by
        // builder().
        context = con;

        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public boolean isSystemAlert() {
        return systemAlert;
    }

    public void setSystemAlert(boolean systemAlert) {
        this.systemAlert = systemAlert;
    }

    /**
     * 对话框是否显示中
     *
     * @return Boolean
     */
    public boolean isShow() {
        // No Dialog exists before builder(), so this reports false until then.
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }

    /**
     * 设置布局
     *
     * @return ProtocolDialog
     */
    public ProtocolDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_view_alertdialog, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_title = (MyTextView) view.findViewById(R.id.txt_title);
        // Every part starts hidden; setLayout later makes visible only those whose flag a setter
        // raised.
        txt_title.setVisibility(View.GONE);
        txt_msg = (MyTextView) view.findViewById(R.id.txt_msg);
        txt_msg.setVisibility(View.GONE);
        btn_neg = (MyButton) view.findViewById(R.id.btn_neg);
        btn_neg.setVisibility(View.GONE);
        btn_pos = (MyButton) view.findViewById(R.id.btn_pos);
        btn_pos.setVisibility(View.GONE);
        img_line = (ImageView) view.findViewById(R.id.img_line);
        img_line.setVisibility(View.GONE);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // The window type is fixed when the Dialog is created here, so setSystemAlert has an
        // effect only if it is called before builder().
        if (systemAlert) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        // After the content view is set, the background layout gets 85% of the display width and
        // wraps its height, e.g. 918 px on a 1080 px wide screen.
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display
                .getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    /**
     * 设置标题
     *
     * @param title 标题
     * @return ProtocolDialog
     */
    public ProtocolDialog setTitle(String title) {
        // Raising the flag is what makes the title visible at show(); an empty string shows the
        // placeholder text instead.
        showTitle = true;
        if ("".equals(title)) {
            txt_title.setText("标题");
        } else {
            txt_title.setText(title);
        }
        return this;
    }
    /**
     * Sets visibility at once, but setLayout at show() makes the title VISIBLE again whenever
     * setTitle was called, which overrides a GONE passed here.
     */
    public ProtocolDialog showTitleView(int visibility){
        txt_title.setVisibility(visibility);
        return this;
    }
    /**
     * 设置点击空白处是否消失
     *
     * @param cancel
     * @return ProtocolDialog
     */
    public ProtocolDialog setCanceledOnTouchOutside(boolean cancel) {
        // Acts on the Dialog directly, so builder() must have run first.
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * 设置取消监听
     * @param onCancelListener listener
     * @return ProtocolDialog
     */
    public ProtocolDialog setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        // A null listener is ignored and any earlier one stays. A listener set here also runs when
        // dismiss() is called, since that method calls cancel().
        if (onCancelListener != null) {
            dialog.setOnCancelListener(onCancelListener);
        }
        return this;
    }

    /**
     * 设置内容
     *
     * @param msg  内容
     * @return ProtocolDialog
     */
    public ProtocolDialog setMsg(String msg) {
        // Raising the flag makes the message visible at show(); an empty string shows the
        // placeholder text.
        showMsg = true;
        if ("".equals(msg)) {
            txt_msg.setText("内容");
        } else {
            txt_msg.setText(msg);
        }
        return this;
    }

    /**
     * 设置是否可以取消
     *
     * @param cancel
     * @return ProtocolDialog
     */
    public ProtocolDialog setCancelable(boolean cancel) {
        // Guarded, so calling this before builder() does nothing instead of failing.
        if (dialog != null) {
            dialog.setCancelable(cancel);
        }
        return this;
    }

    /**
     * 设置正面按钮
     *
     * @param text   按钮文本
     * @param listener 按钮回调
      * @return ProtocolDialog
     */
    public ProtocolDialog setPositiveButton(String text,
                                    final View.OnClickListener listener) {
        // The listener is invoked directly, so it must be non-null; the dialog dismisses after it
        // returns. Empty text falls back to the default label.
        showPosBtn = true;
        if ("".equals(text)) {
            btn_pos.setText("确定");
        } else {
            btn_pos.setText(text);
        }
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * 设置消极按钮
     *
     * @param text   按钮文本
     * @param listener 按钮回调
     * @return ProtocolDialog
     */
    public ProtocolDialog setNegativeButton(String text,
                                            final View.OnClickListener listener) {
        // Same rules as the positive button: a non-null listener runs first, then the dialog
        // dismisses, and empty text gets the default label.
        showNegBtn = true;
        if ("".equals(text)) {
            btn_neg.setText("取消");
        } else {
            btn_neg.setText(text);
        }
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * 设置布局
     */
    private void setLayout() {
        // Turns the flags set by the setters into visibility, once per show().
        if (showTitle) {
            txt_title.setVisibility(View.VISIBLE);
        }
        if (showMsg) {
            txt_msg.setVisibility(View.VISIBLE);
        }
        // With no button requested, a default positive button appears whose click only dismisses,
        // so the dialog can always be closed from a button.
        if (!showPosBtn && !showNegBtn) {
            btn_pos.setText("确定");
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }

        // Only when both buttons show is the divider image between them made visible; with just
        // one, only that button appears.
        if (showPosBtn && showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
            btn_neg.setVisibility(View.VISIBLE);
            img_line.setVisibility(View.VISIBLE);
        }

        if (showPosBtn && !showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
        }

        if (!showPosBtn && showNegBtn) {
            btn_neg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示对话框
     */
    public void show() {
        // Layout is applied just before showing, so setters called at any point after builder()
        // take effect.
        setLayout();
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Dismiss
     */
    public void dismiss() {
        if (dialog != null) {
            // cancel() after dismiss() also delivers the callback set with setOnCancelListener, so
            // closing through this method counts as a cancel.
            dialog.dismiss();
            dialog.cancel();
        }
    }

}
