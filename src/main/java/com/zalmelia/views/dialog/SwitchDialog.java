/*
 * Shows a bottom sheet listing coupons and reports the chosen entry to a caller's Handler. The
 * caller first calls builder(), which inflates the layout, sizes the window and fills the list
 * through init(), and then calls show(). Pressing the submit button dismisses the sheet. It then
 * sends a message whose what is COUPON_CHECKED and whose obj is the adapter's getmPosition()
 * value.
 */
package com.zalmelia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalmelia.R;
import com.zalmelia.adapter.SwithTicketAdapter;
import com.zalmelia.model.PayCoupon;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.views.MyButton;

import java.util.ArrayList;
import java.util.List;

public class SwitchDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private View view;
    private Display display;
    private SwithTicketAdapter swithAdapter;
    private List<PayCoupon> mPayCouponList;
    private MyButton btn_submit;
    private ListView listview;
    public SwitchDialog(Context context) {
        this.context = context;
    }
    /**
     * Value placed in Message.what when submit is pressed; the selection itself travels in
     * Message.obj.
     */
    public static final int COUPON_CHECKED = 2;

    private Handler mHandler;
    /**
     * Must run before show(), setCancelable() or setCanceledOnTouchOutside(), because all three
     * use the dialog created here. Without it, the two setters throw a NullPointerException. The
     * caller's list is copied into a new list, so adding to or removing from it later does not
     * reach the adapter.
     */
    public SwitchDialog builder(List<PayCoupon> data, Handler mHandler) {
        // 获取Dialog布局
        view = LayoutInflater.from(context).inflate(
                R.layout.switch_dialog_layout, null);

        // 获取屏幕宽高的类
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);

        // 调整dialog背景大小
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams=window.getAttributes();
        // The window takes the full display width and a height of 300 dp converted to pixels, and
        // is anchored to the bottom edge; x and y of zero add no offset.
        window.setLayout(display.getWidth(), BasicUtils.dip2px(context,300));
        window.setGravity(Gravity.BOTTOM);

        layoutParams.x=0;
        layoutParams.y=0;

        window.setAttributes(layoutParams);
        mPayCouponList = new ArrayList<>();
        mPayCouponList.addAll(data);
        // After the copy, one blank PayCoupon is appended, so the adapter always gets data.size()
        // + 1 rows; for example, three coupons give four entries.
        PayCoupon payCoupon = new PayCoupon();
        mPayCouponList.add(payCoupon);
        this.mHandler =mHandler;

        init();

        return this;
    }

    /**
     * Does nothing until builder() has run, since dialog is still null before then.
     */
    public SwitchDialog show() {
        if(dialog!=null)
        dialog.show();
        return this;
    }
    private void init() {
        listview = (ListView) view.findViewById(R.id.switch_listview);
        btn_submit = (MyButton) view.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        if (mPayCouponList != null) {
            swithAdapter = new SwithTicketAdapter(mPayCouponList, context);
            listview.setAdapter(swithAdapter);
        }

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BasicUtils.showToast("mPosition",1000);
            }
        });
        btn_submit.setOnClickListener(this);
    }

    public SwitchDialog setCancelable(boolean bo) {
        dialog.setCancelable(bo);
        return this;
    }

    public SwitchDialog setCanceledOnTouchOutside(boolean bo) {
        dialog.setCanceledOnTouchOutside(bo);
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // The sheet is dismissed first, and the index is read from the adapter afterwards.
                // The value sent is whatever the adapter holds at the moment of the tap, and
                // mHandler must be the Handler passed to builder().
                dialog.dismiss();
                Message msg = mHandler.obtainMessage();
                msg.what = COUPON_CHECKED;
                msg.obj =swithAdapter.getmPosition();
                mHandler.sendMessage(msg);
                break;
        }
    }


}
