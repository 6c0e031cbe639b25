/*
 * Runs the settings screen: it looks up the rows, sends every tap through one onClick switch,
 * shows the external cache size and whether a phone and third-party accounts are bound, checks for
 * updates, and logs out. setListener uses the fields that findViewById fills, and processLogic
 * reads the static Constants.mUserInfo, where null means a guest, to choose which rows to show.
 * The update check is asynchronous: UpdateManager receives updateHandler and posts its result back
 * to it. A RefreshEvent from the EventBus re-runs initBindingView, so the binding labels change
 * without reopening the screen.
 */
package com.zalmelia.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.tencent.android.tpush.XGPushManager;
import com.zalmelia.R;
import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.cache.CacheCleanManager;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.LoginEvent;
import com.zalmelia.event.RefreshEvent;
import com.zalmelia.model.UpdateInfo;
import com.zalmelia.ui.guide.GuideActivity;
import com.zalmelia.ui.login.binding.Binding3AuthActivity;
import com.zalmelia.ui.login.binding.BindingPhoneActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.FileUtils;
import com.zalmelia.utils.SharedPreferencesUtil;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.utils.UpdateManager;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.AlertDialog;
import com.zalmelia.views.dialog.ShareDialog;

import java.io.File;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SetActivity extends BaseActivity {
	/**
	 * setting_exit_tv holds the exit row, R.id.set_exit_view_rl, even though its name suggests a
	 * text view.
	 */
	private RelativeLayout set_about_yl_rl, set_message_rl, set_share_rl, set_yjfk_rl, setting_exit_tv, set_black_rl,
			set_appraise_rl, set_guide, set_clear_cache_rl, set_wzyl_rl;
	private MyTextView title_right_tv, cache_size_tv, tvIsBindPhone, tvIsBindAuth;
	/**
	 * A new ShareDialog replaces this field on every share tap.
	 */
	private ShareDialog shareDialog;
	private RelativeLayout set_update;
	private RelativeLayout viewBindingPhone, viewBindingAuth;

	/**
	 * 更新提醒
	 */
	private Handler updateHandler = new Handler() {
		// Only msg.what == 0 carries an UpdateInfo in msg.obj; any other value just dismisses the
		// progress dialog. Any exception thrown while building the dialog is caught and printed.
		public void handleMessage(Message msg) {
			try {
				dismissPD();
				if (msg.what == 0) {
					// The check time is stored only when a result arrived.
					SharedPreferencesUtil.getInstance().putValue("last_check_time", System.currentTimeMillis());
					final UpdateInfo update = (UpdateInfo) msg.obj;
					String updateNote = update.getNote();
					// A null or empty release note falls back to the default upgrade prompt.
					if (StringUtils.isEmpty(updateNote)) {
						updateNote = "发现新版本，是否升级？";
					}
					// getIsNew() == 1 means a newer build exists; any other value shows the
					// up-to-date toast.
					if (update.getIsNew() == 1) {
						SharedPreferencesUtil.getInstance().putValue("force_update", update.getIsForceUpdate());
						AlertDialog dialog = new AlertDialog(SetActivity.this).builder().setTitle("发现新版本")
								.setMsg(updateNote);
						// The dialog cannot be cancelled, so the user has to pick one of its
						// buttons.
						dialog.setCancelable(false).setPositiveButton("立即更新", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								String url = update.getUrl();
								String targetUrl = url;
								if (!url.contains("http://") && !url.contains("https://")) {
									targetUrl = "http://" + url;
								}
								Intent viewFile = new Intent();
								viewFile.setAction("android.intent.action.VIEW");
								Uri uri = Uri.parse(targetUrl);
								viewFile.setData(uri);
								startActivity(viewFile);
								// 强制更新停止应用，让用户去升级
								if (update.getIsForceUpdate() == 1) {
									dismissPD();
									ZalmeliaApplication.exit();
								}
							}
						});
						// The "later" button is added only when the update is not forced.
						if (update.getIsForceUpdate() != 1) {
							dialog.setNegativeButton("暂不更新", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// 强制更新停止应用，让用户去升级
									if (update.getIsForceUpdate() == 1) {
										dismissPD();
										ZalmeliaApplication.exit();
									}
								}
							});
						}
						dialog.show();
					} else {
						BasicUtils.showToast("当前已是最新版本", 0);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Each case matches a row id wired in setListener; the title view is also handed this
		// listener through showTitle.
		switch (v.getId()) {
		case R.id.set_about_yl_rl:// 关于我们
			startActivity(new Intent(SetActivity.this, AboutYLActivity.class));
			break;
		case R.id.set_message_rl:
			startActivity(new Intent(SetActivity.this, MessageNotifyActivity.class));
			break;
		case R.id.set_share_rl:
			shareDialog = new ShareDialog(SetActivity.this);
			shareDialog.show();
			break;
		case R.id.set_yjfk_rl:
			startActivity(new Intent(SetActivity.this, FeedbackActivity.class));
			break;
		case R.id.set_black_rl:
			startActivity(new Intent(SetActivity.this, BlacklistActivity.class));
			break;
		case R.id.set_appraise_rl:
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(intent);
			} catch (Exception e) {
				BasicUtils.showToast("请安装应用商店", 0);
			}

			break;
		case R.id.set_guide:
			// Request code 100; the fade transition is applied only when SDK_INT is above 5.
			startActivityForResult(new Intent(this, GuideActivity.class), 100);
			if (Integer.valueOf(Build.VERSION.SDK_INT) > 5)
				overridePendingTransition(R.anim.alpha_anim_show, R.anim.alpha_anim_close);
			break;
		case R.id.set_update:
			// The progress dialog shown here is dismissed by updateHandler when UpdateManager
			// replies.
			showPD();
			UpdateManager.getInstance().checkUpdate(getApplicationContext(), updateHandler);
			break;
		// Guests get no dialog, because the method returns before building it.
		case R.id.set_exit_view_rl:// 退出按钮
			// 游客模式不启用
			if (Constants.mUserInfo == null)
				return;

			new AlertDialog(this).builder().setTitle(getString(R.string.yilv_exit_title))
					.setMsg(getString(R.string.yyl_exit_tips)).setPositiveButton(getString(R.string.yilv_ok), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 清除登录信息
							SharedPreferencesUtil.getInstance().putValue(Constants.PASSWORD_SP, "");
							SharedPreferencesUtil.getInstance().putValue(Constants.USER_NAME_TOKEN_SP, "");
							SharedPreferencesUtil.getInstance().putValue(Constants.USER_ID_SP, "");
							SharedPreferencesUtil.getInstance().putValue(Constants.AUTH_TOKEN_SP, "");
							SharedPreferencesUtil.getInstance().remove(Constants.LAST_LOGIN_DATE);
							SharedPreferencesUtil.getInstance().remove(Constants.LAST_UPDATE_DATE);
							CacheManager.clearOrderCache();
							// 反注册推送
							XGPushManager.unregisterPush(getApplicationContext());
							// 清除通知栏消息
							NotificationManager manager = (NotificationManager) getApplicationContext()
									.getSystemService(Context.NOTIFICATION_SERVICE);
							if (manager != null) {
								manager.cancelAll();
							}
							// LOGOUT is posted while Constants.mUserInfo still holds the user; the
							// database is closed and the user cleared only afterwards.
							EventBus.getDefault().post(LoginEvent.LOGOUT);
							DBManager.instance().close();
							Constants.mUserInfo = null;
							// The login activity is started before ZalmeliaApplication.exit() is
							// called.
							BasicUtils.startActivityFromTask(SetActivity.this, LaunchWithLoginActivity.class);
							ZalmeliaApplication.exit();
							System.gc();
							System.runFinalization();
						}
					}).setNegativeButton(getString(R.string.yilv_cancle), new View.OnClickListener() {

						@Override
						public void onClick(View v) {

						}
					}).show();

			break;
		case R.id.set_clear_cache_rl:
			// The size label is recomputed right after cleaning, so it shows what is left in the
			// external cache directory.
			CacheCleanManager.cleanExternalCache(this);
			setCacheSize();
			System.gc();
			System.runFinalization();
			break;
		case R.id.set_wzyl_rl:
			Intent intent1 = new Intent(this, WebViewActivity.class);
			intent1.putExtra(WebViewActivity.WEB_TITLE, R.string.set_help_yilv);
			// Logged-in users with lawyer permission get the lawyer help page; guests and everyone
			// else get the user help page.
			if (Constants.mUserInfo != null && UserPermission.lawyerPermission()) {
				intent1.putExtra(WebViewActivity.WEB_URL, Constants.YILV_LAWYER_HELPER);
			} else {
				intent1.putExtra(WebViewActivity.WEB_URL, Constants.YILV_USER_HELPER);
			}
			startActivity(intent1);
			break;
		case R.id.view_binding_auth:
			startActivity(new Intent(this, Binding3AuthActivity.class));
			break;
		// This reads Constants.mUserInfo without a null check; processLogic hides this row for
		// guests. The phone is passed as "phoneNum" only when it is non-empty and passes
		// checkPhoneNum.
		case R.id.view_bingd_phone:
			Intent i = new Intent(this, BindingPhoneActivity.class);
			if (!TextUtils.isEmpty(Constants.mUserInfo.getPhone())
					&& BasicUtils.checkPhoneNum(Constants.mUserInfo.getPhone())) {
				i.putExtra("phoneNum", Constants.mUserInfo.getPhone());
			}
			startActivity(i);
		}

	}

	@Override
	protected void initView() {
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.set);
	}

	@Override
	protected void findViewById() {
		set_about_yl_rl = (RelativeLayout) findViewById(R.id.set_about_yl_rl);
		set_message_rl = (RelativeLayout) findViewById(R.id.set_message_rl);
		set_yjfk_rl = (RelativeLayout) findViewById(R.id.set_yjfk_rl);
		set_share_rl = (RelativeLayout) findViewById(R.id.set_share_rl);
		title_right_tv = (MyTextView) findViewById(R.id.title_right_tv);
		setting_exit_tv = (RelativeLayout) findViewById(R.id.set_exit_view_rl);
		set_black_rl = (RelativeLayout) findViewById(R.id.set_black_rl);
		set_appraise_rl = (RelativeLayout) findViewById(R.id.set_appraise_rl);
		set_guide = (RelativeLayout) findViewById(R.id.set_guide);
		set_clear_cache_rl = (RelativeLayout) findViewById(R.id.set_clear_cache_rl);
		set_wzyl_rl = (RelativeLayout) findViewById(R.id.set_wzyl_rl);
		cache_size_tv = (MyTextView) findViewById(R.id.cache_size_tv);
		set_update = (RelativeLayout) findViewById(R.id.set_update);
		MyTextView versionCode = (MyTextView) findViewById(R.id.version_code);
		viewBindingPhone = (RelativeLayout) findViewById(R.id.view_bingd_phone);
		viewBindingAuth = (RelativeLayout) findViewById(R.id.view_binding_auth);
		tvIsBindAuth = (MyTextView) findViewById(R.id.tv_binding_auth);
		tvIsBindPhone = (MyTextView) findViewById(R.id.tv_binding_phone);

		// The version name from BasicUtils is inserted into the set_update_version format string.
		versionCode.setText(String.format(getString(R.string.set_update_version), BasicUtils.getVersionName(this)));

	}

	@Override
	protected void setListener() {
		set_about_yl_rl.setOnClickListener(this);
		set_message_rl.setOnClickListener(this);
		set_share_rl.setOnClickListener(this);
		set_yjfk_rl.setOnClickListener(this);
		setting_exit_tv.setOnClickListener(this);
		set_black_rl.setOnClickListener(this);
		set_appraise_rl.setOnClickListener(this);
		set_clear_cache_rl.setOnClickListener(this);
		set_wzyl_rl.setOnClickListener(this);
		set_guide.setOnClickListener(this);
		set_update.setOnClickListener(this);
		viewBindingAuth.setOnClickListener(this);
		viewBindingPhone.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// The back icon and the action_settings title are set, with this activity as the listener.
		showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, R.string.action_settings, this);

		// 未登录
		if (Constants.mUserInfo == null) {
			setting_exit_tv.setVisibility(View.GONE);
			viewBindingPhone.setVisibility(View.GONE);
			viewBindingAuth.setVisibility(View.GONE);
		} else {
			setting_exit_tv.setVisibility(View.VISIBLE);
			if (!UserPermission.lawyerPermission()) {
				viewBindingPhone.setVisibility(View.VISIBLE);
				viewBindingAuth.setVisibility(View.VISIBLE);
			}
		}

		// Registration lets handleRefresh receive RefreshEvent posts.
		registEventBus(true);
		setCacheSize();
		initBindingView();
	}

	/**
	 * Does nothing for guests, so the labels keep their layout text. A phone counts as bound only
	 * if it is non-empty and passes checkPhoneNum. Third-party binding counts only if
	 * getOAuthUsers() parses to an array with at least one element; for example, "[]" gives size 0
	 * and the label reads 未绑定.
	 */
	private void initBindingView() {
		if (Constants.mUserInfo != null) {
			if (!TextUtils.isEmpty(Constants.mUserInfo.getPhone())) {
				if (BasicUtils.checkPhoneNum(Constants.mUserInfo.getPhone())) {
					tvIsBindPhone.setText("已绑定");
				} else {
					tvIsBindPhone.setText("未绑定");
				}
			} else {
				tvIsBindPhone.setText("未绑定");
			}
			if (!TextUtils.isEmpty(Constants.mUserInfo.getOAuthUsers())) {
				// The cast expects the top-level JSON to be an array.
				JSONArray array = (JSONArray) JSONArray.parse(Constants.mUserInfo.getOAuthUsers());
				if (array.size() > 0) {
					tvIsBindAuth.setText("已绑定");
				} else {
					tvIsBindAuth.setText("未绑定");
				}
			} else {
				tvIsBindAuth.setText("未绑定");
			}
		}

	}

	private void setCacheSize() {
		// The size shown is the total size of the external cache directory, formatted by
		// FileUtils.getFileSize.
		File cacheDir = new File(BasicUtils.getExternalCacheDir(this));
		String size = FileUtils.getFileSize(FileUtils.getDirSize(cacheDir));
		cache_size_tv.setText(size);
	}

	@Subscriber
	private void handleRefresh(RefreshEvent refreshEvent) {
		// Other RefreshEvent values are ignored on this screen.
		if (refreshEvent == RefreshEvent.REFRESH_SET_BINDING) {
			initBindingView();
		}
	}
}
