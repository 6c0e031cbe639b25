/*
 * Gives every screen a shared lifecycle. onCreate restores the saved user and opens the per-user
 * database when needed. It then runs the subclass hooks through initBaseView, styles the status
 * bar, and adds the activity to ZalmeliaApplication.mList. Resume and pause are reported to
 * analytics, and pause or a touch on empty space hides the soft keyboard. Subclasses also get
 * title bar setup through showTitle, a reusable loading dialog and a network error dialog.
 * EventBus registration happens only if registEventBus(true) runs before initBaseView reads the
 * flag, that is, before super.onCreate or inside one of the hooks.
 */
package com.zalmelia.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.zalmelia.R;
import com.zalmelia.application.SystemBarTintManager;
import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.LoginEvent;
import com.zalmelia.model.User;
import com.zalmelia.ui.company.CompanyPayActivity;
import com.zalmelia.ui.consultation.ConsultResultAcitivity;
import com.zalmelia.ui.login.LoginActivity;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.DeviceUtils;
import com.zalmelia.utils.StatusBarUtil;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.utils.YilvAnimationUtil;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.AlertDialog;
import com.zalmelia.views.dialog.LoadingDialog;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Base for screens that build their views through the five abstract hooks, get the shared title
 * bar and status bar styling, and register in ZalmeliaApplication.mList when created.
 */
public abstract class BaseActivity extends AppCompatActivity
						implements View.OnClickListener{
	
	/**
	 * Created on the first showPD call and reused after that; onDestroy dismisses it.
	 */
	private LoadingDialog pd;
	/**
	 * Built by initNetErrorView and set back to null by closeNetDialog, so each showNetError
	 * builds a fresh dialog.
	 */
	private AlertDialog netDialog;
	/**
	 * Assigned at the end of onCreate, so it is still null during the subclass hooks; onPause
	 * checks for that.
	 */
	protected InputMethodManager manager;
	/**
	 * Assigned on each showTitle call from the act passed in.
	 */
	private ImageView rightImgView;
	
	/**
	 * Read once in initBaseView to register with EventBus and again in onDestroy to unregister, so
	 * both reads see the same value only if it is not changed in between.
	 */
	private boolean isRegistEventBus = false;
	public void registEventBus(boolean isRegistEventBus) {
		this.isRegistEventBus = isRegistEventBus;
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Baidu statistics get the resume only when the install channel is exactly "BaiduMarket";
		// every other channel reports to Umeng alone.
		if (DeviceUtils.getChannel(this.getApplicationContext()).equals("BaiduMarket")) {
			StatService.onResume(this);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Stops any sound played through the shared YilvAnimationUtil instance, so it does not
		// keep playing after the screen leaves the foreground.
		YilvAnimationUtil.getInstance().stopMediaPlayer();
		if (DeviceUtils.getChannel(this.getApplicationContext()).equals("BaiduMarket")) {
			StatService.onPause(this);
		}
		if(manager != null){
			// The keyboard is hidden only when some view holds focus and is attached to a window,
			// since hideSoftInputFromWindow needs that view's token.
			if(getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//进程被杀掉重进后，数据初始化
		if (savedInstanceState != null && Constants.mUserInfo == null) {
			Constants.mUserInfo = (User) savedInstanceState.getSerializable("user_info");
		}
		// Opens the database for the cached user only once, and only for a real id. An empty id or
		// "0" skips it.
		if(!DBManager.instance().isInit() && !StringUtils.isEmpty(CacheManager.getUserId()) && !"0".equals(CacheManager.getUserId())){
			DBManager.instance().init(getApplicationContext(), CacheManager.getUserId());
		}

		// The hooks run before the status bar styling and before the mList registration below, so
		// the layout is already set when StatusBarUtil and SystemBarTintManager act on the window.
		initBaseView();

		//统一处理顶部title
		if (this instanceof HomeActivity
				|| this instanceof LaunchActivity
				|| this instanceof ConsultResultAcitivity
				|| this instanceof CompanyPayActivity
				|| this  instanceof MemberLaunchActivity) {
			StatusBarUtil.setStatusBarTranslucent(this, false, 0);
		} else {
			StatusBarUtil.setStatusBarTranslucent(this, false, 0xFF343040);
			initBaseTitleView();
		}

		//添加Activity到集合
		ZalmeliaApplication.mList.add(this);
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	public void initBaseTitleView(){
		// Because onCreate already keeps LaunchActivity out of this branch, this check matters
		// only when the method is called from elsewhere.
		if (!(this instanceof LaunchActivity)) {//启动页不需要
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.title_bg);
		}

	}
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (Constants.mUserInfo != null) {
        	outState.putSerializable("user_info", Constants.mUserInfo);
		}
    }

	private void initBaseView() {
		// This order is required: findViewById runs after loadViewLayout has set the content view,
		// and the listeners and logic run after the views are found.
		loadViewLayout();
		findViewById();
		initView();
		setListener();
		processLogic();
		if (isRegistEventBus) {
			EventBus.getDefault().register(this);
		}
	}

	protected abstract void loadViewLayout();
	protected abstract void findViewById();
	protected abstract void initView();
	protected abstract void setListener();
	protected abstract void processLogic();
	
	
	/**
	 * A resID of 0 becomes an empty title, which hides the center text. This overload passes
	 * rightIcon 0, which makes the right icon GONE.
	 */
	protected void showTitle( boolean isleft,boolean isfinish, int leftImg, boolean isrightText, boolean isRightDrawable, int RightResID, int resID, Activity act){
		showTitle(isleft, isfinish, leftImg, isrightText, isRightDrawable, RightResID, (resID==0?"":act.getResources().getString(resID)), 0, act);
	}
	protected void showTitle(boolean isleft,boolean isfinish, int leftImg, boolean isrightText, boolean isRightDrawable, int RightResID, int resID, int rightIcon, Activity act){
		showTitle(isleft, isfinish, leftImg, isrightText, isRightDrawable, RightResID, (resID==0?"":act.getResources().getString(resID)), rightIcon, act);
	}

	/**
	 * Looks up the title on this activity itself rather than on a passed activity, and hides it
	 * when the text is null or empty.
	 */
	protected void setTitle(String title){
		MyTextView mTitleCenterTv = (MyTextView) findViewById(R.id.title_center_tv);
		if (TextUtils.isEmpty(title)) {
			mTitleCenterTv.setVisibility(View.INVISIBLE);
		}else {
			mTitleCenterTv.setVisibility(View.VISIBLE);
			mTitleCenterTv.setText(title);
		}

	}

	/**
	 * 加载顶部标题菜单
	 */
	protected void showTitle( boolean isleft,boolean isfinish,  int leftImg, boolean isrightText,boolean isRightDrawable,  int RightResID, String title, int rightIcon, final Activity act) {
		// The left image is shown only when isleft is true and leftImg is non-zero, and tapping it
		// finishes act only when isfinish is true. The right slot shows a drawable when
		// isrightText and isRightDrawable are both true, text when only isrightText is true, and
		// otherwise turns INVISIBLE. In every case RightResID must be non-zero. For example,
		// (true, false, id) shows the string id with its drawables cleared.
		ImageView mTitleleft=(ImageView)act.findViewById(R.id.title_left_img);
		MyTextView mTitleRight = (MyTextView) act.findViewById(R.id.title_right_tv);
		if(isleft && leftImg != 0){
			mTitleleft.setImageResource(leftImg);
			if (isfinish) {
				mTitleleft.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						act.finish();
					}
				});
			}
		}else{
			mTitleleft.setVisibility(View.INVISIBLE);
		}

		if (isrightText && isRightDrawable && RightResID != 0) {
			// setCompoundDrawables draws nothing without bounds, so the bounds are set to the
			// drawable's minimum size first.
			Drawable btnDrawable = getResources().getDrawable(RightResID);
			btnDrawable.setBounds(0, 0, btnDrawable.getMinimumWidth(),btnDrawable.getMinimumHeight());
			mTitleRight.setCompoundDrawables(null, null, btnDrawable, null);
			mTitleRight.setText("");
			mTitleRight.setVisibility(View.VISIBLE);
		} else if(isrightText && !isRightDrawable && RightResID != 0){
			mTitleRight.setText(RightResID);
			mTitleRight.setCompoundDrawables(null, null, null, null);
			mTitleRight.setVisibility(View.VISIBLE);

		}else{
			mTitleRight.setVisibility(View.INVISIBLE);
		}

		rightImgView = (ImageView) act.findViewById(R.id.title_right_icon);
		if (rightIcon > 0) {
			rightImgView.setImageResource(rightIcon);
			rightImgView.setVisibility(View.VISIBLE);
		} else {
			// The right icon uses GONE, which frees its space. The left image, right text and
			// title use INVISIBLE, which keeps theirs.
			rightImgView.setVisibility(View.GONE);
		}
		
		MyTextView mTitleCenterTv = (MyTextView) act
				.findViewById(R.id.title_center_tv);
		if (TextUtils.isEmpty(title)) {
			mTitleCenterTv.setVisibility(View.INVISIBLE);
		}else {
			mTitleCenterTv.setVisibility(View.VISIBLE);
			mTitleCenterTv.setText(title);
		}
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}


	public void showPD() {
		showPD("");
	}

	public void showPD(String msg) {
		try {
			// Repeated calls reuse the one dialog and only replace its message, and show is
			// skipped while it is already visible, so dialogs never stack. Any exception is
			// printed and swallowed.
			if (pd == null) {
				pd = new LoadingDialog(BaseActivity.this);
			}
			pd.setMessage(msg);
			if (!pd.isShowing())
				pd.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void showPD(String msg,boolean isCanHandleKey) {
		showPD(msg);
		// The key-handling flag is applied after the dialog is already showing.
		pd.isHandleKey(isCanHandleKey);
	}
	public void dismissPD() {
		if (pd != null && pd.isShowing())
			pd.dismiss();
	}

	protected void showNetError() {
		try {
			// Any earlier dialog is dismissed and dropped first, so initNetErrorView always builds
			// a new one.
			closeNetDialog();
			initNetErrorView();
			netDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onDestroy() {
		// The loading dialog is dismissed before the activity's window goes away. An unregister
		// failure is only logged.
		dismissPD();
		try {
			super.onDestroy();
			if (isRegistEventBus) {
				EventBus.getDefault().unregister(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Destroy eventBus error", e.toString());
		}
	}


	private void initNetErrorView() {
		if (netDialog == null) {
			netDialog = new AlertDialog(BaseActivity.this);

			// Both buttons close the dialog and finish this screen. The positive one also opens
			// system settings: the general page when SDK_INT is above 10, otherwise the wireless
			// page.
			netDialog.builder().setTitle("网络异常").setMsg(getString(R.string.net_error))
					.setPositiveButton("设置网络", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							closeNetDialog();
							finish();
							// 调用系统设置界面
							if (Build.VERSION.SDK_INT > 10)
								startActivity(new Intent(
										android.provider.Settings.ACTION_SETTINGS));
							else
								startActivity(new Intent(
										android.provider.Settings.ACTION_WIRELESS_SETTINGS));
						}
					})
					.setNegativeButton(getString(R.string.yilv_cancle),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									closeNetDialog();
									finish();
								}
							}).show();
		}
	}

	private void closeNetDialog() {
		// Setting the field to null is what makes the next initNetErrorView build a new dialog.
		if (netDialog != null) {
			netDialog.dismiss();
			netDialog = null;
		}
	}

	@Override
	public void finish() {
		super.finish();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only receives touches that no view consumed, so tapping empty
		// space hides the keyboard.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if(getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
	}
	/**
	 * Delivered only when the activity registered with EventBus. LOGIN_INVALID finishes this
	 * screen and opens LoginActivity, and any other value is ignored.
	 */
	@Subscriber
	public void handleLoginEvent(LoginEvent event) {
		switch (event) {
		case LOGIN_INVALID:
			finish();
			startActivity(new Intent(this, LoginActivity.class));
			break;
		}
	}

	/**
	 * Returns null until showPD has been called at least once.
	 */
	public LoadingDialog getLoadingDialog(){
		if(pd == null)
			return null;
		return pd;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);


	}
}
