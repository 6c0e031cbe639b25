/*
 * Shows a full-width input bar at the bottom of the screen and sends its text as a comment when
 * publish is tapped. The constructor stores the target, type, recipient and parent ids and the
 * handler. builder() inflates the bar and sets the hint and the window. onClick() checks the text,
 * starts AddCommentParser with the stored values and closes the dialog. The caller learns the
 * outcome through the handler, not through this class.
 */
package com.zalmelia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.zalmelia.R;
import com.zalmelia.parser.AddCommentParser;
import com.zalmelia.ui.BaseActivity;

/**
 * Bottom input bar for writing a comment or a reply. Publishing sends it with AddCommentParser,
 * whose result (what 10004, or -1) reaches the given handler. parentId "0" means a top-level
 * comment.
 */
public class CommentDialog implements View.OnClickListener {

    private Context context;
    private Dialog dialog;
    private Display display;
    private EditText etContent;
    private Handler mHandler;
    private String targetId;
    private String type;
    private String toUserId;
    private String parentId;
    private String toUserName;

    public CommentDialog(Context context, String targetId, Handler handler, String type,
                         String toUserId, String parentId) {
        this.context = context;
        this.targetId = targetId;
        this.mHandler = handler;
        this.type = type;
        this.toUserId = toUserId;
        this.parentId = parentId;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Shown as "@name" hint in the input box; call before builder().
     */
    public void setToUserName(String toUserName) {
        // builder() is the only place that reads this name for the hint, so setting it afterwards
        // leaves the hint unchanged.
        this.toUserName = toUserName;
    }

    public CommentDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_comment, null);
        view.setMinimumWidth(display.getWidth());
        etContent = (EditText) view.findViewById(R.id.comment_edt);
        if (!TextUtils.isEmpty(toUserName)) {
            etContent.setHint("@" + toUserName);
        }
        // The dialog is its own click listener, and the publish view is the only view wired to it.
        view.findViewById(R.id.publish).setOnClickListener(this);

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        // Opens the keyboard with the dialog and keeps the bar above it.
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // Setting the width to the display width, in addition to the minimum width, keeps the
        // window from shrinking to fit its content.
        lp.width = display.getWidth();
        dialogWindow.setAttributes(lp);
        return this;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
            // Focus is requested after show(), so the box is already inside a showing window when
            // the keyboard is asked to open.
            etContent.requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        // The text is trimmed before the check, so input made only of spaces counts as empty, and
        // any other input is sent trimmed.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(context, "请输入评论内容", Toast.LENGTH_SHORT).show();
            // On empty input the toast appears and the dialog stays open with its keyboard.
            return;
        }
        // The screen's handler closes this progress when the parser reports back.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showPD();
        }
        // Arguments go in the constructor's order: type, targetId, toUserId, parentId, then the
        // text. The dialog does not wait for the result and closes right after this call.
        new AddCommentParser(type, targetId, toUserId, parentId, content, mHandler).getNetJson();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The keyboard is hidden before dismiss, so it does not stay open over the screen once
            // the bar is gone.
            imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
        }
        dialog.dismiss();
    }
}
