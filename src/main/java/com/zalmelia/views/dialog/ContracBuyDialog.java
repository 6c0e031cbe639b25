/*
 * Asks for an email address in a dialog and passes a valid address to a caller-supplied
 * BugListner. Call builder() first, because it inflates the layout, wires the button and creates
 * the dialog that show() and the setters use. When the button is clicked, BasicUtils.checkEmail
 * runs. A failure reveals the recommend hint and keeps the dialog open; a success hides the hint,
 * dismisses the dialog and calls sendEmail.
 */
package com.zalmelia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalmelia.R;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyEditText;
import com.zalmelia.views.MyTextView;

public class ContracBuyDialog implements OnClickListener {

	private Dialog dialog;
	private View view;
	private Display display;
	private Context context;
	private MyTextView tvPromptView;
	private MyTextView recommend;
	private ImageView edit;
	private MyButton btn;
	private RelativeLayout rl_rl;
	private MyEditText email_edt;
	private BugListner listner;
	public ContracBuyDialog(Context context) {
		super();
		this.context = context;
	}
	public ContracBuyDialog builder() {
		// 获取Dialog布局
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		view = LayoutInflater.from(context).inflate(
				R.layout.dialog_contrac_buy, null);
		rl_rl = (RelativeLayout) view.findViewById(R.id.rl_rl);
		btn = (MyButton) view.findViewById(R.id.btn);
		email_edt = (MyEditText) view.findViewById(R.id.email_edt);
		recommend = (MyTextView) view.findViewById(R.id.recommend);
		edit = (ImageView) view.findViewById(R.id.edit);
		btn.setOnClickListener(this);
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		return this;
	}
	public void show() {
		if(dialog != null){
			dialog.show();
			// The outside-touch setting is switched on after showing, which overrides the false
			// set in builder() and any earlier setCanceledOnTouchOutside call.
			dialog.setCanceledOnTouchOutside(true);
		}
	}
	public ContracBuyDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}
	public ContracBuyDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn:
			if(!BasicUtils.checkEmail(email_edt.getText().toString())){
				recommend.setVisibility(View.VISIBLE);
				return;
			}else{
				recommend.setVisibility(View.GONE);
				dialog.dismiss();
				// A listener must be set through setBuyListner before a valid address is
				// submitted, because it is called without a check.
				listner.sendEmail(email_edt.getText().toString());
			}
			break;
		case R.id.edit:
			email_edt.hasFocus();
			edit.setVisibility(View.GONE);
			break;
		}
	}
	public void setBuyListner(BugListner listner2){
		this.listner = listner2;
	}
	/**
	 * Receives the address that passed checkEmail, after the dialog has closed.
	 */
	public interface BugListner{
		public void sendEmail(String email);
	}
}
