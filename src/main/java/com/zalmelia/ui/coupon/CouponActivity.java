/*
 * Hosts three coupon-list tabs in a ViewPager, plus a share button and share panel for lawyers. On
 * start, a lawyer's coupons are fetched with a parser bound to mFirstHandler, which opens the
 * share panel by itself when fewer than three come back. A tap on the share button refetches
 * through mHandler, which opens the panel for any non-empty list and otherwise opens
 * CouponSendActivity. A CouponEvent can show a QR code for a code and start a polling service with
 * it; later events switch that layout to its success view and stop polling, as onDestroy also
 * does.
 */
package com.zalmelia.ui.coupon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.zalmelia.R;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.event.CouponEvent;
import com.zalmelia.event.RefreshEvent;
import com.zalmelia.model.User;
import com.zalmelia.parser.coupon.GetLawyersActivatingCouponParser;
import com.zalmelia.service.CouponPollingService;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.fragment.CouponListFragment;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.DeviceUtils;
import com.zalmelia.utils.PollingUtils;
import com.zalmelia.utils.QRCodeUtil;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.CouponNewSendLayout;
import com.zalmelia.views.YilvCoffeeQRcodeLayout;
import com.zalmelia.widget.PagerSlidingTabStrip;

import java.util.List;

import org.simple.eventbus.Subscriber;

public class CouponActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

	/**
	 * Starts this screen from the given context with a plain intent and no extras.
	 */
	public static void invoke(Context context) {
		Intent intent = new Intent(context,CouponActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Tab position and fragment argument differ: position 1 uses newInstance(3) and position 2
	 * uses newInstance(2). The fragments are built once with the activity and reused by getItem.
	 */
	private Tabs[] mTabs = { 
			new Tabs(0, "未使用", CouponListFragment.newInstance(1)),
			new Tabs(1, "已过期", CouponListFragment.newInstance(3)),
			new Tabs(2, "已使用", CouponListFragment.newInstance(2))
	};
	protected ViewPager mPager;
	protected PagerSlidingTabStrip mPagerTabs;

	private FragmentPagerAdapter mAdapter;
	protected ImageView titleLeftImg ;
	private ImageView ivSendDiscount;
	private DisplayMetrics dm;
	
	private GetLawyersActivatingCouponParser getLawyerCurrentCouponParser;
	private YilvCoffeeQRcodeLayout  yilvCoffeeQRcodeLayout;
	private CouponNewSendLayout shareLayout;
	@Override
	protected void initView() {
		registEventBus(true);
		// Must be read before setTabsStyles, which converts dp and sp sizes with it.
		dm = getResources().getDisplayMetrics();

		setTabsStyles();
		mAdapter = new TabPageAdapter(getSupportFragmentManager());
		mPager.setAdapter(mAdapter);
		// A limit equal to the tab count keeps all three fragments alive, so switching tabs does
		// not rebuild them.
		mPager.setOffscreenPageLimit(mTabs.length);
		mPagerTabs.setViewPager(mPager);

		// 优惠券分享
		if (Constants.mUserInfo != null && UserPermission.lawyerPermission()) {
			// Only lawyers get the button and its click handling; for others it keeps its layout
			// visibility.
			ivSendDiscount.setVisibility(View.VISIBLE);
			ivSendDiscount.setOnClickListener(this);
		}
	}
	
	private void setTabsStyles() {
		mPagerTabs.setShouldExpand(true);// 设置Tab是自动填充满屏幕的
		// In the #AARRGGBB form the leading 00 is zero alpha, so this divider, the strip
		// background and the underline are fully transparent.
		mPagerTabs.setDividerColor(Color.parseColor("#00f5f5f5"));// 设置Tab
		// Tab之间分割线的颜色
		mPagerTabs.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		// Set again near the end with a plain 2, with no dp conversion.
		mPagerTabs.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2, dm));
		// 16 sp is scaled to pixels with the screen metrics, so the size follows the user's font
		// scale.
		mPagerTabs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, dm));
		mPagerTabs.setBackgroundColor(Color.parseColor("#00ffcc00"));
		mPagerTabs.setIndicatorColor(Color.parseColor("#ffffff"));// 设置Tab底线颜色
		mPagerTabs.setIndicatorHeight(2);
		mPagerTabs.setUnderlineColor(Color.parseColor("#00ffcc00"));// 底线颜色
		mPagerTabs.setTextColor(Color.parseColor("#b7aaad"));// 设置Tab标题文字的颜色
		mPagerTabs.setNeedBold(false);// 设置是否需要加粗
		mPagerTabs.setSelectedTextColor(Color.parseColor("#ffffff"));// 设置选中的Tab文字颜色
		mPagerTabs.setSelectTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, dm));// 设置选中的Tab文字大小设置为
		// 16
		mPagerTabs.setTabBackground(0);
		mPagerTabs.setOnPageChangeListener(this);
	}
	
	private class Tabs {
		public CouponListFragment fragment;
		public String tabName;
		public int idx;

		private Tabs(int index, String tabName, CouponListFragment fragment) {
			this.idx = index;
			this.tabName = tabName;
			this.fragment = fragment;
		}
	}
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_coupon);
	}

	@Override
	protected void findViewById() {
		mPagerTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mPager = (ViewPager) findViewById(R.id.view_pager);
		titleLeftImg = (ImageView) findViewById(R.id.title_left_img);
		ivSendDiscount = (ImageView) findViewById(R.id.send_discount);
		yilvCoffeeQRcodeLayout = (YilvCoffeeQRcodeLayout) findViewById(R.id.yilv_coffee_qrcode_layout);
		shareLayout = (CouponNewSendLayout) findViewById(R.id.lawyer_send_layout);
		shareLayout.initAnimation(false);
		shareLayout.bindActivity(this);
		// shareCallbackListener is a field initializer, so it is already set when this runs during
		// layout setup.
		shareLayout.setCallbackListener(shareCallbackListener);
	}

	@Override
	protected void setListener() {
		titleLeftImg.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		User user = CacheManager.getUserInfo();
		// The automatic fetch is made only for the cached user's lawyer role, and an existing
		// parser is reused.
		if (user != null && UserPermission.lawyerPermission(user.getRoleId())) {
			if (getLawyerCurrentCouponParser == null) {
				getLawyerCurrentCouponParser = new GetLawyersActivatingCouponParser(mFirstHandler);
			}
			showPD("加载中...");
			getLawyerCurrentCouponParser.getNetJson();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		case R.id.send_discount:
			// Without lawyer authentication the tap is ignored silently.
			if (!UserPermission.lawyerAuth()) {
				return;
			}
			if (CacheManager.getUserInfo() != null) {
				// Button taps use a parser bound to mHandler, so they are answered by mHandler
				// even if processLogic already created a parser for mFirstHandler.
				getLawyerCurrentCouponParser = new GetLawyersActivatingCouponParser(mHandler);
				showPD("加载中...");
				getLawyerCurrentCouponParser.getNetJson();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Stopped before the screen goes so a polling service started by a shown QR code does not
		// outlive it.
		stopPolling();
		mPager.removeAllViews();
		super.onDestroy();
	}

	class TabPageAdapter extends FragmentPagerAdapter {

		public TabPageAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Returns the prebuilt fragment for the position; an out-of-range position is caught and
		 * yields null.
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			try {
				fragment = mTabs[position].fragment;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index in range, so position 4 would read tab 1.
			return mTabs[position % mTabs.length].tabName;
		}

		@Override
		public int getCount() {
			return mTabs.length;
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}
	
	// 律师优惠券 弹层
	private CouponNewSendLayout.CallbackListener shareCallbackListener = new CouponNewSendLayout.CallbackListener() {
		@Override
		public void close() {
			 // Closing the panel brings the share button back.
			 ivSendDiscount.setVisibility(View.VISIBLE);
		}
	};
	
	private Handler mFirstHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Any reply closes the progress dialog from showPD first, whatever its code.
			dismissPD();
			switch (msg.what) {
			// A lawyer whose identify status is not 1 gets no change at all. Otherwise 3 or more
			// coupons hide the button, while 2, none or a null list open the panel with that list.
			case 3067:
				if (Constants.mUserInfo != null && UserPermission.lawyerPermission() &&
						Constants.mUserInfo.getIdentifyStatus() != 1) {
					return false;
				}
				List couponList = (List) msg.obj;
				if (couponList != null && couponList.size() >= 3) {
					ivSendDiscount.setVisibility(View.GONE);
				} else {// 优惠券不足三张时显示分享
					ivSendDiscount.setVisibility(View.VISIBLE);
					shareLayout.setVisibility(View.VISIBLE);
					shareLayout.setCouponList(couponList);
					shareLayout.initView();
					shareLayout.openShareLayout();
				}
				break;

			// A failed request only shows a toast; the button keeps its current state.
			case 3068:
				BasicUtils.showToast("请求失败", 1000);
				break;
			}
			
			return false;
		}
	});

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			dismissPD();
			switch (msg.what) {
			// A non-empty list opens the panel; an empty or null list opens CouponSendActivity
			// instead. The button is hidden either way.
			case 3067:
				List couponList = (List) msg.obj;
				if (couponList != null
						&& couponList.size() != 0) {
					shareLayout.setVisibility(View.VISIBLE);
					shareLayout.setCouponList(couponList);
					shareLayout.initView();
					shareLayout.openShareLayout();
					ivSendDiscount.setVisibility(View.GONE);
				} else {
					CouponSendActivity.invoke(CouponActivity.this);// 优惠券
					ivSendDiscount.setVisibility(View.GONE);
				}
				break;
			case 3068:
				BasicUtils.showToast("请求失败", 1000);
				break;
			}
			
			return false;
		}
	});

	/**
	 * Both this method and useCouponHandler subscribe to CouponEvent, so every event reaches both
	 * and each acts only on its own kinds.
	 */
	@Subscriber
	private void CouponEventHandler(CouponEvent event){
		switch (event.getEvent()) {
		case SHOW_YILV_COFFEE_QRCODE://生成二维码
			showQrcode(event.getCode());
			break;

		default:
			break;
		}
	}
	
	private void showQrcode(String code) {
		yilvCoffeeQRcodeLayout.setVisibility(View.VISIBLE);
		// The app icon goes to QRCodeUtil along with the code, at 220 dp converted to pixels for
		// both sides.
		Bitmap icon = BitmapFactory.decodeResource(super.getResources(), R.drawable.ic_launcher);
		try {
			Bitmap qrcode = QRCodeUtil.createQRImage(code, DeviceUtils.dip2px(this, 220), DeviceUtils.dip2px(this, 220) , icon);
			yilvCoffeeQRcodeLayout.setQrcode(qrcode);
			// Polling starts only once the image is built; on WriterException the layout stays
			// visible with no new image and no polling.
			startPolling(code);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
	
	private void startPolling(String code){
		// The code travels to the polling service in the intent; the action string matches the one
		// stopPolling uses.
		Intent intent = new Intent(getApplicationContext(), CouponPollingService.class);
		intent.setAction("com.zalmelia.service.CouponPollingService");
		intent.putExtra("code",code);
		PollingUtils.startPollingService(this,6, CouponPollingService.class, "com.zalmelia.service.CouponPollingService" , intent);
	}
	
	
	private void stopPolling(){
		// Uses the same service class and action string as startPolling so it targets the same
		// polling.
		PollingUtils.stopPollingService(this,  CouponPollingService.class, "com.zalmelia.service.CouponPollingService");
	}
	
	@Subscriber
	private void useCouponHandler(CouponEvent event){
		switch (event.getEvent()) {
		// A successful use and a close request both show the success view and stop polling.
		case USE_SUCCESS://使用成功
		case CLOSE_COFFEE_QRCODE:
			yilvCoffeeQRcodeLayout.showSuccessLayout();
			stopPolling();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key, not only back, closes a visible share panel and is consumed; otherwise default
		// handling applies.
		if (shareLayout != null && shareLayout.getVisibility() == View.VISIBLE) {
			shareLayout.close();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Subscriber 
	private void hanlderCouponSendSuccess(RefreshEvent event) {
		// After a coupon is sent the share button is hidden for good and an open panel is closed.
		if (event == RefreshEvent.SEND_COUPON_SUCCESS) {
			ivSendDiscount.setVisibility(View.GONE);
			if (shareLayout != null && shareLayout.getVisibility() == View.VISIBLE) {
				shareLayout.close();
			}
		}
	}
}
