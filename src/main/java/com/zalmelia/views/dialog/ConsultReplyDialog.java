/*
 * Shows a full-width reply box anchored to the bottom of the screen and posts its text as a reply
 * to one consultation. Call the constructor, then builder() to create the dialog, then the
 * optional setters and show(). The constructor registers the instance with EventBus, so emoji
 * events from elsewhere can insert or delete text in the edit box. Publishing checks the length
 * and the login state, hands the text to AddReplyParser along with the caller's Handler, and
 * cancels the dialog. Dismissal hides the keyboard and unregisters the instance from EventBus.
 */
package com.zalmelia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalmelia.R;
import com.zalmelia.event.EmojiEvent;
import com.zalmelia.model.Consultation;
import com.zalmelia.parser.AddReplyParser;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.RichTextHelper;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyEditText;
import com.zalmelia.views.MyTextView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The setters and show() use the dialog created in builder(), so they must be called after it.
 */
public class ConsultReplyDialog implements OnClickListener {
	private Display display;
	private Dialog dialog;
	private Context context;

	private CheckBox inputCheckBox;
	private MyEditText commentEdt;
	private RelativeLayout faceContainer;
	private MyButton publistBtn;
	private View margin_left;
	private MyTextView txt_title;
	private MyTextView txt_cancel;
	private MyButton publish;
	private CheckBox input_type;
	private InputMethodManager imm;
	private Handler mHandler;
	private Consultation mConsultInfo;

	public ConsultReplyDialog(Context context, Consultation info,
			Handler handler) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		mConsultInfo = info;
		mHandler = handler;
		imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// This is paired with the unregister in the dismiss listener set up by builder(); until
		// then, handleEmojiEvent receives events.
		EventBus.getDefault().register(this);
	}

	public ConsultReplyDialog builder() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.yilv_detail_input_bar, null);

		publistBtn = (MyButton) view.findViewById(R.id.publish);
		commentEdt = (MyEditText) view.findViewById(R.id.comment_edt);
		commentEdt.setHint("详尽的回复，更易得到用户1对1付费咨询，获得赞赏会提高您的信誉和律师排名");
		margin_left = view.findViewById(R.id.margin_left);
		margin_left.setVisibility(View.VISIBLE);
		faceContainer = (RelativeLayout) view
				.findViewById(R.id.emoji_container);
		TextWatcher mTextWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Text of only spaces counts as empty, so it leaves the button grey and disabled.
				if (s.toString().trim().length() > 0) {
					publistBtn.setEnabled(true);
					publistBtn.setSelected(true);
					Drawable drawable = context.getResources().getDrawable(
							R.drawable.but_out);
					if (drawable != null) {
						publistBtn.setBackgroundDrawable(drawable);
					}
				} else {
					publistBtn.setSelected(false);
					publistBtn.setEnabled(false);
					Drawable drawable = context.getResources().getDrawable(
							R.drawable.but_grey);
					if (drawable != null) {
						publistBtn.setBackgroundDrawable(drawable);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		commentEdt.addTextChangedListener(mTextWatcher);
		inputCheckBox = (CheckBox) view.findViewById(R.id.input_type);
		// The checkbox is hidden, so the user cannot toggle the emoji panel from here; the
		// listener below switches between the panel and the soft keyboard if the box is checked
		// some other way.
		inputCheckBox.setVisibility(View.GONE);

		publistBtn.setOnClickListener(this);
		// The button starts disabled and is enabled only by the watcher once non-blank text
		// appears.
		publistBtn.setEnabled(false);
		inputCheckBox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							faceContainer.setVisibility(View.VISIBLE);
							imm.hideSoftInputFromWindow(
									commentEdt.getWindowToken(), 0);
						} else {
							faceContainer.setVisibility(View.GONE);
							imm.showSoftInput(commentEdt,
									InputMethodManager.SHOW_IMPLICIT);
						}
					}
				});

		// 定义Dialog布局和参数
		view.setMinimumWidth(display.getWidth());

		dialog = new Dialog(context, R.style.DialogStyle);
		dialog.setContentView(view);

		Window dialogWindow = dialog.getWindow();
		// Bottom-left gravity with zero offsets, together with the screen-width minimum on the
		// view, makes the sheet sit flush along the bottom edge.
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
		dialog.setOnShowListener(new OnShowListener() {

			@Override
			public void onShow(DialogInterface arg0) {
				// The keyboard is requested once the dialog is showing, because the edit box has
				// no window before then.
				imm.showSoftInput(commentEdt,
						InputMethodManager.SHOW_IMPLICIT);
			}
		});
		dialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				// Any exception from hiding the keyboard or unregistering is only logged, so the
				// dismissal still completes.
				try {
					imm.hideSoftInputFromWindow(commentEdt.getWindowToken(), 0);
					EventBus.getDefault().unregister(ConsultReplyDialog.this);
				} catch (Exception e) {
					Log.e("ConsultReplyDialog onDismiss:", e.toString());
				}
			}
		});
		return this;
	}

	public ConsultReplyDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ConsultReplyDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public void show() {
		dialog.show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.publish:
			String content = commentEdt.getText().toString();
			// The length check counts raw characters, including spaces, while the button is
			// enabled by trimmed text. For example, "abc" enables the button but is refused here
			// with the comment_tip toast.
			if (TextUtils.isEmpty(content) || content.length() < 10) {
				BasicUtils.showToast(R.string.comment_tip,
						Toast.LENGTH_SHORT);
				return;
			}
			if(Constants.mUserInfo == null){
				BasicUtils.showToast("请先登录", Toast.LENGTH_SHORT);
				return;
			}
			imm.hideSoftInputFromWindow(commentEdt.getWindowToken(), 0);

			// If mConsultInfo is null, nothing is posted, but the dialog still closes below. The
			// reply result goes to mHandler through the parser.
			if (mConsultInfo != null && Constants.mUserInfo != null) {
				AddReplyParser addReplyParser = new AddReplyParser(mHandler,mConsultInfo.getTid().toString(),
						content, Constants.mUserInfo.getUserId());
				addReplyParser.getNetJson();
			}

			// cancel() leads to the dismiss listener, which hides the keyboard and unregisters
			// from EventBus.
			dialog.cancel();
			break;
		}
	}
	/**
	 * For EMOJI_PNG_CHECK, the event position is mapped to a face key, turned into a spannable,
	 * and appended. The text is then set again with the cursor at the end, which also fires the
	 * watcher and updates the button. For EMOJI_DEL, a DEL key-down is sent so the box deletes
	 * text the same way a keyboard backspace would.
	 */
	@Subscriber
	private void handleEmojiEvent(EmojiEvent event) {
		switch (event.getEvent()) {
		case EMOJI_PNG_CHECK:
			Editable et = commentEdt.getText();
			String content = RichTextHelper.getFaceMapKey().get(
					event.getPositon());
			et.append(RichTextHelper.getSpannalbleWithString("" + content,
					context));
			commentEdt.setText(et);
			commentEdt.setSelection(et.length());
			break;
		case EMOJI_DEL:
			KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_DEL);
			commentEdt.dispatchKeyEvent(keyEvent);
			break;

		default:
			break;
		}
	
	}
}
