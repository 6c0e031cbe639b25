/*
 * Shows a user profile and, when the profile is the logged-in user's own, lets that user change
 * the avatar, sex and location. processLogic picks the mode. If the intent carries a different
 * user id, or no one is logged in, that user is fetched over the network and the result arrives in
 * mUserHandler. Otherwise the shared Constants.mUserInfo is shown and the rows get click
 * listeners. The sex and address dialogs report back to mHandler with codes 1001 and 1002, which
 * write into userInfo and upload it. The avatar goes from the photo dialog to a crop result and
 * then to an upload.
 */
package com.zalmelia.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.event.LoginEvent;
import com.zalmelia.model.User;
import com.zalmelia.parser.GetUserInfo;
import com.zalmelia.parser.UpdateUserInfoParser;
import com.zalmelia.ui.login.AuthEnterpriseActivity;
import com.zalmelia.ui.selectpic.PicsSelectEvent;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.PhotoPicDialog;
import com.zalmelia.views.dialog.ProvinceDialog;
import com.zalmelia.views.dialog.WheelDialog;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class UserInfoActivity extends BaseActivity {

	/** 用户头像 */
	private SimpleDraweeView rightUserIconView;
	/** 用户姓名 */
	private MyTextView userNameView;
	/** 用户姓别 */
	private MyTextView userSexView;
	/** 用户地址 */
	private MyTextView userAddressView;
	/** 用户一旅ID */
	private MyTextView userYilvID;

	/**
	 * Path of the cropped image last returned with request code 3 and sent for upload.
	 */
	private String mIocnPath;
	private ProvinceDialog provinceDialog;
	/**
	 * Last province and city picked, handed back to the next ProvinceDialog as its starting
	 * selection, just as type is handed back to the next WheelDialog.
	 */
	private String provice;
	private String cityName;
	private String type;

	/**
	 * Profile being shown; in own-profile mode it is the same object as Constants.mUserInfo, so
	 * edits here change the shared profile before the server answers.
	 */
	private User userInfo;
	/**
	 * File name built on an avatar click and used again in onActivityResult to find the photo in
	 * the external cache dir.
	 */
	private String imageName;
	private WheelDialog wheelDialog;
	private View icon_rl;
	private View username_rl;
	private View sex_rl;

	/**
	 * Receives the GetUserInfo result for another user's profile: what 0 carries the User in obj,
	 * while -1 only closes the progress dialog.
	 */
	private Handler mUserHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				dismissPD();
				userInfo = (User) msg.obj;
				initViews(userInfo);
				showYiLvId();
				// Another user's avatar opens in the gallery instead of the photo picker; a click
				// does nothing when there is no avatar.
				icon_rl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (TextUtils.isEmpty(userInfo.getAvatar())) {
							return;
						}
						Intent intent = new Intent(UserInfoActivity.this, GalleryUrlActivity.class);
						intent.putStringArrayListExtra("picUrlList", (ArrayList<String>) BasicUtils.parserToList(userInfo.getAvatar()));
						intent.putExtra("position", 0);
						startActivity(intent);
					}
				});
				break;
			case -1:
				dismissPD();
				break;

			default:
				break;
			}
			return false;
		}
	});

	/**
	 * Serves both the update parser and the picker dialogs; 8 is handled as a successful update
	 * and 404 as a failure.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 8:
				EventBus.getDefault().post(LoginEvent.UPDATEINFO);
				showUserIcon(Constants.mUserInfo);
				break;
			case 404:
				Toast.makeText(UserInfoActivity.this, "更新失败", Toast.LENGTH_SHORT).show();
				break;

			case 1001:
				type = wheelDialog.getmCurrentName();
				userSexView.setText(type);
				// The whole User is uploaded, not only the changed field.
				userInfo.setSex(type);
				// 请求网络修改
				new UpdateUserInfoParser(userInfo, mHandler).getNetJson();
				break;

			case 1002:
				provice = provinceDialog.getmCurrentProviceName();
				cityName = provinceDialog.getmCurrentCityName();
				// The address is the plain concatenation of the two names, so province A and city
				// B are shown and stored as AB.
				userAddressView.setText(provice + cityName);
				userInfo.setLocation(provice + cityName);
				new UpdateUserInfoParser(userInfo, mHandler).getNetJson();
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * Intent extra key; when it is absent, empty or equal to the logged-in user's id, the screen
	 * shows the editable own profile.
	 */
	public final static String USER_ID = "USER_ID";

	@Override
	protected void initView() {
		showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, R.string.userinfo, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		final String userId = getIntent().getStringExtra(USER_ID);
		// 看看是否是在更新
		if (Constants.mUserInfo != null && (TextUtils.isEmpty(userId) || userId.equals(String.valueOf(Constants.mUserInfo.getUserId())))) {
			initViews(Constants.mUserInfo);
		}
	}

	private void initViews(User userInfo) {
		if (userInfo == null) {
			return;
		}
		userNameView.setText(userInfo.getUsername());
		if (!TextUtils.isEmpty(userInfo.getSex())) {
			userSexView.setText(userInfo.getSex());
		}
		if (!TextUtils.isEmpty(userInfo.getLocation())) {
			userAddressView.setText(userInfo.getLocation());
		}
		showUserIcon(userInfo);
		// 商户不能修改性别
		if (userInfo.getRoleId() == 4) {
			sex_rl.setVisibility(View.GONE);
		}
	}

	private void showUserIcon(User userInfo) {
		if (TextUtils.isEmpty(userInfo.getAvatar())) {
			rightUserIconView.setImageURI(Uri.EMPTY);
		} else {
			Uri uri = Uri.parse(userInfo.getAvatar() + "?width=200"); // 限定图片加载大小
			rightUserIconView.setImageURI(uri);
		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.update_userinfo);

	}

	@Override
	protected void findViewById() {
		rightUserIconView = (SimpleDraweeView) findViewById(R.id.right_user_icon);
		userNameView = (MyTextView) findViewById(R.id.update_user_usernamee);
		userSexView = (MyTextView) findViewById(R.id.update_user_sex);
		userAddressView = (MyTextView) findViewById(R.id.update_user_address);
		userYilvID = (MyTextView) findViewById(R.id.update_user_id);
		icon_rl = findViewById(R.id.icon_rl);
		username_rl = findViewById(R.id.username_rl);
		sex_rl = findViewById(R.id.sex_rl);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void processLogic() {
		registEventBus(true);
		Intent intent = getIntent();
		String userId = intent.getStringExtra(USER_ID);
		// Other-user mode: no logged-in user, or a non-empty id that differs from the logged-in
		// one. The arrows are hidden because this branch gives the rows no edit listeners.
		if (Constants.mUserInfo == null || (Constants.mUserInfo != null && !TextUtils.isEmpty(userId) && !userId.equals(String.valueOf(Constants.mUserInfo.getUserId())))) {
			// 用来展示其他用户
			showPD();
			new GetUserInfo(mUserHandler, userId, 2).getNetJson();
			findViewById(R.id.arrow_right).setVisibility(View.GONE);
			findViewById(R.id.name_arrow_right).setVisibility(View.GONE);
			findViewById(R.id.sex_arrow_right).setVisibility(View.GONE);
		} else {
			// Enterprise-permitted users are sent to AuthEnterpriseActivity and this screen
			// finishes, though the rest of this branch still runs during this call.
			if (UserPermission.enterprisePermission()) {
				Intent enterpriseAutoIntent = new Intent(this, AuthEnterpriseActivity.class);
				intent.putExtra("isRegist", false);
				AuthEnterpriseActivity.invoke(this, enterpriseAutoIntent);
				this.finish();
			}
			userInfo = Constants.mUserInfo;
			initViews(userInfo);
			icon_rl.setOnClickListener(this);
			username_rl.setOnClickListener(this);
			sex_rl.setOnClickListener(this);
			rightUserIconView.setOnClickListener(this);
			userNameView.setOnClickListener(this);
			userSexView.setOnClickListener(this);
			userAddressView.setOnClickListener(this);
			// 如果是商户 不能修改性别
			if (UserPermission.enterprisePermission()) {
				sex_rl.setVisibility(View.GONE);
			}
		}
		// showYilvId
		showYiLvId();
	}

	/**
	 * Shows the user id padded on the left with zeros to at least six characters, and hides the
	 * view when there is no id. Id 123 has length 3, so the loop runs 3 times and the view shows
	 * 000123; 1234567 is shown unchanged.
	 */
	private void showYiLvId() {
		// The id comes from the user whose profile is shown.
		if (userInfo == null || TextUtils.isEmpty(userInfo.getUserId())) {
			userYilvID.setVisibility(View.GONE);
		} else {
			userYilvID.setVisibility(View.VISIBLE);
			String userId = userInfo.getUserId();
			// 不足6位时前面补0
			if (userId.length() < 6) {
				String s = "";
				for (int i = 0; i < (6 - Integer.valueOf(userId.length())); i++) {
					s = "0" + s;
				}
				userYilvID.setText(s + userId);
			} else {
				userYilvID.setText(userId);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_rl:
		case R.id.right_user_icon:
			// Each pick gets a time-stamped name, so it writes a new file; request code 1 reads
			// this same name back.
			imageName = BasicUtils.getNowTime() + ".png";
			new PhotoPicDialog(UserInfoActivity.this, imageName, 1, 1).show();
			break;
		case R.id.sex_rl:
		case R.id.update_user_sex:
			// 修改性别
			String[] dataList = getResources().getStringArray(R.array.sex);
			wheelDialog = new WheelDialog(this, mHandler, dataList, type);
			wheelDialog.builder().show();
			break;
		case R.id.update_user_address:
			provinceDialog = new ProvinceDialog(this, mHandler, provice, cityName).builder();
			provinceDialog.show();
			break;
		case R.id.update_user_usernamee:
		case R.id.username_rl:
			startActivity(new Intent(this, UserNameEditActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 comes back from the photo dialog and starts cropping the saved file; request 3
		// returns the cropped file's path in imagePath. Results that are not OK skip both and also
		// skip super.onActivityResult.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:

				if (!TextUtils.isEmpty(imageName)) {
					BasicUtils.startPhotoZoom(UserInfoActivity.this, BasicUtils.getExternalCacheDir(UserInfoActivity.this) + imageName);
				} else {
					BasicUtils.showToast("图片获取失败，请稍后重试！", Toast.LENGTH_SHORT);
				}
				break;
			case 3:

				mIocnPath = data.getStringExtra("imagePath");

				// The avatar stays blank until code 8 arrives and showUserIcon redraws it from
				// Constants.mUserInfo.
				rightUserIconView.setImageURI(Uri.EMPTY);
				// 请求网络上传
				new UpdateUserInfoParser(userInfo, mHandler).updateUserPic(mIocnPath);
				break;

			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Delivered through the EventBus registration made in processLogic; type 1 crops the first
	 * picked picture.
	 */
	@Subscriber
	private void handlePicSelectEvent(PicsSelectEvent event) {
		if (event.type == 1) {
			BasicUtils.startPhotoZoom(this, event.list.get(0));
		}
	}
}
