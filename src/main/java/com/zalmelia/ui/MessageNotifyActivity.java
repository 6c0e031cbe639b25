/*
 * Settings screen with two slide switches that turn notification sound and vibration on or off,
 * saved under the preference keys "isSongOpened" and "isVibratorOpened". processLogic reads both
 * keys, shows them on the switches, and attaches listeners. Each listener writes the new value
 * back and then calls NotificationUtils.resetNotification(true). playMessageSong and startVibrator
 * are helpers that play a bundled sound or start a looping vibration pattern. onDestroy cancels
 * the vibration if it was started.
 */
package com.zalmelia.ui;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalmelia.R;
import com.zalmelia.utils.NotificationUtils;
import com.zalmelia.utils.SharedPreferencesUtil;
import com.zalmelia.views.SlideSwitch;

import java.io.IOException;

/***
* 消息通知
*	
*/

public class MessageNotifyActivity extends BaseActivity {

	/**
	 * Mirrors the "isSongOpened" preference; a status of 1 means on.
	 */
	private SlideSwitch message_notify_sound_iv;
	/**
	 * Mirrors the "isVibratorOpened" preference; a status of 1 means on.
	 */
	private SlideSwitch message_notify_shake_iv;
	private RelativeLayout message_notify_rl;
	private MediaPlayer mediaPlayer;
	/**
	 * Static, so it is shared by every instance; it is assigned only in playMessageSong.
	 */
	private static AssetManager assetManager;
	/**
	 * Stays null until startVibrator runs, which is why onDestroy checks it before cancelling.
	 */
	private Vibrator vibrator;
	private boolean isSongOpened;
    private boolean isSound = true;
    private boolean isShake = true;
    private boolean isVibratorOpened;
	@Override
	protected void initView() {
		
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.message_notify);
	}

	@Override
	protected void findViewById() {
		message_notify_shake_iv = (SlideSwitch) findViewById(R.id.message_notify_shake_iv);
		message_notify_sound_iv = (SlideSwitch) findViewById(R.id.message_notify_sound_iv);
		message_notify_rl = (RelativeLayout) findViewById(R.id.message_notify_rl);
	}

	@Override
	protected void setListener() {
		message_notify_rl.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		showTitle(true, true, R.drawable.back_icon_bg, false, false, 0,
		        R.string.message_send, this);
		
		// 判断是否打开提示声
		isSongOpened = SharedPreferencesUtil.getInstance().getBoolean("isSongOpened", true);
		// Both keys default to true, so on first launch, before anything is saved, both switches
		// show as on.
		isVibratorOpened = SharedPreferencesUtil.getInstance().getBoolean("isVibratorOpened", true);
		
		if (isSongOpened) {
			message_notify_sound_iv.setStatus(true);
		} else {
			message_notify_sound_iv.setStatus(false);

		}
		
		if (isVibratorOpened) {
			message_notify_shake_iv.setStatus(true);
		} else {
			message_notify_shake_iv.setStatus(false);

		}
		
		// Any status other than 1 is saved as false. The notification reset runs after the
		// preference write, once per toggle.
		message_notify_sound_iv.setOnSwitchChangedListener(new SlideSwitch.OnSwitchChangedListener() {
			@Override
			public void onSwitchChanged(SlideSwitch obj, int status) {
				if (status == 1) {
					SharedPreferencesUtil.getInstance().putValue("isSongOpened", true);
				} else {
					SharedPreferencesUtil.getInstance().putValue("isSongOpened", false);
				}
				NotificationUtils.getIntance().resetNotification(true);
			}
		});
		
		message_notify_shake_iv.setOnSwitchChangedListener(new SlideSwitch.OnSwitchChangedListener() {
            @Override
            public void onSwitchChanged(SlideSwitch obj, int status) {
                if (status == 1) {
                    SharedPreferencesUtil.getInstance().putValue("isVibratorOpened", true);
                } else {
                    SharedPreferencesUtil.getInstance().putValue("isVibratorOpened", false);
                }
                NotificationUtils.getIntance().resetNotification(true);
            }
        });
		
	}
	
	/**
	 *  播放声音
	 */
	public void playMessageSong() {
		assetManager = this.getAssets();
		try {
			// An asset descriptor can point into a larger packed file, so the start offset and
			// length are passed on with the descriptor. prepare() is the blocking form, and
			// start() follows it directly. A missing asset or I/O failure is only printed, and
			// nothing plays.
			AssetFileDescriptor fileDescriptor = assetManager.openFd("a2.mp3");
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 *  开启震动
	 */
	public void startVibrator() {
		vibrator = (Vibrator) getSystemService(this.VIBRATOR_SERVICE);
		// Millisecond durations: wait 100, vibrate 400, wait 100, vibrate 400.
		long[] patter = {100, 400, 100, 400};  // 停止  开启  停止  开启
		// Repeat index 2 means that after one full pass the pattern loops from the third entry
		// (100 off, 400 on) until cancel() is called.
		vibrator.vibrate(patter, 2);//表示从下标2开始重复震动  
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Cancelling here stops the looping pattern from startVibrator, which otherwise keeps
		// running.
		if (vibrator != null) {
			vibrator.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}
}
