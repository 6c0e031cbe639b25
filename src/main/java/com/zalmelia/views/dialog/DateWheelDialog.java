/*
 * A bottom-sheet day and hour picker whose days run for 120 days, starting three days from today,
 * and whose hours are all 0 to 23 for every day. Confirming takes the selected day's Date, sets
 * its hour and zeroes its minutes, then posts it to the caller's Handler and closes the sheet. The
 * constructor also computes a lead time of two or three hours from now as the initial value of
 * getSelectDate. Call builder() after the constructor and before show() or the setters, because
 * builder() creates the dialog and the wheels.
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateWheelDialog implements OnClickListener, OnWheelChangedListener {

	private WheelView mViewDay;
	private WheelView mViewHour;
	private Display display;
	private Dialog dialog;
	private Context context;
	private ImageButton btnCancleBtn, btnConfirmBtn;
	protected int[] mHourDates;
	protected String[] mHourDatasStr;
	protected List<Date> mDayList;
	protected List<String> mDayStrList;
	private Handler mHandler;
	/**
	 * Lead time in milliseconds, used here only to compute the initial selectDate: three hours if
	 * the current minute is past zero, otherwise two.
	 */
	private long leftTime;
	private Date selectDate;
	
	public static final int DATE_WHEEL_SELECT = 0;
	
	public DateWheelDialog(Context context, Handler handler) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		mHandler = handler;
		Date date = new Date(System.currentTimeMillis()); 
		leftTime = 1000 * 60 * 60;
		if(date.getMinutes() > 0){
			leftTime = 3*leftTime;
			selectDate = new Date(System.currentTimeMillis() + leftTime);
		}else{
			leftTime = 2*leftTime;
			selectDate = new Date(System.currentTimeMillis() + leftTime);
		}
		initDate();
	}
	private void initDate() {
		mDayList = new ArrayList<Date>();
		mDayStrList = new ArrayList<String>();
		for(int i =0;i<120;i++){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
			Calendar cal = Calendar.getInstance();
			// The offset i + 3 makes index 0 today plus three days and index 119 today plus 122
			// days. Each label includes the year.
			cal.add(Calendar.DAY_OF_YEAR, i+3);
			mDayList.add(cal.getTime());
			mDayStrList.add("  " + sdf.format(cal.getTime()));
		}
	}
	public Date getSelectDate(){
		return selectDate;
	}
	public DateWheelDialog builder() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_date, null);
		mViewDay = (WheelView) view.findViewById(R.id.id_day);
		mViewHour = (WheelView) view.findViewById(R.id.id_hour);
		btnConfirmBtn = (ImageButton) view.findViewById(R.id.btn_confirm);
		btnCancleBtn = (ImageButton) view
				.findViewById(R.id.dialog_wheel_cancle);
		btnConfirmBtn.setOnClickListener(this);
		btnCancleBtn.setOnClickListener(this);
		// The adapter takes an array, so the label list is copied into one.
		String[] days = new String[mDayStrList.size()];
		for(int i=0;i<mDayStrList.size();i++){
			days[i] = mDayStrList.get(i);
		}
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, days);
		mViewDay.setViewAdapter(adapter);
		// The first day is three days away, so the hour wheel offers every hour of that day.
		updateHour(0);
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

	public DateWheelDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public DateWheelDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * show() resets both wheels to their first entries: the earliest day and hour 0.
	 */
	public void show() {
		dialog.show();
		mViewDay.setCurrentItem(0);
		mViewHour.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			// The Date stored in mDayList is changed in place and sent. Its seconds and
			// milliseconds keep the values they had when the list was built.
			selectDate = mDayList.get(mViewDay.getCurrentItem());
			selectDate.setHours(mHourDates[mViewHour.getCurrentItem()]);
			selectDate.setMinutes(0);
			Message message = Message.obtain();
			message.what = 10021;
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
		if (wheel == mViewDay) {
			// Every day offers 0 to 23; day 0 preselects index 0 and other days preselect index 10,
			// which is 10 o'clock.
			if(mViewDay.getCurrentItem() == 0){
				updateHour(0);	
				mViewHour.setCurrentItem(0);
			}else{
				updateHour(0);	
				mViewHour.setCurrentItem(10);
			}
		}
	}

	/**
	 * This class always passes 0, which gives 24 entries labelled with the hour. mHourDates stays
	 * index-aligned with the labels for reading back the selection.
	 */
	private void updateHour(int start) {
		int children = 24-start;
		mHourDates = new int[children];
		mHourDatasStr = new String[children];
		for (int i = 0; i < children; i++) {
			int hour = i + start;
			mHourDates[i] = hour;
			mHourDatasStr[i] = String.valueOf(hour) + "时  ";
		}
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, mHourDatasStr);
		mViewHour.setViewAdapter(adapter);
	}
}
