/*
 * Shows the lawyer's coupon records. A list header holds up to three coupons from
 * GetLawyersActivatingCouponParser, and the paged list below comes from GetLawyersEndCouponParser.
 * A refresh runs initData, whose reply arrives at mActivatingHandler; both branches of that
 * handler then call getLawyersEndCoupon, whose pages reach mHandler and go through initviews into
 * dataList. The header request therefore always precedes the list request. couponActivatingList,
 * stored by the header reply, is later read by initviews and onClick to decide what is shown and
 * what buttons do. A RefreshEvent for a sent coupon reloads both parts.
 */
package com.zalmelia.ui.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.zalmelia.R;
import com.zalmelia.adapter.LawyerCouponItemAdapter;
import com.zalmelia.event.RefreshEvent;
import com.zalmelia.model.Coupon;
import com.zalmelia.parser.coupon.GetLawyersActivatingCouponParser;
import com.zalmelia.parser.coupon.GetLawyersEndCouponParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.CouponNewSendLayout;
import com.zalmelia.views.CouponSendItemView;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.ShareDialog;
import com.zalmelia.views.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class LawyerCouponListActivity extends BaseActivity implements XListView.IXListViewListener {
	protected static final String TAG = "GetCouponListActivity";
	private XListView xListView;
	private View noSearchResult;
	private View viewHeader;
	private LawyerCouponItemAdapter adapter;
	private GetLawyersEndCouponParser dataParser;
	private List<Coupon> dataList;
	private boolean isRefresh;
	private MyTextView rightIv;
	private MyButton shareBtn;
	private MyButton sendBtn;
	private CouponSendItemView numOneCouponView;
	private CouponSendItemView numTwoCouponView;
	private CouponSendItemView numThreeCouponView;
	private List<Coupon> couponActivatingList;
	private ImageView sendDiscount;
	/**
	 * Handles the header request's reply. Message 3067 carries the header coupons in obj and is
	 * used to fill the header; 3068 leaves the header as it was. Either way the paged list is
	 * loaded next.
	 */
	private Handler mActivatingHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3067:
				getLawyersEndCoupon();
				couponActivatingList = (List<Coupon>) msg.obj;
				initListViewHeaderView(couponActivatingList);
				break;
			case 3068:
				getLawyersEndCoupon();
				break;
			}
			return false;
		}
	});
	/**
	 * Handles the paged-list replies. Message 3067 passes its List to initviews; 3068 leaves
	 * dataList unchanged and only ends loading. Both branches re-enable pull refresh.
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
				dismissPD();
				stopLoad();
				xListView.setPullRefreshEnable(true);
				break;
			}
			return false;
		}
	});

	@Override
	protected void initView() {
		showTitle(true, true, R.drawable.back_icon_bg, true, false, R.string.my, R.string.coupon_record, this);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(false);
		xListView.setAutoLoadEnable(true);
		xListView.setRefreshTime(BasicUtils.getTime());
		xListView.setHeaderDividersEnabled(false);
		xListView.setFooterDividersEnabled(true);
		initHeader();
		dataList = new ArrayList<Coupon>();
		adapter = new LawyerCouponItemAdapter(this, dataList);
		xListView.setAdapter(adapter);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_lawyer_coupon);
	}

	@Override
	protected void findViewById() {
		xListView = (XListView) findViewById(R.id.listview);
		noSearchResult = findViewById(R.id.search_result);
		sendBtn = (MyButton) findViewById(R.id.send_btn);
		rightIv = (MyTextView) findViewById(R.id.title_right_tv);
		sendDiscount = (ImageView) findViewById(R.id.send_discount);
	}

	@Override
	protected void setListener() {
		xListView.setXListViewListener(this);
		rightIv.setOnClickListener(this);
		sendBtn.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		xListView.autoRefresh();
		registEventBus(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_tv:
			Intent intent = new Intent(this, CouponActivity.class);
			startActivity(intent);
			break;
		case R.id.send_btn:
			// If UserPermission.lawyerAuth() returns false, the click is ignored.
			if (!UserPermission.lawyerAuth())
				return;
			CouponSendActivity.invoke(LawyerCouponListActivity.this);
			break;
		case R.id.connounce_btn:
			if (couponActivatingList != null && couponActivatingList.size() > 0) {
				// The share dialog uses the first header coupon's share URL. Nothing happens when
				// there are no header coupons.
				new ShareDialog(LawyerCouponListActivity.this, "优惠劵免费领取", getString(R.string.lawyer_share_coupon), couponActivatingList.get(0).getShareUrl(), "", "").show();
			}
			break;
		case R.id.send_discount:
			if (!UserPermission.lawyerAuth())
				return;
			// Opens the send screen only while fewer than three coupons are in the header,
			// matching initListViewHeaderView, which hides this button at three.
			if (couponActivatingList == null || couponActivatingList.size() < 3) {
				CouponSendActivity.invoke(LawyerCouponListActivity.this);
			}
			break;
		case R.id.find_lawyer_header:
			xListView.setSelection(0);
			break;
		default:
			break;
		}

	}

	/**
	 * The header is inflated once and added to the list, so the three item views and the share
	 * button live inside it. initListViewHeaderView later fills them from couponActivatingList.
	 */
	private void initHeader() {
		viewHeader = LayoutInflater.from(LawyerCouponListActivity.this).inflate(R.layout.lawyer_coupon_list_header, null);
		shareBtn = (MyButton) viewHeader.findViewById(R.id.connounce_btn);
		numOneCouponView = (CouponSendItemView) viewHeader.findViewById(R.id.num_one);
		numTwoCouponView = (CouponSendItemView) viewHeader.findViewById(R.id.num_two);
		numThreeCouponView = (CouponSendItemView) viewHeader.findViewById(R.id.num_three);
		xListView.addHeaderView(viewHeader);

	}

	/**
	 * Each view is set by the size of the list, and a null list counts as empty. Example: with two
	 * coupons the share button shows, sendDiscount shows because there are fewer than 3, num_one
	 * and num_two are bound, and num_three is hidden.
	 */
	private void initListViewHeaderView(List<Coupon> couponList) {
		if (couponList != null && couponList.size() > 0) {
			shareBtn.setVisibility(View.VISIBLE);
			shareBtn.setOnClickListener(this);
		} else {
			shareBtn.setVisibility(View.GONE);
		}
		if (couponList != null && couponList.size() >= 3) {
			sendDiscount.setVisibility(View.GONE);
		} else {
			sendDiscount.setVisibility(View.VISIBLE);
			sendDiscount.setOnClickListener(this);
		}
		if (couponList != null && couponList.size() > 0) {
			numOneCouponView.binder(couponList.get(0), false);
			numOneCouponView.setVisibility(View.VISIBLE);
		} else {
			numOneCouponView.setVisibility(View.GONE);
		}
		if (couponList != null && couponList.size() > 1) {
			numTwoCouponView.binder(couponList.get(1), false);
			numTwoCouponView.setVisibility(View.VISIBLE);
		} else {
			numTwoCouponView.setVisibility(View.GONE);
		}
		if (couponList != null && couponList.size() > 2) {
			numThreeCouponView.binder(couponList.get(2), false);
			numThreeCouponView.setVisibility(View.VISIBLE);
		} else {
			numThreeCouponView.setVisibility(View.GONE);
		}
	}

	/**
	 * Repeated calls within 200 ms collapse into one refresh through removeCallbacks. The progress
	 * dialog is dismissed by mHandler.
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	public static void invoke(Context context) {
		Intent intent = new Intent(context, LawyerCouponListActivity.class);
		context.startActivity(intent);
	}

	private Runnable refreshRunable = new Runnable() {
		@Override
		public void run() {
			isRefresh = true;
			initData();
			if (adapter == null) {
				adapter = new LawyerCouponItemAdapter(LawyerCouponListActivity.this, dataList);
				xListView.setAdapter(adapter);
			}
		}
	};

	/**
	 * Disables pull gestures until mHandler re-enables them, then schedules refreshRunable, which
	 * starts the chain with the header request.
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
	 * A null list skips the list update but still runs the empty-state check below. A list of 10
	 * or more entries enables load-more. During a refresh the new list replaces dataList;
	 * otherwise it is appended.
	 */
	private void initviews(List<Coupon> couponList) {
		if (couponList == null) {
			isRefresh = false;
			xListView.setPullLoadEnable(false);
		} else {
			if (couponList != null && couponList.size() >= 10) {
				xListView.setVisibility(View.VISIBLE);
				xListView.setPullLoadEnable(true);
			} else {
				xListView.setPullLoadEnable(false);
			}
			if (isRefresh) {
				dataList.clear();
				dataList = couponList;
			} else {
				dataList.addAll(couponList);
			}
			adapter.setData(dataList);
			adapter.notifyDataSetChanged();
			isRefresh = false;
		}
		// The empty state looks at both lists, so the list stays visible when only header coupons
		// exist. Example: 0 records and 0 header coupons shows noSearchResult and also hides
		// sendDiscount.
		if (dataList != null && dataList.size() > 0 || couponActivatingList != null && couponActivatingList.size() > 0) {
			xListView.setVisibility(View.VISIBLE);
			noSearchResult.setVisibility(View.GONE);
		} else {
			xListView.setVisibility(View.GONE);
			noSearchResult.setVisibility(View.VISIBLE);
			sendDiscount.setVisibility(View.GONE);
		}
	}

	private Runnable loadMoreRunable = new Runnable() {
		@Override
		public void run() {
			loadMore();
		}
	};

	/**
	 * Reuses the parser from getLawyersEndCoupon, so load-more continues from its current page
	 * state.
	 */
	private void loadMore() {
		if (dataParser == null)
			dataParser = new GetLawyersEndCouponParser(mHandler);
		dataParser.getNetJson();

	}

	/**
	 * Hides the empty view and sendDiscount until the header reply and initviews set them again.
	 */
	private void initData() {
		noSearchResult.setVisibility(View.GONE);
		sendDiscount.setVisibility(View.GONE);
		GetLawyersActivatingCouponParser parser = new GetLawyersActivatingCouponParser(mActivatingHandler);
		parser.getNetJson();
	}

	/**
	 * Reuses any existing parser, but resets it to page 1 so a refresh always starts from the
	 * first page.
	 */
	private void getLawyersEndCoupon() {
		if (dataParser == null)
			dataParser = new GetLawyersEndCouponParser(mHandler);
		dataParser.setcPage(1);
		dataParser.getNetJson();
	}

	/**
	 * Only SEND_COUPON_SUCCESS is handled. It hides sendDiscount and reloads the header and the
	 * list.
	 */
	@Subscriber
	private void hanlderCouponSendSuccess(RefreshEvent refreshEvent) {
		if (refreshEvent == RefreshEvent.SEND_COUPON_SUCCESS) {
			sendDiscount.setVisibility(View.GONE);
			xListView.autoRefresh();
		}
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
	 * When the layout reports close, this shows the send-discount button again.
	 */
	private CouponNewSendLayout.CallbackListener shareCallbackListener = new CouponNewSendLayout.CallbackListener() {

		@Override
		public void close() {
			sendDiscount.setVisibility(View.VISIBLE);

		}
	};
}
