/*
 * Lets the user pick a year and a month on two wheels in a bottom sheet, or the "全部" entry on the
 * year wheel, which hides the month wheel. onChanged keeps mYearName and mDayName in step with the
 * wheels, and getmCurrentName turns them into a "yyyy-MM" string or "全部". Confirm posts only
 * message code 10021 to the handler given to the constructor, carrying no selection data. The
 * usual order is constructor, builder(), then optionally updataWheel or the name setters, then
 * show().
 */
package com.zalmelia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.zalmelia.R;
import com.zalmelia.provincecity.OnWheelChangedListener;
import com.zalmelia.provincecity.WheelView;
import com.zalmelia.provincecity.adapters.ArrayWheelAdapter;

import java.util.ArrayList;

public class MoneyDateDialog
        implements View.OnClickListener,OnWheelChangedListener{
    /**
     * An empty year name makes getmCurrentName return "全部"; the month starts at "1月", the first
     * month entry.
     */
    String mYearName = "";
    String mDayName = "1月";
    private ImageButton btnCancleBtn;
    private ImageButton btnConfirmBtn;
    private Context context;
    private Dialog dialog;
    private Display display;
    private WheelView mWheelView;
    private WheelView mDayView;
    private String[] mYear;
    private String[] mDay;
    /**
     * Unset until show() assigns "全部"; while it is empty, getmCurrentName returns "".
     */
    private String mCurrentName;
    ArrayList<String> mYearList;
    ArrayList<String> mDayList;
    private Handler mHandler;

    /**
     * Builds a "yyyy-MM" string. With year "2018年" and month "3月" it gives "2018-03"; with "12月"
     * it gives "2018-12".
     */
    public String getmCurrentName() {
        // An empty year name returns "全部" before mCurrentName is even checked.
        if( mYearName .equals("")){
            return "全部";
        }
        if (!TextUtils.isEmpty(this.mCurrentName)) {
            if (mYearName.equals("全部")) {
                mCurrentName = "全部";
            } else {
                if (!TextUtils.isEmpty(mYearName) && !TextUtils.isEmpty(mDayName)) {
                    // Relies on the year name starting with four digits and the month name
                    // starting with its number followed by a single suffix character, as the
                    // entries built in initData do.
                    String year = mYearName.substring(0, 4);
                    String month;
                    if (mDayName.length()>2)
                        month = mDayName.substring(0, 2);
                    else
                        month = "0"+mDayName.substring(0, 1);
                    this.mCurrentName = (year+"-"+month);
                }
            }
        }else{
            // Before show() this returns "" and leaves the stored names untouched.
            return "";
        }
        return this.mCurrentName;
    }

    public MoneyDateDialog(Context context,Handler handler) {
        this.context = context;
        mHandler = handler;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Wires both wheels and buttons to this object, builds a full-width bottom dialog, and fills
     * the wheels through initData, which needs the wheels found first.
     */
    public MoneyDateDialog builder() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_wheel_city, null);

        mWheelView = (WheelView) view.findViewById(R.id.dialog_wheelview);
        mDayView = (WheelView) view.findViewById(R.id.dialog_wheelview2);

        btnConfirmBtn = (ImageButton) view.findViewById(R.id.btn_confirm);
        mDayView.setVisibility(View.VISIBLE);
        btnConfirmBtn.setOnClickListener(this);
        btnCancleBtn = (ImageButton) view.findViewById(R.id.dialog_wheel_cancle);
        btnCancleBtn.setOnClickListener(this);
        // The month wheel ends up hidden; onChanged shows it again once a real year is chosen.
        mDayView.setVisibility(View.INVISIBLE);
        mWheelView.addChangingListener(this);
        mDayView.addChangingListener(this);
        view.setMinimumWidth(display.getWidth());
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = this.dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        initData();
        return this;
    }

    private void initData() {
        mYearList = new ArrayList<String>();
        mDayList = new ArrayList<String>();

        mYearList.add("全部");
        // The year wheel holds "全部" followed by 2016年 through 2026年, twelve items, so index i from
        // 1 upward maps to year 2015 + i.
        for(int i= 16;i<=26;i++) {
            mYearList.add("20"+i+"年");
        }
        // The month wheel holds 1月 through 12月, so index i maps to month i + 1.
        for(int i= 1;i<=12;i++) {
            mDayList.add(i+"月");
        }
        mWheelView.setViewAdapter(new ArrayWheelAdapter<String>(context, mYearList.toArray(new String[mYearList.size()])));
        mWheelView.setVisibleItems(7);
        mDayView.setViewAdapter(new ArrayWheelAdapter<String>(context, mDayList.toArray(new String[mDayList.size()])));
        mDayView.setVisibleItems(7);
    }

    public MoneyDateDialog setCancelable(boolean cancel) {
        this.dialog.setCancelable(cancel);
        return this;
    }

    public MoneyDateDialog setCanceledOnTouchOutside(boolean cancel) {
        this.dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Shows the dialog, then sets mCurrentName to "全部" so getmCurrentName stops returning "" and
     * builds a real value from the names.
     */
    public void show() {
        this.dialog.show();
        int i;
        mCurrentName = "全部";
        if (!TextUtils.isEmpty(this.getmYearName())) {
            // Selects the year entry equal to the stored name; a name with no matching entry
            // leaves the wheel where it was.
            for (i = 0; i < this.mYearList.size(); i++) {
                if (this.getmYearName().equals(this.mYearList.get(i)))
                    this.mWheelView.setCurrentItem(i);
            }
        }else{
            this.mWheelView.setCurrentItem(0);
        }
        // The same matching is done for the month wheel against the stored month name.
        if (!TextUtils.isEmpty(this.getmDayName())) {
            for (i = 0; i < this.mDayList.size(); i++) {
                if (this.getmDayName().equals(this.mDayList.get(i)))
                    this.mDayView.setCurrentItem(i);
            }
        }else{
            this.mDayView.setCurrentItem(0);
        }
    }

    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.btn_confirm:
                // Sends message code 10021 to the constructor's handler and then cancels the
                // dialog; the handler must not be null.
                Message localMessage = mHandler.obtainMessage();
                localMessage.what = 10021;
                mHandler.sendMessage(localMessage);
                this.dialog.cancel();
                break;
            case R.id.dialog_wheel_cancle:
                this.dialog.cancel();
            default:
                break;
        }
    }

    @Override
    public void onChanged(WheelView paramWheelView, int oldValue, int newValue) {
        if (paramWheelView == mWheelView) {
            if (mYearList != null&& mYearList
                    .size() > 0) {
                if (mYearList.get(newValue)
                        .equals("全部")) {
                    mDayView.setVisibility
                            (View.INVISIBLE);
                    mDayName = "";
                } else {
                    mDayView.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(mDayName))
                        mDayName = mDayList.get(mDayView.getCurrentItem());
                }
            }
            // The year name is stored after the month handling, so getmCurrentName always sees
            // both names set by the same change.
            mYearName = mYearList.get
                    (newValue);
        }
        // A month change only records the month name; the year is left alone.
        if (paramWheelView == mDayView) {
            if (mDayList != null&& mDayList
                    .size() > 0) {
                mDayName = mDayList
                        .get(newValue);
            }
        }
    }

    public String getmYearName() {
        return mYearName;
    }

    public void setmYearName(String mYearName) {
        this.mYearName = mYearName;
    }

    public String getmDayName() {
        return mDayName;
    }

    public void setmDayName(String mDayName) {
        this.mDayName = mDayName;
    }

    /**
     * Expects "yyyy-MM": "2018-03" sets "2018年" and "3月", while "2018-11" sets "11月"; input with
     * no '-' or a one-character month throws. Only the stored names change, and show() moves the
     * wheels to them.
     */
    public void updataWheel(String s) {
        String[] strings = s.split("-");
        setmYearName(strings[0] + "年");
        if(strings[1].substring(0,1).equals("0"))
            setmDayName(strings[1].substring(1,2) + "月");
        else
            setmDayName(strings[1].substring(0,2) + "月");

    }
}
