/*
 * Builds a two-tab title bar on a design-library TabLayout that can be attached to a ListView as a
 * non-selectable header. initView inflates the layout into this view, adds both tabs with the
 * first selected, and forwards later selections to an optional TabSelectedListener. It then widens
 * each tab through reflection. Callers set the listener after construction, so the initial
 * selection made in initView is never forwarded; setTabStyle and showBottonLine return this so
 * they can be chained after inflater.
 */
package com.zalmelia.views.homeView;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmelia.R;
import com.zalmelia.model.Advertisment;
import com.zalmelia.model.TopicBean;
import com.zalmelia.utils.BasicUtils;

import java.lang.reflect.Field;
import java.util.List;

public class HomeTabView extends RelativeLayout implements View.OnClickListener {

	public static HomeTabView inflater(Context ctx) {
		return new HomeTabView(ctx);
	}

	private static final String TAG = HomeTabView.class.getName();
	private View itemView;
	TabSelectedListener onTabSelectedListener;
	private TabLayout tabLayout;

	public TabLayout getTabLayout() {
		return tabLayout;
	}

	public TabSelectedListener getOnTabSelectedListener() {
		return onTabSelectedListener;
	}

	public void setOnTabSelectedListener(TabSelectedListener onTabSelectedListener) {
		this.onTabSelectedListener = onTabSelectedListener;
	}

	private View bottomLine;
	private TextView tab2;

	public HomeTabView(Context ctx) {
		super(ctx);
		initView();
	}

	public HomeTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * position must name an existing tab, 0 or 1 here; getTabAt returns null for any other index
	 * and the call then throws.
	 */
	public void selectTab(int position) {
		tabLayout.getTabAt(position).select();
	}


	public View getItemView() {
		return itemView;
	}

	public HomeTabView setTabStyle() {
		// The first color applies to unselected tabs, the second to the selected one.
		tabLayout.setTabTextColors(getResources().getColor(R.color.title_tab_color), getResources().getColor(R.color.white));
		ViewGroup.LayoutParams layoutParams = this.tabLayout.getLayoutParams();
		// The tab row fills the height of this view.
		layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		this.tabLayout.setLayoutParams(layoutParams);
		return this;
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		itemView = inflater.inflate(R.layout.home_title_new_bar, this);
		tabLayout = (TabLayout) itemView.findViewById(R.id.tl_tab);
		bottomLine = itemView.findViewById(R.id.bottom_line);
		tab2 = (TextView) itemView.findViewById(R.id.tab2);
		// The first tab is selected while it is added, before the listener below is registered, so
		// that selection produces no callback.
		tabLayout.addTab(tabLayout.newTab().setText("免费咨询"), true);
		tabLayout.addTab(tabLayout.newTab().setText("法律头条"), false);
		// Only selections are forwarded, and only when a listener has been set; unselect and
		// reselect events are dropped.
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				if (onTabSelectedListener != null) {
					onTabSelectedListener.tabSelected(tab);
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
		// TabLayout exposes no per-tab margin setting, so the private "slidingTabIndicator" field is read by
		// reflection. If that field is missing or hidden, the error is only logged and the tabs
		// keep their default layout.
		try {
			//拿到tabLayout的mTabStrip属性
			Field mTabStripField = tabLayout.getClass().getDeclaredField("slidingTabIndicator");
			mTabStripField.setAccessible(true);

			LinearLayout mTabStrip = (LinearLayout) mTabStripField.get(tabLayout);

			// This runs after both addTab calls, so the strip already holds the tab views it
			// restyles.
			for (int i = 0; i < mTabStrip.getChildCount(); i++) {
				View tabView = mTabStrip.getChildAt(i);

				// Default tab padding is cleared so only the margins set below decide the spacing.
				tabView.setPadding(0, 0, 0, 0);
				// Width 0 with weight 1 makes the tabs share the strip's width equally, after the
				// 40dp margins on both sides of each tab are taken out.
				final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0
						, ViewGroup.LayoutParams.MATCH_PARENT, 1);
				layoutParams.setMarginStart(BasicUtils.dip2px(getContext(), 40));
				layoutParams.setMarginEnd(BasicUtils.dip2px(getContext(), 40));
				tabView.setLayoutParams(layoutParams);
				tabView.invalidate();
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
			Log.e(TAG, e.toString());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * The list argument is not read; the whole bar is added as a header that cannot be selected,
	 * and removeAllItemView takes it off.
	 */
	public void fillView(List<Advertisment> list, ListView lv) {
		lv.addHeaderView(itemView, null, false);
	}


	public void render(TopicBean topicBean) {
	}


	public void removeAllItemView(ListView lv) {
		lv.removeHeaderView(itemView);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

	}

	/**
	 * GONE frees the line's space in the layout as well as hiding it.
	 */
	public HomeTabView showBottonLine(boolean show) {
		bottomLine.setVisibility(show ? View.VISIBLE : View.GONE);
		return this;
	}

	public View getTab2() {
		return tab2;
	}


	/**
	 * Receives each tab the user selects once registered through setOnTabSelectedListener.
	 */
	public interface TabSelectedListener {
		void tabSelected(TabLayout.Tab tab);
	}

}
