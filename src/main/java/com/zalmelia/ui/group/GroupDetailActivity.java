/*
 * Shows one chat group's details and lets the current user join, leave or dissolve it, invite
 * others, edit its name or description, and mute it. initView reads the group from the launching
 * Intent and calls initData, which asks GetGroupListParser for the group. The reply arrives on
 * mHandler, which fills the views and picks the main button's label from the user's role. Button
 * taps send a GroupParser request whose result comes back to the same handler, where each success
 * code shows a toast and closes the screen. The receive switch writes a SessionEntity through
 * DBManager and posts an UPDATE_SESSION event.
 */
package com.zalmelia.ui.group;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.event.RefreshEvent;
import com.zalmelia.model.GroupEntity;
import com.zalmelia.model.SessionEntity;
import com.zalmelia.parser.GetGroupListParser;
import com.zalmelia.parser.GroupParser;
import com.zalmelia.parser.PageViewInfoParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.SlideSwitch;
import com.zalmelia.views.dialog.AlertDialog;

import java.util.UUID;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 群详情
 */
public class GroupDetailActivity extends BaseActivity {

	protected ImageView group_name_im_right;

	protected TextView tvGroupName;

	protected TextView tvGroupCode;

	protected TextView tvGroupType;

	protected TextView tvGroupDesc;

	protected SlideSwitch btnReceive;

	protected SimpleDraweeView groupOwnerIcon;

	protected ImageView btnInviteFriend;

	protected TextView tvMemberCount;

	protected LinearLayout llMemberIcon;

	protected TextView btnGroup;

	protected View group_name_ll;

	protected View ll_des;

	protected LinearLayout llGroupNotification;

	/**
	 * Set from the Intent in initView and replaced by each loaded result; click handlers return
	 * early while it is null.
	 */
	private GroupEntity group;

	/**
	 * Taken from the Intent's group, else from the group_id extra with a default of 0; initData
	 * sends it as a string.
	 */
	private long groupId;

	/**
	 * The local session for this group, looked up after each load; it stays null until one is
	 * found or until the receive switch creates one.
	 */
	private SessionEntity session;

	/**
	 * Created with no Looper argument, so it runs on the thread that builds the activity; both
	 * parsers post their results here and the what value picks the branch.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			// 3074 carries the loaded GroupEntity in obj and rebuilds the whole screen from it.
			if (msg.what == 3074) {
				dismissPD();
				group = (GroupEntity) msg.obj;
				tvGroupName.setText(group.getGroupName());
				tvGroupCode.setText("群号：" + String.valueOf(group.getGroupId()));
				tvGroupType.setText(group.getGroupType());
				tvGroupDesc.setText(group.getDescription());
				groupOwnerIcon.setImageURI(Uri.parse(group.getOwnerAvatar() + "?width=100"));

				// A logged-in user with lawyer permission whose identify status is set but not 1,
				// for example 0, gets no action button; a logged-out user gets none either.
				if (Constants.mUserInfo != null && UserPermission.lawyerPermission()
						&& Constants.mUserInfo.getIdentifyStatus() != null
						&& Constants.mUserInfo.getIdentifyStatus() != 1) {
					btnGroup.setVisibility(View.GONE);
				} else if (Constants.mUserInfo == null) {
					btnGroup.setVisibility(View.GONE);
				} else {
					btnGroup.setVisibility(View.VISIBLE);
					// Owner is checked before member: an owner is offered dissolving, a member
					// leaving, and anyone else joining.
					if (group.getIsGroupOwner() == 1) {
						group_name_im_right.setVisibility(View.VISIBLE);
						btnGroup.setText("解散群");
						llGroupNotification.setVisibility(View.VISIBLE);
					} else if (group.getIsMember() == 1) {
						btnGroup.setText("退出群");
						llGroupNotification.setVisibility(View.VISIBLE);
					} else {
						// Only exact equality counts as full, e.g. 50 of 50; the button is
						// disabled with a red background so no join request can be sent.
						if (group.getCurrentNum() == group.getMaxNum()) { // 群满
							btnGroup.setEnabled(false);
							Drawable repeatDrawable = getResources().getDrawable(R.drawable.but_red_unactivated);
							if (repeatDrawable != null) {
								btnGroup.setBackgroundDrawable(repeatDrawable);
							}
							btnGroup.setText("该群已满");
						} else {
							btnGroup.setText("加入群");
						}

						// Non-members lose the invite button and the notification row.
						btnInviteFriend.setVisibility(View.GONE);
						llGroupNotification.setVisibility(View.GONE);
					}
				}

				// 从本地获取session
				if (Constants.mUserInfo != null && DBManager.instance().isInit()) {
					session = DBManager.instance().findSessionByTargetId(String.valueOf(group.getGroupId()), 2);
					if (session != null) {
						if (session.getIsBlocked() == 0) {
							btnReceive.setStatus(true);
						} else {
							btnReceive.setStatus(false);
						}
					}
				}
				tvMemberCount.setText(group.getCurrentNum() + "人");
				// Member avatars are drawn only for a non-empty string, since initMemberAvatar
				// parses it as a JSON array.
				if (!StringUtils.isEmpty(group.getFront4Members())) {
					initMemberAvatar(group.getFront4Members());
				}
			} else if (msg.what == 3071) {
				dismissPD();
				BasicUtils.showToast("解散成功", Toast.LENGTH_SHORT);
				finish();
			} else if (msg.what == 3072) {
				dismissPD();
				BasicUtils.showToast("退出成功", Toast.LENGTH_SHORT);
				finish();
			} else if (msg.what == 3073) {
				dismissPD();
				BasicUtils.showToast("申请成功，等待群主审核", Toast.LENGTH_SHORT);
				finish();
			} else if (msg.what == 3078) {
				dismissPD();
				BasicUtils.showToast("该群已解散", Toast.LENGTH_SHORT);
				finish();
			} else if (msg.what == 3079) {
				dismissPD();
				BasicUtils.showToast("该群已被禁用", Toast.LENGTH_SHORT);
				finish();
			} else {
				// Any other code re-enables the button that onClick disabled, so the user can
				// retry.
				btnGroup.setEnabled(true);
				dismissPD();
				BasicUtils.showToast("请稍后重试", Toast.LENGTH_SHORT);
			}
		}
	};

	@Override
	public void onClick(View v) {
		// One Intent is shared by every branch; branches that return early never start it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_add:
			if (group == null)
				return;
			if (Constants.mUserInfo == null) {
				BasicUtils.showLoginDialog(this, "登录注册即可加群");
				return;
			}

			// A false result from lawyerAuth stops the invite flow here.
			if (!UserPermission.lawyerAuth())
				return;

			intent.putExtra("group_id", String.valueOf(group.getGroupId()));
			// If neither permission holds, no invite screen is started.
			if (UserPermission.userPermission())
				intent.setClass(this, UserInviteActivity.class);
			else if (UserPermission.lawyerPermission()) {
				intent.setClass(this, LawyerInviteActivity.class);
			} else {
				return;
			}
			startActivity(intent);

			break;
		case R.id.btn_group:
			if (group == null)
				return;
			// Disabled before the request so a second tap cannot send another; the dialog's cancel
			// button or the handler's fallback branch enables it again.
			btnGroup.setEnabled(false);
			final GroupParser parser = new GroupParser(mHandler, String.valueOf(group.getGroupId()));
			if (group.getIsGroupOwner() == 1) { // 群主
				new AlertDialog(this).builder().setTitle("解散群").setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Option 7 is sent only from the owner's confirm button, so nothing
						// reaches the server unless the dialog is confirmed.
						parser.setGroupOption(7);
						parser.getNetJson();
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						btnGroup.setEnabled(true);
						dismissPD();
					}
				}).setMsg("确定要解散该群吗？").show();

			} else if (group.getIsMember() == 1) { // 已加入群
				// Members send option 6 and non-members option 2 at once, without a dialog.
				parser.setGroupOption(6);
				parser.getNetJson();
			} else { // 未加入群
				parser.setGroupOption(2);
				parser.getNetJson();
			}
			break;
		case R.id.group_name_ll:
			// Only the owner can open the name editor; taps from anyone else do nothing.
			if (group != null && group.getIsGroupOwner() == 1) {
				intent.setClass(this, GroupEditActivity.class);
				intent.putExtra("group_info", group);
				intent.setAction(GroupEditActivity.EDIT_GROUP_NAME);
				startActivity(intent);
			} else {
				return;
			}
			break;
		case R.id.ll_des:
		// Tapping the description text or its row opens the same description editor.
		case R.id.tv_groupdesc:
			if (group != null && group.getIsGroupOwner() == 1) {
				intent.setClass(this, GroupEditActivity.class);
				intent.putExtra("group_info", group);
				intent.setAction(GroupEditActivity.EDIT_GROUP_INFO);
				startActivity(intent);
			} else {
				return;
			}
			break;
		case R.id.ll_members:
			if(group == null)
				return;
			intent.putExtra("group_id", String.valueOf(group.getGroupId()));
			// The owner flag is passed as the raw int from the group.
			intent.putExtra("isGroupOwner", group.getIsGroupOwner());
			intent.setClass(this, GroupMemberActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a loading dialog that the handler dismisses on any reply; option 5 with groupId
	 * requests this group's details.
	 */
	private void initData() {
		showPD("加载中");
		GetGroupListParser parser = new GetGroupListParser(mHandler);
		parser.setGroupOption(5);
		parser.setGroupId(String.valueOf(groupId));
		parser.getNetJson();
	}

	/*
	 * 加载群成员头像
	 */
	private void initMemberAvatar(String avatar_data) {
		// Old avatars are cleared first so a refresh does not append a second set.
		JSONArray array = JSON.parseArray(avatar_data);
		llMemberIcon.removeAllViews();
		getLayoutInflater();
		for (int i = 0; i < array.size(); i++) {
			// Caps the row at three avatars: indexes 0, 1 and 2 are drawn, and index 3 returns.
			if (i > 2)
				return;
			JSONObject jsonObject = array.getJSONObject(i);
			View avatar = LayoutInflater.from(this).inflate(R.layout.member_avatar, null);
			SimpleDraweeView iconView = (SimpleDraweeView) avatar.findViewById(R.id.user_icon);
			// Each avatar URL gets ?width=100 appended, as the owner icon's does.
			iconView.setImageURI(Uri.parse(jsonObject.getString("avatar") + "?width=100"));
			llMemberIcon.addView(avatar);
		}
	}

	@Override
	protected void findViewById() {
	}

	@Override
	protected void initView() {
		// A full serialized group is preferred; without it only the id and name come from extras,
		// and group stays null until the handler's 3074 branch sets it.
		group = (GroupEntity) getIntent().getSerializableExtra("group_info");
		String title = "";
		if (group != null) {
			groupId = group.getGroupId();
			title = group.getGroupName();
		} else {
			groupId = getIntent().getLongExtra("group_id", 0);
			title = getIntent().getStringExtra("group_name");
		}
		// The load starts before the title and switch listener are set; its reply arrives later
		// through mHandler.
		initData();
		showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, title, 0, this);

		btnReceive.setOnSwitchChangedListener(new SlideSwitch.OnSwitchChangedListener() {

			@Override
			public void onSwitchChanged(SlideSwitch obj, int status) {

				// Switch status 1 means receive, stored as isBlocked 0; any other status stores 1.
				int isBlocked = 1;
				if (status == 1) {
					isBlocked = 0;
				}
				// An existing session is only updated; otherwise a new session of type 2 is built
				// with a random UUID id and the group's fields.
				if (session != null) {
					session.setIsBlocked(isBlocked);
					DBManager.instance().insertOrUpdateSession(session);

				} else {
					// Without a loaded group there is no id to key the session on, so the change
					// is neither saved nor posted.
					if (group == null)
						return;
					session = new SessionEntity();
					String sessionId = UUID.randomUUID().toString();
					session.setSessionId(sessionId);
					session.setTargetId(String.valueOf(group.getGroupId()));
					session.setName(group.getGroupName());
					session.setAvatar(group.getFront4Members());
					session.setSessionType(2);
					session.setDeleteFlag(0);
					session.setIsBlocked(0);
					session.setRecentMsg("");
					session.setStatus(2);
					session.setUnReadCount(0);
					session.setUpdateTime(System.currentTimeMillis());
					session.setParent(0L);
					session.setToId(group.getGroupId());
					// This later call overrides the 0 set above, so the switch state is what gets
					// saved.
					session.setIsBlocked(isBlocked);
					DBManager.instance().insertOrUpdateSession(session);
				}
				// Subscribers elsewhere learn of the changed session through this event.
				EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.UPDATE_SESSION, session));
			}
		});
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_group_detail);
		ButterKnife.bind(this);
	}

	@Override
	protected void processLogic() {
		// Registering lets handleRefresh receive posted RefreshEvent values.
		registEventBus(true);
		new PageViewInfoParser("浏览社群", "社群详情").getNetJson();
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Subscriber
	private void handleRefresh(RefreshEvent event) {
		// Only GROUP_DETAIL_REFESH reloads; its reply runs the 3074 branch again and redraws the
		// screen.
		if (event == RefreshEvent.GROUP_DETAIL_REFESH) {
			initData();
		}
	}

	@Override
	protected void onPause() {
		// Dismissed here so a loading dialog is not left over the paused screen.
		dismissPD();
		super.onPause();
	}
}
