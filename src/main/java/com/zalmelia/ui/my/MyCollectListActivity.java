/*
 * Shows three collection lists as swipeable tabs: a ViewPager gets its pages from TabPageAdapter,
 * which reads the mTabs array, and a PagerSlidingTabStrip bound to that pager draws the tab
 * titles. BaseActivity's hooks do the wiring: loadViewLayout sets the layout, findViewById looks
 * up the strip, pager and back image, setListener hooks the back image, and initView styles the
 * strip and attaches the adapter. Within initView the display metrics must be read before styling,
 * and the strip is bound only after the pager has its adapter.
 */
package com.zalmelia.ui.my;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.zalmelia.R;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.widget.PagerSlidingTabStrip;

public class MyCollectListActivity  extends BaseActivity implements  ViewPager.OnPageChangeListener {
	
	protected PagerSlidingTabStrip mPagerTabs;
	protected ViewPager mPager;
	
	private FragmentPagerAdapter mAdapter;
	protected ImageView titleLeftImg;

    private ImageView ivSendDiscount;
	private DisplayMetrics dm ;
	
	/**
	 * Pairs an index with a tab title and the fragment shown on that page.
	 */
	private class Tabs{
		
		private Tabs(int idx, String tabName, Fragment fragment) {
			this.idx = idx;
			this.tabName = tabName;
			this.fragment = fragment;
		}
		public int idx;
		public String tabName;
		public Fragment fragment;
	}
	
	/**
	 * Array order is page order, and each fragment is built once when the activity object is
	 * created, so the adapter always hands back the same instances; the first two pages are
	 * MyCollentlistFragment with types 2 and 1, the third is the hot point list with type 3.
	 */
	@SuppressWarnings("serial")
	private Tabs[] mTabs = new Tabs[]{
			new Tabs(2, "律师晒场", 		   MyCollentlistFragment.newInstance(2)),
			new Tabs(1, "问答",                  MyCollentlistFragment.newInstance(1 )),
			new Tabs(2, "法律头条", 		   MyCollentHotPointListFragment.newInstance(3)),
	};
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_viewpager);
	}

	@Override
	protected void findViewById() {
		mPagerTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mPager = (ViewPager) findViewById(R.id.view_pager);
		titleLeftImg = (ImageView) findViewById(R.id.title_left_img);
        ivSendDiscount = (ImageView) findViewById(R.id.send_discount);
	}

	@Override
	protected void setListener() {
		titleLeftImg.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
	}

	@Override
	public void onClick(View v) {
		// The back image is the only view this activity registers for clicks, and it closes the
		// screen.
		if( v.getId() == R.id.title_left_img ){
			MyCollectListActivity.this.finish();
		}
	}
	

	/**
	 * Maps pager positions straight onto mTabs entries, so the page count always equals the array
	 * length.
	 */
	class TabPageAdapter extends FragmentPagerAdapter{

		public TabPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// Returns the prebuilt fragment; an out-of-range position is caught here and yields
			// null instead of throwing.
			try {
				fragment = mTabs[position].fragment;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return fragment;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside the array, e.g. position 4 with 3 tabs reads
			// mTabs[1].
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
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
	}
	
	@Override
	protected void initView() {
		// dm has to be set before setTabsStyles, because every dp and sp conversion there depends
		// on it.
		dm = getResources().getDisplayMetrics();
		setTabsStyles();
		
		mAdapter = new TabPageAdapter(getSupportFragmentManager());
		mPager.setAdapter(mAdapter);
		// A limit equal to the tab count (3) keeps every page alive, so switching tabs does not
		// rebuild the fragment views.
		mPager.setOffscreenPageLimit(mTabs.length);
		
		mPagerTabs.setViewPager(mPager);
	}
	
	private void setTabsStyles(){
		// Colors written as #00RRGGBB have alpha 00, so the divider, background and underline are
		// fully transparent.
		mPagerTabs.setDividerColor(Color.parseColor("#00f5f5f5"));
		// applyDimension turns 1dp into pixels using the screen density, e.g. 1dp becomes 3px at
		// density 3.0.
		mPagerTabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		mPagerTabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
		mPagerTabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
		mPagerTabs.setBackgroundColor(Color.parseColor("#00ffcc00"));
		mPagerTabs.setIndicatorColor(Color.parseColor("#ffffff"));
		// This later call replaces the dp-converted height set above, so the indicator ends up
		// with the raw value 2.
		mPagerTabs.setIndicatorHeight(2);
		mPagerTabs.setUnderlineColor(Color.parseColor("#00ffcc00"));
		mPagerTabs.setTextColor(Color.parseColor("#b7aaad"));
		mPagerTabs.setNeedBold(false);
		mPagerTabs.setSelectedTextColor(Color.parseColor("#ffffff"));
		mPagerTabs.setSelectTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
		mPagerTabs.setTabBackground(0);
		// Page-change events are routed through the strip to this activity's callbacks.
		mPagerTabs.setOnPageChangeListener(this);
	}
	
	@Override
	protected void onDestroy() {
		// Dismisses any progress dialog and clears the pager's child views before the base class
		// is destroyed.
		dismissPD();
		
		//释放内存
		mPager.removeAllViews();
		
		super.onDestroy();
	}
}
