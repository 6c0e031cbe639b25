/*
 * Shows the user's orders as swipeable tabs, one order-list fragment per tab, with a different tab
 * set depending on whether the user has lawyer permission. initView builds the tab array, wires
 * the pager and tab strip, and opens on the tab matching the ORDER_BIG_TYPE extra. For lawyers the
 * title becomes a tappable selector. A wheel dialog reports the choice through mHandler, which
 * updates the title and lOrderStatus and posts a refresh event over EventBus so that listening
 * lists can reload.
 */
package com.zalmelia.ui.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmelia.R;
import com.zalmelia.event.RefreshEvent;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.fragment.BaseFragment;
import com.zalmelia.ui.order.fragment.MyOrderFragment;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.dialog.WheelDialog;
import com.zalmelia.widget.PagerSlidingTabStrip;

import org.simple.eventbus.EventBus;

public class MyOrderActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	 
	protected ViewPager mPager;
	protected PagerSlidingTabStrip mPagerTabs;
    private FragmentPagerAdapter mAdapter;
    /**
     * Built once in initView. Its length sets both the adapter page count and the offscreen limit,
     * and each entry keeps the fragment instance that the adapter hands out.
     */
    private Tabs mTabs[];
    private DisplayMetrics dm;
    private TextView	titleCenterTv;//title
	protected ImageView  titleLeftImg;
	private ImageView ivSendDiscount;
	/**
	 * Seeded in processLogic and replaced by the wheel dialog's choice. It is also passed to the
	 * dialog as the current selection.
	 */
	private String typeName;//全部订单，待完成，每一次切换布局的时候，请翻阅到此获取下值
	private WheelDialog wheelDialog;
	/**
	 * Null or empty on a plain launch. A non-empty value makes the title start as the pending
	 * label and is handed to every lawyer tab fragment.
	 */
	private String lOrderStatus;//从buyer进入的时候表明是待完成
	/**
	 * Needs findViewById to have run first, since it dereferences mPager and mPagerTabs. Lawyer
	 * users get six tabs whose fragments receive a type code plus lOrderStatus, and other users
	 * get five status tabs whose fragments receive only a code.
	 */
	@Override
	protected void initView() {
		showTitle(true, true,  R.drawable.back_icon_bg, false, false, 0, R.string.my_order, this);
		Intent intent = getIntent();
		lOrderStatus = intent.getStringExtra("LAWYER_ORDER_STATUS");
		
		if(UserPermission.lawyerPermission()){
			// Tab positions and fragment codes do not line up. The codes passed in tab order are
			// 1, 5, 2, 3, 6, 4, so a tab's position is not its code minus one.
			mTabs = new Tabs[6];
			mTabs[0] = new Tabs(0, "咨询订单", MyOrderFragment.newInstance(String.valueOf(1),lOrderStatus));
			mTabs[1] = new Tabs(1, "抢答订单", MyOrderFragment.newInstance(String.valueOf(5),lOrderStatus));
			mTabs[2] = new Tabs(2, "约见订单", MyOrderFragment.newInstance(String.valueOf(2),lOrderStatus));
			mTabs[3] = new Tabs(3, "委托订单", MyOrderFragment.newInstance(String.valueOf(3),lOrderStatus));
			mTabs[4] = new Tabs(4, "购买订单", MyOrderFragment.newInstance(String.valueOf(6),lOrderStatus));
			mTabs[5] = new Tabs(5, "微律师行", MyOrderFragment.newInstance(String.valueOf(4),lOrderStatus));
			
		}else{
			mTabs = new Tabs[5];
			mTabs[0] = new Tabs(0, "未支付", MyOrderFragment.newInstance(String.valueOf(1)));
			mTabs[1] = new Tabs(1, "待评价", MyOrderFragment.newInstance(String.valueOf(2)));
			mTabs[2] = new Tabs(2, "服务中", MyOrderFragment.newInstance(String.valueOf(3)));
			mTabs[3] = new Tabs(3, "已完成", MyOrderFragment.newInstance(String.valueOf(4)));
			mTabs[4] = new Tabs(4, "全部", MyOrderFragment.newInstance(String.valueOf(5)));
		}
		 
		dm = getResources().getDisplayMetrics();
		mAdapter = new TabPageAdapter(getSupportFragmentManager());
		mPager.setAdapter(mAdapter);
		// Keeping as many offscreen pages as there are tabs keeps every fragment alive, so
		// switching tabs never recreates one.
		mPager.setOffscreenPageLimit(mTabs.length);

		// Maps the type code to the tab position whose fragment was built with that code. For
		// example, 5 selects position 1 and 6 selects position 4. A code of 0, or any code not
		// listed, leaves the pager on its first page.
		int orderType = intent.getIntExtra("ORDER_BIG_TYPE", 0);
		//订单类型，0所有，1咨询，2约见，3委托，4微律师, 5抢答,选择首个fragment
		if (1==orderType) {
			mPager.setCurrentItem(0);
		} else if (5==orderType) {
			mPager.setCurrentItem(1);
		} else if (2==orderType) {
			mPager.setCurrentItem(2);
		} else if (3==orderType) {
			mPager.setCurrentItem(3);
		} else if (6==orderType) {
			mPager.setCurrentItem(4);
		}else if(4==orderType){
			mPager.setCurrentItem(5);
		}
		// The strip is bound after the adapter and start page are set, so it reads the titles and
		// the initial selection from the pager. Styles are applied afterwards, and
		// notifyDataSetChanged redraws the tabs with them.
		mPagerTabs.setViewPager(mPager);
		setTabsStyles();
		mPagerTabs.notifyDataSetChanged();
	}
	
	/**
	 * Starts this screen. orderType picks the opening tab as mapped in initView, and status
	 * becomes lOrderStatus, which may be null.
	 */
	public static void invoke(Context ctx, int orderType, String status) {
		Intent intent = new Intent(ctx, MyOrderActivity.class);
		intent.putExtra("ORDER_BIG_TYPE", orderType);
		intent.putExtra("LAWYER_ORDER_STATUS",status);
		ctx.startActivity(intent);
	}

    private void setTabsStyles() {
		// Colors use #AARRGGBB, and an alpha of 00 is fully transparent, so the divider and
		// underline are hidden. Text sizes convert 12sp to pixels using the screen density held in
		// dm.
		mPagerTabs.setDividerColor(Color.parseColor("#00f5f5f5"));
		mPagerTabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, dm));
		mPagerTabs.setIndicatorColor(Color.parseColor("#d5be27"));
		mPagerTabs.setIndicatorHeight(2);
		mPagerTabs.setUnderlineColor(Color.parseColor("#00ffcc00"));
		mPagerTabs.setTextColor(Color.parseColor("#919191"));
		mPagerTabs.setNeedBold(false);
		mPagerTabs.setSelectedTextColor(Color.parseColor("#333333"));
		mPagerTabs.setSelectTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, dm));
		mPagerTabs.setTabMargin(BasicUtils.dip2px(this, 13));
		mPagerTabs.setTabBackground(0);
		mPagerTabs.setOnPageChangeListener(this);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_order_list);
	}

	@Override
	protected void findViewById() {
		mPagerTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mPager = (ViewPager) findViewById(R.id.view_pager);
		titleCenterTv = (TextView)findViewById(R.id.title_center_tv);
		titleLeftImg = (ImageView)findViewById(R.id.title_left_img);
		ivSendDiscount = (ImageView) findViewById(R.id.send_discount);
	}

	@Override
	protected void setListener() {
		titleLeftImg.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
        // A missing or empty status gives the all-orders label, and any non-empty status gives the
        // pending label.
        if(!TextUtils.isEmpty(lOrderStatus)){
        	typeName = "待完成订单";
        }else{
        	typeName = "全部订单";
        }
		setTitleView();
	}
	/**
	 * 普通用户不显示title和箭头
	 */
	private void setTitleView(){
		// Non-lawyer users keep the plain title set by showTitle in initView. Only lawyers get the
		// arrow and the tap-to-choose dialog.
		if(UserPermission.lawyerPermission()){
			titleCenterTv.setText(typeName);
			Drawable drawable= getResources().getDrawable(R.drawable.arrow_dwon3);
			// setCompoundDrawables draws the drawable within its own bounds, so the arrow only
			// shows once its bounds are set to its minimum size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			titleCenterTv.setCompoundDrawables(null, null, drawable, null);
			titleCenterTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					String[] selectOrder = getResources().getStringArray(R.array.order_type);
					// A new dialog is made on each tap and stored in wheelDialog, so that mHandler
					// can read the chosen name and location when the dialog reports back.
					wheelDialog = new WheelDialog(MyOrderActivity.this,mHandler,selectOrder,typeName);
					wheelDialog.builder().show();
				}
			});
		} 
	}
	
	
	/**
	 * Receives the dialog's result as message 1001. It is created during construction, so it runs
	 * on the main thread's looper. Returning false lets the Handler's own handleMessage run as
	 * well.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if(msg.what == 1001){
				typeName = wheelDialog.getmCurrentName();
				if(!TextUtils.isEmpty(typeName)){
					titleCenterTv.setText(typeName);
				}
				String oType = wheelDialog.getmCurrentLocation();
				// An empty location keeps the previous lOrderStatus, so such a choice only renames
				// the title.
				if(!TextUtils.isEmpty(oType)){
					lOrderStatus = oType;
				}
				
				// The refresh is posted even when neither value changed, so subscribers to
				// ORDER_LIST reload with whatever state is now current.
				EventBus.getDefault().post(RefreshEvent.ORDER_LIST);//通知订单页面刷新
			}
			return false;
		}
	});
	
	@Override
	public void onPageScrollStateChanged(int arg0) { }

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) { }

	@Override
	public void onPageSelected(int pos) { }

	class TabPageAdapter extends FragmentPagerAdapter{
		public TabPageAdapter(FragmentManager fm) {
			super(fm);
		}
		
		/**
		 * return the fragment for each page
		 */
		@Override
		public BaseFragment getItem(int pos) {
			// Returns the fragment built in initView for that position. An index outside mTabs is
			// caught, its stack trace is printed, and null is returned.
			BaseFragment f = null;
			try {
				 f = mTabs[pos].fragment;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return f;
		}
		
		/**
		 * return the page title
		 */
		@Override
		public CharSequence getPageTitle(int pos) {
			// The modulo wraps any position back into the array; for example, 7 with six tabs
			// gives index 1. For positions below getCount it is the position itself.
			return mTabs[pos % mTabs.length].tabName;
		}
		
		/**
		 * return the count pages
		 */
		@Override
		public int getCount() {
			return mTabs.length;
		}
	}
	
	/**
	 * Holds one tab's position, its title and the fragment shown on that page.
	 */
	private class Tabs {
		public int idx;
		public String tabName;
		public BaseFragment fragment;
		
		private Tabs(int idx, String tabName, BaseFragment f) {
			this.idx = idx;
			this.tabName = tabName;
			this.fragment = f;
		}
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// The back arrow, registered in setListener, closes the screen.
		if(viewId == R.id.title_left_img){
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		// The pager's child views are detached before the base class tears the activity down.
		mPager.removeAllViews();
		super.onDestroy();
	}

	public String getlOrderStatus() {
		return lOrderStatus;
	}

	public void setlOrderStatus(String lOrderStatus) {
		this.lOrderStatus = lOrderStatus;
	}
	
}
