/*
 * Shows a pull-to-refresh list of PeepBean rows fetched through GetMyCompetitorViewListParser for
 * the signed-in user's id, and opens DelegationDetailActivity for a tapped row. A pull or auto
 * refresh posts refreshRunable on mHandler 200 ms later, which resets the parser to page 1 and
 * installs a fresh adapter. Reaching the list end posts loadMoreRunable, which calls the parser
 * again without resetting its page. The parser answers through mHandler messages, and initviews
 * either replaces mPeepList or appends to it depending on isRefresh.
 */
package com.zalmelia.ui.my.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.zalmelia.R;
import com.zalmelia.model.Delegation;
import com.zalmelia.model.PeepBean;
import com.zalmelia.parser.GetMyCompetitorViewListParser;
import com.zalmelia.ui.delegation.DelegationDetailActivity;
import com.zalmelia.ui.delegation.adapter.PeepAdapter;
import com.zalmelia.ui.fragment.BaseFragment;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class MyPeepFragment extends BaseFragment implements XListView.IXListViewListener {
	private PeepAdapter mListAdapter;
	private List<PeepBean> mPeepList;
	private XListView mListView;
	/**
	 * Set by refreshRunable just before the page-1 request and cleared at the end of initviews, so
	 * only a reply to a refresh replaces the list; any other reply appends.
	 */
	private boolean isRefresh;
	/**
	 * Last tapped row; handleLove reads this same index back through the list view's adapter.
	 */
	private int currentPosition = 0;
	// 调用动态接口解析器
	private GetMyCompetitorViewListParser parser;
	private MyTextView resultView;

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initView(View layout) {
		String guestUserId = mActivity.getIntent().getStringExtra("guestUserId");
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(false);
		mListView.setAutoLoadEnable(true);
		mListView.setRefreshTime(BasicUtils.getTime());
		mListView.setHeaderDividersEnabled(false);
		mListView.setFooterDividersEnabled(false);
		mPeepList = new ArrayList<PeepBean>();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				currentPosition = position;
				Intent intent = new Intent(getActivity(), DelegationDetailActivity.class);
				intent.putExtra("deleg_id", String.valueOf(((PeepBean) parent.getAdapter().getItem(position)).getDelgId()));
				startActivity(intent);

			}
		});

		// 注册事件总线
		registEventBus(true);

	}

	public static MyPeepFragment newInstance(String userId) {
		MyPeepFragment fragment = new MyPeepFragment();
		Bundle bundle = new Bundle();
		bundle.putString("guestUser_id", userId);
		fragment.setArguments(bundle);
		return fragment;
	}

	public MyPeepFragment() {

	}

	@Override
	protected void findViewById(View layout) {
		mListView = (XListView) layout.findViewById(R.id.list_view);
		resultView = (MyTextView) layout.findViewById(R.id.my_dynamic_no_data);
	}

	@Override
	protected void setListener() {
		mListView.setXListViewListener(this);
	}

	@Override
	protected void processLogic() {
		// 自动下拉刷新
		mListView.autoRefresh();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		mListView.setPullRefreshEnable(false, true);// 下拉刷新
		mListView.setPullLoadEnable(false);
		// Dropping a pending copy first means several pulls within 200 ms start only one request.
		mHandler.removeCallbacks(refreshRunable);
		mHandler.postDelayed(refreshRunable, 200);
	}

	@Override
	public void onLoadMore() {
		mListView.setPullRefreshEnable(false, true);// 下拉刷新
		mListView.setPullLoadEnable(false);
		mHandler.removeCallbacks(loadMoreRunable);
		mHandler.postDelayed(loadMoreRunable, 200);
	}

	/**
	 * 停止下拉刷新和上拉加载 同时更新刷新时间
	 * 
	 */
	private void stopLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(BasicUtils.getTime());
		// Refresh is re-enabled only here, so after onRefresh or onLoadMore turns it off it stays
		// off until a 3067 or 3068 reply reaches stopLoad.
		mListView.setPullRefreshEnable(true);
	}

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			List<PeepBean> peepList;
			switch (msg.what) {
			// msg.obj holds a page of rows; for example a refresh that returns 4 rows replaces the
			// list and turns load-more off, since 4 < 10.
			case 3067:
				@SuppressWarnings("unchecked")
				List<PeepBean> peepPage = (List<PeepBean>) msg.obj;

				initviews(peepPage);
				stopLoad();
				dismissPD();
				break;
			// Only ends the loading indicators and re-enables refresh; the rows already shown
			// stay.
			case 3068:
				stopLoad();
				break;
			// Swaps in the whole list from msg.obj without touching the empty-state view or the
			// load-more setting.
			case 3069:
				peepList = (List<PeepBean>) msg.obj;
				mPeepList.clear();
				mPeepList = peepList;

				mListAdapter.setData(mPeepList);
				mListAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			// Returning false lets the Handler go on to its own handleMessage after this callback.
			return false;
		}

	});

	private Runnable loadMoreRunable = new Runnable() {

		@Override
		public void run() {
			loadMore();
		}
	};

	private Runnable refreshRunable = new Runnable() {

		@Override
		public void run() {
			isRefresh=true;
			initData();
			// A new adapter is built on every refresh; mPeepList must already be initialised,
			// otherwise setData receives null.
			mListAdapter = new PeepAdapter(mActivity, mHandler);
			mListAdapter.setData(mPeepList);
			mListView.setAdapter(mListAdapter);
		}
	};

	/**
	 * 初始化数据
	 * 
	 */
	private void initData() {
		if (parser == null) {
			parser = new GetMyCompetitorViewListParser(mHandler, mActivity, Constants.mUserInfo.getUserId());
		}
		// Page 1 makes every refresh start over from the first page, while loadMore leaves the
		// parser's page as it is.
		parser.setCpage(1);
		parser.getNetJson();
	}

	/**
	 * 加载更多数据
	 * 
	 */
	private void loadMore() {
		if (parser == null) {

			parser = new GetMyCompetitorViewListParser(mHandler, mActivity, Constants.mUserInfo.getUserId());
		}
		parser.getNetJson();
	}

	/**
	 * @param peepList
	 */
	private void initviews(List<PeepBean> peepList) {
		// A page under 10 rows is read as the last one: 10 rows keep load-more on, 9 turn it off.
		if (peepList.size() < 10) {
			// 如果新获得的list数量小于10，取消“加载”按钮，说明无更多数据
			mListView.setPullLoadEnable(false);
		} else {
			mListView.setPullLoadEnable(true);
		}
		// Only a refresh decides the empty-state view; a load-more with 0 rows adds nothing and
		// leaves it alone.
		if (isRefresh) {
			if (peepList.size() == 0) {

				resultView.setVisibility(View.VISIBLE);

			} else {
				resultView.setVisibility(View.GONE);
			}
			mPeepList.clear();
			// From here mPeepList is the parser's list object, so later load-more pages are
			// appended into it.
			mPeepList = peepList;
			mListAdapter.setData(mPeepList);
			mListAdapter.notifyDataSetChanged();
		} else {
			mPeepList.addAll(peepList);
			mListAdapter.notifyDataSetChanged();
		}
		isRefresh = false;
	}

	/**
	 * 添加事件总线
	 */
	@Subscriber
	private void handleLove(Delegation delegation) {
		PeepBean dynamic = (PeepBean) mListView.getAdapter().getItem(currentPosition);
		// Redraws the rows for every Delegation event on the bus, whichever delegation it
		// concerns.
		mListAdapter.notifyDataSetChanged();
	}

	@Override
	public int loadViewLayout() {
		return R.layout.fragment_my_peep_list_layout;
	}

}
