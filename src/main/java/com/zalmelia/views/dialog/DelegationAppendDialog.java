/*
 * Bottom-anchored dialog for entering a follow-up comment; its hint, length cap and button label
 * depend on who is viewing. The constructor stores userId before initView, because initView
 * compares it with Constants.mUserInfo. A match picks the owner setup (100 characters); otherwise
 * UserPermission.lawyerPermission picks the lawyer setup (500 characters); if neither applies, the
 * layout's own defaults stay. The keyboard is requested when the dialog shows and hidden when a
 * press lands outside the focused EditText. The text is cleared on every show, so getContent
 * returns only what was typed during the current showing.
 */
package com.zalmelia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zalmelia.R;
import com.zalmelia.model.Comment;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyEditText;
import com.zalmelia.views.MyTextView;

public class DelegationAppendDialog extends Dialog {

    public static final int CLICK_CONFIRM = 1;

    private Context mContext;
    private MyEditText etContent;
    private MyTextView affirmBtn;
    private OnClickListener onClickListener;
    private MyTextView tvFreeCount;

    private InputMethodManager imm;
    private String userId;

    public DelegationAppendDialog(Context context, String userId) {
        this(context, R.style.DialogStyle, userId);
    }

    private DelegationAppendDialog(Context context, int theme, String userId) {
        super(context, theme);

        // Must be assigned before initView below, which reads it to choose the hint and length
        // cap.
        this.userId = userId;
        this.mContext = context;
        View view = this.getLayoutInflater().inflate(R.layout.dialog_delegation_comment, null);

        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        initView(view);

        this.setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // BOTTOM|LEFT gravity, x and y at 0 and a width equal to the display width together pin
        // the window to the bottom edge across the full screen.
        getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = d.getWidth();
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Returns true only when v is a non-null EditText and the event lies outside its window
     * bounds. The comparisons are strict, so a touch exactly on an edge also counts as outside.
     * Example: an EditText at left 0 and top 800, 1080 wide and 120 high, has bottom 920; a touch
     * at y 700 fails y > 800, so the method returns true.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    /**
     * Only ACTION_DOWN is checked for hiding the keyboard, and it then goes through normal
     * dispatch. Every other action is offered to the window first: the method returns false if the
     * window handles it, and otherwise returns the result of onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            if (isShouldHideInput(v, ev)) {
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        } else {
            if (getWindow().superDispatchTouchEvent(ev)) {
                return false;
            }
            return onTouchEvent(ev);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        imm.showSoftInput(etContent, InputMethodManager.SHOW_IMPLICIT);
    }

    private void initView(View tView) {
        affirmBtn = (MyTextView) tView.findViewById(R.id.affirm_btn);
        etContent = (MyEditText) tView.findViewById(R.id.comment_edt);
        tvFreeCount = (MyTextView) tView.findViewById(R.id.free_count);

        if (Constants.mUserInfo != null && Constants.mUserInfo.getUserId().equals(userId)) {
            etContent.setHint(R.string.delegation_comment_user);
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            affirmBtn.setText(R.string.delegation_btn_user);

        } else if (UserPermission.lawyerPermission()) {
            etContent.setHint(R.string.delegation_comment_law);
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
            affirmBtn.setText(R.string.delegation_btn_law);
        }

        // Runs once the window is showing, so the keyboard request targets a field that is already
        // attached.
        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                imm.showSoftInput(etContent, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * Clears the field after super.show, so text from an earlier showing never carries over into
     * this one.
     */
    @Override
    public void show() {
        super.show();
        if (etContent != null) {
            etContent.setText("");
        }

    }

    public String getContent() {
        return etContent.getText().toString();
    }

    /**
     * Besides registering the click handler, this hides the keyboard at registration time. The
     * handler receives only the clicked view and can read the text through getContent.
     */
    public void setAffirmBtn(View.OnClickListener affirmBtnClick) {
        affirmBtn.setOnClickListener(affirmBtnClick);
        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
    }

    /**
     * Both overloads write a fixed message into tvFreeCount and make it visible; this one
     * concatenates count into the middle of the message.
     */
    public void setHint(int count) {
        tvFreeCount.setText("您当前对律师还有" + count + "次免费追问机会");
        tvFreeCount.setVisibility(View.VISIBLE);
    }

    public void setHint() {
        tvFreeCount.setText("您可在律师投标后24h内进行追问");
        tvFreeCount.setVisibility(View.VISIBLE);
    }

    public interface OnClickListener {
        void onClick(Dialog dialog, int which, Comment mComment, String strEmpty);
    }

}
