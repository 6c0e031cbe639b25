/*
 * Shows a centred popup card with a user's avatar, name, practice years, organization and up to
 * three topic titles. Callers construct it, call builder() to inflate the layout and create the
 * Dialog, then call initViews(user) to fill it, then show(). builder() must come first because
 * initViews, setPositiveButton, setCanceledOnTouchOutside and setOnCancelListener use the views
 * and the dialog without a null check. The Display read in the constructor sets the card width in
 * builder(). A tap on the card body or on the positive button ends by dismissing the dialog.
 */
package com.zalmelia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.model.TopicBean;
import com.zalmelia.model.User;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.LawyerType;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;

import java.util.List;

public class HangJiaInfoDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    /**
     * Read once in the constructor and used only to size the card width in builder().
     */
    private Display display;

    private MyButton btnPos;
    private View view;

    private SimpleDraweeView lawyerIcon; // 律师头像
    private MyTextView lawyerUserName; // 律师名称
    private MyTextView lawyerYears;//律师执业年限
    private MyTextView lawyerOffice;//律师所属机构

    private MyTextView hangjiaInfo1;
    private MyTextView hangjiaInfo2;
    private MyTextView hangjiaInfo3;
    /**
     * The user last passed to initViews; null until that call.
     */
    private User mUser;

    public User getmUser() {
        return mUser;
    }

    public HangJiaInfoDialog(Context context) {
        this.context = context;

        // 获取窗口管理器
        WindowManager windowManager                  = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 获取屏幕对象
        this.display = windowManager.getDefaultDisplay();
    }

    /**
     * Returns false before builder() has created the dialog; otherwise it returns the dialog's own
     * showing state.
     */
    public boolean isShow() {
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }

    /**
     * Inflates the layout, looks up every child view and wraps the view in a Dialog with the
     * AlertDialogStyle theme; calling it again replaces the earlier views and dialog.
     */
    public HangJiaInfoDialog builder() {

        view                      = LayoutInflater.from(context)
                .inflate(R.layout.dialog_view_hangjia_info, null);
        lLayout_bg                = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        lawyerIcon                = (SimpleDraweeView) view.findViewById(R.id.lawyer_icon);
        lawyerUserName            = (MyTextView) view.findViewById(R.id.lawyer_username_tv);
        lawyerYears             = (MyTextView) view.findViewById(R.id.lawyer_years_tv);
        lawyerOffice              = (MyTextView) view.findViewById(R.id.lawyer_office_tv);
        hangjiaInfo1               = (MyTextView) view.findViewById(R.id.hangjia_info_1);
        hangjiaInfo2               = (MyTextView) view.findViewById(R.id.hangjia_info_2);
        hangjiaInfo3               = (MyTextView) view.findViewById(R.id.hangjia_info_3);
        btnPos                    = (MyButton) view.findViewById(R.id.btn_pos);

        // 定义Dialog布局和参数
        dialog                    = new Dialog(context, R.style.AlertDialogStyle);
        // After the content is set, the card gets 85% of the display width and a wrap-content
        // height, so a 1080 px wide display gives (int)(1080 * 0.85) = 918 px.
        dialog.setContentView(view);


        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display
                .getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    /**
     * Needs builder() to have run and a non-null user, because every view field and the user's
     * getters are used directly.
     */
    public void initViews(User user) {

        this.mUser = user;

        // Appends "?width=200" to the avatar string before parsing it, so "a.jpg" becomes
        // "a.jpg?width=200".
        Uri imageUri = Uri.parse(mUser.getAvatar() + "?width=200");
        lawyerIcon.setImageURI(imageUri);
        lawyerUserName.setText(user.getUsername());
        // The years text and the organization or type text are filled by LawyerType helpers from
        // the user's practice years, organization, type description and type, with the title text
        // colour passed in for the second helper.
        LawyerType.setLawyerOrganizationAndYearInfo(lawyerYears, user.getPracticeYears(), user.getLawyerType());
        LawyerType.setLawyerOrganizationOrLawyerTypeInfo(user.getLawOrganization(), lawyerOffice, user.getLawyerTypeDesc(), user.getLawyerType(), context.getResources().getColor(R.color.title_text_color));

        // Shows up to three topic titles prefixed "1、", "2、" and "3、"; a two-item list shows rows
        // one and two and hides row three, and a null or empty list hides all three. Rows one and
        // two use GONE and give up their space, while row three uses INVISIBLE and keeps its
        // height.
        List<TopicBean> list = user.getTopicBeanList();
        if(list != null && list.size() > 0) {
            hangjiaInfo1.setText("1、" + list.get(0).getTitle());
            hangjiaInfo1.setVisibility(View.VISIBLE);
        } else {
            hangjiaInfo1.setVisibility(View.GONE);
        }

        if(list != null && list.size() > 1) {
            hangjiaInfo2.setText("2、" + list.get(1).getTitle());
            hangjiaInfo2.setVisibility(View.VISIBLE);
        } else {
            hangjiaInfo2.setVisibility(View.GONE);
        }

        if(list != null && list.size() > 2) {
            hangjiaInfo3.setText("3、" + list.get(2).getTitle());
            hangjiaInfo3.setVisibility(View.VISIBLE);
        } else {
            hangjiaInfo3.setVisibility(View.INVISIBLE);
        }

        // A tap anywhere on the content view shows a short toast and dismisses the dialog; each
        // initViews call replaces this listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BasicUtils.showToast("行家详情", 1000);
                dismiss();
            }
        });
    }


    public HangJiaInfoDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * A null listener is ignored, which leaves any earlier cancel listener in place.
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        if (listener != null) {
            dialog.setOnCancelListener(listener);
        }
    }

    public HangJiaInfoDialog setCancelable(boolean cancel) {
        if (dialog != null) {
            dialog.setCancelable(cancel);
        }
        return this;
    }


    /**
     * Wraps the caller's listener so that the dialog is dismissed right after it runs; the
     * listener must be non-null and builder() must already have run.
     */
    public HangJiaInfoDialog setPositiveButton(final View.OnClickListener listener) {
        btnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }


    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
