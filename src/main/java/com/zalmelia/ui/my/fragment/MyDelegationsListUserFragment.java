/*
 * Lists the logged-in user's delegations in a pull-to-refresh XListView, opens their detail screen
 * on tap, and redraws the rows when a Delegation event arrives. Refresh and load-more gestures
 * post delayed runnables to mHandler, which drive a lazily created GetMyDelegationsParser for the
 * first or the next page. The parser's replies come back through the same handler. isRefresh is
 * raised by the refresh runnable and cleared after each delivered page, and it chooses between
 * replacing mDelegationList and appending to it.
 */
package com.zalmelia.ui.my.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zalmelia.R;
import com.zalmelia.model.Delegation;
import com.zalmelia.parser.GetMyDelegationsParser;
import com.zalmelia.ui.delegation.DelegationDetailActivity;
import com.zalmelia.ui.delegation.adapter.AnnouncesAdapter;
import com.zalmelia.ui.fragment.BaseFragment;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class MyDelegationsListUserFragment extends BaseFragment implements XListView.IXListViewListener{

	private XListView mListView;
	private List<Delegation> mDelegationList;
	private MyTextView resultView;
	private AnnouncesAdapter mListAdapter;
	private GetMyDelegationsParser parser;
	/**
	 * Row index of the last tap, set by the item click listener and read by handleLove.
	 */
	private int currentPosition = 0;
	private boolean isRefresh;

	public static MyDelegationsListUserFragment newInstance(String guestUserId) {
		MyDelegationsListUserFragment fragment = new MyDelegationsListUserFragment();
		Bundle args = new Bundle();
		args.putString("guestUser_id", guestUserId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void findViewById(View rootView) {
		mListView = (XListView) rootView.findViewById(R.id.list_view);
		resultView = (MyTextView) rootView.findViewById(R.id.my_dynamic_no_data);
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
		String guestUserId = mActivity.getIntent().getStringExtra("guestUserId");
		if(null == Constants.mUserInfo){
			if(!TextUtils.isEmpty(guestUserId)){

			}
		}else{
			if(TextUtils.isEmpty(guestUserId) || guestUserId.equals(Constants.mUserInfo.getUserId())){
				if(null != Constants.mUserInfo){
					if(UserPermission.lawyerPermission()){
					}
				}
			}

		}
		mListView.setPullRefreshEnable(true);
		// Load-more starts off; initviews turns it on once a full page arrives.
		mListView.setPullLoadEnable(false);
		mListView.setAutoLoadEnable(true);
		mListView.setRefreshTime(BasicUtils.getTime());
		mListView.setHeaderDividersEnabled(false);
		mListView.setFooterDividersEnabled(false);
		mDelegationList = new ArrayList<Delegation>();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				currentPosition = arg2;
				Delegation delegation = (Delegation) arg0.getAdapter().getItem(arg2);
				Intent intent = new Intent(getActivity(), DelegationDetailActivity.class);
				// The whole Delegation is passed as an extra, so it must be a type Intent extras
				// accept, such as Serializable or Parcelable.
				intent.putExtra("delegation", delegation);
				startActivity(intent);
			}
		});
		// handleLove below is a Subscriber method and only receives events while this fragment is
		// registered on the event bus.
		registEventBus(true);
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				// A page of results: merged by initviews, then the pull indicators are reset and
				// any progress dialog dismissed.
				case 3067:
					List<Delegation> delegationList = (List<Delegation>)msg.obj;
					initviews(delegationList);
					stopLoad();
					dismissPD();
					break;
				// Ends the loading state only, leaving the list and the load-more setting
				// untouched.
				case 3068:
					stopLoad();
					break;
				// Swaps in the message's list as the whole backing list, whatever isRefresh holds.
				case 3069:
					List<Delegation> dataList = (List<Delegation>)msg.obj;
					mDelegationList.clear();
					mDelegationList = dataList;
					mListAdapter.setData(mDelegationList);
					mListAdapter.notifyDataSetChanged();
					break;
			}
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
			// Set before the request so that its reply replaces the list instead of adding to it.
			isRefresh = true;
			initData();
			// A new adapter is bound on each refresh and shows the current list until the reply
			// arrives.
			mListAdapter = new AnnouncesAdapter(mActivity, mHandler);
			mListAdapter.setData(mDelegationList);
			mListView.setAdapter(mListAdapter);
		}
	};
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onRefresh() {
		// Both pull gestures stay disabled until a reply; stopLoad restores pull refresh, and
		// initviews decides load-more.
		mListView.setPullRefreshEnable(false, true);
		mListView.setPullLoadEnable(false);
		// Cancelling any pending post first merges repeated pulls within 200 ms into a single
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
			// Uses the logged-in user's id from Constants.mUserInfo, which must be non-null at
			// this point.
			parser = new GetMyDelegationsParser(mHandler, mActivity, Constants.mUserInfo.getUserId());
		}
		// Back to page 1; later loadMore calls reuse this parser without setting a page.
		parser.setCpage(1);
		parser.getNetJson();
	}
	private void loadMore(){
		if(parser == null){
			parser = new GetMyDelegationsParser(mHandler, mActivity, Constants.mUserInfo.getUserId());
		}
		parser.getNetJson();
	}
	private void initviews(List<Delegation> delegationList){
		// Ten items count as a full page: 4 results end paging by disabling load-more, while 10
		// keep it enabled.
		if (delegationList.size() < 10) {
			mListView.setPullLoadEnable(false);
		} else {
			mListView.setPullLoadEnable(true);
		}
		if(isRefresh){
			mDelegationList.clear();
			// The delivered list becomes the backing list, and later pages are appended into it.
			mDelegationList = delegationList;
			mListAdapter.setData(mDelegationList);
			mListAdapter.notifyDataSetChanged();
		}else{
			mDelegationList.addAll(delegationList);
			mListAdapter.notifyDataSetChanged();
		}
		isRefresh = false;
	}
	@Subscriber
	private void handleLove(Delegation consult) {
		// currentPosition indexes the list view's own adapter, the same one the click listener
		// read the row from.
		Delegation content = (Delegation) mListView.getAdapter().getItem(currentPosition);
		// Redraws every row after the event arrives.
		mListAdapter.notifyDataSetChanged();
	}

	@Override
	public int loadViewLayout() {
		return R.layout.activity_my_consult_list_layout;
	}

	@Override
	public void onClick(View v) {

	}
}
