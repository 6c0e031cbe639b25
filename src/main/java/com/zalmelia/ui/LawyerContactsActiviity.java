/*
 * Hosts a two-page pager of contact lists, each page a ContactsFragment told which list to request
 * by its tab's idx. loadViewLayout inflates the layout and binds views, then processLogic runs
 * init, which reads the "show_fans" extra, styles the tab strip, attaches the adapter and links
 * the strip to the pager. The only click handled is the back image, which closes the screen.
 */
package com.zalmelia.ui;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmelia.R;
import com.zalmelia.ui.fragment.ContactsFragment;
import com.zalmelia.widget.PagerSlidingTabStrip;

public class LawyerContactsActiviity extends BaseActivity implements
		ViewPager.OnPageChangeListener {

	@BindView(R.id.tabs)
	protected PagerSlidingTabStrip mPagerTabs;

	@BindView(R.id.view_pager)
	protected ViewPager mPager;
	@BindView(R.id.title_left_img)
	protected ImageView title_left_img;

	private FragmentPagerAdapter mAdapter;

	/**
	 * Filled from Tabs.values(), so page positions follow enum declaration order: 0 is ATTENTION,
	 * 1 is FANS.
	 */
	private Tabs[] mTabs;
	private DisplayMetrics dm;

	private boolean showFans = false;

	@Override
	protected void findViewById() {

	}

	@Override
	protected void initView() {

	}

	protected void init() {
		showFans = getIntent().getBooleanExtra("show_fans", false);

		// Must be read before setTabsStyles, whose dp and sp conversions all use these metrics.
		dm = getResources().getDisplayMetrics();
		mTabs = Tabs.values();
		setTabsStyles();

		if (mAdapter == null) {
			mAdapter = new TabPageAdapter(getSupportFragmentManager());
		}

		mPager.setAdapter(mAdapter);
		// With two tabs the limit is 2, so neither page is destroyed while swiping.
		mPager.setOffscreenPageLimit(mTabs.length);

		mPagerTabs.setViewPager(mPager);
		// open on the fans tab when requested
		if (showFans) {
			mPager.setCurrentItem(1);
		}
	}

	private void setTabsStyles() {

		mPagerTabs.setShouldExpand(true);

		// The 00 alpha byte makes the divider fully transparent.
		mPagerTabs.setDividerColor(Color.parseColor("#00f5f5f5"));
		// Converts 1 dp to pixels, e.g. density 3.0 gives 3, with the int cast dropping any
		// fraction.
		mPagerTabs.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		mPagerTabs.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2, dm));

		// Scaled by the font scale as well as density: 16 sp at scaledDensity 2.0 becomes 32 px.
		mPagerTabs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, dm));

		// 设置背景色
		mPagerTabs.setBackgroundColor(Color.parseColor("#00ffcc00"));
		mPagerTabs.setIndicatorColor(Color.parseColor("#ffffff"));
		mPagerTabs.setIndicatorHeight(2);
		mPagerTabs.setUnderlineColor(Color.parseColor("#00ffcc00"));

		mPagerTabs.setTextColor(Color.parseColor("#b7aaad"));
		mPagerTabs.setNeedBold(false);
		mPagerTabs.setSelectedTextColor(Color.parseColor("#ffffff"));

		mPagerTabs.setSelectTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, dm));
		mPagerTabs.setTabBackground(0);

		// Registered on the strip rather than on mPager; the three page callbacks below are empty.
		mPagerTabs.setOnPageChangeListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	class TabPageAdapter extends FragmentPagerAdapter {

		public TabPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			ContactsFragment fragment = null;
			try {
				// A new fragment is created for each page, so every visit to the screen hands
				// the pager its own objects.
				fragment = new ContactsFragment();
				// Passes idx, not the position: ATTENTION sends 1 and FANS sends 2.
				fragment.setReqType(mTabs[position].idx);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo wraps out-of-range positions, e.g. position 2 with two tabs gives 0 and
			// ATTENTION's title.
			return mTabs[position % mTabs.length].tabName;
		}

		@Override
		public int getCount() {
			return mTabs.length;
		}
	}

	private enum Tabs {
		ATTENTION(1, "我的关注"), FANS(2, "我的粉丝");

		public int idx;
		public String tabName;

		Tabs(int idx, String tabName) {
			this.idx = idx;
			this.tabName = tabName;
		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_lawyer_contacts);
		// Fills the @BindView fields, so it must follow setContentView and precede init's use of
		// mPager and mPagerTabs.
		ButterKnife.bind(this);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void processLogic() {
		init();
	}
}
