/*
 * A bottom sheet with a day wheel and an hour wheel for choosing an appointment hour; the chosen
 * Date is posted to the caller's Handler as DATE_WHEEL_SELECT. The constructor computes a lead
 * time and, from it, whether the day list starts today (three days) or tomorrow (two days).
 * builder() fills the wheels and limits the first day's hours to those from the lead time onward.
 * onChanged rebuilds the hour list whenever the day changes. Construct, call builder(), then
 * show().
 */
package com.zalmelia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.zalmelia.R;
import com.zalmelia.provincecity.OnWheelChangedListener;
import com.zalmelia.provincecity.WheelView;
import com.zalmelia.provincecity.adapters.ArrayWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DataWheelDialog implements OnClickListener, OnWheelChangedListener {

	private WheelView mViewDay;
	private WheelView mViewHour;
	private Display display;
	private Dialog dialog;
	private Context context;
	private ImageButton btnCancleBtn, btnConfirmBtn;
	protected int[] mHourDates;
	protected String[] mHourDatasStr;
	protected Date[] mDayDatas;
	protected String[] mDayDatasStr;
	private Handler mHandler;
	/**
	 * Lead time in milliseconds: three hours if the current minute is past zero, otherwise two
	 * hours.
	 */
	private long leftTime;
	private Date selectDate;
	
	public static final int DATE_WHEEL_SELECT = 0;
	
	public DataWheelDialog(Context context, Handler handler) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		mHandler = handler;
		Date date = new Date(System.currentTimeMillis()); 
		// For example, at 14:20 the lead is 3 h, giving 17:20. At exactly 14:00 it is 2 h, giving
		// 16:00.
		leftTime = 1000 * 60 * 60;
		if(date.getMinutes() > 0){
			leftTime = 3*leftTime;
			selectDate = new Date(System.currentTimeMillis() + leftTime);
		}else{
			leftTime = 2*leftTime;
			selectDate = new Date(System.currentTimeMillis() + leftTime);
		}
		// If the lead pushes past midnight into hours 0–2, the list starts tomorrow. For example,
		// 23:30 plus 3 h is 02:30, so only two days are offered.
		if(selectDate.getHours() <= 2){
			initTwoDatas();
		}else{
			initThreeDatas();
		}
		
	}
	/**
	 * Labels each date with its month and day plus today, tomorrow or the day after, and keeps
	 * mDayDatas aligned index for index with the labels.
	 */
	private void initThreeDatas() {
		mDayDatas = new Date[3];
		mDayDatasStr = new String[3];
		for(int i =0;i<3;i++){
			SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DATE, i);
			if(i == 0){
				mDayDatas[i] = cal.getTime();
				mDayDatasStr[i] = "  " + sdf.format(cal.getTime())+"   今天";
			}else if(i == 1){
				mDayDatas[i] = cal.getTime();
				mDayDatasStr[i] = "  " + sdf.format(cal.getTime())+"   明天";
			}else if(i == 2){
				mDayDatas[i] = cal.getTime();
				mDayDatasStr[i] = "  " + sdf.format(cal.getTime())+"   后天";
			}
			
		}
	}
	/**
	 * Labels each date in the same way as initThreeDatas, but the list starts one day later.
	 */
	private void initTwoDatas() {
		mDayDatas = new Date[2];
		mDayDatasStr = new String[2];
		for(int i =0;i<2;i++){
			SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DATE, i+1);
			if(i == 0){
				mDayDatas[i] = cal.getTime();
				mDayDatasStr[i] = "  " + sdf.format(cal.getTime())+"   明天";
			}else if(i == 1){
				mDayDatas[i] = cal.getTime();
				mDayDatasStr[i] = "  " + sdf.format(cal.getTime())+"   后天";
			}
			
		}
	}
	public Date getSelectDate(){
		return selectDate;
	}
	public DataWheelDialog builder() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_date, null);
		mViewDay = (WheelView) view.findViewById(R.id.id_day);
		mViewHour = (WheelView) view.findViewById(R.id.id_hour);
		btnConfirmBtn = (ImageButton) view.findViewById(R.id.btn_confirm);
		btnCancleBtn = (ImageButton) view
				.findViewById(R.id.dialog_wheel_cancle);
		btnConfirmBtn.setOnClickListener(this);
		btnCancleBtn.setOnClickListener(this);
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, mDayDatasStr);
		mViewDay.setViewAdapter(adapter);
		long hourMillis = System.currentTimeMillis()+leftTime;
		Date hourDate = new Date(hourMillis);
		// The first day's hours start at the hour of now plus the lead time. At 14:20 this is 17,
		// so the list shows 17 to 23.
		updateHour(hourDate.getHours());
		mViewDay.addChangingListener(this);
		mViewHour.addChangingListener(this);
		mViewHour.setVisibleItems(7);
		mViewDay.setVisibleItems(7);
		view.setMinimumWidth(display.getWidth());
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
		return this;
	}

	public DataWheelDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public DataWheelDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public void show() {
		dialog.show();
		// show() resets both wheels to their first entries after showing.
		mViewDay.setCurrentItem(0);
		mViewHour.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			// The Date held in mDayDatas is changed in place and sent. Its hour is taken from the
			// parallel mHourDates, and its minutes are set to 0. Seconds and milliseconds keep the
			// values they had when the day list was built.
			selectDate = mDayDatas[mViewDay.getCurrentItem()];
			selectDate.setHours(mHourDates[mViewHour.getCurrentItem()]);
			selectDate.setMinutes(0);
			Message message = Message.obtain();
			message.what = DATE_WHEEL_SELECT;
			message.obj = selectDate;
			mHandler.sendMessage(message);
			dialog.cancel();
			break;
		case R.id.dialog_wheel_cancle:
			dialog.cancel();
			break;

		default:
			break;
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		long hourMillis = System.currentTimeMillis()+leftTime;
		Date hourDate = new Date(hourMillis);
		if (wheel == mViewDay) {
			if(mViewDay.getCurrentItem() == 0){
				updateHour(hourDate.getHours());	
				mViewHour.setCurrentItem(0);
			}else{
				updateHour(0);	
				mViewHour.setCurrentItem(10);
			}
		}
	}

	/**
	 * Lists the hours from start to 23: 24 − start entries. For example, start 17 gives 7 entries
	 * (17 to 23). A new adapter replaces the old one, and mHourDates stays parallel to the labels
	 * so that a wheel index reads back as an hour.
	 */
	private void updateHour(int start) {
		int children = 24-start;
		mHourDates = new int[children];
		mHourDatasStr = new String[children];
		for (int i = 0; i < children; i++) {
			int hour = i + start;
			mHourDates[i] = hour;
			mHourDatasStr[i] = String.valueOf(hour) + "点        ";
		}
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, mHourDatasStr);
		mViewHour.setViewAdapter(adapter);
	}
}
