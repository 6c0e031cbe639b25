/*
 * Shows a modal phone-number entry box and passes any number accepted by BasicUtils.checkPhoneNum
 * to an OnSubmitListner. builder() must run before anything else. It inflates the layout, wires
 * the button to this object's onClick and creates the Dialog. show, dismiss, setCancelable and
 * setCanceledOnTouchOutside all act on that Dialog, so they depend on builder() having run. The
 * chaining methods return this, so setup can be written as one expression.
 */
package com.zalmelia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zalmelia.R;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyEditText;
import com.zalmelia.views.MyTextView;

public class DeleSubmitPhoneNumDialog implements View.OnClickListener {

	private Context context;
	private Dialog dialog;
	private RelativeLayout rl_rl;
	private MyButton btn;
	private MyEditText email_edt;
	private Display display;
	private MyTextView tvPromptView;
	private View view;
	private OnSubmitListner listner;

	public DeleSubmitPhoneNumDialog(Context context) {
		this.context = context;
	}

	public DeleSubmitPhoneNumDialog builder() {
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		this.display = display;
		view = LayoutInflater.from(context).inflate(
				R.layout.dialog_dele_submit_phone, null);
		rl_rl = (RelativeLayout) view.findViewById(R.id.rl_rl);
		btn = (MyButton) view.findViewById(R.id.btn);
		email_edt = (MyEditText) view.findViewById(R.id.email_edt);

		btn.setOnClickListener(this);
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);

		dialog.setCanceledOnTouchOutside(false);
		// Sizes the card to 90 percent of the display width, truncated to int (1080 px gives 972
		// px); the height follows the content.
		rl_rl.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.9), FrameLayout.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public void show() {
		if (dialog != null) {
			dialog.show();
			// Applied again after show, so once shown the dialog is not cancellable by outside
			// touches, even if setCanceledOnTouchOutside(true) was called earlier.
			dialog.setCanceledOnTouchOutside(false);
		}
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			dialog.cancel();
		}
	}

	public DeleSubmitPhoneNumDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public DeleSubmitPhoneNumDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * Reads the field text twice, once for the check and once for the callback. A rejected number
	 * shows a toast and leaves the dialog open. An accepted one calls listner, which must already
	 * be set through setSubmitListner. Neither path dismisses the dialog.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn) {
			if(BasicUtils.checkPhoneNum(email_edt.getText().toString())){
				listner.submit(email_edt.getText().toString());
			}else{
				BasicUtils.showToast("请填写正确手机号", 1000);
				return;
			}
		} 
	}

	public interface OnSubmitListner {
		void submit(String num);
	}

	public void setSubmitListner(OnSubmitListner listner) {
		this.listner=listner;
	}

}
