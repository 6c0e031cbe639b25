package com.zalmelia.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

/**
 * Records AMR voice clips into the app's voice folder and reports the mic level (0-7) to the
 * handler as message.what while recording.
 */
public class VoiceRecorder {

	private static final String VOICE_DIR = "voice";

	private final Handler handler;
	private MediaRecorder recorder;
	private boolean isRecording = false;
	private long startTime;
	private String voicePath;
	private String voiceFilePath;
	private File file;

	public VoiceRecorder(Handler handler) {
		this.handler = handler;
	}

	public void initDir(Context context) {
		File dir = context.getExternalFilesDir(VOICE_DIR);
		if (dir == null) {
			dir = new File(context.getFilesDir(), VOICE_DIR);
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		voicePath = dir.getAbsolutePath();
	}

	public String getVoicePath() {
		return voicePath;
	}

	/**
	 * 开始录音，文件名含用户 id 和时间
	 */
	public String startRecording(String userId) throws IOException {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		file = new File(voicePath, userId + "_" + System.currentTimeMillis() + ".amr");
		voiceFilePath = file.getAbsolutePath();
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setAudioChannels(1);
		recorder.setAudioSamplingRate(8000);
		recorder.setAudioEncodingBitRate(64);
		recorder.setOutputFile(voiceFilePath);
		recorder.prepare();
		isRecording = true;
		recorder.start();
		startTime = System.currentTimeMillis();
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (isRecording) {
					try {
						MediaRecorder r = recorder;
						if (r != null) {
							int level = r.getMaxAmplitude() * 7 / 0x7FFF;
							handler.sendEmptyMessage(Math.max(0, Math.min(7, level)));
						}
						Thread.sleep(100);
					} catch (Exception e) {
						break;
					}
				}
			}
		}).start();
		return voiceFilePath;
	}

	/** 停止录音，返回时长（秒），失败返回 -1 */
	public int stopRecoding() {
		if (recorder == null) {
			return -1;
		}
		isRecording = false;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// 录音时间过短时 stop 会抛异常
		}
		recorder.release();
		recorder = null;
		if (file == null || !file.exists() || file.length() == 0) {
			return -1;
		}
		return (int) ((System.currentTimeMillis() - startTime) / 1000);
	}

	/** 放弃录音并删除文件 */
	public void discardRecording() {
		if (recorder != null) {
			isRecording = false;
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// ignore
			}
			recorder.release();
			recorder = null;
		}
		if (file != null && file.exists()) {
			file.delete();
		}
	}

	public boolean isRecording() {
		return isRecording;
	}

	public String getVoiceFilePath() {
		return voiceFilePath;
	}
}
