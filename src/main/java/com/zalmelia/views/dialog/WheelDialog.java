/*
 * Builds a full-width dialog pinned to the bottom of the screen, with one wheel over a string
 * array that opens on the first entry equal to currentName. The constructor only stores its inputs
 * and reads the default display. builder() must run before show() or onClick, because it creates
 * the dialog and the wheel that they use. Confirming with at least one entry stores the wheel's
 * index and entry, then sends a message to the handler; any click closes the dialog.
 */
package com.zalmelia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalmelia.R;
import com.zalmelia.provincecity.WheelView;
import com.zalmelia.provincecity.adapters.ArrayWheelAdapter;

/**
 * Bottom sheet with one wheel over the given names, opened on currentName when it is among them.
 * Confirming stores the choice and sends what 1001 to the handler; read it back with
 * getmCurrentName() and getmCurrentLocation() (the chosen index as text).
 */
public class WheelDialog implements View.OnClickListener {

    private static final int WHEEL_SELECT = 1001;

    private Context context;
    private Dialog dialog;
    private Display display;
    private Handler mHandler;
    private String[] mDatas;
    private WheelView mWheelView;
    private String mCurrentName;
    /**
     * Starts empty, so getmCurrentLocation() returns "" until a confirm, while mCurrentName keeps
     * the constructor's value until then.
     */
    private String mCurrentLocation = "";

    public WheelDialog(Context context, Handler handler, String[] datas, String currentName) {
        this.context = context;
        this.mHandler = handler;
        // A null array becomes empty, so the loop in builder and the length check in onClick need
        // no null test.
        this.mDatas = datas == null ? new String[0] : datas;
        this.mCurrentName = currentName;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public WheelDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_wheel, null);
        // The minimum width of the whole display, together with the bottom-left gravity and zero
        // offsets below, makes the sheet span the bottom of the screen.
        view.setMinimumWidth(display.getWidth());
        mWheelView = (WheelView) view.findViewById(R.id.id_wheel);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        view.findViewById(R.id.dialog_wheel_cancle).setOnClickListener(this);
        mWheelView.setViewAdapter(new ArrayWheelAdapter<String>(context, mDatas));
        mWheelView.setVisibleItems(7);
        // Stops at the first match: for {"A","B","B"} and currentName "B" the wheel opens on index
        // 1. Null entries are skipped.
        for (int i = 0; i < mDatas.length; i++) {
            if (mDatas[i] != null && mDatas[i].equals(mCurrentName)) {
                mWheelView.setCurrentItem(i);
                break;
            }
        }

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public String getmCurrentName() {
        return mCurrentName;
    }

    public String getmCurrentLocation() {
        return mCurrentLocation;
    }

    @Override
    public void onClick(View v) {
        // With no entries the stored choice stays as it was and the handler gets nothing, but the
        // dialog still closes. Example: confirming at index 2 of {"A","B","C"} stores "C" and "2".
        // Cancel only dismisses.
        if (v.getId() == R.id.btn_confirm && mDatas.length > 0) {
            int index = mWheelView.getCurrentItem();
            mCurrentName = mDatas[index];
            mCurrentLocation = String.valueOf(index);
            mHandler.sendEmptyMessage(WHEEL_SELECT);
        }
        dialog.dismiss();
    }
}
