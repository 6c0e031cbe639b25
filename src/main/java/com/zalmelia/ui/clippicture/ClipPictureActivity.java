/*
 * Lets the user crop an image whose file path arrives in the launching intent. onCreate loads a
 * downscaled bitmap into the clip layout and makes the title bar's right-hand text the confirm
 * button. A click crops on a background thread, writes the result as a PNG to the external cache
 * directory, and posts the path to mHandler on the main thread. mHandler returns that path as the
 * activity result and finishes. If writing fails, postClipFailed hides the progress dialog and
 * shows a toast.
 */
package com.zalmelia.ui.clippicture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zalmelia.R;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.PictureUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ClipPictureActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Intent extra key that callers use to pass the source image path in.
	 */
	public static String IMAGE_PATH = "image_path";
	/**
	 * Internal message code that marks a successful save in mHandler. The caller instead receives
	 * Activity.RESULT_OK.
	 */
	private static final int RESULT_OK = 100;

	private ClipImageLayout clipLayout;
	private View sure;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clip_picture);
		
		showTitle(true, true, R.drawable.back_icon_bg, true, false, R.string.ok, 0, this);
		
		clipLayout = (ClipImageLayout) findViewById(R.id.pic_layout);
		sure = findViewById(R.id.title_right_tv);
		
		// Routes the confirm click to this activity's onClick, which starts the crop.
		sure.setOnClickListener(this);
		
		initClipView();
		
	}
	
	
	/**
	 * 获取需要剪裁的图片传到剪裁view中
	 */
	private void initClipView() {
		String imagePath = getIntent().getStringExtra(IMAGE_PATH);

		// On a null bitmap only a toast is shown, and the clip layout stays empty.
		Bitmap bitmap = PictureUtil.getSmallBitmap(imagePath);
		if (bitmap != null) {
			clipLayout.setImageBitmap(bitmap);
		} else {
			BasicUtils.showToast("请稍后重试", 1000);
		}
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed later, either in mHandler's success branch or in postClipFailed.
		showPD("处理中...");
		// Cropping and PNG encoding run off the main thread. All UI work comes back through
		// mHandler.
		new Thread(new Runnable()
		{
			@Override
			public void run() {
				try
				{
					Bitmap bitmap = clipLayout.clip();
					// Plain string concatenation, so the file lands inside the cache directory
					// only if the returned path ends with a separator.
					String path = BasicUtils.getExternalCacheDir(ClipPictureActivity.this) + BasicUtils.getNowTime() + ".png";
					FileOutputStream fos = new FileOutputStream(new File(path));
					// PNG is lossless, so Bitmap.compress ignores the quality value 90.
					bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
					fos.flush();
					fos.close();
					Message msg = new Message();
					msg.what = RESULT_OK;
					msg.obj = path;
					mHandler.sendMessage(msg);
				} catch (FileNotFoundException e)
				{
					e.printStackTrace();
					postClipFailed();
				} catch (IOException e)
				{
					e.printStackTrace();
					postClipFailed();
				}
			}
		}).start();
	}
	private void postClipFailed() {
		// Running the runnable on mHandler moves the dialog and toast calls back onto the main
		// thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				dismissPD();
				BasicUtils.showToast("请稍后重试", 1000);
			}
		});
	}

	/**
	 * Built during activity construction, so it uses the main thread's looper.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case RESULT_OK:
				dismissPD();
				Intent intent = new Intent();
				// The result key is "imagePath", which differs from the IMAGE_PATH key used for
				// input.
				intent.putExtra("imagePath", (String)msg.obj);
				setResult(Activity.RESULT_OK, intent);
				finish();
				
				break;
			
			}
			return false;
		}
	});

	/**
	 * The BaseActivity hooks below are left empty because all setup happens in onCreate.
	 */
	@Override
	protected void findViewById() {
		
	}

	@Override
	protected void processLogic() {
		
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void loadViewLayout() {
		
	}

	@Override
	protected void initView() {
		
	}
	
}
