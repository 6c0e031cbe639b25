/*
 * Collects a service request (address, problem category, requested time, and a typed description
 * or a recorded voice note) and publishes it as an Order. The base activity's hooks set the
 * layout, bind widgets, attach listeners and fill defaults from intent extras; an Order extra
 * prefills the form for republishing. The publish button checks the fields and asks for
 * confirmation. publishOrder then fills the Order and either uploads the voice file first
 * (uploadHandler passes the result on to GenOrderParser) or sends it straight away. netHandler
 * saves the order and its session and opens the message list or the payment screen. A
 * press-to-speak touch listener records audio, with a Timer posting one tick per second to the
 * main thread and a 60-second limit.
 */
package com.zalmelia.ui.yyl;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.zalmelia.R;
import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.db.DBManager;
import com.zalmelia.im.TaskManager;
import com.zalmelia.model.LawyerRoom;
import com.zalmelia.model.Order;
import com.zalmelia.model.SessionEntity;
import com.zalmelia.model.User;
import com.zalmelia.parser.GenOrderParser;
import com.zalmelia.task.AppTask;
import com.zalmelia.task.UploadAudioTask;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.im.OrderMessageListActivity;
import com.zalmelia.utils.AudioPlayer;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.SharedPreferencesUtil;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.utils.VoiceRecorder;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyEditText;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.AlertDialog;
import com.zalmelia.views.dialog.DataWheelDialog;
import com.zalmelia.views.dialog.WheelDialog;
import com.zalmelia.widget.SpeakTipLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class YYLPublishActivity extends BaseActivity implements View.OnLongClickListener, OnGetGeoCoderResultListener {

	private MyButton publishBtn;

	private WheelDialog wheelDialog;
	private MyTextView addressTextView;

	private String currentName;

	private MyTextView problemTypeView;

	private View addressView;

	private View typeView;

	private BDLocation location;

	private LatLng latLng;

	private View yylSoundView;

	private MyTextView pressToSpeak;

	private TextView tvDuration;

	private SpeakTipLayout recordingContainer;

	/**
	 * Request code for the address picker; onActivityResult only reads results that carry this
	 * code.
	 */
	private static final int YYL_ADDRESS = 100;

	private VoiceRecorder voiceRecorder;

	private View yyl_publish_time_layout;

	private MyTextView yyl_publish_week_tv;

	private MyTextView yyl_publish_time_tv;

	private MyTextView yyl_publish_day_tv;

	private MyEditText etContent;

	private ImageView ivAudioDel;

	/**
	 * An empty string means no voice note. publishOrder uses this to set hasAudio and to choose
	 * between uploading and sending directly. After a recording it holds the renamed local file;
	 * when republishing it holds the order's stored audio path.
	 */
	private String audioPath = "";

	/**
	 * Recorded length in whole seconds as text, shown with a trailing apostrophe and sent as the
	 * order's play seconds.
	 */
	private String audioTime = "";

	/**
	 * Read from the intent and defaulting to 0. After publishing, 0 opens the order message list;
	 * any other value copies the lawyer's details into the order and opens the payment screen.
	 */
	private int isDirectional110;

	private Order order;

	private TextView tvAudioDeltip;

	/**
	 * Set when an Order extra was passed; an existing audio path is then uploaded only if that
	 * file exists on this device.
	 */
	private boolean isRepublish = false;

	private int orderType;

	private String lawyerId;

	/**
	 * Created only when a LatLng extra is present, to reverse-geocode it into an address label.
	 */
	GeoCoder mSearch = null;

	private LawyerRoom lawyer;

	/**
	 * Requested time in epoch milliseconds, written only by setTimeDate; publishing requires it to
	 * be set and positive.
	 */
	private Long reqTime;

	/**
	 * Receives picks from both wheel dialogs: a Date from the time wheel, or message 1001, after
	 * which the type wheel's current name becomes the chosen category.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// date picked in the time dialog
			case DataWheelDialog.DATE_WHEEL_SELECT:
				Date date = (Date) msg.obj;
				setTimeDate(date);
				break;

			// problem type picked in the wheel dialog
			case 1001:
				currentName = wheelDialog.getmCurrentName();
				problemTypeView.setText(currentName);
				break;
			}
			return false;
		}
	});

	/**
	 * A time earlier than now is replaced by now, so picking an hour that has already passed today
	 * shows and stores the current time. The week label shows the fixed today text when the date
	 * matches today's year/month/day. Otherwise it shows the weekday name, which uses the device's
	 * default locale because that formatter is given none.
	 */
	private void setTimeDate(Date date) {
		Date now = new Date();
		
		if(now.getTime()>date.getTime()){
			date=now;
		}

		yyl_publish_week_tv.setTextSize(22);
		yyl_publish_week_tv.setTextColor(getResources().getColor(
				R.color.seekarc));
		SimpleDateFormat sdateFormat = new SimpleDateFormat("yyyy/MM/dd",
				Locale.CHINA);
		String todayStr = sdateFormat.format(now);
		String chosenDayStr = sdateFormat.format(date);
		if (todayStr.equals(chosenDayStr)) {
			yyl_publish_week_tv.setText("今天");
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
			String dateStr = sdf.format(date);
			yyl_publish_week_tv.setText(dateStr);
		}

		yyl_publish_time_tv.setText(new SimpleDateFormat("HH:mm", Locale.CHINA)
				.format(date));
		yyl_publish_day_tv.setText(new SimpleDateFormat("MM月dd日", Locale.CHINA)
				.format(date));
		reqTime = date.getTime();
	}

	/**
	 * Dispatches every click listener registered in setListener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.yyl_publish_location_layout:

			// The current position is handed to the picker; the chosen address comes back through
			// onActivityResult.
			Intent addressIntent = new Intent(this, YYLLocationActivity.class);
			addressIntent.putExtra("location", location);
			addressIntent.putExtra("latLng", latLng);
			startActivityForResult(addressIntent, YYL_ADDRESS);
			break;

		case R.id.announce_type_view:

			Resources res = getResources();
			String[] expertLawyer;

			// The category list comes from BasicUtils.mExpert when it is loaded, otherwise from
			// the bundled string array.
			if (BasicUtils.mExpert != null) {
				expertLawyer = new String[BasicUtils.mExpert.size()];
				for (int i = 0; i < BasicUtils.mExpert.size(); i++) {
					expertLawyer[i] = BasicUtils.mExpert.get(i).getExpert();
				}
			} else {
				expertLawyer = res.getStringArray(R.array.lawyer_good_at);
			}
			wheelDialog = new WheelDialog(this, mHandler, expertLawyer,
					currentName);
			wheelDialog.builder().show();
			break;

		case R.id.yyl_publish_btn:
			String searchKey = addressTextView.getText().toString();
			// Checks run in this order: time, then address, then category, then content. Only the
			// first failing one shows a toast, and the confirmation dialog appears only when all
			// pass.
			if (reqTime != null
					&& (reqTime == null || reqTime > 0)) {
				if (!TextUtils.isEmpty(searchKey)
						&& !"请选择地址".equals(searchKey)) {
					if (StringUtils.isEmpty(currentName)) {
						BasicUtils.showToast("请选择问题分类", 1000);
					} else if (StringUtils.isEmpty(etContent.getText()
							.toString())
							&& StringUtils.isEmpty(audioPath)) {
						BasicUtils.showToast("请描述问题或语音留言", 1000);
					} else {

						new AlertDialog(this)
								.builder()
								.setTitle(getString(R.string.alert_title))
								.setMsg(getString(R.string.yyl_publish_msg))
								.setPositiveButton(
										getString(R.string.yilv_ok),
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												publishOrder();

											}
										})
								.setNegativeButton(
										getString(R.string.yilv_cancle),
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {

											}
										}).setCanceledOnTouchOutside(false)
								.show();

					}
				} else {
					BasicUtils.showToast("请选择地址", 1000);
				}
			} else {
				BasicUtils.showToast("请选择时间", 1000);
			}

			break;

		case R.id.yyl_sound_view:
			AudioPlayer.getInstance().playAudio(audioPath, viAudioAnim, AudioPlayer.PLAY_TYPE_NORMAL);
			break;

		case R.id.yyl_publish_time_layout:

			new DataWheelDialog(this, mHandler).builder().show();

			break;

		// Deletes the recorded file and clears audioPath, so publishOrder treats the order as
		// text-only. It also hides the voice views and shows the text box again.
		case R.id.audio_del:
			File file = new File(audioPath);
			file.delete();
			audioPath = "";
			yylSoundView.setVisibility(View.GONE);
			ivAudioDel.setVisibility(View.GONE);
			tvAudioDeltip.setVisibility(View.GONE);
			etContent.setVisibility(View.VISIBLE);

			break;
		}

	}

	/**
	 * A long press on the voice bubble only reveals the delete icon. Returning false leaves the
	 * long press unconsumed.
	 */
	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.yyl_sound_view:
			ivAudioDel.setVisibility(View.VISIBLE);
			break;

		}

		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isCheck = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// manager is inherited. Each null check is needed because there may be no focused view or
		// window token when the activity pauses.
		if (manager != null && getCurrentFocus() != null
				&& getCurrentFocus().getWindowToken() != null) {
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private ImageView viAudioAnim;

	@Override
	protected void initView() {
		showTitle(true, true, R.drawable.back_icon_bg, false, false, 0,
				R.string.yyl_publish, this);
		// The recorder reports loudness through mikeImageHandler, which drives the overlay's
		// amplitude display.
		voiceRecorder = new VoiceRecorder(mikeImageHandler);
		voiceRecorder.initDir(getApplicationContext());

		Date date;
		leftTime = 60 * 60 * 1000;

		// default request time: two or three hours ahead, on the full hour
		if (new Date(System.currentTimeMillis()).getMinutes() > 0) {
			leftTime = leftTime * 3;
		} else {
			leftTime = leftTime * 2;
		}

		long time = System.currentTimeMillis() + leftTime;
		order = (Order) getIntent().getSerializableExtra("order");
		// Republishing prefills every field from the old order and shows the voice bubble when it
		// has audio. Its request time also has its minutes zeroed, and setTimeDate moves it to now
		// if it is already past.
		if (order != null) {
			isRepublish = true;
			time = order.getReqTime();
			addressTextView.setText(order.getRequirePlace());
			etContent.setText(order.getDescription());
			currentName = order.getProblemType();
			problemTypeView.setText(currentName);
			orderType = order.getOrderType();
			audioPath = order.getAudioPath();
			audioTime = order.getAudioPlaySeconds();
			if (order.getHasAudio() == 1) {
				tvDuration.setText(audioTime + "'");
				tvAudioDeltip.setVisibility(View.VISIBLE);
				yylSoundView.setVisibility(View.VISIBLE);
			}

		}

		date = new Date(time);
		date.setMinutes(0);
		setTimeDate(date);
	}

	@Override
	protected void loadViewLayout() {

		setContentView(R.layout.yyl_publish_layout);
	}
	
	/**
	 * Stops any playing voice note so audio does not keep playing after this screen closes.
	 */
	@Override
	public void finish() {
		if(AudioPlayer.getInstance().isPlay()){
			AudioPlayer.getInstance().stop();
		}
		super.finish();
	}

	@Override
	protected void findViewById() {
		addressView = findViewById(R.id.yyl_publish_location_layout);
		typeView = findViewById(R.id.announce_type_view);
		publishBtn = (MyButton) findViewById(R.id.yyl_publish_btn);
		addressTextView = (MyTextView) findViewById(R.id.yyl_publish_address_tv);
		problemTypeView = (MyTextView) findViewById(R.id.yyl_publish_problem_type);

		yylSoundView = findViewById(R.id.yyl_sound_view);
		pressToSpeak = (MyTextView) findViewById(R.id.pressToSpeak);
		recordingContainer = (SpeakTipLayout) findViewById(R.id.recording_container);

		yyl_publish_time_layout = findViewById(R.id.yyl_publish_time_layout);
		yyl_publish_week_tv = (MyTextView) findViewById(R.id.yyl_publish_week_tv);
		yyl_publish_time_tv = (MyTextView) findViewById(R.id.yyl_publish_time_tv);
		yyl_publish_day_tv = (MyTextView) findViewById(R.id.yyl_publish_day_tv);

		etContent = (MyEditText) findViewById(R.id.editText);
		ivAudioDel = (ImageView) findViewById(R.id.audio_del);
		tvAudioDeltip = (TextView) findViewById(R.id.audio_deltip);
		tvDuration = (TextView) findViewById(R.id.tv_duration);
		viAudioAnim = (ImageView) findViewById(R.id.image_sound_anim);
	}

	@Override
	protected void setListener() {
		addressView.setOnClickListener(this);
		publishBtn.setOnClickListener(this);
		typeView.setOnClickListener(this);
		yylSoundView.setOnLongClickListener(this);
		yylSoundView.setOnClickListener(this);
		yyl_publish_time_layout.setOnClickListener(this);

		pressToSpeak.setOnTouchListener(new PressToSpeakListen());
		ivAudioDel.setOnClickListener(this);

	}

	@Override
	protected void processLogic() {
		// A missing or zero order type becomes 1.
		orderType = getIntent().getIntExtra("order_type", 0);
		if (orderType == 0) {
			orderType = 1;
		}
		isDirectional110 = getIntent().getIntExtra("is_directional110", 0);
		location = (BDLocation) getIntent().getParcelableExtra("location");

		latLng = (LatLng) getIntent().getParcelableExtra("latLng");
		// The reverse geocode answers asynchronously in onGetReverseGeoCodeResult and can later
		// replace the address label set below.
		if (latLng != null) {
			mSearch = GeoCoder.newInstance();
			mSearch.setOnGetGeoCodeResultListener(this);
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
		}

		lawyerId = getIntent().getStringExtra("lawyer_id");
		lawyer = (LawyerRoom) getIntent().getSerializableExtra("lawyer_info");

		String address = SharedPreferencesUtil.getInstance().getString(
				"address");

		// Address label precedence: the location's address string, then the saved "address"
		// preference, then the placeholder that publishing rejects.
		if (location != null && !TextUtils.isEmpty(location.getAddrStr())) {
			addressTextView.setText(location.getAddrStr());
		} else if (!StringUtils.isEmpty(address)) {
			addressTextView.setText(address);
		} else {
			addressTextView.setText("请选择地址");
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == YYL_ADDRESS) {
				String select = data.getStringExtra("SEARCH_KEY");
				// An empty selection leaves the current address unchanged.
				if (!TextUtils.isEmpty(select)) {
					addressTextView.setText(select);
				}
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// Only reverse requests are issued here, so this callback can only show the error toast.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		} else {
			try {
				// Takes the first POI's name. A missing or empty list throws, and the catch leaves
				// the label as it was.
				addressTextView.setText(result.getPoiList().get(0).name);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}


	/**
	 * Duration uses the startTime and endTime fields set by the touch listener or the timer,
	 * capped at 60 s. Under one second the file is kept where it is and only a toast shows.
	 * Otherwise the file is moved into the recorder's voice directory under a UUID name ending in
	 * the length. For example, 12.7 s truncates to 12, giving "_length12.amr" and the label 12'.
	 */
	public void onRecordeComplete(String absPath) {

		if (!"".equals(absPath)) {
			long recordSec = (endTime - startTime) / 1000;
			if(recordSec>60){
				recordSec=60;
			}
			if (recordSec < 1) {
				Toast.makeText(this, "录音时间太短", Toast.LENGTH_SHORT).show();

			} else {
				String fileSuffix="_length" + recordSec + ".amr";
				String newPath =  voiceRecorder.getVoicePath() + "/"
						+ UUID.randomUUID().toString() + 
						fileSuffix;
				File srcFile = new File(absPath);
				File destFile = new File(newPath);
				srcFile.renameTo(destFile);

				audioPath = newPath;
				audioTime=String.valueOf(recordSec);
				tvDuration.setText(recordSec + "'");
				tvAudioDeltip.setVisibility(View.VISIBLE);
				yylSoundView.setVisibility(View.VISIBLE);

			}
		}

	}

	/**
	 * Drives recording from touches on the speak button. A negative y means the finger is above
	 * the button's top edge, which marks the recording for discarding.
	 */
	class PressToSpeakListen implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				try {
					startTime = System.currentTimeMillis();


					recordingContainer.show();
					startUpdataTalkView();
					// Any exception while starting cancels the overlay and discards the partial
					// recording.
					voiceRecorder.startRecording(CacheManager.getUserId());
				} catch (Exception e) {
					recordingContainer.cancel();
					voiceRecorder.discardRecording();
				}
				return true;
			case MotionEvent.ACTION_MOVE: {

				// finger moved above the button: recording will be discarded
				if (event.getY() < 0) {

					recordingContainer.cancel();
				} else {
					recordingContainer.record();
				}
				return true;
			}
			case MotionEvent.ACTION_UP:
				v.setPressed(false);
				endTime = System.currentTimeMillis();
				recordingContainer.hide();
				endUpdataTalkView();
				// Releasing above the button discards the recording. Otherwise it is completed
				// only if the recorder still reports that it is recording.
				if (event.getY() < 0) {

					voiceRecorder.discardRecording();

				} else {
					if (voiceRecorder.isRecording()) {

						voiceRecorder.stopRecoding();
						onRecordeComplete(voiceRecorder.getVoiceFilePath());
					}
				}
				return true;
			// Any other action, such as a cancel, stops the ticks, hides the overlay, discards the
			// recording and returns false.
			default:
				endUpdataTalkView();
				recordingContainer.hide();
				recordingContainer.setVisibility(View.GONE);
				if (voiceRecorder != null)
					voiceRecorder.discardRecording();
				return false;
			}
		}

	}

	/**
	 * A cancelled java.util.Timer cannot schedule again, so endUpdataTalkView replaces it after
	 * each stop. timerHandler moves each tick onto the main thread, where views may be changed.
	 */
	Timer timer = new Timer();
	Handler timerHandler = new Handler(Looper.getMainLooper());
	long startTime;
	long endTime;
	boolean isTimerTaskOver;

	/**
	 * The first tick comes one second after the press, then one per second. The label is "0:" plus
	 * zero-padded seconds, so 7 s shows "0:07". On reaching 60 it stops the recorder, completes
	 * the recording and closes the overlay itself.
	 */
	private void startUpdataTalkView() {

		isTimerTaskOver = false;
		recordingContainer.updateTimeView("0:00");
		timer.schedule(new TimerTask() {

			@Override
			public void run() {

				timerHandler.post(new Runnable() {

					@Override
					public void run() {

						// Ticks already posted before a cancel still run; this flag makes them
						// return without effect.
						if (isTimerTaskOver) {

							return;
						}
						endTime = System.currentTimeMillis();
						long recordSec = (endTime - startTime) / 1000;
						String recordSecTemp = String.valueOf(recordSec);
						if (recordSec < 10) {
							recordSecTemp="0" + recordSecTemp;
						}
						
						// recordings stop automatically after 60 seconds
						if(recordSec==60){
							endTime = System.currentTimeMillis();
							if (voiceRecorder != null) {
								voiceRecorder.stopRecoding();
							}
							onRecordeComplete(voiceRecorder.getVoiceFilePath());
							endUpdataTalkView();
							recordingContainer.updateTimeView("0:00");
							recordingContainer.hide();
							
						}else {

							recordingContainer.updateTimeView("0:" + recordSecTemp);
						}
					}
				});

			}
		}, 1000, 1000L);

	}

	/**
	 * The flag is set before cancelling, so ticks already queued do nothing; a fresh Timer is then
	 * ready for the next press.
	 */
	private void endUpdataTalkView() {

		isTimerTaskOver = true;
		timer.cancel();
		timer.purge();
		timer = null;
		timer = new Timer();

	}

	private void publishOrder() {

		// A republished order object is reused, so fields not set below keep their old values.
		if (order == null)
			order = new Order();
		if (StringUtils.isEmpty(audioPath)) {
			order.setHasAudio(0);
			order.setAudioPlaySeconds("");

		} else {
			order.setHasAudio(1);
			order.setAudioPlaySeconds(audioTime);

		}
		User user = CacheManager.getUserInfo();

		// Without cached user info it returns before the progress dialog is shown, so nothing is
		// sent.
		if (user == null) {
			return;
		}

		order.setAudioPath(audioPath);
		order.setDescription(etContent.getText().toString());
		order.setPublisher(user.getUsername());
		order.setPublisherAvatar(Constants.mUserInfo.getAvatar());
		
		
		// Falls back to the saved "lat"/"lon" preferences when no location extra was passed.
		if (location != null) {
			order.setLat(location.getLatitude());
			order.setLon(location.getLongitude());
		}else{
			order.setLat(SharedPreferencesUtil.getInstance().getDouble(
					"lat"));
			order.setLon(SharedPreferencesUtil.getInstance().getDouble(
					"lon"));
		}
		order.setOrderType(orderType);
		order.setIsDirectional110(isDirectional110);
		order.setReqTime(reqTime);
		order.setRequirePlace(addressTextView.getText().toString());
		order.setProblemType(problemTypeView.getText().toString());

		// A lawyer id extra must be numeric for Long.parseLong.
		if (!StringUtils.isEmpty(lawyerId)) {
			order.setLawyerId(Long.parseLong(lawyerId));
		}

		showPD("正在发布");
		// a new recording is uploaded first; the order is sent once the upload finishes
		if (!StringUtils.isEmpty(audioPath)
				&& (!isRepublish || new File(audioPath).exists())) {
			UploadAudioTask task = new UploadAudioTask(uploadHandler,
					audioPath);

			TaskManager.instance().trigger(task);
		} else {
			GenOrderParser parser = new GenOrderParser(netHandler, order);
			parser.getNetJson();
		}
	}

	/**
	 * what 0 means success and obj holds the new order number; any other value only shows the
	 * failure toast.
	 */
	private Handler netHandler = new Handler() {
		public void handleMessage(Message msg) {

			dismissPD();
			if (msg.what == 0) {
				BasicUtils.showToast("发布成功", 0);
				order.setOrderNo(msg.obj.toString());

				// The database work runs on the application's message queue. An existing stored
				// copy supplies status, message and push count; otherwise the session's recent
				// message is the description or the voice label.
				ZalmeliaApplication.messageQueue.postRunnable(new Runnable() {
					@Override
					public void run() {
						Intent intent = null;
						Order orderDb = DBManager.instance()
								.findOrderByOrderNo(order.getOrderNo());
						SessionEntity session = DBManager.instance()
								.findParentSession(5);
						if (orderDb != null) {
							order.setStatus(orderDb.getStatus());
							order.setMsg(orderDb.getMsg());
							order.setPushLawyersCount(orderDb
									.getPushLawyersCount());
							session.setRecentMsg(order.getMsg());
						} else {
							order.setStatus(0);
							if(order.getHasAudio()==0){
								session.setRecentMsg(order.getDescription());
							}else{
								session.setRecentMsg("[语音]");
							}
						}
						long currentTime = System.currentTimeMillis();
						order.setUpdateTime(currentTime);


						session.setUpdateTime(currentTime);
						session.setDeleteFlag(0);

						if (isDirectional110 == 0) {
							intent = new Intent(YYLPublishActivity.this,
									OrderMessageListActivity.class);
							intent.putExtra("session_info", session);
						} else {	
							// Direct orders are marked status 1 and carry the lawyer's details.
							// The avatar is the first entry of the parsed avatar list, or empty
							// when that list is missing or empty.
							order.setStatus(1);
							order.setUsername(lawyer.getUsername());
							order.setLevel(Integer
									.parseInt(lawyer.getLevel()));
							order.setLawOrganization(lawyer
									.getLawOrganization());
							order.setLawyerType(lawyer
									.getLawyerType());
							order.setLawyerId(Long.parseLong(lawyer.getLawyerId()));
							order.setPhone(lawyer.getPhone());
							order.setComprehensiveScore(lawyer
									.getComprehensiveScore());
							
							ArrayList<String> mArray =null;
							if(!StringUtils.isEmpty(lawyer.getAvatar())){
								mArray=(ArrayList<String>) BasicUtils.parserToList(lawyer.getAvatar());
							}
							
							if(mArray!=null&&mArray.size()>0){
								order.setAvatar(mArray.get(0));
							}else{
								order.setAvatar("");
							}
							
							order.setPracticeYears(String.valueOf(lawyer.getPracticeYears()));
							intent = new Intent(YYLPublishActivity.this,
									YYLPayActivity.class);
							intent.putExtra("order_no", order.getOrderNo());
						}

						// The order and session are saved and cached before the next screen opens
						// and this one finishes.
						DBManager.instance().insertOrReplaceOrder(order);
						DBManager.instance().insertOrUpdateSession(session);
						CacheManager.cacheOrder(order);
						YYLPublishActivity.this.startActivity(intent);
						YYLPublishActivity.this.finish();
					}
				});

			} else {
				BasicUtils.showToast("发布失败", 0);
			}
		}

	};

	private Handler uploadHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case AppTask.HandlerConstant.HANDLER_AUDIO_UPLOAD_SUCESS:
				// On success obj is the path returned by the upload task, which replaces the local
				// path before the order is sent through the same netHandler as a direct publish.
				order.setAudioPath(msg.obj.toString());
				GenOrderParser parser = new GenOrderParser(netHandler, order);
				parser.getNetJson();
				break;

			case AppTask.HandlerConstant.HANDLER_AUDIO_UPLOAD_FAILD:

				dismissPD();
				BasicUtils.showToast("发布失败", 0);

				break;
			}
		}

	};
	private Handler mikeImageHandler = new Handler() {
		public void handleMessage(Message msg) {

			// msg.what carries the recorder's amplitude level, not a message type.
			recordingContainer.setAmplitude(msg.what);
		}

	};

	boolean isCheck = false;

	/**
	 * Offset in milliseconds from now to the default request time, used only in initView.
	 */
	private long leftTime;


}
