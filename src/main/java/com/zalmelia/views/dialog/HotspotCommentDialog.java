/*
 * Shows a bottom-anchored, full-width reply box with one text field and a publish button. The
 * constructors inflate and wire the views at once, so setContent, setUsername and setComment work
 * before show(), and onCreate later places the window. A TextWatcher caps the text at 2000
 * characters and turns the publish button on or off. Touch dispatch hides the keyboard when a
 * press lands outside the focused EditText. Publish passes the attached Comment and the typed text
 * to the caller's OnClickListener and then dismisses; show() clears the field, so text meant to
 * stay must be set after show().
 */
package com.zalmelia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zalmelia.R;
import com.zalmelia.model.Comment;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyEditText;

/**
 * 回复评论
 */
public class HotspotCommentDialog extends Dialog implements View.OnClickListener {

    /**
     * The which value given to OnClickListener when publish is pressed, and the only value this
     * class passes.
     */
    public final static int CLICK_CONFIRM = 1;//确认

    private OnClickListener onClickListener;
    private MyButton publishBtn;
    private MyEditText etContent;
    private Context mContext;
    private InputMethodManager imm;
    /**
     * Held for the caller and handed back unchanged through the publish callback.
     */
    private Comment mComment;

    public HotspotCommentDialog(Context context) {
        this(context, R.style.DialogStyle);
    }

    public HotspotCommentDialog(Context context, OnClickListener listener) {
        this(context, R.style.DialogStyle);
        onClickListener = listener;
    }

    public void setComment(Comment comment) {
        mComment = comment;
    }

    public Comment getComment() {
        return mComment;
    }

    /**
     * Both public constructors come here with the DialogStyle theme; the input method manager is
     * fetched before initView because the show listener set there uses it.
     */
    private HotspotCommentDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        View view = getLayoutInflater().inflate(R.layout.dialog_hotspot_comment, null);
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        initView(view);
        setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on the first show: the window is pinned bottom-left at offset 0,0 and stretched to
        // the full display width.
        getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = display.getWidth(); //设置宽度
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(true);//点击外部隐藏对话框
    }

    /**
     * Returns true only when v is an EditText and the touch falls outside its window bounds, with
     * edges counted as outside. For a field at (0, 1000) that is 1080 x 120, a touch at y=900
     * returns true and one at (500, 1050) returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    /**
     * On ACTION_DOWN it hides the keyboard when the press is outside the focused field, then
     * dispatches normally. Other actions go straight to the window's superDispatchTouchEvent,
     * which returns false when handled and otherwise falls back to onTouchEvent.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(event)) {
            return false;
        }
        return onTouchEvent(event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each time the dialog stops, this asks the input method to show the soft keyboard for
        // etContent.
        imm.showSoftInput(etContent, InputMethodManager.SHOW_IMPLICIT);
    }

    private void initView(View view) {
        publishBtn = (MyButton) view.findViewById(R.id.publish);
        etContent = (MyEditText) view.findViewById(R.id.comment_edt);
        publishBtn.setOnClickListener(this);
        etContent.addTextChangedListener(watcher);
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                imm.showSoftInput(etContent, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (" ".equals(s)) {
                // 获取删除按键事件
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                // 模拟点击事件； 删除指定的editText
                etContent.dispatchKeyEvent(event);
                return;
            }
            // Above 2000 characters it shows a toast, sends one simulated DEL and, if the text is
            // still too long, cuts it to the first 2000. Pasting 50 characters into 1990 gives
            // 2040, the DEL leaves 2039, and setText cuts to 2000, which re-enters this watcher
            // and takes the enable branch.
            if (etContent.length() > 2000) {
                BasicUtils.showToast("最多可输入2000字", 0);
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                etContent.dispatchKeyEvent(event);
                if (etContent.length() > 2000) {
                    etContent.setText(etContent.getText().toString().substring(0, 2000));
                }
                return;
            }
            // Non-empty text enables and selects publish, and empty text disables and deselects
            // it. Both branches apply the same but_out background, so only the enabled and
            // selected states differ.
            if (s.length() > 0) {
                publishBtn.setEnabled(true);
                publishBtn.setSelected(true);
                // 设置背景
                Drawable grayDrawable = mContext.getResources().getDrawable(R.drawable.but_out);
                if (grayDrawable != null) {
                    publishBtn.setBackgroundDrawable(grayDrawable);
                }
            } else {
                publishBtn.setEnabled(false);
                publishBtn.setSelected(false);
                // 设置背景
                Drawable grayDrawable = mContext.getResources().getDrawable(R.drawable.but_out);
                if (grayDrawable != null) {
                    publishBtn.setBackgroundDrawable(grayDrawable);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Null and "0" are ignored and leave the current text; any other value replaces the text and
     * puts the cursor at its end.
     */
    public void setContent(String content) {
        if (content != null && !"0".equals(content)) {
            etContent.setText(content);
            etContent.setSelection(content.length());
        }
    }


    /**
     * A null or empty username clears the hint; otherwise the hint reads "@" followed by the name.
     */
    public void setUsername(String username) {
        if (!StringUtils.isEmpty(username)) {
            etContent.setHint("@" + username);
        } else {
            etContent.setHint("");
        }

    }

    @Override
    public void show() {
        super.show();
        if (etContent != null) {
            etContent.setText("");
        }
    }


    public interface OnClickListener {
        void onClick(Dialog dialog, int which, Comment comment, String content);
    }

    /**
     * The callback runs before the keyboard is hidden and the dialog dismissed; the dismissal also
     * happens when no listener is set.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.publish) {
            if (onClickListener != null) {
                onClickListener.onClick(this, CLICK_CONFIRM, mComment, etContent.getText().toString());
            }
            imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
            dismiss();
        }
    }

}
