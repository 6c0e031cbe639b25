/*
 * Shows a bottom-anchored, full-width card describing one lawyer taken from a User: avatar, name,
 * years and organization, up to three expertise tags, score with rating stars, and location.
 * Callers construct it, which captures the default display, then call builder() to inflate the
 * layout and size the window, then initViews(user) to fill the views and set the card's tap
 * handler, then show(). Tapping anywhere on the card starts LawyerWorkRoomActivity with the user's
 * id and dismisses the dialog. isShow, setCancelable, show and dismiss check the dialog for null,
 * so they are harmless before builder().
 */
package com.zalmelia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.model.User;
import com.zalmelia.ui.LawyerWorkRoomActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.LawyerType;
import com.zalmelia.views.MyTextView;
import com.zalmelia.widget.CornerTextView;

public class MeetLawyerDialog {

    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private Display display;
    private View view;
    private SimpleDraweeView lawyerIcon;
    private MyTextView lawyerUsernameTv;
    private MyTextView lawyerYearsTv;
    private MyTextView lawyerOfficeTv;
    private CornerTextView lawyerGoodAtOneTv;
    private CornerTextView lawyerGoodAtSecondTv;
    private CornerTextView lawyerGoodAtThirdTv;
    private MyTextView lawyerGradeTv;
    private MyTextView lawyerAddress;
    private RatingBar ratingBar;
    /**
     * The User from the latest initViews call; the tap handler reads its id at click time, so a
     * later initViews call changes which user the tap opens.
     */
    private User mUser;

    /**
     * Reports false until builder() has created the dialog, then follows Dialog.isShowing.
     */
    public boolean isShow() {
        if (dialog == null) {
            return false;
        } else {
            return dialog.isShowing();
        }
    }

    /**
     * Only keeps the context and the default display, whose width builder() later gives to the
     * card.
     */
    public MeetLawyerDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
         .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must run before initViews, because findViewById fills the widget fields that initViews
     * writes to, and before setCanceledOnTouchOutside and setOnCancelListener, which use the
     * dialog without a null check.
     */
    public MeetLawyerDialog builder() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_meet_lawyer, null);
        findViewById(view);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        // Bottom gravity with x and y offsets of 0 keeps the window flush against the bottom edge
        // of the screen.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        // The card is given the full display width in pixels and wrap-content height, so it spans
        // the screen whatever width the layout file declares.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                display.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public void initViews(User user) {
        mUser = user;
        // The avatar is requested with "?width=200" appended to the avatar string before it is
        // parsed.
        Uri uri = Uri.parse(mUser.getAvatar() + "?width=200");
        lawyerIcon.setImageURI(uri);
        lawyerUsernameTv.setText(user.getUsername());
        LawyerType.setLawyerOrganizationAndYearInfo(lawyerYearsTv,user.getPracticeYears(),user.getLawyerType());
        LawyerType.setLawyerOrganizationOrLawyerTypeInfo(user.getLawOrganization(),
                lawyerOfficeTv,user.getLawyerTypeDesc(),user.getLawyerType(),context.getResources().getColor(R.color.title_text_color));
        // Expertise is a semicolon-separated list; for "A;B" the first two tags show A and B and
        // the third stays hidden, and entries past the third are never shown.
        String experts = user.getExperts();
        if (!TextUtils.isEmpty(experts)) {
            String[] expertArry = experts.split(";");
            // All three tags are hidden before any are shown so that tags from a previously shown
            // user do not remain; when experts is null or empty this reset is skipped and the old
            // tags stay as they were.
            lawyerGoodAtOneTv.setVisibility(View.INVISIBLE);
            lawyerGoodAtSecondTv.setVisibility(View.INVISIBLE);
            lawyerGoodAtThirdTv.setVisibility(View.INVISIBLE);
            if (expertArry.length > 0 && expertArry[0] != null) {
                lawyerGoodAtOneTv.setVisibility(View.VISIBLE);
                lawyerGoodAtOneTv.setCornerBackgroundColor(BasicUtils.getExpertColor(expertArry[0]));
                lawyerGoodAtOneTv.setText(expertArry[0]);
            }
            if (expertArry.length > 1) {
                lawyerGoodAtSecondTv.setVisibility(View.VISIBLE);
                lawyerGoodAtSecondTv.setCornerBackgroundColor(BasicUtils.getExpertColor(expertArry[1]));;
                lawyerGoodAtSecondTv.setText(expertArry[1]);
            }
            if (expertArry.length > 2) {
                lawyerGoodAtThirdTv.setVisibility(View.VISIBLE);
                lawyerGoodAtThirdTv.setCornerBackgroundColor(BasicUtils.getExpertColor(expertArry[2]));;
                lawyerGoodAtThirdTv.setText(expertArry[2]);
            }
        }
        // When the score is null neither the grade text nor the rating bar is written, so values
        // from an earlier initViews call remain visible.
        if (user.getComprehensiveScore() != null) {
            lawyerGradeTv.setText(user.getComprehensiveScore().toString());
        }
        if (user.getLocation() != null) {
            lawyerAddress.setText(user.getLocation());
        }
        if (user.getComprehensiveScore() != null) {
            ratingBar.setRating(user.getComprehensiveScore());
        }
        // The listener is set on the whole inflated card and replaced on every initViews call.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LawyerWorkRoomActivity.class);
                intent.putExtra(LawyerWorkRoomActivity.GUEST_USER_ID,String.valueOf(mUser.getUserId()));
                context.startActivity(intent);
                // The dialog is dismissed only after the activity has been started.
                dismiss();
            }
        });
    }

    /**
     * Casts each id to its widget type, so the layout must contain every one of these ids with
     * matching view classes.
     */
    private void findViewById(View view) {
        lawyerIcon = (SimpleDraweeView) view.findViewById(R.id.find_lawyer_icon);
        lawyerUsernameTv = (MyTextView) view.findViewById(R.id.find_lawyer_username_tv);
        lawyerYearsTv = (MyTextView) view.findViewById(R.id.find_lawyer_years_tv);
        lawyerOfficeTv = (MyTextView) view.findViewById(R.id.find_lawyer_office_tv);
        lawyerGoodAtOneTv = (CornerTextView) view.findViewById(R.id.find_lawyer_good_at_one);
        lawyerGoodAtSecondTv = (CornerTextView) view.findViewById(R.id.find_lawyer_good_at_second);
        lawyerGoodAtThirdTv = (CornerTextView) view.findViewById(R.id.find_lawyer_good_at_third);
        lawyerGradeTv = (MyTextView) view.findViewById(R.id.find_lawyer_grade_tv);
        lawyerAddress = (MyTextView) view.findViewById(R.id.find_lawyer_address);
        ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
    }

    public MeetLawyerDialog setPositiveButton(View.OnClickListener listener) {
        return this;
    }

    public MeetLawyerDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * A null listener is ignored, keeping any listener set earlier.
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
        if (cancelListener != null) dialog.setOnCancelListener(cancelListener);
    }

    public MeetLawyerDialog setCancelable(boolean cancel) {
        if (dialog != null) dialog.setCancelable(cancel);
        return this;
    }

    public void show() {
        if (dialog != null) dialog.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
