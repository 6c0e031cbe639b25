/*
 * Base for fragments that inflate a layout chosen by the subclass, then run a fixed setup order
 * once the view exists: findViewById, initView, setListener, processLogic, then optional EventBus
 * registration. It also offers shared title-bar setup, loading-dialog helpers and status-bar
 * sizing. It reports page start and end to analytics on resume and pause. onDestroy closes the
 * dialog and undoes the EventBus registration.
 */
package com.zalmelia.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zalmelia.R;
import com.zalmelia.utils.StatusBarUtil;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.LoadingDialog;

import org.simple.eventbus.EventBus;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
	public View view;
	protected Activity mActivity;
	private LoadingDialog pd;
	/**
	 * Read both when registering and in onDestroy, so it must be set before the view is created
	 * and left unchanged afterwards.
	 */
	private boolean isRegistEventBus = false;

	public void registEventBus(boolean registEventBus) {
		this.isRegistEventBus = registEventBus;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Keeps the first activity attached; later attaches do not replace it.
		if (mActivity == null) {
			mActivity = activity;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Every subclass reports the same page name.
		MobclickAgent.onPageStart("MainScreen");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated root is kept in view; showTitle looks up its title views there, so it only
		// works after this method has run.
		view = inflater.inflate(loadViewLayout(), container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initBaseView(view);
	}

	private void initBaseView(View view) {
		findViewById(view);
		initView(view);
		setListener();
		processLogic();
		// Registration comes last, after processLogic has run.
		if (isRegistEventBus) EventBus.getDefault().register(this);
	}

	protected void showTitle(boolean showLeftImg, boolean eventLeftImg, int idResLeftImg, boolean showRightTv,
			boolean showRightTvWithDrawable, int resIdDrawable, int wordRes, final Activity activity) {
		// A wordRes of 0 gives an empty title, which hides the center text.
		String title = wordRes != 0 ? activity.getResources().getString(wordRes) : "";
		showTitle(showLeftImg, eventLeftImg, idResLeftImg, showRightTv, showRightTvWithDrawable, resIdDrawable, title,
				activity);
	}

	private void showTitle(boolean showLeftImg, boolean eventLeftImg, int idResLeftImg, boolean showRightTv,
			boolean showRightTvWithDrawable, int resIdDrawable, String title, final Activity activity) {
		ImageView imgLeft = (ImageView) view.findViewById(R.id.title_left_img);
		MyTextView tvRight = (MyTextView) view.findViewById(R.id.title_right_tv);
		// The left image shows only when requested with a non-zero resource, and finishes the
		// activity on click only when eventLeftImg is set; otherwise it is made INVISIBLE and
		// still takes up space.
		if (showLeftImg && idResLeftImg != 0) {
			imgLeft.setImageResource(idResLeftImg);
			if (eventLeftImg) {
				imgLeft.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.finish();
					}
				});
			}
		} else imgLeft.setVisibility(View.INVISIBLE);

		// resIdDrawable means a drawable when showRightTvWithDrawable is true, and a string
		// resource passed to setText otherwise.
		if (showRightTv && showRightTvWithDrawable && resIdDrawable != 0) {
			Drawable drawable = getResources().getDrawable(resIdDrawable);
			// setCompoundDrawables draws using the drawable's bounds, so they must be set first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
					.getMinimumHeight());
			tvRight.setCompoundDrawables(null, null, drawable, null);
			tvRight.setText("");
		} else if (showRightTv && !showRightTvWithDrawable && resIdDrawable != 0) {
			tvRight.setText(resIdDrawable);
			tvRight.setCompoundDrawables(null, null, null, null);
		} else tvRight.setVisibility(View.INVISIBLE);

		MyTextView titleTv = (MyTextView) view.findViewById(R.id.title_center_tv);
		if (TextUtils.isEmpty(title)) {
			titleTv.setVisibility(View.INVISIBLE);
		} else {
			titleTv.setText(title);
			titleTv.setVisibility(View.VISIBLE);
		}
	}

	protected abstract int loadViewLayout();

	protected abstract void findViewById(View view);

	protected abstract void processLogic();

	protected abstract void setListener();

	protected abstract void initView(View view);

	public void showToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	public void showPD(String msg) {
		// Makes a new dialog on every call, dismissing any earlier one first.
		dismissPD();
		pd = new LoadingDialog(getActivity());
		pd.setMessage(msg);
		if (!pd.isShowing()) {
			pd.show();
		}
	}

	/**
	 * Reuses any existing dialog, which keeps the message from its last showPD(String) call.
	 */
	public void showPD() {
		if (pd == null) {
			pd = new LoadingDialog(getActivity());
		}

		if (!pd.isShowing()) {
			pd.show();
		}
	}

	public void dismissPD() {
		// Dismiss failures are swallowed, e.g. when the window has already gone.
		try {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
		} catch (Exception e) {
			// ignore
		}
	}

	public void setStatusBar(View containView, Context context) {
		// On API 19 and up, the header grows by the status bar height and the status_bar view is
		// given that height; the header's LayoutParams are cast to LinearLayout.LayoutParams, so
		// it must sit in a LinearLayout.
		if (Build.VERSION.SDK_INT >= 19) {
			RelativeLayout titleHeader = (RelativeLayout) containView.findViewById(R.id.title_header);
			LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) titleHeader.getLayoutParams();
			headerParams.height += StatusBarUtil.getStatusBarHeight(context);
			titleHeader.setLayoutParams(headerParams);
			View statusBar = containView.findViewById(R.id.status_bar);
			RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(context));
			statusBar.setLayoutParams(statusParams);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// state is intentionally not saved
	}

	@Override
	public void onDestroy() {
		dismissPD();
		// An unregister failure is only logged; finally makes sure super.onDestroy still runs.
		try {
			if (isRegistEventBus) EventBus.getDefault().unregister(this);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("fDestroy eventBus error", e.toString());
		} finally {
			super.onDestroy();
		}
	}

}
