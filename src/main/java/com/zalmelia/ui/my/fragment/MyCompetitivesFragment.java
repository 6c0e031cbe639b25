/*
 * Lists the logged-in user's competitive replies in a pull-to-refresh XListView and opens the
 * delegation detail screen when a row is tapped. Pull gestures post delayed runnables on mHandler,
 * and these ask a lazily built GetMyCompetitivesParser for page 1 or the next page. The parser
 * reports back through the same handler, whose messages merge a page into mCompetitivesList, only
 * stop the loading state, or replace the whole list. isRefresh is set by the refresh runnable and
 * cleared after each delivered page, and it decides whether a page replaces the list or is
 * appended to it.
 */
package com.zalmelia.ui.my.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.zalmelia.R;
import com.zalmelia.adapter.MyCompetitivesAdapter;
import com.zalmelia.model.Competitives;
import com.zalmelia.parser.GetMyCompetitivesParser;
import com.zalmelia.ui.delegation.DelegationDetailActivity;
import com.zalmelia.ui.fragment.BaseFragment;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.listview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的竞争回复
 */
public class MyCompetitivesFragment extends BaseFragment implements XListView.IXListViewListener{

	private XListView mListView;
	private List<Competitives> mCompetitivesList;
	private MyTextView resultView;
	private MyCompetitivesAdapter mListAdapter;
	private GetMyCompetitivesParser parser;
	private int currentPosition = 0;
	private boolean isRefresh;

	public static MyCompetitivesFragment newInstance(String guestUserId) {
		MyCompetitivesFragment fragment = new MyCompetitivesFragment();
		Bundle args = new Bundle();
		args.putString("guestUser_id", guestUserId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void findViewById(View rootView) {
		mListView = (XListView) rootView.findViewById(R.id.list_view);
		resultView = (MyTextView) rootView.findViewById(R.id.my_dynamic_no_data);
		rootView.findViewById(R.id.line).setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListener() {
		mListView.setXListViewListener(this);
	}

	@Override
	protected void processLogic() {
		mListView.autoRefresh();
	}

	@Override
	protected void initView(View rootView) {
		String guest_id = mActivity.getIntent().getStringExtra("guestUserId");
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(false);
		mListView.setAutoLoadEnable(true);
		mListView.setRefreshTime(BasicUtils.getTime());
		mListView.setHeaderDividersEnabled(false);
		mListView.setFooterDividersEnabled(false);
		mCompetitivesList = new ArrayList<Competitives>();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				currentPosition = arg2;
				Competitives competitives = (Competitives)arg0.getAdapter().getItem(arg2);
				Intent intent = new Intent(getActivity(), DelegationDetailActivity.class);
				// The detail screen receives only the delegation id, as a string.
				intent.putExtra("deleg_id", String.valueOf(competitives.getDelgId()));
				startActivity(intent);
			}
		});
		registEventBus(true);
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				// A page of results: merged into the list, then the pull indicators are reset and
				// any progress dialog closed.
				case 3067:
					List<Competitives> competitivesList = (List<Competitives>)msg.obj;
					initviews(competitivesList);
					stopLoad();
					dismissPD();
					break;
				// Only ends the loading state; the list and the load-more setting stay as they
				// are.
				case 3068:
					stopLoad();
					break;
				case 3069:
					List<Competitives> dataList = (List<Competitives>)msg.obj;
					mCompetitivesList.clear();
					mCompetitivesList = dataList;
					mListAdapter.setData(mCompetitivesList);
					mListAdapter.notifyDataSetChanged();
					break;
			}
			// Returning false lets the Handler also run its own handleMessage, which does nothing
			// for a plain Handler.
			return false;
		}
	});
	private Runnable loadMoreRunable = new Runnable() {
		@Override
		public void run() {
			loadMore();
		}
	};
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	private Runnable refreshRunable = new Runnable() {
		@Override
		public void run() {
			// Must be set before the request so that its reply replaces the list instead of adding
			// to it.
			isRefresh=true;
			initData();
			// A fresh adapter is bound on every refresh and wraps whatever list is current until
			// the reply arrives.
			mListAdapter = new MyCompetitivesAdapter(mActivity, mHandler);
			mListAdapter.setData(mCompetitivesList);
			mListView.setAdapter(mListAdapter);
		}
	};
	@Override
	public void onRefresh() {
		// Both pull gestures are disabled while a request is pending; stopLoad turns pull refresh
		// back on, and initviews decides load-more.
		mListView.setPullRefreshEnable(false, true);
		mListView.setPullLoadEnable(false);
		// Removing any pending post first means repeated pulls within 200 ms collapse into one
		// request.
		mHandler.removeCallbacks(refreshRunable);
		mHandler.postDelayed(refreshRunable, 200);
	}

	@Override
	public void onLoadMore() {
		mListView.setPullRefreshEnable(false, true);
		mListView.setPullLoadEnable(false);
		mHandler.removeCallbacks(loadMoreRunable);
		mHandler.postDelayed(loadMoreRunable, 200);
	}

	private void stopLoad(){
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(BasicUtils.getTime());
		mListView.setPullRefreshEnable(true);
	}

	private void initData(){
		if(parser == null){
			// The query uses the logged-in user's id from Constants.mUserInfo, which must be
			// non-null here.
			parser = new GetMyCompetitivesParser(mHandler, mActivity, Constants.mUserInfo.getUserId());
		}
		// Resets to the first page; the same parser instance is reused by loadMore for later
		// pages.
		parser.setCpage(1);
		parser.getNetJson();
	}
	private void loadMore(){
		if(parser == null){
			parser = new GetMyCompetitivesParser(mHandler, mActivity, Constants.mUserInfo.getUserId());
		}
		// No page is set here, so the page requested is whatever the parser currently holds.
		parser.getNetJson();
	}
	private void initviews(List<Competitives> competitivesList){
		// Ten items count as a full page: 7 results disable load-more as the last page, while 10
		// keep it on.
		if (competitivesList.size() < 10) {
			mListView.setPullLoadEnable(false);
		} else {
			mListView.setPullLoadEnable(true);
		}
		if(isRefresh){
			if(competitivesList.size()==0){
				resultView.setVisibility(View.VISIBLE);
			}else{
				resultView.setVisibility(View.GONE);
			}
			mCompetitivesList.clear();
			// The delivered list itself becomes the backing list, so later pages are appended into
			// it.
			mCompetitivesList = competitivesList;
			mListAdapter.setData(mCompetitivesList);
			mListAdapter.notifyDataSetChanged();
		}else{
			mCompetitivesList.addAll(competitivesList);
			mListAdapter.notifyDataSetChanged();
		}
		isRefresh = false;
	}
	@Override
	public int loadViewLayout() {
		return R.layout.activity_my_consult_list_layout;
	}

	@Override
	public void onClick(View v) {

	}
}
