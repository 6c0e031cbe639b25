/*
 * Lets the user edit either a group's name or its description, chosen by the launching Intent's
 * action, and then sends the changed group to the server. initView reads the action and the
 * serialized group, fills the edit box and sets the length cap. setListener keeps a character
 * counter in step with typing. onClick checks the minimum length, writes the text into the same
 * group object and starts UpdateGroupParser, whose result comes back to mHandler. A success
 * message posts a refresh event and closes the screen; a failure only shows a toast, so the user
 * can try again.
 */
package com.zalmelia.ui.group;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.zalmelia.R;
import com.zalmelia.event.RefreshEvent;
import com.zalmelia.model.GroupEntity;
import com.zalmelia.parser.UpdateGroupParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.views.MyEditText;
import com.zalmelia.views.MyTextView;

import org.simple.eventbus.EventBus;

/**
 * 群信息编辑 可编辑群名和简介
 */
public class GroupEditActivity extends BaseActivity {


	/**
	 * Callers put one of these two action strings in the Intent; initView and onClick compare the
	 * action against them with equals.
	 */
	public static String EDIT_GROUP_NAME = "edit.group.name.action";
	public static String EDIT_GROUP_INFO = "edit.group.info.action";
	
	private String action;
	
	private MyEditText userNameView;
	private MyTextView okBtn;
	
	private GroupEntity groupInfo;
	/**
	 * Set only in initView and read by both the LengthFilter and the counter check in
	 * onTextChanged.
	 */
	private int maxLength;
	/**
	 * The callback returns false for every message, so the Handler's own handleMessage is still
	 * called after it.
	 */
	private Handler mHandler= new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what){
			case 3067:
				Toast.makeText(GroupEditActivity.this, "完善成功", Toast.LENGTH_SHORT).show();
				// The refresh event is posted before finish so that listening screens can reload
				// the group detail.
				EventBus.getDefault().post(RefreshEvent.GROUP_DETAIL_REFESH);
				finish();
				break;
			case 3068:
				Toast.makeText(GroupEditActivity.this, "更新失败", Toast.LENGTH_SHORT).show();
				break;
			}
			return false;
		}
	});
	private MyTextView text_size_count;
	
	
	@Override
	protected void loadViewLayout() {
		this.setContentView(R.layout.group_edit_layout);
	}


	@Override
	protected void findViewById() {
		userNameView = (MyEditText) findViewById(R.id.username_edt);
		okBtn = (MyTextView) findViewById(R.id.title_right_tv);
		text_size_count=(MyTextView)findViewById(R.id.text_size_count);
	}


	@Override
	protected void processLogic() {
		

	}


	@Override
	protected void setListener() {
		okBtn.setOnClickListener(this);
		
		userNameView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The LengthFilter set in initView already caps input at maxLength, so this toast
				// only fires if the text somehow goes past the cap.
				if(s.length()<=maxLength){
					// The counter shows the edit box's current length, so typing "abc" shows 3.
					text_size_count.setText(String.valueOf(userNameView.length()));
				}else{
					BasicUtils.showToast("不能超过"+maxLength+"个字", 0);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			
			}
		});
	}


	@Override
	protected void initView() {
		Intent it = getIntent();
		action = it.getAction();
		// Both branches below and onClick call methods on groupInfo, so the caller must pass a
		// group under "group_info".
		groupInfo = (GroupEntity)it.getSerializableExtra("group_info");
		
		// The action both picks the field and sets maxLength, which is 10 for the name and 30 for
		// the description. Any other action leaves maxLength at 0, and the filter below would then
		// block all input.
		if(!TextUtils.isEmpty(action)&&action.equals(EDIT_GROUP_NAME)){
			showTitle(true, true, R.drawable.back_icon_bg, true, false, R.string.OK, R.string.edit_group_name, this);
			this.userNameView.setText(groupInfo.getGroupName());
			maxLength=10;
			this.userNameView.setLines(1);
			this.userNameView.setHint("2-10个字符");
		}else if(!TextUtils.isEmpty(action)&&action.equals(EDIT_GROUP_INFO)){
			showTitle(true, true, R.drawable.back_icon_bg, true, false, R.string.OK, R.string.edit_group_info, this);
			this.userNameView.setText(groupInfo.getDescription());
			this.userNameView.setLines(3);
			this.userNameView.setWidth(BasicUtils.getMobileWidth(this)-BasicUtils.dip2px(this, 20.0F));
			maxLength=30;
			this.userNameView.setHint("写点什么吧，让更多的人了解你的群，10-30个字符");
		}
		// Runs after maxLength is set, so the cap matches the chosen field.
		this.userNameView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
		// Shows the count for the prefilled name or description before the user types anything.
		text_size_count.setText(String.valueOf(userNameView.length()));
	}




	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_right_tv:
			String content = userNameView.getText().toString();
			// Empty text is rejected for both actions before the length checks for each action
			// run.
			if(TextUtils.isEmpty(content)){
				BasicUtils.showToast("不能为空", 0);
				return;
			}
			
			if(!TextUtils.isEmpty(action)&&action.equals(EDIT_GROUP_NAME)){
				// Only the lower bound is checked here because the filter already caps the upper
				// one; for example, a one-character name is rejected.
				if(content.length()<2){//判断群名长度
					BasicUtils.showToast("群名称2-10个字符", 0);
					return;
				}
				groupInfo.setGroupName(content);
			}else if(!TextUtils.isEmpty(action)&&action.equals(EDIT_GROUP_INFO)){
				if(content.length()<10){//判断简介长度
					BasicUtils.showToast("群简介10-30个字字符", 0);
					return;
				}
				groupInfo.setDescription(content);
			}
			// groupInfo has already been changed at this point, so it keeps the new text even if
			// the update fails.
			new UpdateGroupParser(GroupEditActivity.this, GroupEditActivity.this.groupInfo, mHandler).getNetJson();
			break;
		}
	}

}
