/*
 * Screen for editing one of three text sections of a SummaryInfo (profile, career or experience),
 * chosen by the SummaryType intent extra. initView reads the type and any existing SummaryInfo
 * from the intent, then sets the hint, the title and the starting text. It enables the title-bar
 * delete action only when that section already has text. Saving goes through AddSummaryInfo, and
 * deleting goes through DelSummaryInfoByType after a confirm dialog. Their handlers update the
 * shared summaryInfo field, post it on EventBus and close the screen, and leaving with unsaved
 * changes first asks whether to save.
 */
package com.zalmelia.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.zalmelia.R;
import com.zalmelia.model.SummaryInfo;
import com.zalmelia.parser.AddSummaryInfo;
import com.zalmelia.parser.DelSummaryInfoByType;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyEditText;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.AlertDialog;

import org.simple.eventbus.EventBus;

/**
 * <p>
 * 修改个人资料信息界面
 */

public class EditSummaryActivity extends BaseActivity {

	private ImageView title_left_img;
	private MyTextView title_right_tv;
	private MyEditText profile_content_tv;
	private MyButton save_btn;

	/**
	 * Summary passed in by the caller; may be null, in which case exit and both handlers create an
	 * empty one before touching it.
	 */
	private SummaryInfo summaryInfo;
	/**
	 * 1, 2 or 3 selects the SummaryInfo field edited here; any other value, including 0 when the
	 * extra is absent, matches no branch below.
	 */
	private int summaryType;
	/**
	 * Extra keys the caller must use when starting this screen.
	 */
	public static final String SUMMARY_TYPE = "SummaryType";
	public static final String SUMMARY_INFO = "SummaryInfo";

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.edit_summary_layout);
	}

	@Override
	protected void findViewById() {
		profile_content_tv = (MyEditText) findViewById(R.id.profile_content_tv);
		title_right_tv = (MyTextView) findViewById(R.id.title_right_tv);
		title_left_img = (ImageView) findViewById(R.id.title_left_img);
		save_btn = (MyButton) findViewById(R.id.save_btn);
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void initView() {
		Intent intent = getIntent();
		// Defaults to 0, which leaves resId 0 and text empty, so the delete action starts
		// disabled.
		summaryType = intent.getIntExtra(SUMMARY_TYPE, 0);
		summaryInfo = (SummaryInfo) intent.getSerializableExtra(SUMMARY_INFO);
		int resId = 0;
		String text = "";
		if (summaryType == 1) {
			profile_content_tv.setHint("请简要介绍您的个人情况，例如：性格、教育背景、工作优势等。");
			if (summaryInfo != null && !TextUtils.isEmpty(summaryInfo.getProfile())) {
				text = summaryInfo.getProfile();
			}
			resId = R.string.profile;
		} else if (summaryType == 2) {
			profile_content_tv.setHint("请简要描述您的工作经历、所获荣誉。");
			if (summaryInfo != null && !TextUtils.isEmpty(summaryInfo.getCareer())) {
				text = summaryInfo.getCareer();
			}
			resId = R.string.career;
		} else if (summaryType == 3) {
			profile_content_tv.setHint("请简要介绍您处理过的案件类型、案件经过等。");
			if (summaryInfo != null && !TextUtils.isEmpty(summaryInfo.getExperience())) {
				text = summaryInfo.getExperience();
			}
			resId = R.string.experience;
		}
		showTitle(true, false, R.drawable.back_icon_bg, true, false, R.string.del, resId, this);
		// Delete is enabled only when the chosen field already held text, and unlike the save
		// button it is not re-checked as the user types.
		if (!TextUtils.isEmpty(text)) {
			profile_content_tv.setText(text);
			title_right_tv.setSelected(true);
			title_right_tv.setEnabled(true);
			title_right_tv.setTextColor(getResources().getColor(R.color.title_text_publish_y));
		} else {
			title_right_tv.setTextColor(getResources().getColor(R.color.title_text_publish_n));
			title_right_tv.setEnabled(false);
			title_right_tv.setSelected(false);
		}

	}

	@Override
	protected void setListener() {
		title_left_img.setOnClickListener(this);
		// Re-evaluated on every edit: any non-empty text enables save_btn with the button_login
		// background, and clearing the field disables it with but_red_unactivated.
		profile_content_tv.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					save_btn.setEnabled(true);
					Drawable drawable = getResources().getDrawable(R.drawable.button_login);
					if (drawable != null) {
						save_btn.setBackgroundDrawable(drawable);
					}
				} else {
					save_btn.setEnabled(false);
					Drawable drawable = getResources().getDrawable(R.drawable.but_red_unactivated);
					if (drawable != null) {
						save_btn.setBackgroundDrawable(drawable);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		save_btn.setOnClickListener(this);
		title_right_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			exit();
			break;
		case R.id.title_right_tv:
			// A summaryType outside 1..3 leaves message empty, and the confirm dialog still opens
			// with it.
			String message="";
			if (summaryType==1) 
				message="确定删除您的个人资料信息吗？";
			else if(summaryType==2)
				message="确定删除您的职业生涯及荣誉信息吗？";
			else if(summaryType==3)
				message="确定删除您的案件经验信息吗？";
			delete(message);
			break;
		case R.id.save_btn:
			save();
			break;
		}
		super.onClick(v);
	}

	private void delete(String alertContent) {
		// Nothing is sent until the positive button is pressed; the negative listener has an empty
		// body.
		new AlertDialog(this)
				.builder()
				.setTitle(getString(R.string.alert_title))
				.setMsg(alertContent)
				.setPositiveButton(getString(R.string.yilv_ok), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showPD();
						// The reply arrives on mDelHandler, which calls dismissPD for both codes
						// it handles, matching this showPD.
						new DelSummaryInfoByType(summaryType, mDelHandler).getNetJson();
					}
				}).setNegativeButton(getString(R.string.yilv_cancle), new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				}).show();
	}

	private void exit() {
		// Compares the field with the stored value for summaryType, treating null or empty as "".
		// For example, nothing stored and an empty field gives "" vs "", so finish runs with no
		// prompt; stored "abc" and field "abcd" differ, so the save dialog appears.
		String editedText = profile_content_tv.getText().toString();
		String text = "";
		if (summaryInfo == null) {
			summaryInfo = new SummaryInfo();
		}
		if (summaryType == 2)
			text = summaryInfo.getCareer();
		else if (summaryType == 1)
			text = summaryInfo.getProfile();
		else if (summaryType == 3)
			text = summaryInfo.getExperience();
		text = TextUtils.isEmpty(text) ? "" : text;
		if (!editedText.equals(text)) {
			new AlertDialog(this).builder().setTitle(getString(R.string.alert_title)).setMsg("是否保存当前简介内容？")
					.setPositiveButton(getString(R.string.yilv_ok), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// save finishes the screen only after mAddHandler receives 3067; with
							// an empty field it shows a toast and the screen stays open.
							save();
						}
					}).setNegativeButton(getString(R.string.yilv_cancle), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					}).show();

		} else
			finish();
	}

	private void save() {
		// Empty text is refused here as well, because exit's dialog can reach save with an empty
		// field.
		String s = profile_content_tv.getText().toString();
		if (!TextUtils.isEmpty(s)) {
			showPD();
			new AddSummaryInfo(mAddHandler, s, summaryType).getNetJson();
		} else {
			BasicUtils.showToast("请先输入内容",1);
		}
	}

	/**
	 * Description :添加简介Handler;
	 */
	private Handler mAddHandler = new Handler(new Handler.Callback() {
		// On 3067 the typed text is written into the field chosen by summaryType and the object is
		// posted on EventBus before finishing, so subscribers get the new value. On 3068 only
		// dismissPD runs and the screen stays open, and other codes are ignored. Returning false
		// lets the Handler's own handleMessage run too.
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3067:
				// Read again at reply time, so text edited while the request was pending is what
				// gets stored locally.
				String s = profile_content_tv.getText().toString();
				if (summaryInfo == null) {
					summaryInfo = new SummaryInfo();
				}
				if (summaryType == 2)
					summaryInfo.setCareer(s);
				else if (summaryType == 1)
					summaryInfo.setProfile(s);
				else if (summaryType == 3)
					summaryInfo.setExperience(s);
				// The sync toast appears only when user info is loaded and its microshop flag
				// equals 1.
				if (Constants.mUserInfo != null) {
					if (Constants.mUserInfo.getIsOpenMicroShop() == 1) {
						BasicUtils.showToast("您的资料已同步更新至微律师行", 0);
					}
				}
				EventBus.getDefault().post(summaryInfo);
				dismissPD();
				finish();
				break;
			case 3068:
				dismissPD();
				break;
			}

			return false;
		}
	});

	/**
	 * Description :删除简介Handler;
	 */
	private Handler mDelHandler = new Handler(new Handler.Callback() {
		// On 3067 the chosen field is set to null and the object is posted, mirroring mAddHandler.
		// On 3068 a retry toast appears and the screen stays open.
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3067:
				dismissPD();
				if (summaryInfo == null) {
					summaryInfo = new SummaryInfo();
				}
				if (summaryType == 2)
					summaryInfo.setCareer(null);
				else if (summaryType == 1)
					summaryInfo.setProfile(null);
				else if (summaryType == 3)
					summaryInfo.setExperience(null);
				EventBus.getDefault().post(summaryInfo);
				finish();
				break;
			case 3068:
				dismissPD();
				BasicUtils.showToast("请稍后重试",0);
				break;

			}
			return false;
		}
	});

	@Override
	protected void onPause() {
		super.onPause();
		// manager comes from the base class. The keyboard is hidden only when a focused view with
		// a window token exists, so no null token is passed.
		if (manager != null) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
}
