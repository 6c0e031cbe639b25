/*
 * Drives the login screen that uses a phone number plus an SMS code, along with its QQ, Weibo and
 * WeChat sign-in shortcuts. Tapping get-code first asks the server whether the number is
 * registered and starts a one-second countdown at the same time. The answer arrives on mHandler,
 * which records isNewUser and requests the SMS code. The login button then either verifies the
 * code through SMSVerifyCode or logs in directly, and saveUserInfo stores the returned user in
 * preferences, the database and Constants.mUserInfo. mHandler is the shared channel: the
 * countdown, the existence check and every helper given this handler report back through its
 * message codes.
 */
package com.zalmelia.ui.login.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zalmelia.R;
import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.LoginEvent;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.http.volley.HttpRequest;
import com.zalmelia.model.User;
import com.zalmelia.parser.DataAnalyticsClickInfo;
import com.zalmelia.parser.GetSMSCode;
import com.zalmelia.parser.SMSVerifyCode;
import com.zalmelia.parser.newapi.ConstantsApi;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.HomeActivity;
import com.zalmelia.ui.WebViewActivity;
import com.zalmelia.ui.fragment.BaseFragment;
import com.zalmelia.ui.login.RegistSecondActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.Logger;
import com.zalmelia.utils.SharedPreferencesUtil;
import com.zalmelia.utils.UmengAuthHelper;
import com.zalmelia.views.ClearEditText;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.AlertDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 快捷登录界面
 */
public class ShortcutLoginFargment extends BaseFragment implements View.OnClickListener, TextWatcher {

	protected static final String TAG = "RegistFirstActivity";

	private ClearEditText mPhoneNumber;
	private ClearEditText mAuthCode;

	private Context mContext;

	/**
	 * Countdown length in one-second ticks; count is reset to this value each time a code is
	 * requested.
	 */
	private static int TIME = 60;

	private boolean mUserNotExit; // 用户不存在

	private MyButton nextBtn;

	private HttpRequest request;
	private MyButton mGetCodeBtn;
	private View tracerouteRootview;

	/**
	 * Message codes for mHandler: CODE_TIME is a countdown tick, SUCCESS carries the existence
	 * check's Boolean, and ERROE carries a string resource id to show.
	 */
	protected static final int SUCCESS = 105, ERROE = 107;
	private static final int CODE_TIME = 0;
	int count = TIME;

	private MyTextView tvErrorTip;
	private MyTextView getMsgCodeTv;
	private MyTextView tvLoginHint;
	private ImageView imgWX;
	private ImageView imgWB;
	private ImageView imgQQ;
	private UmengAuthHelper mUmengAuthHelper;
	private MyTextView zalmelia_agreement;
	private MyTextView zalmelia_privacy;

	/**
	 * 处理器消息传递
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		// Runs on the thread that created mHandler. Codes other than the ones named in the fields
		// come from code that was given this handler: GetSMSCode, SMSVerifyCode, UmengAuthHelper
		// and the static loginByCode.
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Each tick lowers count and reschedules itself one second later while count stays
			// above zero. With count reset to 60, the first tick shows 59, and the sixtieth tick
			// reaches 0, which restores the button and offers the voice-code link. Calling
			// removeMessages before rescheduling keeps exactly one tick pending.
			case CODE_TIME:
				count--;
				if (count > 0) {
					mGetCodeBtn.setEnabled(false);
					mHandler.removeMessages(CODE_TIME);
					mHandler.sendEmptyMessageDelayed(CODE_TIME, 1000);
					mGetCodeBtn.setTextColor(getResources().getColor(
							R.color.netx_tip));
					mGetCodeBtn.setText(count
							+ getString(R.string.time_send_again));
				} else {
					initGetCodeBtn();
					getMsgCodeTv.setVisibility(View.VISIBLE);
	                getMsgCodeTv.setText(Html.fromHtml("收不到验证码？"+"<font color=#562332>试试语音获取</font>"));
					getMsgCodeTv.setOnClickListener(ShortcutLoginFargment.this);
				}
				break;
			// 发送短信验证码
			case SUCCESS:
				// obj is true when the server reported exist == 0, meaning the number is
				// unregistered. The flag later decides which path the login button takes. The SMS
				// request reports back to this same handler.
				isNewUser = (Boolean) msg.obj;

					mGetCodeBtn.setEnabled(false);
					mUserPhoneNumber = mPhoneNumber.getText().toString();
					new GetSMSCode(mHandler, mUserPhoneNumber).getNetJson();
				break;
			case ERROE:
				// obj is a string resource id, and the toast appears only for ids above zero. Any
				// error stops the countdown and re-enables the button so the user can request a
				// code again.
				int id = (Integer) msg.obj;
				if (id > 0) {
					BasicUtils.showToast((Integer) msg.obj, 0);
				}
				mHandler.removeMessages(CODE_TIME);
				initGetCodeBtn();
				break;
			// The static loginByCode sends 1 on success; this case finishes the login the same way
			// the direct login listener does.
			case 1:
				dismissPD();
				EventBus.getDefault().post(LoginEvent.LOGIN_IM_SERVER);
				BasicUtils.startActivityFromTask(mContext, HomeActivity.class);
				mActivity.finish();
				break;
			// Shows the server text in a dialog whose confirm button only closes it. An empty text
			// shows no dialog, but the progress indicator is still dismissed.
			case 3093:
				dismissPD();
				final String infoError = (String)msg.obj;
				if(!TextUtils.isEmpty(infoError)) {
					new AlertDialog(mContext).builder().setTitle("温馨提示")
					.setMsg(infoError)
					.setPositiveButton("确认", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
				}
				break;
			// Passes the phone and the typed code to RegistSecondActivity with the
			// code_login_regist flag, and registration continues there. This fragment's activity
			// is not finished.
			case 3092:
				dismissPD();
				Intent intent = new Intent(mContext, RegistSecondActivity.class);
				intent.putExtra("code_login_regist", true);
				intent.putExtra("phoneNumber", mUserPhoneNumber);
				intent.putExtra("smsCode", mAuthCode.getText().toString());
				User user = new User();
				user.setPhone(mUserPhoneNumber);
				startActivity(intent);
				break;
			case 3068:
				BasicUtils.showToast("网络不稳定，请稍后重试", 0);
				dismissPD();
				break;
				// The static loginByCode sends -1 when its login fails.
				case -1:
	                dismissPD();
	                BasicUtils.showToast("网络异常，请稍后重试！", 1000);
	                break;
			}
			return false;
		}




	});
	/**
	 * Defaults to false, so a login attempted without a code request in this fragment instance
	 * goes through loginByCode.
	 */
	private boolean isNewUser;
	/**
	 * Drops the pending tick and restores the button, so the countdown neither runs while paused
	 * nor resumes afterwards.
	 */
	@Override
	public void onPause() {
		mHandler.removeMessages(CODE_TIME);
		initGetCodeBtn();
		super.onPause();
	};

	@SuppressLint("InlinedApi")
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		/**
		 * 快速登录
		 */
		case R.id.finish_btn:
			// The click is reported before the network check, so it is counted even when the
			// device is offline.
			new DataAnalyticsClickInfo("进入亿律").getNetJson();
		if (!BasicUtils.hasNetwork(mContext)) {
				BasicUtils.showToast(R.string.net_error, 0);
				break;
			}
			// Every branch below must end in dismissPD; the direct-login listener does so, and so
			// do the handler cases for the verify path.
			showPD();
			
				/*
				 * 参数：手机号码，验证码
				 */
				String code = mAuthCode.getText().toString();

				mUserPhoneNumber = mPhoneNumber.getText().toString();
				// An unregistered number goes to SMSVerifyCode, whose reply arrives on mHandler. A
				// registered number, or one never checked, logs in directly.
				if(isNewUser) {
					new SMSVerifyCode(mHandler, mUserPhoneNumber, code)
					.getNetJson();
				}else {

					new ConstantsApi().loginByCode(mUserPhoneNumber, code, new HttpListener() {
						@Override
						protected void success(FastJsonConverter fjc) {
							dismissPD();
							// The button stays disabled on success so a second tap cannot resend
							// the request while the activity finishes; the error path re-enables
							// it.
							nextBtn.setEnabled(false);
							saveUserInfo(fjc);

							// saveUserInfo runs first, so Constants.mUserInfo is already set when
							// the IM login event is posted and HomeActivity starts.
							EventBus.getDefault().post(LoginEvent.LOGIN_IM_SERVER);
							BasicUtils.startActivityFromTask(mContext, HomeActivity.class);
							((BaseActivity) mContext).finish();
						}

						@Override
						protected void error(FastJsonConverter fjc) {
							dismissPD();
							nextBtn.setEnabled(true);
							// Prefers the server's message and falls back to a generic network
							// text when that message is empty.
							String msg = fjc.getMsg();
							if(!TextUtils.isEmpty(msg)) {
								tvErrorTip.setText(msg);
							}else{
								tvErrorTip.setText("网络异常，请稍后重试！");
							}
						}
					});
				}

				break;

		/**
		 * 获取验证码按钮
		 */
		case R.id.get_code_btn:

			mUserPhoneNumber = mPhoneNumber.getText().toString();
			// Both checks return before the existence request, so an invalid number or no network
			// starts no countdown.
			if (!BasicUtils.checkPhoneNum(mUserPhoneNumber)) {// 校验手机号码
				BasicUtils.showToast(R.string.phone_num_error, 0);
				return;
			}
			
			if (!BasicUtils.hasNetwork(mContext)) {
				BasicUtils.showToast(R.string.net_error, 0);
				return;
			}
			
			// The check is asynchronous. The countdown starts at once without waiting for it, and
			// an ERROE reply stops the countdown again.
			checkUserExist(mUserPhoneNumber);
			
			count = TIME;
			// Clearing pending ticks first means repeated taps cannot leave two ticks queued,
			// which would make the countdown run twice as fast.
			mHandler.removeMessages(CODE_TIME);// 移除倒数
			mHandler.sendEmptyMessage(CODE_TIME);
			break;
		case R.id.get_msg_code_tv:
			new AlertDialog(mContext).builder().setTitle("客服热线")
			.setMsg("是否拨打客服热线400-0000-000？")
			.setPositiveButton("拨打", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
					// Without CALL_PHONE granted, the dial is skipped. On API 23 and above the
					// permission is requested with request code 111; below that the method only
					// returns.
					if (ActivityCompat.checkSelfPermission(mContext,Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
						if (Build.VERSION.SDK_INT >= 23) {
							requestPermissions(
									new String[]{Manifest.permission.CALL_PHONE},
									111);
						}
						return;
					}
					mContext.startActivity(intent);
						
					
				}
			})
			.setNegativeButton(getString(R.string.yilv_cancle), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}).show();
			break;
		case R.id.img_qq:
			new DataAnalyticsClickInfo("QQ登录").getNetJson();
			authorize(SHARE_MEDIA.QQ);
			break;
		case R.id.img_wb:
			new DataAnalyticsClickInfo("微博登录").getNetJson();
			authorize(SHARE_MEDIA.SINA);
			break;
		case R.id.img_wx:
			new DataAnalyticsClickInfo("微信登录").getNetJson();
			authorize(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.zalmelia_agreement:
			Intent zalmeliaAgrment = new Intent(mContext,WebViewActivity.class);
			zalmeliaAgrment.putExtra(WebViewActivity.WEB_TITLE,R.string.zalmelia_agreement);
			zalmeliaAgrment.putExtra(WebViewActivity.WEB_URL,Constants.AGREEMENT);
			startActivity(zalmeliaAgrment);
			break;
		case R.id.zalmelia_privacy:
			Intent zalmeliaPrivacy = new Intent(mContext,WebViewActivity.class);
			zalmeliaPrivacy.putExtra(WebViewActivity.WEB_TITLE,R.string.zalmelia_privacy);
			zalmeliaPrivacy.putExtra(WebViewActivity.WEB_URL,Constants.PRIVACY);
			startActivity(zalmeliaPrivacy);
			break;
		default:
			break;
		}

	}
	/**
	 * The helper is created once and reused for later providers. It gets mHandler, so its results
	 * arrive through the same message codes.
	 */
	private void authorize(SHARE_MEDIA shareMedia) {
		if(mUmengAuthHelper == null) {
			mUmengAuthHelper = new UmengAuthHelper(mContext,mHandler);
			mUmengAuthHelper.loginAuthorization(shareMedia);
		}else {
			mUmengAuthHelper.loginAuthorization(shareMedia);
		}
	}


	/** 注册用户的电话 */
	private String mUserPhoneNumber;

	@Override
	protected int loadViewLayout() {
		// mContext is captured here from the host activity, and the other methods use it for
		// dialogs, intents and system services.
		mContext = getActivity();
		return R.layout.shortcut_login_layout;
	}

	@Override
	protected void findViewById(View view) {
		zalmelia_privacy = (MyTextView) view.findViewById(R.id.zalmelia_privacy);
		zalmelia_agreement = (MyTextView) view.findViewById(R.id.zalmelia_agreement);
		nextBtn = (MyButton) view.findViewById(R.id.finish_btn);
		mPhoneNumber = (ClearEditText) view.findViewById(R.id.username_edt);
		mAuthCode = (ClearEditText) view.findViewById(R.id.auth_code_edt);
		mGetCodeBtn = (MyButton) view.findViewById(R.id.get_code_btn);
		tracerouteRootview =  view.findViewById(R.id.traceroute_rootview);
		tvErrorTip = (MyTextView) view.findViewById(R.id.tv_error_tip);
		getMsgCodeTv = (MyTextView) view.findViewById(R.id.get_msg_code_tv);
		tvLoginHint = (MyTextView) view.findViewById(R.id.tv_login_hint);
		imgWX = (ImageView) view.findViewById(R.id.img_wx);
		imgWB = (ImageView) view.findViewById(R.id.img_wb);
		imgQQ = (ImageView) view.findViewById(R.id.img_qq);
	}

	@Override
	protected void initView(View view) {
		// The button starts disabled; onTextChanged enables it once both fields have text.
		nextBtn.setEnabled(false);
		mPhoneNumber.requestFocus();
		tvLoginHint.setText(R.string.login_bottom_hint);
	}

	@Override
	protected void setListener() {
		mPhoneNumber.addTextChangedListener(this);
		mAuthCode.addTextChangedListener(this);

		mGetCodeBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		zalmelia_agreement.setOnClickListener(this);
		zalmelia_privacy.setOnClickListener(this);
		imgQQ.setOnClickListener(this);
		imgWB.setOnClickListener(this);
		imgWX.setOnClickListener(this);
		// A tap on the background hides the soft keyboard for that view's window.
		tracerouteRootview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				InputMethodManager im = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// 隐藏软键盘
				im.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});

	}

	@Override
	protected void processLogic() {
		// PHONE_SP is written by saveUserInfo, so the number from the last successful login is
		// filled in.
		String phoneSp = SharedPreferencesUtil.getInstance().getString(Constants.PHONE_SP);
		if(!TextUtils.isEmpty(phoneSp)) {
			mPhoneNumber.setText(phoneSp);
		}
		

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * s is whichever field just changed, but both fields are re-read. For example, a typed phone
	 * number with an empty code keeps the button disabled with the grey background; typing one
	 * code digit switches it to the enabled drawable.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 手机号和验证码都已填写时才可登录
		if (s.length() > 0 && mPhoneNumber.getText().toString().length() > 0
				&& mAuthCode.getText().toString().length() > 0) {
			nextBtn.setEnabled(true);
			Drawable drawable = getResources().getDrawable(
					R.drawable.button_new_login);
			if (drawable != null) {
				nextBtn.setBackgroundDrawable(drawable);
			}
		} else {
			nextBtn.setEnabled(false);
			Drawable drawable = getResources().getDrawable(
					R.drawable.eaela4_corners_bg);
			if (drawable != null) {
				nextBtn.setBackgroundDrawable(drawable);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * 功能描述：获取授权码按钮初始化
	 */
	private void initGetCodeBtn() {
		// Used at the end of the countdown, after an error and on pause to return the button to
		// its idle text, colour and enabled state.
		mGetCodeBtn.setText(R.string.get_auth_code);
		mGetCodeBtn.setEnabled(true);
		mGetCodeBtn.setTextColor(getResources().getColor(R.color.yilv_title_s));
	}

	/**
	 * 功能描述：检测用户是否已被注册 <br>
	 * 
	 * @param phone
	 *            手机号码
	 */
	private void checkUserExist(String phone) {
		// Posts the phone to the existence endpoint. The reply is turned into a SUCCESS or ERROE
		// message rather than handled here, so all UI changes happen in mHandler.
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		request = HttpClient.loadData(Constants.SERVICE_URL
				+ "/user/judgeExistOrNot", params, this,
				new HttpClient.OnRequestListener<String>() {

					@Override
					public void onSuccess(String response) {
						try {
							Log.d(TAG, "res: " + response);
							JSONObject obj = new JSONObject(response);
							String result = obj.getString("result");
							Message msg = Message.obtain();
							// "200" becomes SUCCESS with a Boolean, "300" becomes a phone-format
							// error, and any other result becomes a service error. A JSON parse
							// failure sends no message, so the countdown keeps running down to 0.
							if ("200".equals(result)) {
								// 是否未被注册
								int existNum = obj.getInt("exist");
								mUserNotExit = (existNum == 0);
								msg.what = SUCCESS;
								msg.obj = (existNum == 0);
							} else if("300".equals(result)) {//提示：手机号格式不正确
								msg.what = ERROE;
								msg.obj = R.string.phone_num_error;
							} else {
								// 服务异常
								msg.what = ERROE;
								msg.obj = R.string.service_error;
							}
							mHandler.sendMessage(msg);
						} catch (JSONException e) {
							mUserNotExit = false;
							e.printStackTrace();
						}
					}

					@Override
					protected void onError(VolleyError error) {
						// A request failure shows the timeout text and, through ERROE, stops the
						// countdown.
						Message msg = Message.obtain();
						msg.obj = R.string.service_time_out;
						msg.what = ERROE;
						mHandler.sendMessage(msg);
					}
				});

	}

	/**
	 * The arguments bundle is empty; no state is passed in.
	 */
	public static ShortcutLoginFargment newInstance() {
        ShortcutLoginFargment fragment = new ShortcutLoginFargment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

	/**
	 * Logs in by the SMS code, as this screen does, for a user who has just registered: keeps the
	 * user and sends 1 to the handler, or -1 when the login fails.
	 */
	public static void loginByCode(String phone, String code, final Handler handler) {
		// The handler's owner decides what 1 and -1 mean for its screen; nothing here touches any
		// view.
		new ConstantsApi().loginByCode(phone, code, new HttpListener() {
			@Override
			protected void success(FastJsonConverter fjc) {
				saveUserInfo(fjc);
				handler.sendEmptyMessage(1);
			}

			@Override
			protected void error(FastJsonConverter fjc) {
				handler.sendEmptyMessage(-1);
			}
		});
	}

	private static void saveUserInfo(FastJsonConverter fjc){
		// The user object comes from the converter. The raw response is parsed again only to take
		// the token and authToken.
		User user = (User) fjc.getConverResult();
		String jsonStr = fjc.getResponseStr();
		try {
			JSONObject obj = new JSONObject(jsonStr);
			String result = obj.getString("result");
			if ("200".equals(result)) {
				Logger.d("zalmelia-login", "volley login success:");
				// getString throws when a key is absent, so a missing info, token or authToken key
				// ends this block at that point and the later steps in it are skipped.
				obj.getString("info");
				user.setToken(obj.getString("token"));
				String authToken = obj.getString("authToken");
				if(!TextUtils.isEmpty(authToken)) {
					SharedPreferencesUtil.getInstance().putValue(Constants.AUTH_TOKEN_SP, authToken);
				}
			}
		} catch (JSONException e) {
		}
		
		// The password is stored only when it is non-empty, so a previously stored password is
		// kept otherwise.
		if(!TextUtils.isEmpty(user.getPassword())) {
			SharedPreferencesUtil.getInstance().putValue(Constants.PASSWORD_SP, user.getPassword());
		}
		SharedPreferencesUtil.getInstance().putValue(Constants.PHONE_SP, user.getPhone());
		SharedPreferencesUtil.getInstance().putValue(Constants.USER_NAME_TOKEN_SP, user.getToken());
		// The avatar key is suffixed with the phone, which gives each number its own icon entry.
		SharedPreferencesUtil.getInstance().putValue(Constants.USER_NAME_ICON_SP+user.getPhone(), user.getAvatar());
		SharedPreferencesUtil.getInstance().putValue(Constants.LAST_LOGIN_DATE, System.currentTimeMillis());
		
		// mUserInfo must be set before DBManager.init, which takes its user id, and init must run
		// before the insert.
		Constants.mUserInfo = user;
		DBManager.instance().init(ZalmeliaApplication.context.getApplicationContext(),Constants.mUserInfo.getUserId());
		DBManager.instance().insertOrReplaceUser(Constants.mUserInfo);
		// Posted last, after preferences and the database hold the new user.
		EventBus.getDefault().post(LoginEvent.SUCCESS);
	}
}
