/*
 * Shows a centred notice popup holding one image and one button, sized to 90% of the screen width.
 * builder() must run first, since it creates the Dialog and finds the views that setCancelable,
 * setCanceledOnTouchOutside and setData use; setData then loads the image. Tapping the image opens
 * the data's target module when it has a link, either tap closes the popup, and every click posts
 * HomeDialogEvent.GET_COUPON on the default EventBus.
 */
package com.zalmelia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.event.HomeDialogEvent;
import com.zalmelia.model.HomeAdBean;
import com.zalmelia.utils.ModuleUtils;
import com.zalmelia.views.MyTextView;

import org.simple.eventbus.EventBus;

public class YilvNoticeDialog implements View.OnClickListener {

	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_bg;
	private Display display;
	private MyTextView btn;
	private View view;
	private SimpleDraweeView adHomeImg;
	private HomeAdBean data;

	public YilvNoticeDialog(Context context) {
		this.context = context;
	}

	public YilvNoticeDialog builder() {
		// 获取屏幕宽度并加载Dialog布局
		display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		view = LayoutInflater.from(context).inflate(R.layout.yilv_notice_view, null);

		// 获取自定义Dialog布局中的控件
		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		btn = (MyTextView)view.findViewById(R.id.btn);
		adHomeImg = (SimpleDraweeView)view.findViewById(R.id.ad_home_sd);
		btn.setOnClickListener(this);
		adHomeImg.setOnClickListener(this);
		// 定义Dialog布局和参数

		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		// Width is 90% of the display width, truncated to an int: a 1080 px display gives 972 px;
		// height wraps the content.
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.90), FrameLayout.LayoutParams.WRAP_CONTENT));
		dialog.setCanceledOnTouchOutside(false);
		return this;
	}
	

	public void show() {
		// Any exception thrown while showing is caught and ignored, so a failed show is silent;
		// before builder() the dialog is null and nothing happens.
		try {
			if(dialog !=null) {
				dialog.show();
			}
		} catch (Exception e) {
		}
	}
	public YilvNoticeDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public YilvNoticeDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ad_home_sd:
			// Without data, or with an empty link, tapping the image only closes the popup.
			if(data!=null && !TextUtils.isEmpty(data.getUrlLinks())) {
				ModuleUtils.startModuleActivity(context, data);
			}
			dialog.cancel();
			break;
		case R.id.btn:
			dialog.cancel();
			break;
		default:
			break;
		}

		// Runs after the switch for every click this listener receives, whichever branch ran.
		EventBus.getDefault().post(HomeDialogEvent.GET_COUPON);

	}

	public HomeAdBean getData() {
		return data;
	}

	public void setData(HomeAdBean data) {
		this.data = data;
		// data must be non-null and builder() must already have run, because adHomeImg is found
		// there.
		Uri uri = Uri.parse(data.getImageLinks());
		this.adHomeImg.setImageURI(uri);
	}

}
