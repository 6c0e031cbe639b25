/*
 * Hosts one of five community screens in a single activity, chosen by the int extra
 * "ex_activity_op_type". processLogic reads that type once, swaps the matching fragment into
 * fragment_content, sets the title bar, and decides whether the right-hand title text is shown.
 * onClick branches on the same stored type, so the right-hand text's action always matches the
 * screen that was chosen. Tapping the title header posts a scroll-to-top event on the event bus
 * for subscribers.
 */
package com.zalmelia.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zalmelia.R;
import com.zalmelia.event.RefreshEvent;
import com.zalmelia.ui.fragment.FindLawyerFragment;
import com.zalmelia.ui.fragment.GroupListFragment;
import com.zalmelia.ui.fragment.YilvGroupFragment;
import com.zalmelia.ui.group.CreateGroupActivity;
import com.zalmelia.ui.hotspot.HotspotFragment;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyTextView;

import org.simple.eventbus.EventBus;

public class CommunityActivity extends BaseActivity{

	/**
	 * Values the caller passes in the extra. A missing extra (0) or an unknown number matches no
	 * case, so no fragment is added and no title is set.
	 */
	public static final int TYPE_CIRCLE = 1;
	public static final int TYPE_GROUP = 2;
	public static final int TYPE_SPECIAL_GROUP = 3;
	public static final int TYPE_FIND_LAWYER = 4;
	public static final int TYPE_HOTSPOT = 5;

	private View titleHeader;
	private MyTextView tvCreate;
	/**
	 * Written only in processLogic and read later in onClick, so clicks depend on processLogic
	 * having already run.
	 */
	private int type;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_community);
	}

	@Override
	protected void findViewById() {
	}

	@Override
	protected void initView() {
		titleHeader = findViewById(R.id.title_header);
		tvCreate = (MyTextView) findViewById(R.id.title_right_tv);
	}

	@Override
	protected void setListener() {
		titleHeader.setOnClickListener(this);
		tvCreate.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// Defaults to 0 when the extra is absent, which falls through every case below.
		type = getIntent().getIntExtra("ex_activity_op_type", 0);
		switch (type) {
			case TYPE_CIRCLE:
				// 亿律圈
				addFragment(R.id.fragment_content, new YilvGroupFragment());
				showTitle(true, true, R.drawable.back_icon_bg, false, 
						false, 0, R.string.title_activity_circle, 0, this);
				// The publish text is shown only to a logged-in user who passes
				// lawyerPermission(); for anyone else it keeps its layout visibility.
				if (Constants.mUserInfo != null && UserPermission.lawyerPermission()) {
					//显示发布
					tvCreate.setText("发布");
					tvCreate.setTextColor(getResources().getColor(R.color.title_text_publish_y));
					tvCreate.setVisibility(View.VISIBLE);
				}
				break;
			case TYPE_GROUP:
				// 普通群聊天
				addFragment(R.id.fragment_content, new GroupListFragment().setIsSpecial(false));
				showTitle(true, true, R.drawable.back_icon_bg, false, 
						false, 0, R.string.title_activity_group, 0, this);
				//显示创建群按钮
				tvCreate.setText("建群");
				// Shown to everyone, including guests; login and authorization are checked only
				// when it is clicked.
				tvCreate.setVisibility(View.VISIBLE);
				break;
			case TYPE_SPECIAL_GROUP:
				//特别邀请群
				addFragment(R.id.fragment_content, new GroupListFragment().setIsSpecial(true));
				showTitle(true, true, R.drawable.back_icon_bg, false,
						false, 0, R.string.title_activity_special_group, 0, this);
				break;
			case TYPE_FIND_LAWYER:
				//找律师
				addFragment(R.id.fragment_content, new FindLawyerFragment());
				showTitle(true, true, R.drawable.back_icon_bg, true,
						true, R.drawable.search_white, R.string.tab_find_lawyer_str, 0, this);
				// Hiding the header also removes the only way to fire the scroll-to-top event on
				// this screen.
				titleHeader.setVisibility(View.GONE);
				break;
			case TYPE_HOTSPOT:
				//法律热点
				addFragment(R.id.fragment_content, new HotspotFragment());
				showTitle(true, true, R.drawable.back_icon_bg, true,
						true, R.drawable.search_white, R.string.law_hotspot, 0, this);
				break;
		}
	}

	/**
	 * replace() swaps out any fragment already in the container rather than stacking a new one.
	 * commit() only schedules the change, so the fragment is not attached when this returns.
	 */
	private void addFragment(int id, Fragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(id, fragment);
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_header:
			// Posted for every screen type whose header is visible, not only the circle screen.
			EventBus.getDefault().post(RefreshEvent.YILV_GROUP_TO_TOP);
			break;
		case R.id.title_right_tv:
			// Special-group and hotspot screens have no case here, so clicking the right text
			// there does nothing.
			switch (type) {
				case CommunityActivity.TYPE_GROUP:
					// A guest gets the login dialog instead. The inner break leaves only the type
					// switch, and the outer break then ends the method.
					if(Constants.mUserInfo ==null){
						BasicUtils.showLoginDialog(this, "登录注册即可建群");
						break;
					}
					// The create-group screen opens only when lawyerAuth() returns true; otherwise
					// nothing more happens here.
					if(UserPermission.lawyerAuth()){
						startActivity(new Intent(this, CreateGroupActivity.class));
					}
					break;
				case CommunityActivity.TYPE_CIRCLE:
					// No null-user check is made here because this text is made visible only when
					// mUserInfo was non-null in processLogic.
					if(UserPermission.lawyerAuth()) {
						startActivity(new Intent(this, DynamicEditActivity.class));
					}
					break;
				case CommunityActivity.TYPE_FIND_LAWYER:
					startActivity(new Intent(this, FindLawyerActivity.class));
					break;
			}
			break;
		default:
			break;
		}
	}

}
