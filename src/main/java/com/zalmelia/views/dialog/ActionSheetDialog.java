/*
 * Builds a bottom action sheet in three steps. builder() inflates view_action_sheet, creates the
 * Dialog and pins it to the bottom-left. addSheetItem and the setters queue items and options.
 * show() turns the queued items into rows and displays the dialog. The dialog created in builder
 * is needed by every setter, row and cancel handler, so builder() must be called before any of
 * them.
 */
package com.zalmelia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmelia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing the items added with addSheetItem, plus a cancel row. Tapping an item
 * closes the sheet and calls its listener with the item's position (0 for the first added).
 */
public class ActionSheetDialog {

    private Context context;
    /**
     * Created in builder() and null before that.
     */
    private Dialog dialog;
    private LinearLayout lLayout_content;
    private TextView txt_cancel;
    private Display display;
    /**
     * Created on the first addSheetItem, so a sheet with no items keeps it null.
     */
    private List<SheetItem> sheetItemList;

    public ActionSheetDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Returns this sheet typed as the caller needs it, so subclasses can assign the result to
     * their own type.
     */
    @SuppressWarnings("unchecked")
    public <T extends ActionSheetDialog> T builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_action_sheet, null);
        // The sheet spans the whole screen width.
        view.setMinimumWidth(display.getWidth());
        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
        txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Left and bottom gravity with zero x and y offsets puts the window flush against the
        // bottom-left corner.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        // The caller's declared type decides T, so assigning the result to an unrelated subclass
        // fails with ClassCastException at the call site.
        return (T) this;
    }

    /**
     * Returns ActionSheetDialog rather than T, so a chain that continues from here loses any
     * subclass type.
     */
    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
                                          OnSheetItemClickListener listener) {
        // Items keep insertion order and may repeat; each one later becomes its own row with its
        // own index.
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<SheetItem>();
        }
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    private void setSheetItems() {
        // Rows are rebuilt from scratch on every show, so showing twice does not duplicate them,
        // and items added after a show appear on the next one.
        lLayout_content.removeAllViews();
        if (sheetItemList == null || sheetItemList.isEmpty()) {
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        // Converts 50 dp to pixels with rounding: density 3.0 gives 150.5, truncated to 150, and
        // density 1.5 gives 75.5, truncated to 75.
        int itemHeight = (int) (50 * density + 0.5f);
        for (int i = 0; i < sheetItemList.size(); i++) {
            // index is a final copy because the anonymous listener cannot read the loop variable
            // i.
            final int index = i;
            final SheetItem sheetItem = sheetItemList.get(i);
            // A divider goes before every row except the first. At density 1.5 the 0.5 dp line
            // comes to 0.75, truncated to 0, so Math.max keeps it at 1 px; at 3.0 it is 1.
            if (i > 0) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#dddddd"));
                lLayout_content.addView(line, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) (0.5f * density))));
            }
            TextView textView = new TextView(context);
            textView.setText(sheetItem.name);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(Color.WHITE);
            // A null color falls back to Blue; the enum's name string is what Color.parseColor
            // reads.
            textView.setTextColor(Color.parseColor(
                    (sheetItem.color == null ? SheetItemColor.Blue : sheetItem.color).getName()));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet closes before the listener runs, and an item with a null listener
                    // just closes it.
                    dialog.dismiss();
                    if (sheetItem.itemClickListener != null) {
                        sheetItem.itemClickListener.onClick(index);
                    }
                }
            });
            lLayout_content.addView(textView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
    }

    public void show() {
        // Rows are built just before showing, from the items queued so far.
        setSheetItems();
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static class SheetItem {
        String name;
        OnSheetItemClickListener itemClickListener;
        SheetItemColor color;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    public enum SheetItemColor {
        Blue("#037BFF");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
