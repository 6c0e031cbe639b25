/*
 * Lets the user write a post, pick up to nine local pictures and publish both in two stages.
 * Picked paths arrive as a PicsSelectEvent and are kept in localPics, which showPics redraws as a
 * row of thumbnails. publish() uploads the pictures one at a time through mHandler and collects
 * each reply in uploadedPics. Only after the last upload does it send the text and the collected
 * names with AddDynamic. Success posts a refresh event and closes the screen; any failure code
 * only hides the progress dialog, so the user can tap publish again.
 */
package com.zalmelia.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalmelia.R;
import com.zalmelia.event.RefreshEvent;
import com.zalmelia.parser.AddDynamic;
import com.zalmelia.parser.UpdatePicsParser;
import com.zalmelia.ui.selectpic.PicDirListActivity;
import com.zalmelia.ui.selectpic.PicsSelectEvent;
import com.zalmelia.utils.BasicUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态：输入文字并选最多 9 张图片，发布时逐张上传图片，再把文字和图片名一起提交。
 */
public class DynamicEditActivity extends BaseActivity {
	private static final int MAX_PICS = 9;

	private EditText contentEdt;
	private LinearLayout picsLayout;
	/**
	 * Paths in pick order with no duplicates; the upload order follows this list.
	 */
	private List<String> localPics = new ArrayList<String>();
	private List<String> uploadedPics = new ArrayList<String>();
	/**
	 * Position in localPics of the picture being uploaded now; every publish resets it to 0.
	 */
	private int uploadIndex;

	@Override
	protected void loadViewLayout() {
		// Registers with the event bus so that handlePicsSelect receives the picker's result.
		registEventBus(true);
		setContentView(R.layout.activity_dynamic_edit);
	}

	@Override
	protected void findViewById() {
		contentEdt = (EditText) findViewById(R.id.dynamic_content_edt);
		picsLayout = (LinearLayout) findViewById(R.id.dynamic_pics_ll);
	}

	@Override
	protected void initView() {
		showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, "发布动态", 0, this);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.dynamic_add_pic).setOnClickListener(this);
		findViewById(R.id.dynamic_publish_btn).setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dynamic_add_pic:
				if (localPics.size() >= MAX_PICS) {
					showToast("最多选择" + MAX_PICS + "张图片");
					return;
				}
				Intent intent = new Intent(this, PicDirListActivity.class);
				intent.putExtra(PicsSelectEvent.TYPE, PicsSelectEvent.DYNAMIC_TYPE);
				// Tells the picker how many more pictures it may return; for example, 6 already
				// picked leaves 3.
				intent.putExtra(PicsSelectEvent.PICS_SIZE, MAX_PICS - localPics.size());
				startActivity(intent);
				break;
			case R.id.dynamic_publish_btn:
				publish();
				break;
		}
	}

	@Subscriber
	private void handlePicsSelect(PicsSelectEvent event) {
		// Ignores selections meant for other screens; the size and duplicate checks below still
		// cap the list at nine even if the picker returns more.
		if (event.type != PicsSelectEvent.DYNAMIC_TYPE || event.list == null) return;
		for (String path : event.list) {
			if (localPics.size() < MAX_PICS && !localPics.contains(path)) {
				localPics.add(path);
			}
		}
		showPics();
	}

	private void showPics() {
		picsLayout.removeAllViews();
		int size = BasicUtils.dip2px(this, 64);
		for (final String path : localPics) {
			ImageView image = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.rightMargin = BasicUtils.dip2px(this, 6);
			image.setLayoutParams(params);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at 1/8 of the width and height (1/64 of the pixels), which is enough for a
			// 64 dp thumbnail.
			options.inSampleSize = 8;
			image.setImageBitmap(BitmapFactory.decodeFile(path, options));
			// Tapping a picked picture removes it.
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					localPics.remove(path);
					showPics();
				}
			});
			picsLayout.addView(image);
		}
	}

	private void publish() {
		String content = contentEdt.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			showToast("请输入动态内容");
			return;
		}
		if (localPics.isEmpty()) {
			showToast("请至少选择一张图片");
			return;
		}
		showPD("正在发布...");
		// Clears the results of the last attempt, so a retry after a failure uploads again from
		// the first picture.
		uploadedPics.clear();
		uploadIndex = 0;
		new UpdatePicsParser(mHandler, localPics.get(0)).getNetJson();
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 2: // 一张图片上传成功，继续下一张，全部完成后提交
					// Example with three pictures: each reply adds one name and moves on (index 1,
					// then 2); the third reply makes uploadIndex 3, equal to the size, so the post
					// is submitted.
					uploadedPics.add(String.valueOf(msg.obj));
					uploadIndex++;
					if (uploadIndex < localPics.size()) {
						new UpdatePicsParser(mHandler, localPics.get(uploadIndex)).getNetJson();
					} else {
						new AddDynamic(contentEdt.getText().toString().trim(),
								BasicUtils.listParserToString(uploadedPics), mHandler).getNetJson();
					}
					break;
				case 0: // 发布成功
					dismissPD();
					showToast("发布成功");
					EventBus.getDefault().post(RefreshEvent.YILVGROUP_REFRESH);
					finish();
					break;
				// The remaining codes end the chain without submitting; uploadedPics keeps any
				// partial results until the next publish clears them.
				case 3:
				case 3066:
				case -1:
					dismissPD();
					showToast("发布失败，请稍后重试");
					break;
			}
			return true;
		}
	});
}
