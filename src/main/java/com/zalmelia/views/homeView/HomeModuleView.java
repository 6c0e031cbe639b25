/*
 * Builds the home screen's top header from one inflated layout and attaches it to a ListView as a
 * header; the layout holds a cover-flow carousel, a title and a vertically scrolling grab-order
 * list. initView inflates the layout into this view and looks up the children once, and the fill
 * and add methods reuse those references. The constructor's call to addFancyCoverFlowsView passes
 * null. So the carousel, its listeners and the more-link click handler are wired only by a later
 * call with a non-null list.
 */
package com.zalmelia.views.homeView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalmelia.R;
import com.zalmelia.model.Advertisment;
import com.zalmelia.model.CarouselBean;
import com.zalmelia.model.RewardConsultBean;
import com.zalmelia.parser.DataAnalyticsClickInfo;
import com.zalmelia.ui.graborder.RewardNewActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.ModuleUtils;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.homeView.verticalbannerview.VerticalBannerAdapter;
import com.zalmelia.views.homeView.verticalbannerview.VerticalBannerView;
import com.zalmelia.widget.CornerTextView;
import com.zalmelia.widget.coverflow.FancyCoverFlow;
import com.zalmelia.widget.coverflow.MyFancyCoverFlowAdapter;

import java.util.List;

public class HomeModuleView extends LinearLayout {

	/**
	 * Static factory equal to the one-argument constructor; the view is inflated and its children
	 * found before it returns.
	 */
	public static HomeModuleView inflater(Context ctx) {
		return new HomeModuleView(ctx);
	}

	private static final String TAG = HomeModuleView.class.getName();
	private View itemView;
	private MyTextView titleTv;
	private View grabOrderView;
	private MyTextView lookNumTv, contentTv, topicPriceTv;
	private CornerTextView locationTv;
	private VerticalBannerView verticalBannerView;
	private VerticalBannerAdapter  adapter;
	private MyTextView tvMoreGrabOrder;
	private FancyCoverFlow mfancyCoverFlow;
	MyTextView homeModuleViewTitle;


	public View getItemView() {
		return itemView;
	}

	public HomeModuleView(Context ctx) {
		super(ctx);
		initView();
	}

	public HomeModuleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the layout to this LinearLayout, so itemView is this
		// view itself and later lookups search the inflated tree.
		itemView = inflater.inflate(R.layout.home_top_new_layout, this);
		homeModuleViewTitle=(MyTextView)itemView.findViewById(R.id.bidding_title);
		tvMoreGrabOrder = (MyTextView) itemView.findViewById(R.id.more_grab_order);
		// Called with null, this returns at once; carousel setup waits for a later call that has
		// data.
		addFancyCoverFlowsView(null);
		grabOrderView = itemView.findViewById(R.id.grab_order_view);
		verticalBannerView = (VerticalBannerView) itemView.findViewById(R.id.vertical_banner_view);
	}

	/**
	 * Hides the grab-order block for a null or empty list; otherwise shows it and hands the banner
	 * the new list.
	 */
	public void fillGrabOrderView(List<RewardConsultBean> list) {
		if (list == null || list.size() <= 0) {
			grabOrderView.setVisibility(GONE);
		} else {
			// The banner is stopped before its data changes and is restarted below only when there
			// is more than one item.
			verticalBannerView.stop();
			grabOrderView.setVisibility(VISIBLE);
			// The first non-empty list creates the adapter and later lists replace its data, so
			// the banner keeps one adapter across calls.
			if (adapter == null) {
				adapter = new VerticalBannerAdapter(getContext(), list);
				verticalBannerView.setAdapter(adapter);
			} else {
				adapter.setData(list);
			}
			if (list.size() > 1) {
				verticalBannerView.start();
			}
		}
	}

	/**
	 * The list argument is not read; the whole layout is added as a header that cannot be
	 * selected, and removeAllItemView takes it off again.
	 */
	public void fillView(List<Advertisment> list, ListView lv) {
		lv.addHeaderView(itemView, null, false);
	}

	public void removeAllItemView(ListView lv){
		lv.removeHeaderView(itemView);
	}

	/**
	 * Returns at once for null; each non-null call sets a new adapter on the carousel and replaces
	 * its click and selection listeners and the more link's handler.
	 */
	public void addFancyCoverFlowsView(final List<CarouselBean> data) {
		if(data == null) {
			return;
		}
		mfancyCoverFlow =(FancyCoverFlow)itemView.findViewById(R.id.fancyCoverFlow);
		final MyFancyCoverFlowAdapter mMyFancyCoverFlowAdapter = new MyFancyCoverFlowAdapter(getContext(),data);
		mfancyCoverFlow.setAdapter(mMyFancyCoverFlowAdapter);
		mMyFancyCoverFlowAdapter.notifyDataSetChanged();
		mfancyCoverFlow.setUnselectedAlpha(1.0f);
		mfancyCoverFlow.setUnselectedSaturation(1.0f);
		mfancyCoverFlow.setUnselectedScale(0.85f);
		mfancyCoverFlow.setSpacing(10);
		mfancyCoverFlow.setMaxRotation(0);
		mfancyCoverFlow.setScaleDownGravity(0.5f);
		mfancyCoverFlow.setActionDistance(200);
		// start near the middle of the virtual range, aligned to the first item
		if (!data.isEmpty()) {
			// Example with 4 items: Integer.MAX_VALUE/2 is 1073741823, whose remainder by 4 is 3,
			// so the start is 1073741820, which maps back to index 0.
			int position = Integer.MAX_VALUE/2 - Integer.MAX_VALUE/2%data.size();
			mfancyCoverFlow.setSelection(position);
		}
		mfancyCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int mposition, long id) {
				// Maps the carousel position back into the list, e.g. 1073741821 with 4 items
				// gives index 1.
				int psNumber = mposition%data.size();
				// Without a logged-in user a login prompt is shown and no item is opened.
				if(Constants.mUserInfo==null){
					BasicUtils.showLoginDialog(getContext(),"");
					return;
				}
				final CarouselBean tempCarousel = mMyFancyCoverFlowAdapter.getItem(psNumber);
				// Only the item the adapter marks as selected opens its module; onItemSelected
				// below sets that mark.
				if (tempCarousel.isSelected()) {
					ModuleUtils.startModuleActivity(getContext(),tempCarousel);
				}
			}
		});

		mfancyCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				CarouselBean fancyMode = (CarouselBean) mfancyCoverFlow.getSelectedItem();
				mMyFancyCoverFlowAdapter.setSelected(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		// The more link gets its click handler only here, so it does nothing until carousel data
		// has been passed in.
		tvMoreGrabOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DataAnalyticsClickInfo("抢答咨询").getNetJson();
				RewardNewActivity.invoke(getContext(), true);
			}
		});
	}

	/**
	 * Returns the title view found in initView, for callers that need to read or adjust it.
	 */
	public View getTitleView(){
		return homeModuleViewTitle;
	}

}
