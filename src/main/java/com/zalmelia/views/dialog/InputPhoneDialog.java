/*
 * Shows a prompt card asking the user to bind a phone number. builder() inflates the layout, wires
 * the bind button and the close image to onClick and wraps the view in a Dialog that does not
 * close on outside taps. The bind button opens BindingPhoneActivity, prefilled from the shared
 * Constants.mUserInfo when its phone is valid, and the close image cancels. Both click paths then
 * post HomeDialogEvent.GET_COUPON on EventBus. setCancelable and setCanceledOnTouchOutside need
 * builder() first.
 */
package com.zalmelia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalmelia.R;
import com.zalmelia.event.HomeDialogEvent;
import com.zalmelia.ui.login.binding.BindingPhoneActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.views.MyTextView;

import org.simple.eventbus.EventBus;

public class InputPhoneDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private Display display;
    private MyTextView btn;
    private ImageView closeImg;
    private View view;

    public InputPhoneDialog(Context context) {
        this.context = context;
    }

    public InputPhoneDialog builder() {
        // 获取窗口管理器
        WindowManager windowManager                  = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 获取屏幕对象
        display                                      = windowManager.getDefaultDisplay();

        // The card later gets 75% of the display width, so a 1080 px display gives 810 px.
        view          = LayoutInflater.from(context).inflate(R.layout.yilv_input_phone_view, null);
        lLayout_bg    = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        btn           = (MyTextView) view.findViewById(R.id.btn);
        closeImg      = (ImageView) view.findViewById(R.id.close_img);
        btn.setOnClickListener(this);
        closeImg.setOnClickListener(this);

        // 定义Dialog布局和参数
        dialog        = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display
                .getWidth() * 0.75), FrameLayout.LayoutParams.WRAP_CONTENT));

        dialog.setCanceledOnTouchOutside(false);
        return this;
    }

    /**
     * Any exception thrown by dialog.show() is caught and dropped, so a failed show leaves the
     * dialog hidden without reaching the caller.
     */
    public void show() {
        try {
            if (dialog != null) {
                dialog.show();
            }
        } catch (Exception e) {

        }

    }

    public InputPhoneDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public InputPhoneDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn:
                Intent intent = new Intent(context, BindingPhoneActivity.class);
                // The stored phone goes in as the "phoneNum" extra only when it is non-empty and
                // BasicUtils.checkPhoneNum accepts it; Constants.mUserInfo must be non-null here.
                if(!TextUtils.isEmpty(Constants.mUserInfo.getPhone()) && BasicUtils.checkPhoneNum(Constants.mUserInfo.getPhone())){
                    intent.putExtra("phoneNum", Constants.mUserInfo.getPhone());
                }
                context.startActivity(intent);
                dialog.cancel();
                break;
            case R.id.close_img:
                dialog.cancel();
                break;
        }
        // Posted after the switch, so it fires for the bind tap and the close tap alike.
        EventBus.getDefault().post(HomeDialogEvent.GET_COUPON);
    }

}
