/*
 * Shows a full-screen red-packet popup with a coin animation, a looping sound and falling flakes,
 * and provides a two-stage flip animation. The single shared instance keeps the media player and
 * flake view of the most recently shown popup. stopMediaPlayer and the rain handler therefore act
 * on the latest popup only. Dismissing the popup stops and releases its player.
 */
package com.zalmelia.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zalmelia.R;
import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.model.RedBag;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.redpacket.FlakeView;

public class YilvAnimationUtil {
	private static YilvAnimationUtil single;
	private MediaPlayer mediaPlayer;
	private FlakeView flakeView;
	private static final String TAG = "YilvAnimationUtil";
	private static final int ADD_COIN = 100;



	private YilvAnimationUtil(){

	}

	/**
	 * Acts only while the sound is playing; any IllegalStateException from the player is caught
	 * and ignored.
	 */
	public void stopMediaPlayer(){
		try {
			if(mediaPlayer!=null && mediaPlayer.isPlaying()){
				mediaPlayer.stop();
				mediaPlayer.release();
				Log.d(TAG," red bag media stop! isPlaying:"+mediaPlayer.isPlaying());
			}
		}catch (IllegalStateException e){
		}
	}

	public static YilvAnimationUtil getInstance(){
		if(single==null){
			single = new YilvAnimationUtil();
		}
		return single;
	}
	
	public PopupWindow showPopWindows(final Activity activity, View parent, RedBag bl){
		LayoutInflater inflater = activity.getLayoutInflater();
		View popupView = inflater.inflate(R.layout.red_packet_layout, null);
		View coinView = popupView.findViewById(R.id.yilv_coin);
		// The cast requires coinView's parent to be a RelativeLayout. Only the bottom margin
		// changes, to 35 dp converted to pixels for the activity's density.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coinView.getLayoutParams();
		layoutParams.setMargins(layoutParams.leftMargin,layoutParams.topMargin,layoutParams.rightMargin,BasicUtils.dip2px(activity,35));
		coinView.setLayoutParams(layoutParams);
		ImageView imageView = (ImageView) popupView.findViewById(R.id.red_dele_icon);
		MyTextView ytCoinNum = (MyTextView) popupView.findViewById(R.id.yilv_coin_num);
		MyTextView ytCoinNumTip = (MyTextView) popupView.findViewById(R.id.yilv_coin_num_tip);
		// bl must be non-null, since its money and remark texts are read directly.
		ytCoinNum.setText(bl.getMoney());
		ytCoinNumTip.setText(bl.getRemark());
		// Changes the host activity's own window background, not just the popup's.
		activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		final PopupWindow pop = new PopupWindow(popupView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			pop.setBackgroundDrawable(new ColorDrawable(activity.getResources()
					.getColor(R.color.black_transparent)));
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.showAtLocation(parent, Gravity.CENTER,0,0);
		coinView.setVisibility(View.VISIBLE);
		Animation coinAnimation = AnimationUtils.loadAnimation(ZalmeliaApplication.context, R.anim.coin_anim);
		coinView.startAnimation(coinAnimation);
		// The sound plays once; on its first completion the listener restarts it and turns looping
		// on, so from then on it repeats without further callbacks.
		mediaPlayer = MediaPlayer.create(activity, R.raw.shake);
		mediaPlayer.seekTo(0);
		mediaPlayer.start();
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mediaPlayer.start();
				mediaPlayer.setLooping(true);//单曲循环
			}
		});
		// A tap anywhere on the popup, or on the close icon, dismisses it and triggers the dismiss
		// listener below.
		popupView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});


		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				try {
					// The player is released only if it is still playing at dismiss time.
					if(mediaPlayer!=null && mediaPlayer.isPlaying()){
						mediaPlayer.stop();
						mediaPlayer.release();
					}

				}catch (IllegalStateException e){
					e.printStackTrace();
				}

			}
		});


		LinearLayout lyContent = (LinearLayout) popupView.findViewById(R.id.ly_content);
		// A new FlakeView replaces the field each time, so the rain handler always feeds the
		// latest popup's view.
		flakeView = new FlakeView(activity);
		lyContent.addView(flakeView);
		lyContent.setVisibility(View.VISIBLE);
		// A delay of 0 posts the first ADD_COIN at once; the handler then schedules the rest.
		handlerRain.sendEmptyMessageDelayed(ADD_COIN,0);
		flakeView.start();
		return pop;

	}

	/**
	 * Each ADD_COIN message first queues the next one 500 ms later, then adds 10 flakes. Once
	 * getNumFlakes exceeds 20, the queued message is removed, which ends the loop. The handler
	 * uses the looper of the thread that created the singleton.
	 */
	private Handler handlerRain = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what){
				case ADD_COIN:
					handlerRain.sendEmptyMessageDelayed(ADD_COIN,500);
					flakeView.addFlakes(10);
					if(flakeView.getNumFlakes()>20){
						handlerRain.removeMessages(ADD_COIN);
					}
					break;
			}
			return false;
		}
	});

	/**
	 * The centre is taken from the view's current size, so a view not yet laid out rotates about
	 * (0, 0). The first animation runs from start to end over 500 ms with acceleration and keeps
	 * its final state. When it ends, a second 500 ms animation from 90 to 180 degrees, with the
	 * last flag false, replaces it on the same view.
	 */
	public static void applyRotation(final View v,final  float start, final float end) {
		final float centerX = v.getWidth() / 2.0f;
		final float centerY = v.getHeight() / 2.0f;
		final RotateAnimation rotation =
				new RotateAnimation(start, end, centerX, centerY, 310.0f, true);
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		v.startAnimation(rotation);
		rotation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				RotateAnimation rotation2 =
						new RotateAnimation(90.0f, 180.0f, centerX, centerY, 310.0f, false);
				rotation2.setDuration(500);
				rotation2.setFillAfter(true);
				v.startAnimation(rotation2);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});




	}
}
