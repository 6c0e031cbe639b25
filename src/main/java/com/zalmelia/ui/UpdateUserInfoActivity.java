/*
 * Shows the shared user's name, sex, location and avatar, and lets each one be changed. Tapping a
 * row or its value opens one of four things: a photo picker, a name edit screen, a sex wheel
 * dialog or a province/city dialog. The two dialogs report back on mHandler with 1001 or 1002. The
 * handler then writes the choice into userInfo and sends it with UpdateUserInfoParser, whose
 * replies come back on the same handler. New avatars pass through onActivityResult: request 1 or 2
 * starts cropping, and request 3 uploads the cropped file.
 */
package com.zalmelia.ui;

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
import com.zalmelia.parser.UpdateUserInfoParser;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.PhotoPicDialog;
import com.zalmelia.views.dialog.ProvinceDialog;
import com.zalmelia.views.dialog.WheelDialog;

import java.io.File;

import org.simple.eventbus.EventBus;

/*
 * 修改用户信息
 */
public class UpdateUserInfoActivity extends BaseActivity{

	/**
	 * After onResume this holds the same reference as Constants.mUserInfo, so the setSex and
	 * setLocation calls below also change the shared object.
	 */
	private User userInfo;
	/**
	 * The last province and city picked are handed back to ProvinceDialog as its starting
	 * selection; both stay null until the first pick.
	 */
	private String provice,cityName;
	/**
	 * The last sex picked, passed to WheelDialog as its starting value.
	 */
	private String type;
	private MyTextView userNameView,userSexView,userAddressView;
	private SimpleDraweeView rightUserIconView;
	private WheelDialog wheelDialog;
	private ProvinceDialog provinceDialog;
	/**截图路径**/
	private String mIocnPath;
	/**
	 * The picker, the crop step and the upload all find the image file by this name, so it must
	 * not change between the tap and the final onActivityResult.
	 */
	private String imageName;
	private View icon_rl,username_rl,sex_rl;
	
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.icon_rl:
			case R.id.right_user_icon:
				// A time-based name gives each new pick its own cache file.
				imageName = BasicUtils.getNowTime() + ".png";
				// 选择图片
				PhotoPicDialog dialog = new PhotoPicDialog(this, imageName, 1, 1);
				dialog.show();
				break;
			case R.id.username_rl:
			case R.id.update_user_usernamee:
				startActivity(new Intent(UpdateUserInfoActivity.this, UserNameEditActivity.class));
				break;
			case R.id.sex_rl:
			case R.id.update_user_sex:
				/**显示选择性别**/
				String[] datas = getResources().getStringArray(R.array.sex);
				// The dialog is kept in a field because message 1001 reads the chosen value back
				// from it.
				wheelDialog = new WheelDialog(this, mHandler, datas, type);
				wheelDialog.builder().show();
				break;
			case R.id.update_user_address:
				// The dialog is kept in a field because message 1002 reads the chosen province and
				// city back from it.
				provinceDialog = new ProvinceDialog(this, mHandler,provice,cityName).builder();
				provinceDialog.show();
				break;
		}		
	}
	
	@Override
	protected void initView() {
		showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, R.string.user_info, this);
	}

	@Override
	protected void processLogic() {
			
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The user is re-read on every resume, so values changed while another screen was open
		// show up on return.
		userInfo = Constants.mUserInfo;
		userNameView.setText(userInfo.getUsername());
		userSexView.setText(userInfo.getSex());
		// An empty location leaves the view's layout text in place.
		if(!TextUtils.isEmpty(userInfo.getLocation())){
			userAddressView.setText(userInfo.getLocation());
		}
		showUserIcon();
	}

	private void showUserIcon(){
		if(TextUtils.isEmpty(Constants.mUserInfo.getAvatar())){
			// 设置默认图片
			rightUserIconView.setImageURI(Uri.EMPTY);
		}else{
			// The avatar URL is requested with a width=200 query appended.
			Uri uri  = Uri.parse(Constants.mUserInfo.getAvatar() + "?width=200");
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
		
		icon_rl = findViewById(R.id.icon_rl);
		username_rl = findViewById(R.id.username_rl);
		sex_rl = findViewById(R.id.sex_rl);
	}

	@Override
	protected void setListener() {
		icon_rl.setOnClickListener(this);
		username_rl.setOnClickListener(this);
		sex_rl.setOnClickListener(this);
		rightUserIconView.setOnClickListener(this);
		userNameView.setOnClickListener(this);
		userSexView.setOnClickListener(this);
		userAddressView.setOnClickListener(this);
	}
	
	/**
	 * 消息处理
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// On 8, listeners are told through EventBus that user info changed, and the avatar is
			// redrawn from the shared user.
			case 8:
				//修改用户信息通知登录界面更新数据
				EventBus.getDefault().post(LoginEvent.UPDATEINFO);
				showUserIcon();
				break;
			case 404:
				Toast.makeText(UpdateUserInfoActivity.this, "更新失败", Toast.LENGTH_SHORT).show();
				break;
			case 1001:
				type = wheelDialog.getmCurrentName();
				userSexView.setText(type);
				userInfo.setSex(type);
				new UpdateUserInfoParser(userInfo, mHandler).getNetJson();
				break;
			case 1002:
				provice = provinceDialog.getmCurrentProviceName();
				cityName = provinceDialog.getmCurrentCityName();
				userAddressView.setText(provice+cityName);
				userInfo.setLocation(provice+cityName);
				new UpdateUserInfoParser(userInfo, mHandler).getNetJson();
				break;
			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// 拍照返回，裁剪缓存目录中的图片
				File tempFile = new File(BasicUtils.getExternalCacheDir(this), imageName);
				BasicUtils.startPhotoZoom(this, Uri.fromFile(tempFile),480, imageName);
				break;
			case 2:
				// 从相册选择返回
				if (data != null)
					BasicUtils.startPhotoZoom(this, data.getData(), 480, imageName);
				break;
			case 3:
				// 裁剪完成，上传头像
				mIocnPath = BasicUtils.getExternalCacheDir(this) + imageName;
				// The old avatar is cleared before the upload; message 8 later reloads it.
				rightUserIconView.setImageURI(Uri.EMPTY);
				new UpdateUserInfoParser(userInfo, mHandler).updateUserPic(mIocnPath);
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
