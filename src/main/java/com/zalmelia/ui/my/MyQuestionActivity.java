/*
 * Shows a two-tab pager of the current user's consultation and delegation lists, with tab labels
 * and fragments chosen by whether UserPermission grants lawyer rights. initView reads the
 * guestUserId extra and fills the fixed two-slot mTabs array with a title and a ready-made
 * fragment for each tab. It then styles the tab strip and gives the pager and strip a
 * TabPageAdapter that serves fragments and titles straight from mTabs. mTabs is the state they
 * share, so it must be filled before the adapter is attached.
 */
package com.zalmelia.ui.my;

import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.zalmelia.R;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.fragment.BaseFragment;
import com.zalmelia.ui.my.fragment.MyCompetitivesFragment;
import com.zalmelia.ui.my.fragment.MyDelegationsListUserFragment;
import com.zalmelia.ui.my.fragment.UserConsultListFragment;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.widget.PagerSlidingTabStrip;

/**
 * 我的提问/委托界面
 */
public class MyQuestionActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

	protected PagerSlidingTabStrip mPagerTabs;
	protected ViewPager mPager;
	private FragmentPagerAdapter mAdapter;
	protected ImageView titleLeftImg;
	String guestUserId = "";
	private DisplayMetrics dm;
	/**
	 * Exactly two slots, filled in initView; the adapter's count and the pager's offscreen limit
	 * both come from this length.
	 */
	private Tabs[] mTabs = new Tabs[2];
	private ImageView ivSendDiscount;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_collect);
	}

	@Override
	protected void findViewById() {
		mPagerTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mPager = (ViewPager) findViewById(R.id.view_pager);
		titleLeftImg = (ImageView)findViewById(R.id.title_left_img);
		ivSendDiscount = (ImageView)findViewById(R.id.send_discount);
	}	
	@Override
	protected void processLogic() {
	}
	@Override
	protected void setListener() {
		// Registers this activity as the click target; onClick finishes it when the back image is
		// tapped.
		titleLeftImg.setOnClickListener(this);
	}
	@Override
	protected void initView() {
		// Null when the launching intent has no such extra; it is passed unchanged to each
		// fragment's newInstance.
		guestUserId = getIntent().getStringExtra("guestUserId");
		// Lawyers get the two reply lists, and other users get their own questions and
		// delegations; the first tab uses the same fragment type either way.
		if(UserPermission.lawyerPermission()){
			mTabs[0] = new Tabs(2, "咨询回复", UserConsultListFragment.newInstance(guestUserId));
			mTabs[1] = new Tabs(1, "委托回复", MyCompetitivesFragment.newInstance(guestUserId));
		}else{
			mTabs[0] = new Tabs(2, "我的提问", UserConsultListFragment.newInstance(guestUserId));
			mTabs[1] = new Tabs(1, "我的委托", MyDelegationsListUserFragment.newInstance(guestUserId));
		}
		// Must be set before setTabsStyles, which converts dp and sp sizes to pixels with it; at
		// density 3.0 the 1 dp underline becomes 3 px and the 2 dp indicator 6 px.
		dm = getResources().getDisplayMetrics();
		setTabsStyles();
		mAdapter = new TabPageAdapter(getSupportFragmentManager());
		mPager.setAdapter(mAdapter);
		// A limit of 2 keeps both pages alive, so switching tabs does not tear down and reload
		// either list.
		mPager.setOffscreenPageLimit(mTabs.length);
		mPagerTabs.setViewPager(mPager);		
	}
	private void setTabsStyles() {

		mPagerTabs.setShouldExpand(true);
		// The leading 00 in these eight-digit colors is the alpha byte, so the divider, background
		// and underline are fully transparent.
		mPagerTabs.setDividerColor(Color.parseColor("#00f5f5f5"));
		mPagerTabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				dm));
		mPagerTabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
				dm));
		mPagerTabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
		//设置背景
		mPagerTabs.setBackgroundColor(Color.parseColor("#00ffcc00"));
		//设置下划线颜色
		mPagerTabs.setIndicatorColor(Color.parseColor("#ffffff"));
		mPagerTabs.setIndicatorHeight(2);
		mPagerTabs.setUnderlineColor(Color.parseColor("#00ffcc00"));
		mPagerTabs.setTextColor(Color.parseColor("#b7aaad"));
		mPagerTabs.setNeedBold(false);
		//设置选中的字体颜色
		mPagerTabs.setSelectedTextColor(Color.parseColor("#ffffff"));
		mPagerTabs.setSelectTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
		mPagerTabs.setTabBackground(0);
		mPagerTabs.setOnPageChangeListener(this);
	}
	class TabPageAdapter extends FragmentPagerAdapter {

		public TabPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public BaseFragment getItem(int position) {
			BaseFragment mFragment = null;
			try {
				// Any lookup failure, such as an index outside the two slots, is printed and null
				// is returned instead of an exception.
				mFragment = mTabs[position].fragment;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mFragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo wraps any position into range: position 3 with two tabs yields slot 1.
			return mTabs[position % mTabs.length].tabName;
		}

		@Override
		public int getCount() {
			return mTabs.length;
		}

	}
	/**
	 * 简单封装类
	 */
	private class Tabs {

		public int idx;
		public String tabName;
		public BaseFragment fragment;

		private Tabs( int idx, String tabName, BaseFragment fragment) {

			this.idx = idx;
			this.tabName = tabName;
			this.fragment = fragment;

		}

	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	@Override
	public void onPageSelected(int position) {
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.title_left_img:  //左上角返回按钮
			finish();
			break;
		}
	}
	@Override
	protected void onDestroy() {
		dismissPD();
		mPager.removeAllViews();
		super.onDestroy();
	}
}
