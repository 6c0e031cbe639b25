/*
 * A Dialog subclass whose constructor inflates a progress layout with a message line. setMessage
 * shows or hides that line, and isHandleKey switches whether back closes the dialog.
 */
package com.zalmelia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalmelia.R;

/**
 * Small centred progress dialog with an optional message. Touching outside never closes it; the
 * back key closes it unless isHandleKey(true) was called, in which case the dialog swallows it.
 */
public class LoadingDialog extends Dialog {

    private TextView tvMessage;

    public LoadingDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        View view = getLayoutInflater().inflate(R.layout.dialog_loading, null);
        tvMessage = (TextView) view.findViewById(R.id.tv_loading_msg);
        setContentView(view);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String msg) {
        tvMessage.setText(msg);
        // An empty or null message hides the line instead of leaving a blank gap.
        tvMessage.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
    }

    /**
     * true keeps the dialog up when back is pressed; false lets back close it.
     */
    public void isHandleKey(boolean handle) {
        // Only the cancelable flag changes here; the outside-touch setting made in the constructor
        // is left as it was.
        setCancelable(!handle);
    }
}
