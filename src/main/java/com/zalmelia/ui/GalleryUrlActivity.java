/*
 * Shows a list of image URLs, passed in the starting intent, as a swipeable full-screen pager that
 * opens at a given index. A page counter of the form "n/total" is set once here and then refreshed
 * through the adapter's item-change callback. Tapping an image closes the screen. The save button
 * runs an AsyncTask that downloads the page showing at that moment into the download directory and
 * adds it to MediaStore, then toasts the outcome.
 */
package com.zalmelia.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zalmelia.R;
import com.zalmelia.application.SystemBarTintManager;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.views.GalleryWidget.BasePagerAdapter;
import com.zalmelia.views.GalleryWidget.GalleryViewPager;
import com.zalmelia.views.GalleryWidget.UrlPagerAdapter;
import com.zalmelia.views.MyTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class GalleryUrlActivity extends Activity {

	/**
	 * Intent extra key under which callers put the ArrayList<String> of image URLs.
	 */
	public static final String picUrlList = "picUrlList";
	/**
	 * Intent extra key for the zero-based index to open at; it defaults to 0 when absent.
	 */
	public static final String position = "position";
	private List<String> urlList;
	private GalleryViewPager mViewPager;
	private UrlPagerAdapter pagerAdapter;
	private MyTextView page_size;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_TRANSLUCENT_STATUS exists only from API 19 on, so the flag is set only on those
		// versions.
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(android.R.color.transparent);
		setContentView(R.layout.pic_gallery_layout);
		Intent intent = getIntent();
		urlList = intent.getStringArrayListExtra(picUrlList);
		int initPosition = intent.getIntExtra(position, 0);
		// With a null or empty list there is nothing to page, so the activity closes; the return
		// keeps the rest of setup from running on a null list.
		if (urlList == null || urlList.size() <= 0) {
			finish();
			return;
		}
		pagerAdapter = new UrlPagerAdapter(this, urlList);
		// The callback uses page_size, which is assigned further down, so that field must be set
		// before the adapter reports a page change; with 5 URLs, position 0 shows "1/5".
		pagerAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
			@Override
			public void onItemChange(int currentPosition) {
				page_size.setText((currentPosition + 1) + "/" + urlList.size());
			}
		});
		ImageView imgSave = (ImageView) findViewById(R.id.img_save);
		imgSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// No arguments are passed because doInBackground reads the current page from the
				// adapter itself.
				new SaveImage().execute(new String[] {});
			}
		});
		mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
		mViewPager.setOnItemClickListener(new GalleryViewPager.OnItemClickListener() {
			@Override
			public void onItemClicked(View view, int position) {
				finish();
			}
		});
		page_size = (MyTextView) findViewById(R.id.page_size);
		// Keeps two pages on each side of the visible one loaded.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setAdapter(pagerAdapter);
		// Called after setAdapter so that the index refers to the adapter's pages.
		mViewPager.setCurrentItem(initPosition);
		if (urlList.size() < 1) {
			page_size.setVisibility(View.INVISIBLE);
		} else {
			page_size.setVisibility(View.VISIBLE);
			// The counter is one-based: initPosition 2 with 5 URLs shows "3/5".
			page_size.setText((initPosition + 1) + "/" + urlList.size());
		}
	}

	/**
	 * Sets or clears the translucent-status bit in a copy of the window attributes; setAttributes
	 * is what applies the change to the window.
	 */
	protected void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	private class SaveImage extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			try {
				String path = BasicUtils.getDownLoadDir(GalleryUrlActivity.this);
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// Uses whatever page the adapter reports when the task runs, not when the button
				// was tapped.
				String url = urlList.get(pagerAdapter.getCurrentPosition());
				// The file name is the text after the last slash, cut at the last question mark: a
				// URL ending in "/pics/b.jpg?w=1" gives "b.jpg"; without a "?" it runs to the end.
				String name = url.substring(url.lastIndexOf("/") > 0 ? url.lastIndexOf("/") + 1 : 0,
						url.lastIndexOf("?") > 0 ? url.lastIndexOf("?") : url.length());
				// The directory and name are joined with no separator added here.
				String savePath = path + name;
				File file = new File(savePath);
				URL connectUrl = new URL(url);
				HttpURLConnection urlConnection = (HttpURLConnection) connectUrl.openConnection();
				urlConnection.setRequestMethod("GET");
				// A 60-second connect timeout; no read timeout is set here.
				urlConnection.setConnectTimeout(60000);
				InputStream inputStream = null;
				if (urlConnection.getResponseCode() == 200) {
					inputStream = urlConnection.getInputStream();
				}

				// Copies in 4 KB chunks until read returns -1 at end of stream.
				byte[] b = new byte[4096];
				FileOutputStream outputStream = new FileOutputStream(file);
				for (int n; (n = inputStream.read(b)) != -1;) {
					outputStream.write(b, 0, n);
				}
				outputStream.close();

				// The success text is set before the MediaStore insert, so an exception there
				// still replaces it with the failure text in the catch.
				result = "图片已保存至：" + file.getAbsolutePath();
				MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), file.getName());
			} catch (Exception e) {
				// Any exception, from directory creation through the MediaStore insert, becomes a
				// failure message with its localized text.
				result = "保存失败！" + e.getLocalizedMessage();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread with the message returned by doInBackground.
			BasicUtils.showToast(result, 2000);
		}
	}

}
