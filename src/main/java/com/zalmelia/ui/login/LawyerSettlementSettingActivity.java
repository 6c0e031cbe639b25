/*
 * Lets the signed-in user edit one of three settlement destinations, chosen by the int extra
 * "ex_activity_op_type": a firm bank account, a personal bank account, or an Alipay account.
 * initView copies the matching fields from the shared Constants.mUserInfo into the form, and
 * processLogic relabels and hides rows for that type. Text watchers keep the submit button enabled
 * only while every required field of the type is non-empty. The card-number field regroups its
 * digits in fours and sends a six-digit prefix to FindByCardPrefixParser, whose reply fills the
 * bank field through mCardhandler. Submitting validates the email, rejects unchanged data, posts
 * the form through UpdateUserInfoParser and, on success, writes the values back to
 * Constants.mUserInfo and the database.
 */
package com.zalmelia.ui.login;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalmelia.R;
import com.zalmelia.db.DBManager;
import com.zalmelia.model.User;
import com.zalmelia.parser.FindByCardPrefixParser;
import com.zalmelia.parser.UpdateUserInfoParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.views.ClearEditText;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;

public class LawyerSettlementSettingActivity extends  BaseActivity implements TextWatcher{
	
	private MyButton mOKBtn;
	private static final String TAG = LawyerSettlementSettingActivity.class.getSimpleName();
	protected static final int USER_REGIST_SUCCESS = 100;
	protected static final int SERVICE_ERROE = 200;
	/**
	 * Values of the "ex_activity_op_type" extra. Any other value, including the default 0, matches
	 * no branch, so nothing is prefilled or relabelled and the enable checks keep the button
	 * disabled.
	 */
	public static final int TYPE_LAWYER_FIRM = 1;
	public static final int TYPE_PERSON = 2;
	public static final int TYPE_ALIPAY = 3;
	private ClearEditText emailEdt;
	private ClearEditText companyBankEdt;
	private ClearEditText companyBankNumEdt;
	private ClearEditText bank;
	private ClearEditText nameEdt;
	private ClearEditText alipayAccount;
	
	/**
	 * Same object as Constants.mUserInfo, assigned in initView. It is the baseline for the
	 * no-change check in onClick and the object saved to the database after a successful update.
	 */
	private User mUserInfo;
	/**
	 * Read once in initView, then used to pick the branch in every method that differs per type.
	 */
	private int settlementType;
	
	private LinearLayout llBank;
	private LinearLayout llAlipay;
	private LinearLayout llName;
	private MyTextView labelBank;
	private MyTextView labelBankNum;
	private MyTextView labelBankSub;
	private MyTextView labelName;
	private MyTextView tip;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.settlement_setting_layout);
	}
	
	@Override
	protected void initView() {
		showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, R.string.lawyer_settlement_setting, this);
        
		
		// Starts disabled; only the watchers enable it. This line and the prefills below need
		// findViewById to have run first, and processLogic needs the settlementType read here.
		mOKBtn.setEnabled(false);
		mUserInfo = Constants.mUserInfo;
		settlementType = getIntent().getIntExtra("ex_activity_op_type", 0);
		if(null != mUserInfo){
			if(settlementType == TYPE_LAWYER_FIRM){
				if(!TextUtils.isEmpty(mUserInfo.getEmail())){
					emailEdt.setText(mUserInfo.getEmail());
				}
				if(!TextUtils.isEmpty(mUserInfo.getOpenAccountBank())){
					companyBankEdt.setText(mUserInfo.getOpenAccountBank());
				}
				if (!TextUtils.isEmpty(mUserInfo.getBank())) {
					bank.setText(mUserInfo.getBank());
				}
				if(!TextUtils.isEmpty(mUserInfo.getBankCardNum())){
					// Inserts a space after each full group of four digits that is not at the end,
					// so 1234567812345678 shows as 1234 5678 1234 5678 and 123456789 as 1234 5678
					// 9.
					companyBankNumEdt.setText(mUserInfo.getBankCardNum().replaceAll("\\d{4}(?!$)", "$0 "));
				}
			}
			else if(settlementType == TYPE_PERSON){
				if(!StringUtils.isEmpty(mUserInfo.getSelfEmail())){
					emailEdt.setText(mUserInfo.getSelfEmail());
				}
				if(!StringUtils.isEmpty(mUserInfo.getSelfOpenAccountBank())){
					companyBankEdt.setText(mUserInfo.getSelfOpenAccountBank());
				}
				if(!StringUtils.isEmpty(mUserInfo.getSelfBank())){
					bank.setText(mUserInfo.getSelfBank());
				}
				if(!StringUtils.isEmpty(mUserInfo.getSelfBankCardNum())){
					companyBankNumEdt.setText(mUserInfo.getSelfBankCardNum().replaceAll("\\d{4}(?!$)", "$0 "));
				}
				if(!StringUtils.isEmpty(mUserInfo.getSelfUsername())){
					nameEdt.setText(mUserInfo.getSelfUsername());
				}
			}
			else if(settlementType == TYPE_ALIPAY){
				if(!StringUtils.isEmpty(mUserInfo.getAlipayEmail())){
					emailEdt.setText(mUserInfo.getAlipayEmail());
				}
				if(!StringUtils.isEmpty(mUserInfo.getAlipayAccount())){
					alipayAccount.setText(mUserInfo.getAlipayAccount());
				}
				if(!StringUtils.isEmpty(mUserInfo.getAlipayUsername())){
					nameEdt.setText(mUserInfo.getAlipayUsername());
				}
			}
		}
	}

	@Override
	protected void findViewById() {
		mOKBtn = (MyButton) findViewById(R.id.finish_btn);
		emailEdt = (ClearEditText) findViewById(R.id.email_edt);
		companyBankEdt = (ClearEditText) findViewById(R.id.company_bank_edt);
		companyBankNumEdt = (ClearEditText) findViewById(R.id.company_bank_num_edt);
		bank = (ClearEditText)findViewById(R.id.bank);
		nameEdt = (ClearEditText) findViewById(R.id.name_edt);
		alipayAccount = (ClearEditText) findViewById(R.id.alipay_account_edt);
		llBank = (LinearLayout) findViewById(R.id.ll_bank);
		llAlipay = (LinearLayout) findViewById(R.id.ll_alipay);
		llName = (LinearLayout) findViewById(R.id.ll_name);
		labelBank = (MyTextView) findViewById(R.id.label_bank);
		labelBankNum = (MyTextView) findViewById(R.id.label_bank_num);
		labelBankSub = (MyTextView) findViewById(R.id.label_bank_sub);
		labelName = (MyTextView) findViewById(R.id.label_name);
		tip = (MyTextView) findViewById(R.id.tip);
	}

	@Override
	protected void setListener() {
		emailEdt.addTextChangedListener(this);
		// Formats the card number as the user types. beforeTextChanged records the old length and
		// space count, onTextChanged copies the new text into buffer and flags a real edit, and
		// afterTextChanged rebuilds the grouped text and restores the cursor.
		companyBankNumEdt.addTextChangedListener(new TextWatcher() {
			int beforeTextLength = 0;
			int onTextLength = 0;
			// Guards against the setText call in afterTextChanged. That call re-enters this
			// watcher while isChanged is true, so the nested onTextChanged takes the else branch,
			// skips checkBank and clears the flag, and the nested afterTextChanged does nothing.
			boolean isChanged = false;
			int location = 0;// 记录光标的位置
			private char[] tempChar;
			private StringBuffer buffer = new StringBuffer();
			// Spaces in the text before the edit, compared with the spaces after regrouping to
			// decide how far to move the cursor.
			int konggeNumberB = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				onTextLength = s.length();
				// buffer was emptied in beforeTextChanged, so it now holds exactly the new text.
				buffer.append(s.toString());
				// A length change on text longer than three characters marks an edit to regroup.
				// Shorter text or a same-length replacement is only passed to checkBank, without
				// reformatting.
				if (onTextLength != beforeTextLength && onTextLength > 3
						&& !isChanged) {
					isChanged = true;
					checkBank(s);
				} else {
					if (!isChanged) {
						checkBank(s);
					}
					isChanged = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				beforeTextLength = s.length();
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}
				konggeNumberB = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ') {
						konggeNumberB++;
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

				if (isChanged) {
					// Cursor position after the user's edit, before any spaces are added.
					location = companyBankNumEdt.getSelectionEnd();
					int index = 0;
					// Removes every space, including any the user typed, so grouping starts from
					// digits only.
					while (index < buffer.length()) {
						if (buffer.charAt(index) == ' ') {
							buffer.deleteCharAt(index);
						} else {
							index++;
						}
					}

					index = 0;
					int konggeNumberC = 0;
					// Because index also advances past each inserted space, the checks at 4, 9, 14
					// and 19 fall after every fourth digit. The loop stops at the buffer end, so
					// no trailing space is added, and digits after the sixteenth stay in one
					// unbroken run.
					while (index < buffer.length()) {
						if (index == 4 || index == 9 || index == 14
								|| index == 19) {
							buffer.insert(index, ' ');
							konggeNumberC++;

						}
						index++;
					}

					// Example: the old text is 1234 and the user types 5. buffer becomes 1234 5,
					// with one space against none before, so the cursor moves from 5 to 6 and
					// stays after the new digit. Losing spaces never moves it back; the clamp
					// below keeps it inside the text.
					if (konggeNumberC > konggeNumberB) {
						location += (konggeNumberC - konggeNumberB);
					}

					tempChar = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), tempChar, 0);
					String str = buffer.toString();
					if (location > str.length()) {
						location = str.length();
					} else if (location < 0) {
						location = 0;
					}
					// Re-enters this watcher; see isChanged.
					companyBankNumEdt.setText(str);
					Editable etable = companyBankNumEdt.getText();
					Selection.setSelection(etable, location);
					isChanged = false;
				}

			}
		});
		// The other fields share the activity's own onTextChanged, which re-checks the required
		// fields for the type.
		companyBankEdt.addTextChangedListener(this);
		bank.addTextChangedListener(this);
		mOKBtn.setOnClickListener(this);
		nameEdt.addTextChangedListener(this);
		alipayAccount.addTextChangedListener(this);
		
		
	}

	@Override
	protected void processLogic() {
		// The firm view hides the Alipay and name rows, the personal view hides only the Alipay
		// row, and the Alipay view hides the bank rows.
		switch (settlementType) {
		case TYPE_LAWYER_FIRM:
			setupLawyerFirmView();
			break;
		case TYPE_PERSON:
			setupPersonView();
			break;
		case TYPE_ALIPAY:
			setupAlipayView();
			break;
		default:
			break;
		}
	}

	private void setupLawyerFirmView() {
		labelBank.setText("律所结算银行");
		labelBankNum.setText("律所结算账号");
		labelBankSub.setText("律所开户支行");
		llAlipay.setVisibility(View.GONE);
		llName.setVisibility(View.GONE);
		tip.setText(R.string.settlemnt_tip);
	}

	private void setupPersonView() {
		labelBank.setText("个人结算银行");
		labelBankNum.setText("个人结算账号");
		labelBankSub.setText("个人开户支行");
		labelName.setText("持卡人姓名  ");
		llAlipay.setVisibility(View.GONE);
		tip.setText(R.string.settlemnt_tip);
	}
	
	private void setupAlipayView() {
		llBank.setVisibility(View.GONE);
		labelName.setText("开户人姓名  ");
		nameEdt.setHint("请输入开户人姓名");
		tip.setText(R.string.settlemnt_aipay_tip);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.finish_btn:
			User user = perfectUserInfo();
			if(settlementType == TYPE_LAWYER_FIRM){
				if(!user.getEmail().matches("(?=^[\\w.@]{6,50}$)\\w+(?:\\.\\w+)*@\\w+(?:\\.[\\w]{2,})+")){
					BasicUtils.showToast("邮箱格式错误", Toast.LENGTH_SHORT);
					return;
				}
			}
			else if(settlementType == TYPE_PERSON){
				if(!user.getSelfEmail().matches("(?=^[\\w.@]{6,50}$)\\w+(?:\\.\\w+)*@\\w+(?:\\.[\\w]{2,})+")){
					BasicUtils.showToast("邮箱格式错误", Toast.LENGTH_SHORT);
					return;
				}
			}
			else if(settlementType == TYPE_ALIPAY){
				if(!user.getAlipayEmail().matches("(?=^[\\w.@]{6,50}$)\\w+(?:\\.\\w+)*@\\w+(?:\\.[\\w]{2,})+")){
					BasicUtils.showToast("邮箱格式错误", Toast.LENGTH_SHORT);
					return;
				}
			}
			// Compares the cleaned form values with the cached user field by field.
			// TextUtils.equals treats two nulls as equal. Nothing is sent when no field of this
			// type differs.
			if(settlementType == TYPE_LAWYER_FIRM){
				if (TextUtils.equals(mUserInfo.getEmail(), user.getEmail())
						&& TextUtils.equals(mUserInfo.getOpenAccountBank(), user.getOpenAccountBank())
						&& TextUtils.equals(mUserInfo.getBank(), user.getBank())
						&& TextUtils.equals(mUserInfo.getBankCardNum(), user.getBankCardNum())) {
					BasicUtils.showToast("信息没有任何修改", Toast.LENGTH_SHORT);
					return;
				}
			}
			else if(settlementType == TYPE_PERSON){
				if (TextUtils.equals(mUserInfo.getSelfEmail(), user.getSelfEmail())
						&& TextUtils.equals(mUserInfo.getSelfOpenAccountBank(), user.getSelfOpenAccountBank())
						&& TextUtils.equals(mUserInfo.getSelfBank(), user.getSelfBank())
						&& TextUtils.equals(mUserInfo.getSelfBankCardNum(), user.getSelfBankCardNum())
						&& TextUtils.equals(mUserInfo.getSelfUsername(), user.getSelfUsername())) {
					BasicUtils.showToast("信息没有任何修改", Toast.LENGTH_SHORT);
					return;
				}
			}
			else if(settlementType == TYPE_ALIPAY){
				if (TextUtils.equals(mUserInfo.getAlipayEmail(), user.getAlipayEmail())
						&& TextUtils.equals(mUserInfo.getAlipayAccount(), user.getAlipayAccount())
						&& TextUtils.equals(mUserInfo.getAlipayUsername(), user.getAlipayUsername())) {
					BasicUtils.showToast("信息没有任何修改", Toast.LENGTH_SHORT);
					return;
				}
			}
			// The progress dialog stays until mHandler gets a reply message that dismisses it.
			showPD();
			new UpdateUserInfoParser(user, mHandler).getNetJson();
			break;
		default:
			break;
		}
	}

	private User perfectUserInfo(){
		// Builds a fresh User holding only the phone, the type and the fields of that type, each
		// with every space removed, so the card number loses its grouping spaces.
		User user = new User();
		user.setPhone(mUserInfo.getPhone());
		user.setSettlementType(settlementType);
		if(settlementType == TYPE_LAWYER_FIRM){
			user.setEmail(emailEdt.getText().toString().replaceAll(" ", ""));
			user.setOpenAccountBank(companyBankEdt.getText().toString().replaceAll(" ", ""));
			user.setBankCardNum(companyBankNumEdt.getText().toString().replaceAll(" ", ""));
			user.setBank(bank.getText().toString().replaceAll(" ", ""));
		}
		else if(settlementType == TYPE_PERSON){
			user.setSelfEmail(emailEdt.getText().toString().replaceAll(" ", ""));
			user.setSelfOpenAccountBank(companyBankEdt.getText().toString().replaceAll(" ", ""));
			user.setSelfBankCardNum(companyBankNumEdt.getText().toString().replaceAll(" ", ""));
			user.setSelfBank(bank.getText().toString().replaceAll(" ", ""));
			user.setSelfUsername(nameEdt.getText().toString().replaceAll(" ", ""));
		}
		else if(settlementType == TYPE_ALIPAY){
			user.setAlipayEmail(emailEdt.getText().toString().replaceAll(" ", ""));
			user.setAlipayUsername(nameEdt.getText().toString().replaceAll(" ", ""));
			user.setAlipayAccount(alipayAccount.getText().toString().replaceAll(" ", ""));
		}
		return user;
	}
	
	/**
	 * Receives the result of UpdateUserInfoParser. Message 8 copies the form into the shared user,
	 * saves it and closes the screen; -1 and 404 only dismiss the dialog and show a toast.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				dismissPD();
				BasicUtils.showToast("网络异常，请稍后重试", Toast.LENGTH_SHORT);
				break;
			case 8:
				// 更新成功
				BasicUtils.showToast("更新成功", Toast.LENGTH_SHORT);

				// mUserInfo refers to this same object, so the database save below stores the
				// values set here.
				if (null != Constants.mUserInfo) {
					if(settlementType == TYPE_LAWYER_FIRM){
						// Apart from the card number, these store the raw field text with any
						// spaces kept.
						Constants.mUserInfo.setEmail(emailEdt.getText().toString());
						Constants.mUserInfo.setOpenAccountBank(companyBankEdt.getText().toString());
						Constants.mUserInfo.setBankCardNum(companyBankNumEdt.getText()
								.toString().replaceAll(" ", ""));
						Constants.mUserInfo.setBank(bank.getText().toString());
					}
					else if(settlementType == TYPE_PERSON){
						Constants.mUserInfo.setSelfEmail(emailEdt.getText().toString());
						Constants.mUserInfo.setSelfOpenAccountBank(companyBankEdt.getText().toString());
						Constants.mUserInfo.setSelfBankCardNum(companyBankNumEdt.getText()
								.toString().replaceAll(" ", ""));
						Constants.mUserInfo.setSelfBank(bank.getText().toString());
						Constants.mUserInfo.setSelfUsername(nameEdt.getText().toString());
					}
					else if(settlementType == TYPE_ALIPAY){
						Constants.mUserInfo.setAlipayEmail(emailEdt.getText().toString());
						Constants.mUserInfo.setAlipayUsername(nameEdt.getText().toString());
						Constants.mUserInfo.setAlipayAccount(alipayAccount.getText().toString());
					}
					// 保存到数据库
					DBManager.instance().insertOrReplaceUser(mUserInfo);
				}

				dismissPD();
				LawyerSettlementSettingActivity.this.finish();
				break;
			case 404:
				dismissPD();
				Toast.makeText(LawyerSettlementSettingActivity.this, "更新失败",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

	/**
	 * 清空只含一个空格的输入框
	 */
	private void clearSpace() {
		// Checks the fields in a fixed order and clears only the first one whose text is a single
		// space. setText("") then fires that field's watcher with empty text, which re-runs the
		// enable check.
		if (" ".equals(emailEdt.getText().toString())) {
			emailEdt.setText("");
		} else if (" ".equals(companyBankEdt.getText().toString())) {
			companyBankEdt.setText("");
		} else if (" ".equals(bank.getText().toString())) {
			bank.setText("");
		} else if (" ".equals(companyBankNumEdt.getText().toString())) {
			companyBankNumEdt.setText("");
		} else if (" ".equals(nameEdt.getText().toString())) {
			nameEdt.setText("");
		} else if(" ".equals(alipayAccount.getText().toString())){
			alipayAccount.setText("");
		}
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A field holding just one space is cleared rather than counted as filled.
		if (" ".equals(s.toString())) {
			clearSpace();
			return;
		}
		if(settlementType == TYPE_LAWYER_FIRM){
			// s is the field that just changed. The button is enabled only when it and every
			// required field of the type are non-empty. The bank field counts here, so a prefix
			// lookup that empties it disables the button.
			if (s.length() > 0
					&& emailEdt.getText().toString().length() > 0
					&& companyBankEdt.getText().toString().length() > 0
					&& bank.getText().toString().length() > 0
					&& companyBankNumEdt.getText().toString().length() > 0) {
				mOKBtn.setEnabled(true);
				mOKBtn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.button_login));
			} else {
				mOKBtn.setEnabled(false);
				mOKBtn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.but_red_unactivated));
			}
		}
		else if(settlementType == TYPE_PERSON){
			if (s.length() > 0
					&& emailEdt.getText().toString().length() > 0
					&& companyBankEdt.getText().toString().length() > 0
					&& bank.getText().toString().length() > 0
					&& companyBankNumEdt.getText().toString().length() > 0
					&& nameEdt.getText().toString().length() > 0) {
				mOKBtn.setEnabled(true);
				mOKBtn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.button_login));
			} else {
				mOKBtn.setEnabled(false);
				mOKBtn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.but_red_unactivated));
			}
		}
		else if(settlementType == TYPE_ALIPAY){
			if (s.length() > 0
					&& emailEdt.getText().toString().length() > 0
					&& nameEdt.getText().toString().length() > 0
					&& alipayAccount.getText().toString().length() > 0) {
				mOKBtn.setEnabled(true);
				mOKBtn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.button_login));
			} else {
				mOKBtn.setEnabled(false);
				mOKBtn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.but_red_unactivated));
			}
		}
		else {
			mOKBtn.setEnabled(false);
			mOKBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.but_red_unactivated));
		}
		
	}
	/**
	 * Last six-digit prefix sent to FindByCardPrefixParser, kept to skip repeat lookups.
	 */
	private String bankMarkCode;
	/**
	 * Gets the prefix lookup result: 3067 puts the bank name carried in obj into the bank field,
	 * and 3068 empties it.
	 */
	private Handler mCardhandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3067:
				String bankName = (String) msg.obj;
				bank.setText(bankName);
				break;
			case 3068:
				bank.setText("");
				break;
			default:
				break;
			}
			return false;
		}
	});

	public void checkBank(CharSequence s) {
		String bankCode = s.toString().replaceAll(" ", "");
		// Example: typing 1234 56 gives bankCode 123456, which is looked up here. The next branch
		// then sees the same prefix and skips it. Later digits trigger another lookup only when an
		// edit changes the first six.
		if (bankCode.length() == 6) {
			bankMarkCode = bankCode.toString();
			new FindByCardPrefixParser(mCardhandler, bankMarkCode).getNetJson();
		}
		// s.length() counts grouping spaces, while the prefix is taken from the space-free
		// bankCode.
		if (s.length() > 6) {
			String newBankMarkCode = bankCode.toString().substring(0, 6);
			if (!newBankMarkCode.equals(bankMarkCode)) {
				bankMarkCode = newBankMarkCode;
				new FindByCardPrefixParser(mCardhandler, bankMarkCode).getNetJson();
			}
		}

		// Repeats the activity's enable check, since the card field uses its own watcher instead
		// of the activity's onTextChanged.
		if(settlementType == TYPE_LAWYER_FIRM){
			if (s.length() > 0
					&& emailEdt.getText().toString().length() > 0
					&& companyBankEdt.getText().toString().length() > 0
					&& bank.getText().toString().length() > 0
					&& companyBankNumEdt.getText().toString().length() > 0) {
				mOKBtn.setEnabled(true);
				mOKBtn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.button_login));
			} else {
				mOKBtn.setEnabled(false);
				mOKBtn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.but_red_unactivated));
			}
		}
		else if(settlementType == TYPE_PERSON){
			if (s.length() > 0
					&& emailEdt.getText().toString().length() > 0
					&& companyBankEdt.getText().toString().length() > 0
					&& bank.getText().toString().length() > 0
					&& companyBankNumEdt.getText().toString().length() > 0
					&& nameEdt.getText().toString().length() > 0) {
				mOKBtn.setEnabled(true);
				mOKBtn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.button_login));
			} else {
				mOKBtn.setEnabled(false);
				mOKBtn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.but_red_unactivated));
			}
		}
		else if(settlementType == TYPE_ALIPAY){
			if (s.length() > 0
					&& emailEdt.getText().toString().length() > 0
					&& nameEdt.getText().toString().length() > 0
					&& alipayAccount.getText().toString().length() > 0) {
				mOKBtn.setEnabled(true);
				mOKBtn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.button_login));
			} else {
				mOKBtn.setEnabled(false);
				mOKBtn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.but_red_unactivated));
			}
		}
		else {
			mOKBtn.setEnabled(false);
			mOKBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.but_red_unactivated));
		}
	}
}
