/*
 * Builds a full-width bottom sheet holding a hidden title, a frame filled with the caller's layout
 * and a cancel row that dismisses. The constructor only records the layout id. builder() inflates
 * both layouts, wires the cancel row and creates the dialog, and only after that may the setters,
 * getContentView() and show() be used.
 */
package com.zalmelia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalmelia.R;

/**
 * Bottom sheet with a title, the caller's own content layout and a cancel row. The caller wires
 * the content through getContentView(). builder() must run before any setter.
 */
public class BaseDialog {

    private Context context;
    private Dialog dialog;
    private Display display;
    private int layoutId;
    private TextView txt_title;
    private View contentView;

    public BaseDialog(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public BaseDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_base_dialog, null);
        // A minimum width equal to the full display width makes the sheet span the screen.
        view.setMinimumWidth(display.getWidth());
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_title.setVisibility(View.GONE);
        FrameLayout content = (FrameLayout) view.findViewById(R.id.fl_content);
        // Inflating against the frame without attaching lets the content's own width and height be
        // read as frame layout params; addView then attaches it.
        contentView = LayoutInflater.from(context).inflate(layoutId, content, false);
        content.addView(contentView);
        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Gravity set to bottom-left with zero offsets pins the sheet to the bottom edge.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    public BaseDialog setTitle(String title) {
        txt_title.setText(title);
        // An empty or null title hides the title row again.
        txt_title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public BaseDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public BaseDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * The view inflated from the layout given to the constructor.
     */
    public View getContentView() {
        // Null until builder() has run.
        return contentView;
    }

    public void show() {
        // Unlike dismiss(), show() has no null check, so builder() must have run first.
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
