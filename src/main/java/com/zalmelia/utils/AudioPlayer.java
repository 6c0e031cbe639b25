/*
 * Plays one audio clip at a time through a shared singleton. While a clip plays, the given
 * ImageView shows an animated drawable; it goes back to a static horn icon when the clip ends, is
 * stopped, or is replaced by the next clip. Call getInstance first and then init, because init
 * supplies the context, audio manager and proximity sensor that playAudio, stop and the sensor
 * callback all use. During playback, proximity readings switch the audio mode between normal and
 * in-call. The fields currentImage and playType keep the last clip's view and type so its icon can
 * be reset later.
 */
package com.zalmelia.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.widget.ImageView;

import com.zalmelia.R;

public class AudioPlayer implements SensorEventListener{

	private static AudioPlayer instance;
	
	/**
	 * The play type selects both the running animation and the idle icon. CHAT_SELF uses the
	 * right-facing horn, and the other two types use a left-facing one.
	 */
	public static final int PLAY_TYPE_CHAT_SELF = 1;
	public static final int PLAY_TYPE_CHAT_OTHER = 2;
	public static final int PLAY_TYPE_NORMAL = 3;
	
	/**
	 * View of the most recent clip. It is reset to its idle icon when another clip starts, or when
	 * playback completes or is stopped.
	 */
	private ImageView currentImage;
	
	private Context mContext;
	
	private AudioManager audioManager; 
	
	private MediaPlayer mediaPlayer;
	
	private SensorManager sensorManager = null;
    private Sensor mSensor = null;
    private float  proximiny;
    
    private AnimationDrawable animationDrawable;
	
    private Handler mHandler;
	
    /**
     * Type of the most recent clip. The completion listener and the next playAudio read it to
     * choose the idle icon.
     */
    private int playType;
    
	public static AudioPlayer getInstance(){
		if(instance == null){
			synchronized (AudioPlayer.class) {
				instance = new AudioPlayer();
			}
		}
		return instance;
	}
	
	/**
	 * The MediaPlayer created here is only held until the first playAudio, which releases it
	 * before creating one for the requested path.
	 */
	public void init(Context mContext){
		this.mContext = mContext;
		audioManager = (AudioManager) this.mContext.getSystemService(Context.AUDIO_SERVICE);
		
		mediaPlayer = new MediaPlayer();
		
		sensorManager = (SensorManager)mContext.getSystemService(Context.SENSOR_SERVICE);  
        mSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
	}
	
	/**
	 * The previous player is released first, so starting a clip cuts off any clip still playing.
	 * Release does not fire the completion listener, so the block below resets the old icon
	 * instead.
	 */
	public void playAudio(String path, ImageView play_image, int playType) {
		
		if(null != mediaPlayer){
			mediaPlayer.reset();  
	        mediaPlayer.release();  
	        mediaPlayer = null;
		}
		
		if(currentImage != null){
			if(this.playType == PLAY_TYPE_CHAT_SELF){
				currentImage.setImageResource(R.drawable.horn3_right);
			}else if(this.playType == PLAY_TYPE_CHAT_OTHER){
				currentImage.setImageResource(R.drawable.horn3_left);
			} else if(this.playType == PLAY_TYPE_NORMAL){
				currentImage.setImageResource(R.drawable.horn1_left);
			}
		}
		
		// These fields are overwritten only after the old view has been reset, because that reset
		// reads the old values.
		this.playType = playType;
		this.currentImage = play_image;
	
		// create returns null when the source cannot be prepared; playback, the sensor and the
		// animation steps are then all skipped.
		mediaPlayer = MediaPlayer.create(mContext, Uri.parse(path));  
		if (mediaPlayer == null) {
			return;
		}
		
		try {  
	        if (mediaPlayer != null) {  
	            mediaPlayer.seekTo(0);  
	            mediaPlayer.start();  
	            mediaPlayer.setOnCompletionListener(playCompletionListener);   
	        }  
	    } catch (IllegalArgumentException e) {  
	    	e.printStackTrace();
	    } catch (SecurityException e) {  
	    	e.printStackTrace();
	    } catch (IllegalStateException e) {  
	    	e.printStackTrace();
	    } catch (Exception e) {  
	        e.printStackTrace();  
	    } 
		
		// The sensor stays registered for the length of the clip; the completion listener
		// unregisters it.
		sensorManager.registerListener(this, mSensor,SensorManager.SENSOR_DELAY_NORMAL);  
		
		if(playType == PLAY_TYPE_CHAT_SELF){
			animationDrawable = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.anim_message_voice_self);

		} else if(playType == PLAY_TYPE_CHAT_OTHER){
			animationDrawable = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.anim_message_voice_other);

		} else if(playType == PLAY_TYPE_NORMAL){
			animationDrawable = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.sound_anim);
			
		}
		play_image.setImageDrawable(animationDrawable);
		animationDrawable.start();
	}

	/**
	 * Undoes what playAudio set up: the sensor is turned off, the audio mode goes back to normal,
	 * the animation stops and the idle icon is shown. The MediaPlayer argument is never read,
	 * which lets stop pass null.
	 */
	private MediaPlayer.OnCompletionListener playCompletionListener = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			// The sensor is unregistered here; stop() also runs this callback.
			sensorManager.unregisterListener(AudioPlayer.this);
			audioManager.setMode(AudioManager.MODE_NORMAL);
			animationDrawable.stop();
			if(playType == PLAY_TYPE_CHAT_SELF){
				currentImage.setImageResource(R.drawable.horn3_right);
			} else if(playType == PLAY_TYPE_CHAT_OTHER){
				currentImage.setImageResource(R.drawable.horn3_left);
			} else if(playType == PLAY_TYPE_NORMAL){
				currentImage.setImageResource(R.drawable.horn3_left);
			}
		}
	};
	
	/**
	 * Does nothing when no player exists. The UI reset runs only if playAudio has recorded a view.
	 */
	public void stop(){
		if(null != mediaPlayer){
			mediaPlayer.reset();  
	        mediaPlayer.release();  
	        mediaPlayer = null;
			if(currentImage != null){
				playCompletionListener.onCompletion(null);
			}
		}
		
	}
	
	/**
	 * Returns false when no player exists, for example after stop.
	 */
	public boolean isPlay(){
		if(null != mediaPlayer)
			return mediaPlayer.isPlaying();
		else 
			return false;
	}


	@Override
	public void onSensorChanged(SensorEvent event) {
		// A reading equal to the sensor's maximum range counts as nothing nearby and keeps normal
		// mode; any other reading routes audio as a call. With a maximum of 5.0, a reading of 5.0
		// gives MODE_NORMAL and 0.0 gives MODE_IN_CALL.
		proximiny = event.values[0];  
		if (proximiny == mSensor.getMaximumRange()) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
		} else {
			audioManager.setMode(AudioManager.MODE_IN_CALL);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
}
