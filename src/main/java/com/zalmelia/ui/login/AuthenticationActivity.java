/*
 * Lets the user fill in a name, choose areas of expertise in GoodAtActivity and attach up to four
 * certificate images, then sends them to the server with UpdateUserInfoParser. processLogic seeds
 * the fields from the "userInfo" intent extra or from Constants.mUserInfo. Each picked or captured
 * image is uploaded with UpdatePicsParser. All parser replies arrive on mHandler, keyed by
 * msg.what, which swaps local paths for server URLs and handles submit results. imgs,
 * certifImgPath and experts are shared by the grid, the upload replies and the submit-button
 * checks, so certifImgPath must be rebuilt after every change to imgs.
 */
package com.zalmelia.ui.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalmelia.R;
import com.zalmelia.adapter.publishPicGridAdapter;
import com.zalmelia.model.User;
import com.zalmelia.parser.UpdatePicsParser;
import com.zalmelia.parser.JudgeCanModifyVerifyInfoOrNotParser;
import com.zalmelia.parser.UpdateUserInfoParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.HomeActivity;
import com.zalmelia.ui.selectpic.PicsSelectEvent;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.views.ClearEditText;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.AlertDialog;
import com.zalmelia.views.dialog.PhotoPicDialog;
import com.zalmelia.views.listview.YLNoScrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * The activity is its own TextWatcher, so edits to the name field and to the expertise text both
 * re-run the submit-button check in onTextChanged.
 */
public class AuthenticationActivity extends BaseActivity implements TextWatcher {

	private static final String TAG = "AuthenticationActivity";
	protected static final int SERVICE_ERROE = 200;
	
	/**
	 * Request code for GoodAtActivity; the camera result is handled under request code 1 in
	 * onActivityResult.
	 */
	private static final int GOOD_AT_REQUEST = 0x0004;
	protected static final int USER_REGIST_SUCCESS = 100;
	/**
	 * Set before the picker opens and read back in onActivityResult case 1 and in
	 * onRequestPermissionsResult, so it must be assigned before either of them runs.
	 */
	public static String imageName;
	
	
	private ImageView title_left_img;
	private ClearEditText mUserName;

	private MyButton mOKBtn;

	private User mUserInfo;

	/**
	 * Holds different formats at different times: the stored raw value after processLogic, and a
	 * ";"-joined list such as "a;b" after a GoodAtActivity result; this is the value sent on
	 * submit.
	 */
	private String experts;

	private MyTextView mGoodAtEdit;

	private YLNoScrollGridView picGridVIew;

	/**
	 * Image paths or URLs in grid order, followed by the "add_icon" sentinel as the last cell
	 * while there are fewer than four images.
	 */
	private ArrayList<String> imgs;
	
	private publishPicGridAdapter mPublishPicGridAdapter;

	/**
	 * certifImgPath is imgs without the sentinel, serialized by BasicUtils.listParserToString in
	 * imgsToString.
	 */
	private String mIocnPath,certifImgPath;
	
	private boolean isFromRegist;
	
	private MyTextView find_lawyer_exigency_tv;
	
	/**
	 * Both start at 0 and are filled by the 3036 reply, so until that reply arrives submit skips
	 * the confirmation dialog.
	 */
	private int identifyStatus,isModify;

	private MyTextView left_good_at_tip;

	private LinearLayout llExampleBtn;
	
	private FrameLayout flExample;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.regist_authentication_layout);
	}

	@Override
	protected void initView() {
		showTitle(true, true, R.drawable.back_icon_bg, false, false, 0,
				R.string.lawyer_auth, this);
		// Starts disabled; onTextChanged, handler case 2 and btnEnabled are the only places that
		// enable it.
		mOKBtn.setEnabled(false);

		picGridVIew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//最后一个
				if("add_icon".equals(imgs.get(position))){
					// The timestamped name becomes the camera file name that onActivityResult case
					// 1 appends to the external cache dir.
					imageName = BasicUtils.getNowTime() + ".png";
					// If storage permission is denied, storage and camera are requested under code
					// 30, and onRequestPermissionsResult reopens the picker.
					if (ActivityCompat.checkSelfPermission(AuthenticationActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
						ActivityCompat.requestPermissions(AuthenticationActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 30);
						return;
					}
					// The last argument is how many more images may be picked; for example, with
					// imgs = [a, add_icon] it is 5 - 2 = 3, which brings the total to four. Type 6
					// is the value handlePicSelectEvent filters on.
					new PhotoPicDialog(AuthenticationActivity.this, imageName, 6, 5 - imgs.size()).show();
				}else{
					// Tapping any cell other than the sentinel deletes that image.
					imgs.remove(position);

					// A full grid of four images has no sentinel, so it is restored once a
					// deletion leaves room.
					if(imgs.size() < 4 && !imgs.contains("add_icon")){
						imgs.add("add_icon");
					}
					
					// certifImgPath must be rebuilt before btnEnabled reads it.
					imgsToString();
					mPublishPicGridAdapter.notifyDataSetChanged();
					
					/**
					 * 删除图片后判断按钮是否可以点击
					 */
					btnEnabled();
				}
			}
		});

	}

	@Override
	protected void findViewById() {
		mOKBtn = (MyButton) findViewById(R.id.finish_btn);
		mGoodAtEdit = (MyTextView) findViewById(R.id.good_at_edt);
		mUserName = (ClearEditText) findViewById(R.id.work_at_edt);

		title_left_img = (ImageView) findViewById(R.id.title_left_img);
		picGridVIew = (YLNoScrollGridView) findViewById(R.id.regist_gridview_pic);
		
		find_lawyer_exigency_tv = (MyTextView) findViewById(R.id.find_lawyer_exigency_tv);

		left_good_at_tip = (MyTextView) findViewById(R.id.left_good_at_tip);

		llExampleBtn = (LinearLayout) findViewById(R.id.ll_example_btn);
		
		flExample = (FrameLayout) findViewById(R.id.fl_example);

		// Runs once after the first layout (the listener removes itself) and gives
		// find_lawyer_exigency_tv the measured size of left_good_at_tip, which is only known after
		// layout.
		left_good_at_tip.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				left_good_at_tip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(left_good_at_tip.getWidth(),left_good_at_tip.getHeight());
				find_lawyer_exigency_tv.setLayoutParams(layoutParams);
			}
		});
	}
	

	@Override
	protected void setListener() {
		title_left_img.setOnClickListener(this);
		mUserName.addTextChangedListener(this);
		mUserName.addTextChangedListener(this);
		// setText on mGoodAtEdit after a GoodAtActivity result also triggers the enable check.
		mGoodAtEdit.addTextChangedListener(this);
		mOKBtn.setOnClickListener(this);
		mGoodAtEdit.setOnClickListener(this);
		
		llExampleBtn.setOnClickListener(this);
		flExample.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		imgs = new ArrayList<String>();
		Intent intent = getIntent();
		// A "userInfo" extra means the registration flow and a "finish" label; without it the
		// logged-in user from Constants.mUserInfo is edited and the 3036 query is sent.
		User userInfo = (User) intent.getSerializableExtra("userInfo");
		isFromRegist = intent.getBooleanExtra("isFromRegist", false);
		
		mUserInfo = new User();
		if(userInfo != null){
			mUserInfo = userInfo;
			mOKBtn.setText(R.string.zalmelia_finish);
		}else{
			mUserInfo = Constants.mUserInfo;
			mOKBtn.setText(R.string.auth_update);
			// identifyStatus and isModify come with the 3036 reply, for the confirmation on submit.
			if (mUserInfo != null) {
				new JudgeCanModifyVerifyInfoOrNotParser(mHandler).getNetJson();
			}
		}
		
		// mUserInfo can still be null here if Constants.mUserInfo is null, in which case the
		// fields stay blank.
		if(mUserInfo != null){
			if(!TextUtils.isEmpty(mUserInfo.getUsername())){
				mUserName.setText(mUserInfo.getUsername());
			}
			
			if (!TextUtils.isEmpty(mUserInfo.getExperts())) {
				experts = mUserInfo.getExperts();
				// For display, the stored list is split with BasicUtils.parserToList and joined
				// with three spaces; experts is then reset to the raw stored value so that submit
				// sends the server format.
				List<String> experList = BasicUtils.parserToList(experts);
				experts = "";
				for (String string : experList) {
					experts += string + "   " ;
				}
				mGoodAtEdit.setText(experts);
			}
			experts = mUserInfo.getExperts();
			
			// Existing certificate URLs fill the grid, and certifImgPath keeps the stored string
			// until imgsToString rebuilds it.
			if (!TextUtils.isEmpty(mUserInfo.getCertifImg())) {
				certifImgPath = mUserInfo.getCertifImg();
				List<String> certifImgPathList = BasicUtils.parserToList(certifImgPath);
				for (String string : certifImgPathList) {
					imgs.add(string);
				}
			}
		}
		
		if(imgs.size() < 4){
			imgs.add("add_icon");
		}
		
		mPublishPicGridAdapter = new publishPicGridAdapter(imgs, this, true);
		picGridVIew.setAdapter(mPublishPicGridAdapter);
		
		// Registers the subscriber method handlePicSelectEvent for PicsSelectEvent.
		registEventBus(true);

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.finish_btn:
			// When the 3036 reply gave identifyStatus 3 and isModify 1, the user must confirm
			// before resubmitting. Both paths show the progress dialog, which handler cases 8, 404
			// or -1 dismiss.
			if(identifyStatus==3 && isModify==1){
				new AlertDialog(this).builder().setTitle(getString(R.string.alert_title))
				.setMsg(getString(R.string.auth_ing_update_tip))
				.setPositiveButton(getString(R.string.yilv_ok), new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showPD();
						
						User user = perfectUserInfo();
							
						UpdateUserInfoParser mUserInfoParser2 = new UpdateUserInfoParser(user, mHandler);
						mUserInfoParser2.getNetJson();
					}
				})
				.setNegativeButton(getString(R.string.yilv_cancle), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
					}
				})
				.show();
				return;
			}
			showPD();
			
			User user = perfectUserInfo();
				
			UpdateUserInfoParser mUserInfoParser = new UpdateUserInfoParser(user, mHandler);
			mUserInfoParser.getNetJson();
			break;

		case R.id.title_left_img:
			// When the activity was opened from registration, closing it goes to HomeActivity
			// instead of back.
			if(isFromRegist){
				BasicUtils.startActivityFromTask(this, HomeActivity.class);
			}
			finish();
			break;

		case R.id.good_at_edt:
			intent = new Intent(this, GoodAtActivity.class);
			// GoodAtActivity pre-checks each expert whose name is contained in this string.
			intent.putExtra("goodAt", experts);
			startActivityForResult(intent, GOOD_AT_REQUEST);
			break;
			
		case R.id.ll_example_btn :
			flExample.setVisibility(View.VISIBLE);
			break;
			
		case R.id.fl_example :
			flExample.setVisibility(View.GONE);
			break;
		default:
			break;

		}
	}

	/**
	 * 完善用户信息
	 * @return 
	 */
	private User perfectUserInfo() {
		// Builds a fresh User that holds only phone, experts, name and certificate paths, and only
		// the ones that are non-null or non-empty; empty fields stay unset.
		String mName = mUserName.getText().toString();
		
		User regist_user = new User();
		if(mUserInfo.getPhone() != null){
			regist_user.setPhone(mUserInfo.getPhone());
		}
		
		if (!TextUtils.isEmpty(experts)) {
			regist_user.setExperts(experts);
		}
		if(!TextUtils.isEmpty(mName)){
			regist_user.setUsername(mName);
		}
		if(!TextUtils.isEmpty(certifImgPath)){
			regist_user.setCertifImg(certifImgPath);
		}
		
		return regist_user;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// These null checks are needed because no view may have focus when the activity pauses.
		if(manager != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null){
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Subscriber
	private void handlePicSelectEvent(PicsSelectEvent event) {
		// Only type 6 events are handled, the type passed to PhotoPicDialog from this screen.
		if (event.type == 6) {
			// The sentinel is taken off, the new paths are appended, and the sentinel is put back
			// unless the list exceeds four. For example, [a, add_icon] plus [b, c] gives [a, b, c,
			// add_icon]; plus [b, c, d] the size would be 5, so the sentinel is dropped.
			imgs.remove("add_icon");
			imgs.addAll(event.list);
			
			imgs.add("add_icon");
			
			if (imgs.size() > 4) {
				imgs.remove("add_icon");
			}
			
			// Each path is uploaded separately; its reply in case 2 replaces it with a server URL,
			// and in case 3 removes it. certifImgPath changes only when those replies arrive.
			for (String string : event.list) {
				UpdatePicsParser picParser = new UpdatePicsParser(mHandler, string);
				picParser.getNetJson();
			}
			
			mPublishPicGridAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled, and super is called only in that case.
		if (resultCode == RESULT_OK) {
			UpdatePicsParser picParser = new UpdatePicsParser(mHandler, null);
			switch (requestCode) {
			case GOOD_AT_REQUEST: // 擅长领域
				// GoodAtActivity always returns an array of length 3, with null in unused slots.
				String[] chooseRes = data.getExtras().getStringArray("chooseRes");

				// The display form joins the non-empty entries with five spaces.
				experts = "";
				for (String res : chooseRes) {
					if (!TextUtils.isEmpty(res) && res != null) {
						experts += res +"     ";
					}
				}
				mGoodAtEdit.setText(experts);

				/*****为了服务器请求空格需要加分号隔开*********/
				experts = "";
				// For example, ["a","b",null] builds "a;b;" (index 1 is not last), and the
				// trailing ";" is then stripped to give "a;b".
				for(int i=0;i<chooseRes.length;i++){
					if(!TextUtils.isEmpty(chooseRes[i])){
						if(i== chooseRes.length-1){
							experts += chooseRes[i];
						}else{
							experts += chooseRes[i]+";";
						}
					}
				}
				//去除最后一个；
				if(experts.endsWith(";")){
					experts = experts.substring(0,experts.length()-1);
				}
				
				if(mUserInfo == null){//未登录时选择擅长领域后跳转至LoginActivity
					Intent intent = new Intent(this,LoginActivity.class);
					startActivity(intent);
					finish();
				}

				Log.d(TAG, "chooseRes: " + chooseRes);
				break;
			case 1: // 照相
				// The captured file is inserted before the last element, which is the sentinel;
				// for example, [a, add_icon] becomes [a, file, add_icon].
				String filename = BasicUtils.getExternalCacheDir(this) + imageName;
				imgs.add(imgs.size()-1, filename);
				if(imgs.size() > 4){
					imgs.remove("add_icon");
				}
				mPublishPicGridAdapter.notifyDataSetChanged();

				picParser.setmUrl(filename);
				picParser.getNetJson();
				break;

			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Receives every parser reply for this screen, dispatched on msg.what.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// obj is the server file name and the "key" data is the local path that was uploaded;
			// the full URL replaces that path in imgs. This branch can only enable the button and
			// never disables it.
			case 2: // 单张上传图片
				String icon = (String) msg.obj;
				String oldIcon = msg.getData().getString("key");
				String mUrl = Constants.PIC_SERVICE_PATH + icon;
				putPicPathToList(mUrl, oldIcon);
				if(mUserName.getText().toString().length() > 1 && !TextUtils.isEmpty(experts) && !TextUtils.isEmpty(certifImgPath)){
					mOKBtn.setEnabled(true);
					mOKBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_login));
				}
				break;

			case 3: //图片上传失败
				BasicUtils.showToast("图片上传失败，请稍后重试", Toast.LENGTH_SHORT);
				
				// obj is the path whose upload failed; it is removed and the sentinel is restored
				// if there is room.
				String oldPicUrl = (String) msg.obj;
				imgs.remove(oldPicUrl);
				if(imgs.size() < 4 && !imgs.contains("add_icon")){
					imgs.add("add_icon");
				}
				imgsToString();
				mPublishPicGridAdapter.notifyDataSetChanged();
				break;

			case -1: //网络出错
				dismissPD();
				BasicUtils.showToast("网络异常，请稍后重试", Toast.LENGTH_SHORT);
				break;
			

			case 8:
				dismissPD();
				BasicUtils.showToast("提交成功", Toast.LENGTH_SHORT);
				
				if(isFromRegist){
					BasicUtils.startActivityFromTask(AuthenticationActivity.this, HomeActivity.class);
				}
				finish();
				break;
				
			case 404:
				dismissPD();
				BasicUtils.showToast("更新失败", Toast.LENGTH_SHORT);
				break;

			case 3036:
				isModify = msg.arg1;
				identifyStatus = msg.arg2;
				break;

			default:
				break;
			}
			return false;
		}
	});

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() > 0 && mUserName.getText().toString().length() > 1 &&
				!TextUtils.isEmpty(experts) && !TextUtils.isEmpty(certifImgPath)) {
			mOKBtn.setEnabled(true);
			mOKBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.button_login));
		} else {
			mOKBtn.setEnabled(false);
			mOKBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.but_red_unactivated));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * 将新上传图片地址存入arrlist
	 * 
	 * @param newPath
	 *            新上传的图片地址
	 * @param oldPath
	 *            修改的旧图片地址
	 */
	private void putPicPathToList(String newPath, String oldPath) {
		// Replaces the first entry equal to oldPath with newPath at the same index, keeping grid
		// order, or else fills the first empty entry. If neither is found, nothing is inserted,
		// but certifImgPath is still rebuilt.
		for (int i = 0; i < imgs.size(); i++) {
			if (null != oldPath && oldPath.equals(imgs.get(i))) {
				imgs.remove(oldPath);
				imgs.add(i, newPath);
				break;

			} else if (TextUtils.isEmpty(imgs.get(i))) {//当前位置为空
				imgs.remove(i);
				imgs.add(i, newPath);
				break;
			}
		}
		imgsToString();
		mPublishPicGridAdapter.notifyDataSetChanged();
		
		
	}

	/**
	 * 将imgs转为String，并存至certifImgPath
	 */
	public void imgsToString(){
		// The sentinel is removed so it is not serialized, then appended again, which puts it back
		// at the end where it always sits.
		boolean isHasAddIcon = false;
		
		/**如果带有添加标签，将addicon图片去除转成string，然后再将好后addicon添加进去**/
		if(imgs.contains("add_icon")){
			imgs.remove("add_icon");
			isHasAddIcon = true;
		}
		
		certifImgPath = BasicUtils.listParserToString(imgs);
		
		if(isHasAddIcon){
			imgs.add("add_icon");
		}
	}
	
	/**
	 * 判断提交按钮是否可以点击
	 */
	public void btnEnabled(){
		// Besides the checks in onTextChanged, this requires certifImgPath to differ from the
		// stored value, so deleting back to the original images leaves the button disabled.
		if (mUserName.getText().toString().length() > 1 &&
				!TextUtils.isEmpty(experts) && !certifImgPath.equals(mUserInfo.getCertifImg()) && !TextUtils.isEmpty(certifImgPath)) {
			mOKBtn.setEnabled(true);
			mOKBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.button_login));
		} else {
			mOKBtn.setEnabled(false);
			mOKBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.but_red_unactivated));
			
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that no view consumes hides the soft keyboard.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			if(manager != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null){
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		
		return super.onTouchEvent(event);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if(requestCode == 30){
			// The picker is reopened only when both permissions were granted; otherwise nothing
			// happens.
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED
					&& ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_DENIED) {
				new PhotoPicDialog(AuthenticationActivity.this, imageName, 6, 5 - imgs.size()).show();
			}
		}
	}
}
