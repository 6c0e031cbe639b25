/*
 * Shows hot-topic content as swipeable tabs, one per label fetched from the server, optionally
 * opening on a named label. initView shows a progress dialog and requests the labels from
 * HotspotModelApi; on success it fills mTabs, each holding a HotspotFragment for its label, then
 * wires the ViewPager to the PagerSlidingTabStrip and styles the strip. Page selections are
 * reported as click analytics carrying the label name, and the title bar's buttons close the
 * screen or open the hotspot search.
 */
package com.zalmelia.ui.hotspot;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.zalmelia.R;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.model.HotspotLabelBean;
import com.zalmelia.parser.DataAnalyticsClickInfo;
import com.zalmelia.parser.newapi.HotspotModelApi;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.fragment.BaseFragment;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.widget.PagerSlidingTabStrip;

import java.util.List;

public class HotspotActivity extends BaseActivity implements
	ViewPager.OnPageChangeListener {

	protected ViewPager mPager;
	protected ImageView titleLeftImg;
	private FragmentPagerAdapter mAdapter;
	protected PagerSlidingTabStrip mPagerTabs;
	private DisplayMetrics dm;
	private List<HotspotLabelBean> beanList;

	/**
	 * Serves fragments and titles straight from mTabs; it is created only after mTabs is filled,
	 * so getCount never sees a null array.
	 */
	class TabPageAdapter extends FragmentPagerAdapter {

		public TabPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public BaseFragment getItem(int position) {
			BaseFragment baseFragment = null;
			// An out-of-range position or a null entry is caught and logged, and the pager is then
			// given null.
			try {
				baseFragment = mTabs[position].fragment;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return baseFragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside mTabs; for pager positions 0 to length-1 it equals
			// the position itself.
			return mTabs[position % mTabs.length].tabName;
		}

		@Override
		public int getCount() {
			return mTabs.length;
		}
	}

	/**
	 * One tab: its index, the label text shown on the strip and the fragment for that label.
	 */
	private class Tabs {
		public int idx;
		public String tabName;
		public BaseFragment fragment;

		private Tabs(int idx, String tabName, BaseFragment fragment) {
			this.idx = idx;
			this.tabName = tabName;
			this.fragment = fragment;
		}
	}
	
	private Tabs[] mTabs;
	private static final String LABEL_NAME = "labelName";

	public static void invoke(Context context, String labelName) {
		Intent intent = new Intent(context, HotspotActivity.class);
		intent.putExtra(LABEL_NAME, labelName);
		context.startActivity(intent);
	}
	
	/**
	 * An empty label means no preselection: TextUtils.isEmpty skips the name match, so the first
	 * tab is shown.
	 */
	public static void invoke(Context context) {
		invoke(context, "");
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_hotspot_list);
	}

	@Override
	protected void findViewById() {
		mPagerTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mPager = (ViewPager) findViewById(R.id.view_pager);
		titleLeftImg = (ImageView) findViewById(R.id.title_left_img);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.title_right_tv).setOnClickListener(this);
		titleLeftImg.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		showTitle(true, true, R.drawable.back_icon_bg, true, true,R.drawable.search_white, R.string.law_hotspot, this);
		showPD();
		String labelName = getIntent().getStringExtra(LABEL_NAME);
		HotspotModelApi hotspotModelApi = new HotspotModelApi();
		hotspotModelApi.getHotLabels(new HttpListener() {
			@Override
			protected void success(FastJsonConverter convert) {
				dismissPD();
				beanList = (List<HotspotLabelBean>) convert.getConverResult();
				// Stays 0 unless a label equals the requested name; with duplicate names the last
				// match wins, e.g. labels A, B, A with request A select index 2.
				int position = 0;
				// A null or empty result leaves the pager without an adapter; the error path
				// likewise only hides the progress dialog.
				if (beanList != null && beanList.size() > 0) {
					mTabs = new Tabs[beanList.size()];
					for (int i = 0; i < beanList.size(); i++) {
						HotspotLabelBean labelBean = beanList.get(i);
						mTabs[i] = new Tabs(i, labelBean.getLabelName(), HotspotFragment.newInstance(labelBean.getLabelName()));	
						if (!TextUtils.isEmpty(labelName) && labelName.equals(labelBean.getLabelName())) {
							position = i;									
						}
					}
					
					// Set here because setTabsStyles converts its 14 sp text sizes to pixels with
					// these metrics.
					dm = getResources().getDisplayMetrics();
						mAdapter = new TabPageAdapter(getSupportFragmentManager());

						mPager.setAdapter(mAdapter);

						// An offscreen limit equal to the tab count keeps every label's fragment
						// alive while swiping.
						mPager.setOffscreenPageLimit(mTabs.length);

						// The strip takes its titles from the pager's adapter, so it is attached
						// only after the adapter is set; setCurrentItem then jumps to the matched
						// label.
						mPagerTabs.setViewPager(mPager);

						mPager.setCurrentItem(position);

						setTabsStyles();

					mPagerTabs.notifyDataSetChanged();
				}
			}

			@Override
			protected void error(FastJsonConverter convert) {
				dismissPD();
			}
		});
	}
	

	/**
	 * Colors are parsed from hex strings; "#00ffcc00" has alpha 00, so the underline is fully
	 * transparent. Registering this activity as the strip's page-change listener is what routes
	 * tab selections to onPageSelected.
	 */
	private void setTabsStyles() {
		mPagerTabs.setDividerColor(Color.parseColor("#ffffff"));
		mPagerTabs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, (float) 14, dm));
		mPagerTabs.setIndicatorColor(Color.parseColor("#d5be27"));
		mPagerTabs.setIndicatorHeight(BasicUtils.dip2px(this, 2));
		mPagerTabs.setUnderlineColor(Color.parseColor("#00ffcc00"));
		mPagerTabs.setTextColor(Color.parseColor("#919191"));
		mPagerTabs.setNeedBold(false);
		mPagerTabs.setSelectedTextColor(Color.parseColor("#333333"));
		mPagerTabs.setSelectTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, (float) 14, dm));
		mPagerTabs.setTabMargin(BasicUtils.dip2px(this, 10));
		mPagerTabs.setTabPaddingLeftRight(20);
		mPagerTabs.setTabBackground(0);
		mPagerTabs.setOnPageChangeListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		case R.id.title_right_tv:
			SearchHotspotActivity.invoke(this, SearchHotspotActivity.Type.HOTSPOT);
			break;

		default:
			break;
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
		// beanList and mTabs share indices, so the selected page's label is read from beanList at
		// the same position.
		DataAnalyticsClickInfo data = new DataAnalyticsClickInfo(beanList.get(position).getLabelName());
		data.getNetJson();
	}
	
	@Override
	protected void processLogic() {

	}
	
	@Override
	protected void onDestroy() {
		mPager.removeAllViews();
		super.onDestroy();
	}
}
