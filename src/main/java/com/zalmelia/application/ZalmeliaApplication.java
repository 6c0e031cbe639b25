/*
 * onCreate runs once per process before any activity. It sets the global context and sets up the
 * image pipeline, preferences, HTTP client, faces, device id and notifications in that order, then
 * starts the IM service. A lifecycle callback removes destroyed activities from mList, and exit
 * and exitExceptLaunch finish them in bulk. messageQueue is a static single-thread queue created
 * when the class loads, shared by code that posts background work.
 */
package com.zalmelia.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.im.service.IMService;
import com.zalmelia.ui.HomeActivity;
import com.zalmelia.ui.LaunchActivity;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.DeviceUtils;
import com.zalmelia.utils.FaceItem;
import com.zalmelia.utils.NotificationUtils;
import com.zalmelia.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The app's Application: keeps the global context and the list of open activities, sets up the
 * shared helpers and starts the IM service.
 */
public class ZalmeliaApplication extends Application {

	/**
	 * Set to the application context at the start of onCreate and null before then, which
	 * startIMService checks for.
	 */
	public static Context context;

	/** 当前打开的 Activity（BaseActivity 创建时加入，销毁时移除） */
	public static List<Activity> mList = new LinkedList<Activity>();

	/** 后台串行队列，IM 消息入库等耗时操作在这里执行 */
	public static DispatchQueue messageQueue = new DispatchQueue("messageQueue");

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before anything else, so startIMService, which returns early on a null context,
		// can start the service when it is reached at the end of onCreate.
		context = getApplicationContext();
		Fresco.initialize(this);
		SharedPreferencesUtil.init(this);
		HttpClient.init(this);
		FaceItem.init();
		// Reads the device id once at startup into a shared static field.
		Constants.TEL_DEVICE_ID = DeviceUtils.getDeviceId(this);
		NotificationUtils.getIntance().resetNotification(false);
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				// Removal here keeps mList from holding destroyed activities; removing an activity
				// that is not in the list does nothing.
				mList.remove(activity);
			}
		});
		startIMService();
	}

	/**
	 * 启动 IM 服务（已在运行时系统不会重复创建）
	 */
	public static void startIMService() {
		if (context == null) {
			return;
		}
		try {
			context.startService(new Intent(context, IMService.class));
		} catch (Exception e) {
			// 后台受限时无法启动服务，下次收到推送再试
			e.printStackTrace();
		}
	}

	/**
	 * 关闭所有打开的 Activity
	 */
	public static void exit() {
		// Copies and clears the shared list before the loop, so removals made later by the destroy
		// callback cannot disturb the iteration.
		List<Activity> activities = new ArrayList<Activity>(mList);
		mList.clear();
		for (Activity activity : activities) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 关闭除首页（及启动页）外的所有 Activity
	 */
	public static void exitExceptLaunch() {
		List<Activity> activities = new ArrayList<Activity>(mList);
		for (Activity activity : activities) {
			// HomeActivity and LaunchActivity instances and null entries stay in mList; every
			// other activity is removed and finished.
			if (activity == null || activity instanceof HomeActivity || activity instanceof LaunchActivity) {
				continue;
			}
			mList.remove(activity);
			// An activity that is already finishing is removed from the list but not finished
			// again.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * Serial background queue: runnables run one after another on one worker thread.
	 */
	public static class DispatchQueue {
		private final HandlerThread thread;
		private Handler handler;

		public DispatchQueue(String name) {
			// The worker thread starts at construction, which for messageQueue is class-load time.
			thread = new HandlerThread(name);
			thread.start();
		}

		/**
		 * The Handler is created lazily under the lock because getLooper waits until the started
		 * thread has its Looper. Every post then goes through the same Handler.
		 */
		private synchronized Handler getHandler() {
			if (handler == null) {
				handler = new Handler(thread.getLooper());
			}
			return handler;
		}

		public void postRunnable(Runnable runnable) {
			// Runnables run in posting order on the worker thread, one at a time.
			getHandler().post(runnable);
		}
	}
}
