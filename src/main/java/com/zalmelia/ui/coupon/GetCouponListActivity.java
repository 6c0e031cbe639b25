/*
 * Shows a pull-to-refresh list of coupons the user can claim, built from two sources. The first
 * load, a pull gesture, or any event that reaches searchLawyer posts refreshRunable after 200 ms.
 * That runnable asks CouponModelApi for unclaimed platform coupons, rebuilds couponsViewList, and
 * then getLawyerCoupon requests page 1 from GetLawyersAvailableCouponParser. The parser reports
 * back through mHandler, which appends the page with initviews and stops the refresh indicator.
 * couponsViewList is the same list the adapter holds, so it is changed in place and each change is
 * followed by notifyDataSetChanged.
 */
package com.zalmelia.ui.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.zalmelia.R;
import com.zalmelia.adapter.GetCouponListAdapter;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.model.Coupon;
import com.zalmelia.parser.coupon.GetLawyersAvailableCouponParser;
import com.zalmelia.parser.newapi.CouponModelApi;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class GetCouponListActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
	protected static final String TAG = "GetCouponListActivity";
	private XListView xListView;
	private View noSearchResult;
	private GetCouponListAdapter adapter;
	private ArrayList<Coupon> couponsViewList;
	private GetLawyersAvailableCouponParser dataParser;
	private List<Coupon> lawyerCouponList;
	private boolean isRefresh;
	private MyTextView rightIv;
	/**
	 * Receives the lawyer-coupon parser replies on the main looper. Message 3067 carries a List in
	 * obj, which goes to initviews; 3068 only redraws the existing rows. Both branches turn pull
	 * refresh back on, since onRefresh and onLoadMore switch it off while a request runs.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3067:
				List<Coupon> couponList = (List<Coupon>) msg.obj;
				xListView.setPullRefreshEnable(true);
				initviews(couponList);
				stopLoad();
				dismissPD();
				break;
			case 3068:
				adapter.notifyDataSetChanged();
				dismissPD();
				stopLoad();
				xListView.setPullRefreshEnable(true);
				break;
			}
			return false;
		}
	});
	private List<Coupon> mPlatformCouponList;

	@Override
	protected void initView() {
		showTitle(true, true, R.drawable.back_icon_bg, true, false, R.string.my, R.string.get_coupon, this);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(false);
		xListView.setAutoLoadEnable(true);
		xListView.setRefreshTime(BasicUtils.getTime());
		xListView.setHeaderDividersEnabled(false);
		xListView.setFooterDividersEnabled(true);
		lawyerCouponList = new ArrayList<Coupon>();
		couponsViewList = new ArrayList<Coupon>();
		adapter = new GetCouponListAdapter(this, couponsViewList);
		xListView.setAdapter(adapter);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_get_coupons);
	}

	@Override
	protected void findViewById() {
		xListView = (XListView) findViewById(R.id.listview);
		noSearchResult = findViewById(R.id.search_result);
		rightIv = (MyTextView) findViewById(R.id.title_right_tv);
	}

	@Override
	protected void setListener() {
		xListView.setOnItemClickListener(this);
		xListView.setXListViewListener(this);
		rightIv.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		registEventBus(true);
		xListView.autoRefresh();
	}

	/**
	 * Both callbacks clear couponsViewList, so every refresh starts from an empty list. Both also
	 * chain getLawyerCoupon only after the platform reply, which keeps the lawyer section below
	 * the platform coupons. Example: with two platform coupons the list becomes [type -1 entry,
	 * c1, c2], then getLawyerCoupon adds a type -2 entry, and initviews appends the lawyer page
	 * after it.
	 */
	private void getPlatformCoupon() {
		mPlatformCouponList = new ArrayList<Coupon>();
		CouponModelApi api = new CouponModelApi();
		api.queryNotClaimedCouponsList(new HttpListener() {
			@Override
			protected void success(FastJsonConverter apiConverter) {
				List<Coupon> couponList = (List<Coupon>) apiConverter.getConverResult();
				couponsViewList.clear();
				if (couponList != null && couponList.size() > 0) {
					mPlatformCouponList = couponList;
					// A Coupon whose only set field is the type -1 goes in ahead of the platform
					// coupons. It is added only when at least one platform coupon came back.
					Coupon currentCoupon = new Coupon();
					currentCoupon.setCouponType(String.valueOf(-1));
					couponsViewList.add(currentCoupon);
					couponsViewList.addAll(couponList);
				}
				getLawyerCoupon();
			}

			@Override
			protected void error(FastJsonConverter apiConverter) {
				couponsViewList.clear();
				getLawyerCoupon();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_tv:
			Intent intent = new Intent(this, CouponActivity.class);
			startActivity(intent);
			break;

		case R.id.find_lawyer_header:
			xListView.setSelection(0);
			break;
		default:
			break;
		}

	}

	/**
	 * Calling removeCallbacks before postDelayed merges repeated triggers within 200 ms into a
	 * single refresh. The progress dialog shown here is dismissed by mHandler.
	 */
	public void searchLawyer() {
		mHandler.removeCallbacks(refreshRunable);
		mHandler.postDelayed(refreshRunable, 200);
		showPD();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public static void invoke(Context context) {
		Intent intent = new Intent(context, GetCouponListActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Coupon coupon = (Coupon) parent.getAdapter().getItem(position);
	}

	/**
	 * Sets isRefresh before the request so that the next initviews replaces lawyerCouponList
	 * instead of appending to it.
	 */
	private Runnable refreshRunable = new Runnable() {
		@Override
		public void run() {
			isRefresh = true;
			getPlatformCoupon();
			if (adapter == null) {
				adapter = new GetCouponListAdapter(GetCouponListActivity.this, couponsViewList);
				xListView.setAdapter(adapter);
			}
		}
	};

	/**
	 * Pull gestures stay disabled until mHandler handles the reply, so a second refresh cannot
	 * start on top of this one.
	 */
	@Override
	public void onRefresh() {
		xListView.setPullRefreshEnable(false, true);
		xListView.setPullLoadEnable(false);
		mHandler.removeCallbacks(refreshRunable);
		mHandler.postDelayed(refreshRunable, 200);
	}

	@Override
	public void onLoadMore() {
		xListView.setPullRefreshEnable(false, true);
		xListView.setPullLoadEnable(false);
		mHandler.removeCallbacks(loadMoreRunable);
		mHandler.postDelayed(loadMoreRunable, 200);
	}

	private void stopLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime(BasicUtils.getTime());
	}

	/**
	 * A null page turns off load-more and returns without touching either list. A page of 10 or
	 * more entries enables load-more; a shorter page is treated as the last one. Example: 7
	 * entries means load-more is off.
	 */
	private void initviews(List<Coupon> couponPage) {
		if (couponPage == null) {
			isRefresh = false;
			xListView.setPullLoadEnable(false);
			return;
		} else {
			if (couponPage != null && couponPage.size() >= 10) {
				xListView.setVisibility(View.VISIBLE);
				xListView.setPullLoadEnable(true);
			} else {
				xListView.setPullLoadEnable(false);
			}
		}
		// On refresh lawyerCouponList is replaced by the new page; otherwise the page is appended.
		if (isRefresh) {
			lawyerCouponList.clear();
			lawyerCouponList = couponPage;
		} else {
			lawyerCouponList.addAll(couponPage);
		}
		int size = lawyerCouponList.size();
		// only the newly loaded page is appended to the visible list
		couponsViewList.addAll(couponPage);
		adapter.setData(couponsViewList);
		adapter.notifyDataSetChanged();
		isRefresh = false;
	}

	private Runnable loadMoreRunable = new Runnable() {
		@Override
		public void run() {
			loadMore();
		}
	};

	/**
	 * Reuses the parser built by getLawyerCoupon, so paging continues from that parser's state. A
	 * new parser is created only if no refresh has made one yet.
	 */
	private void loadMore() {
		if (dataParser == null)
			dataParser = new GetLawyersAvailableCouponParser(mHandler);
		dataParser.getNetJson();
	}

	/**
	 * The type -2 entry is always added, even when no platform coupons came back. A fresh parser
	 * with page 1 is created on each refresh.
	 */
	private void getLawyerCoupon() {
		Coupon currentCoupon = new Coupon();
		currentCoupon.setCouponType(String.valueOf(-2));
		couponsViewList.add(currentCoupon);
		noSearchResult.setVisibility(View.GONE);
		dataParser = new GetLawyersAvailableCouponParser(mHandler);
		dataParser.setcPage(1);
		dataParser.getNetJson();
	}

	/**
	 * Hides the soft keyboard when a focused view has a window token. manager comes from
	 * BaseActivity.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (manager != null)
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
	}

	/**
	 * Every MessageEvent.Event received reloads the whole list through the same debounced path as
	 * a pull refresh.
	 */
	@Subscriber
	public void getCouponSuccess(MessageEvent.Event event) {
		searchLawyer();
	}

}
