/*
 * Edits the logged-in user's name: the text box starts with the name from Constants.mUserInfo, and
 * the title-bar OK button checks the trimmed input, writes it into that shared User and sends it
 * with UpdateUserInfoParser. The screen closes as soon as the request is sent. mHandler treats 8
 * as success and 404 as failure, and on failure it puts the old name back.
 */
package com.zalmelia.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zalmelia.R;
import com.zalmelia.event.LoginEvent;
import com.zalmelia.model.User;
import com.zalmelia.parser.UpdateUserInfoParser;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.views.MyEditText;
import com.zalmelia.views.MyTextView;

import org.simple.eventbus.EventBus;

public class UserNameEditActivity extends BaseActivity {

	private MyEditText userNameView;
	private MyTextView okBtn;
	private User userInfo;
	private String oldUserName;

	@Override
	protected void initView() {
		showTitle(true, true, R.drawable.back_icon_bg, true, false, R.string.OK, R.string.user_info, this);
		User curUser = Constants.mUserInfo;
		// Uses userNameView, so findViewById must already have run, and it needs a logged-in user
		// in Constants.mUserInfo.
		userNameView.setText(curUser.getUsername());
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.username_edit_layout);
	}

	@Override
	protected void findViewById() {
		userNameView = (MyEditText) findViewById(R.id.username_edt);
		okBtn = (MyTextView) findViewById(R.id.title_right_tv);
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void setListener() {
		okBtn.setOnClickListener(this);
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 8:
				Toast.makeText(UserNameEditActivity.this, "完善成功", Toast.LENGTH_SHORT).show();
				EventBus.getDefault().post(LoginEvent.UPDATEINFO);
				finish();
				break;
			case 404:
				userInfo.setUsername(oldUserName);
				Toast.makeText(UserNameEditActivity.this, "更新失败", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
			return false;
		}
	});

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_tv:
			String editName = userNameView.getText().toString();
			// Input made only of spaces is rejected here; an empty box falls through to the
			// empty-name check below.
			if (editName.contains(" ") && TextUtils.isEmpty(editName.trim())) {
				BasicUtils.showToast("请输入有效用户名", Toast.LENGTH_SHORT);
				return;
			}
			String strNewName = editName.trim();
			// 如果编辑的为null 则提示
			userInfo = Constants.mUserInfo;
			if (TextUtils.isEmpty(strNewName)) {
				BasicUtils.showToast("用户名不能为空", Toast.LENGTH_SHORT);
			} else if (strNewName.equals(userInfo.getUsername())) {
				BasicUtils.showToast("用户名没有修改", Toast.LENGTH_SHORT);
				finish();
			} else if (strNewName.length() > 6 || strNewName.length() <= 0) {
				BasicUtils.showToast("用户名必须6个字符以内", Toast.LENGTH_SHORT);
				return;
			} else {
				// The old name is kept so a 404 can restore it, because the new name is set on the
				// shared User before the server answers.
				oldUserName = userInfo.getUsername();
				userInfo.setUsername(strNewName);
				new UpdateUserInfoParser(userInfo, mHandler).getNetJson();
				finish();
			}
			break;

		default:
			break;
		}
	}

}
