/*
 * Hosts the main screen. Tab pages are fragments created on first use and then only hidden or
 * shown. A static reference to the newest created or resumed instance lets other screens open,
 * close or query the drawer through static methods without holding the activity. Tab changes can
 * also come from UpdateHomeEvent, and user-info changes refresh the drawer while it is open. Menu
 * rows and the entrance button send a user who is not logged in to the login screen. The back key
 * closes the drawer first, and after that it takes two presses to exit.
 */
package com.zalmelia.ui;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.event.LoginEvent;
import com.zalmelia.event.RefreshEvent;
import com.zalmelia.event.UpdateHomeEvent;
import com.zalmelia.model.User;
import com.zalmelia.ui.coupon.CouponActivity;
import com.zalmelia.ui.fragment.DiscoverFragment;
import com.zalmelia.ui.fragment.FindLawyerFragment;
import com.zalmelia.ui.fragment.HomeNewFragment;
import com.zalmelia.ui.fragment.MessageFragment;
import com.zalmelia.ui.fragment.YilvGroupFragment;
import com.zalmelia.ui.login.LoginActivity;
import com.zalmelia.ui.my.MyCollectListActivity;
import com.zalmelia.ui.my.MyPeepActivity;
import com.zalmelia.ui.my.MyQuestionActivity;
import com.zalmelia.ui.order.MyOrderActivity;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.dialog.AlertDialog;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 登录后的主界面：底部标签切换五个页面（0 首页、1 找律师、2 发现、3 律界、4 消息），左侧滑出个人菜单。
 * UpdateHomeEvent 的 TabId 选中对应标签；菜单的开关是静态方法，作用于当前显示的主界面。
 */
public class HomeActivity extends BaseActivity {
	/**
	 * Tab numbers are indexes into TAB_IDS and fragments, and they are the values that
	 * UpdateHomeEvent.TabId must carry.
	 */
	public static final int TAB_HOME = 0;
	public static final int TAB_FIND_LAWYER = 1;
	public static final int TAB_DISCOVER = 2;
	public static final int TAB_GROUP = 3;
	public static final int TAB_MESSAGE = 4;

	/**
	 * The instance the static drawer methods act on; it is null when no instance exists, and then
	 * those methods do nothing.
	 */
	private static HomeActivity current;

	private static final int[] TAB_IDS = {R.id.home_tab_home, R.id.home_tab_find_lawyer,
			R.id.home_tab_discover, R.id.home_tab_group, R.id.home_tab_message};
	// Menu rows that need a logged-in user, and the screen each opens.
	private static final int[] MENU_IDS = {R.id.menu_user_info, R.id.menu_my_order, R.id.menu_coupon,
			R.id.menu_my_question, R.id.menu_my_collect, R.id.menu_my_peep, R.id.menu_lawyer_score};
	/**
	 * Runs in parallel with MENU_IDS: the row at index i opens the class at index i, so both
	 * arrays must keep the same length and order. For example, menu_coupon at index 2 opens
	 * CouponActivity.
	 */
	private static final Class<?>[] MENU_SCREENS = {UserInfoActivity.class, MyOrderActivity.class,
			CouponActivity.class, MyQuestionActivity.class, MyCollectListActivity.class, MyPeepActivity.class,
			LawyerScoreActivity.class};

	private DrawerLayout drawerLayout;
	private View menuView;
	private View tabMenu;
	private SimpleDraweeView menuAvatar;
	private TextView menuName;
	/**
	 * Filled lazily by switchTab, either with a new fragment or with one the fragment manager
	 * restored under its tag.
	 */
	private Fragment[] fragments = new Fragment[TAB_IDS.length];
	/**
	 * Stays -1 until initView first calls switchTab.
	 */
	private int currentTab = -1;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast.
	 */
	private long lastBackTime;

	@Override
	protected void loadViewLayout() {
		registEventBus(true);
		setContentView(R.layout.activity_home);
		// Set as early as possible, so static calls made while the screen is still being built
		// find it.
		current = this;
	}

	@Override
	protected void findViewById() {
		drawerLayout = (DrawerLayout) findViewById(R.id.home_drawer);
		menuView = findViewById(R.id.home_left_menu);
		tabMenu = findViewById(R.id.home_tab_menu);
		menuAvatar = (SimpleDraweeView) findViewById(R.id.menu_user_icon);
		menuName = (TextView) findViewById(R.id.menu_user_name);
	}

	@Override
	protected void initView() {
		// Locked closed so the drawer cannot be swiped open; only openMenu unlocks it, and the
		// listener below locks it again when it closes.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		switchTab(TAB_HOME);
	}

	@Override
	protected void setListener() {
		for (int id : TAB_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		for (int id : MENU_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		findViewById(R.id.menu_setting).setOnClickListener(this);
		findViewById(R.id.home_tab_entrance).setOnClickListener(this);
		drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerClosed(View drawerView) {
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			}
		});
	}

	@Override
	protected void processLogic() {
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls return the newest one.
		setIntent(intent);
		handleIntent(intent);
	}

	/**
	 * MessageManager opens this screen with IS_SHOW_USER_DISABLED when the account is disabled.
	 */
	private void handleIntent(Intent intent) {
		if (intent != null && intent.getBooleanExtra("IS_SHOW_USER_DISABLED", false)) {
			String description = intent.getStringExtra("USER_DISABLED_DESCRIPTION");
			new AlertDialog(this).builder().setTitle("账号已被禁用")
					.setMsg(description == null ? "" : description)
					.setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		current = this;
	}

	@Override
	protected void onDestroy() {
		// Clears the reference only if it still points here, so destroying an older instance does
		// not clear a newer one.
		if (current == this) {
			current = null;
		}
		super.onDestroy();
	}

	/**
	 * Shows the page of the tab, creating its fragment the first time; other pages are hidden,
	 * not destroyed.
	 */
	private void switchTab(int tab) {
		// Out-of-range numbers, such as a TabId of 5, are ignored and the current tab stays.
		if (tab < 0 || tab >= TAB_IDS.length) return;
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			if (fragments[i] == null) {
				// After the activity is recreated, the fragment manager already holds the old
				// pages under these tags; reusing them avoids adding a second copy.
				fragments[i] = getSupportFragmentManager().findFragmentByTag("home_tab_" + i);
			}
			if (i != tab && fragments[i] != null) {
				ft.hide(fragments[i]);
			}
		}
		if (fragments[tab] == null) {
			fragments[tab] = createFragment(tab);
			ft.add(R.id.home_content, fragments[tab], "home_tab_" + tab);
		} else {
			ft.show(fragments[tab]);
		}
		// Allows the switch even after state has been saved, for example when an event arrives
		// while the app is in the background; such a change may be lost if the activity is later
		// restored.
		ft.commitAllowingStateLoss();
		for (int i = 0; i < TAB_IDS.length; i++) {
			findViewById(TAB_IDS[i]).setSelected(i == tab);
		}
		currentTab = tab;
		if (tab == TAB_HOME) {
			// The home page is told to recheck its bottom button each time it becomes visible.
			EventBus.getDefault().post(RefreshEvent.HOME_BOTTOM_BTN);
		}
	}

	private Fragment createFragment(int tab) {
		switch (tab) {
			case TAB_FIND_LAWYER:
				return new FindLawyerFragment();
			case TAB_DISCOVER:
				return new DiscoverFragment();
			case TAB_GROUP:
				return new YilvGroupFragment();
			case TAB_MESSAGE:
				return new MessageFragment();
			// Any other number, including TAB_HOME, gets the home page; switchTab has already
			// rejected out-of-range values.
			default:
				return new HomeNewFragment();
		}
	}

	public int getCurrentTab() {
		return currentTab;
	}

	/**
	 * 打开左侧个人菜单，并用 user 填充头像和名称（未登录时显示“点击登录”）。
	 */
	public static void openMenu(User user) {
		HomeActivity home = current;
		if (home == null) return;
		if (user != null) {
			if (!TextUtils.isEmpty(user.getAvatar())) {
				home.menuAvatar.setImageURI(Uri.parse(user.getAvatar()));
			}
			home.menuName.setText(user.getUsername() == null ? "" : user.getUsername());
		} else {
			home.menuAvatar.setImageURI((Uri) null);
			home.menuName.setText("点击登录");
		}
		// 我的偷看 and the score rows are a lawyer's.
		int lawyerRows = user != null && UserPermission.lawyerPermission(user.getRoleId()) ? View.VISIBLE : View.GONE;
		home.findViewById(R.id.menu_my_peep).setVisibility(lawyerRows);
		home.findViewById(R.id.menu_lawyer_score).setVisibility(lawyerRows);
		// Unlocked while open so the drawer can be dragged shut; the listener set in setListener
		// locks it again once it closes.
		home.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		home.drawerLayout.openDrawer(GravityCompat.START);
	}

	public static void closeMenu() {
		HomeActivity home = current;
		if (home != null && home.drawerLayout.isDrawerOpen(GravityCompat.START)) {
			home.drawerLayout.closeDrawer(GravityCompat.START);
		}
	}

	public static boolean isMenuShow() {
		HomeActivity home = current;
		return home != null && home.drawerLayout.isDrawerOpen(GravityCompat.START);
	}

	/**
	 * Hiding or showing the tab bar tells the home page, which shows its own ask button while the
	 * bar is hidden.
	 */
	public void hideTabMenu() {
		// Posts only when the visibility really changes, so repeated calls do not send repeated
		// events to the home page.
		if (tabMenu.getVisibility() != View.GONE) {
			tabMenu.setVisibility(View.GONE);
			EventBus.getDefault().post(RefreshEvent.HOME_BOTTOM_BTN);
		}
	}

	public void showTabMenu() {
		if (tabMenu.getVisibility() != View.VISIBLE) {
			tabMenu.setVisibility(View.VISIBLE);
			EventBus.getDefault().post(RefreshEvent.HOME_BOTTOM_BTN);
		}
	}

	public boolean isTabMenuShow() {
		return tabMenu.getVisibility() == View.VISIBLE;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Tab buttons are checked first, then menu rows, then the two single buttons.
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] == id) {
				switchTab(i);
				return;
			}
		}
		for (int i = 0; i < MENU_IDS.length; i++) {
			if (MENU_IDS[i] == id) {
				closeMenu();
				// Login is checked at tap time against Constants.mUserInfo, so a logged-out user
				// always lands on LoginActivity, whichever row was tapped.
				startActivity(new Intent(this, Constants.mUserInfo == null ? LoginActivity.class : MENU_SCREENS[i]));
				return;
			}
		}
		if (id == R.id.menu_setting) {
			closeMenu();
			// Settings opens without a login check.
			startActivity(new Intent(this, SetActivity.class));
		} else if (id == R.id.home_tab_entrance) {
			// The entrance opens over home (its close button returns here); it needs a logged-in user.
			startActivity(new Intent(this, Constants.mUserInfo == null ? LoginActivity.class : EntranceActivity.class));
		}
	}

	/**
	 * 其他页面要求切到某个标签（TabId 为标签序号）。
	 */
	@Subscriber
	private void handleUpdateTab(UpdateHomeEvent event) {
		try {
			// TabId is a string: "3" selects the group tab, while a value that is not a number is
			// printed and ignored.
			switchTab(Integer.parseInt(event.TabId));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	@Subscriber
	private void handleLogin(LoginEvent event) {
		// Refreshes the menu header when user info changed while it is open.
		if (event == LoginEvent.UPDATEINFO && isMenuShow()) {
			// Reads the current user from Constants.mUserInfo, not from the event.
			openMenu(Constants.mUserInfo);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isMenuShow()) {
				closeMenu();
				return true;
			}
			// Two presses within two seconds leave the app.
			if (System.currentTimeMillis() - lastBackTime > 2000) {
				lastBackTime = System.currentTimeMillis();
				showToast("再按一次退出程序");
			} else {
				ZalmeliaApplication.exit();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
