/*
 * Builds a dialog anchored bottom-left at 70% of the screen height. Its list shows a header view
 * built from the supplied text and, once the suggest-lawyer request succeeds, an adapter of
 * suggested users. The constructor only captures the activity, text and default display. builder()
 * must run before show(), setCancelable or setCanceledOnTouchOutside, because it creates the
 * Dialog they use and it starts the request. Both request callbacks cast the activity to
 * BaseActivity to call dismissPD(), so the activity passed in must be one. dismiss(listener) only
 * attaches a listener to the skip view.
 */
package com.zalmelia.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.zalmelia.R;
import com.zalmelia.adapter.ConsultLawyerAdapter;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.model.User;
import com.zalmelia.parser.newapi.ConsultModelApi;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.views.ConsultServiceUpdataView;
import com.zalmelia.views.MyTextView;

import java.util.List;

public class ServiceUpdataDialog {
	private Display display;
	private Dialog dialog;
	private ListView listView;
	private Activity context;
	private List<User> data;
	private MyTextView skip;
	private String content;
	public ServiceUpdataDialog(Activity context,String content) {
		this.context=context;
		this.content=content;
		// Read once here; builder() takes both the minimum width and the 70% height from this
		// display.
		this.display=((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		
	}
	public ServiceUpdataDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_service_updata, null);
		listView=(ListView) view.findViewById(R.id.listview);
		 skip = (MyTextView) view.findViewById(R.id.skip);
		// 设置Dialog最小宽度为屏幕宽度
		view.setMinimumWidth(display.getWidth());

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		// 设置Dialog位于左下方，高度为屏幕的70%
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标

		// For example, a 1920-pixel-high display gives a height of (int)(1920 * 0.7) = 1344.
		lp.height = (int) (display.getHeight() * 0.7);
		dialogWindow.setAttributes(lp);
		// Called after the dialog exists, since this method dereferences it.
		setCanceledOnTouchOutside(false);
		// Runs after listView is assigned, because initData adds the header to it.
		initData();
		return this;
	}
	
	private void initData(){
		ConsultServiceUpdataView updataView=new ConsultServiceUpdataView(context);
		updataView.build(content, "3");
		// The header is added before any adapter is set, which older ListView versions require.
		listView.addHeaderView(updataView);
		new ConsultModelApi().getSuggestLawyer(new HttpListener() {

			@Override
			protected void success(FastJsonConverter converter) {
				((BaseActivity)context).dismissPD();
				// Unchecked cast of the converter result; the adapter is created only on success,
				// so on error the list keeps just the header.
				data=(List<User>)converter.getConverResult();
				listView.setAdapter(new ConsultLawyerAdapter(data, context, 0));
			}

			@Override
			protected void error(FastJsonConverter converter) {
				((BaseActivity)context).dismissPD();
				
			}
		});
	}

	public void show() {
		if (dialog != null)
			dialog.show();
	}

	public ServiceUpdataDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}
	/**
	 * Closing is left to the caller's listener; nothing here hides the dialog.
	 */
	public void dismiss(View.OnClickListener listener) {
		skip.setOnClickListener(listener);
	}

	public ServiceUpdataDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

}
