/*
 * Shows a pull-to-refresh list of Consultation items fetched through GetConsultListParser and
 * opens ConsultationDetailActivity with the tapped item. initView works out from the guestUser_id
 * argument and the signed-in user whose consultations to load (isMyData, isLawyer, lawyerId), and
 * these values are fixed into the parser when it is first built. Refresh and load-more run as 200
 * ms delayed runnables on mHandler. Parser replies come back as messages, and initviews replaces
 * or appends rows. A Consultation event on the bus puts the updated item in place of the last
 * opened row, or drops the row when it is the user's own deleted consultation.
 */
package com.zalmelia.ui.my.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zalmelia.R;
import com.zalmelia.adapter.HomeConsultAdapter;
import com.zalmelia.model.Consultation;
import com.zalmelia.parser.GetConsultListParser;
import com.zalmelia.ui.consultation.ConsultationDetailActivity;
import com.zalmelia.ui.fragment.BaseFragment;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * @Description: 用户咨询列表
 */
public class UserConsultListFragment extends BaseFragment implements XListView.IXListViewListener {
	private HomeConsultAdapter mListAdapter;
	private List<Consultation> mConsultList;
	private XListView mListView;
	private boolean isRefresh;
	private int currentPosition = 0;
	/**
	 * True for the signed-in user's own list, false when showing the user named by guestUser_id.
	 */
	private boolean isMyData;
	/**
	 * Owner id handed to the parser: guestUser_id for another user, the own id when the user has
	 * lawyer permission, otherwise null.
	 */
	private String lawyerId;
	private boolean isLawyer;
	private MyTextView resultView;

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initView(View layout) {

		// getArguments() is null unless the fragment was made through newInstance, and then this
		// line throws.
		String guestUserId = getArguments().getString("guestUser_id");
		// For example, signed in as A with guestUser_id B gives lawyerId B, isMyData false and
		// isLawyer true. Signed out with an empty argument leaves all three at false or null.
		if (Constants.mUserInfo == null) {
			if (!TextUtils.isEmpty(guestUserId)) {
				lawyerId = guestUserId;

				isMyData = false;
			}
		} else if (!TextUtils.isEmpty(guestUserId) && !guestUserId.equals(Constants.mUserInfo.getUserId())) {

			lawyerId = guestUserId;

			isMyData = false;
			isLawyer = true;
		} else {
			isMyData = true;
			if (Constants.mUserInfo != null && UserPermission.lawyerPermission()) {
				// 获取律师Id
				lawyerId = Constants.mUserInfo.getUserId();
				isLawyer = true;
			}
		}
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(false);
		mListView.setAutoLoadEnable(true);
		mListView.setRefreshTime(BasicUtils.getTime());
		mListView.setHeaderDividersEnabled(false);
		mListView.setFooterDividersEnabled(false);
		mConsultList = new ArrayList<Consultation>();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				currentPosition = position;
				Intent intent = new Intent(mActivity, ConsultationDetailActivity.class);
				// The whole Consultation travels as an intent extra, so the detail screen gets a
				// copy rather than the list's object.
				intent.putExtra("consultInfo", (Consultation) parent.getAdapter().getItem(position));
				startActivity(intent);
			}
		});

		// 注册事件总线
		registEventBus(true);

	}

	public static UserConsultListFragment newInstance(String userId) {
		UserConsultListFragment fragment = new UserConsultListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("guestUser_id", userId);
		fragment.setArguments(bundle);
		return fragment;
	}

	public UserConsultListFragment() {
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
	}

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			List<Consultation> consultList;
			switch (msg.what) {
			case 3037:
				// Unlike MyPeepFragment, refresh is re-enabled here and in the error case 3039
				// rather than in stopLoad.
				mListView.setPullRefreshEnable(true);
				@SuppressWarnings("unchecked")
				List<Consultation> consultLists = (List<Consultation>) msg.obj;

				initviews(consultLists);
				stopLoad();
				dismissPD();
				break;
			case 3039:
				mListView.setPullRefreshEnable(true);
				stopLoad();
				dismissPD();
				break;
			case 3038:
				// Replaces the list wholesale from msg.obj, leaving the empty-state view and
				// load-more setting unchanged.
				consultList = (List<Consultation>) msg.obj;
				mConsultList.clear();
				mConsultList = consultList;

				mListAdapter.setData(mConsultList);
				mListAdapter.notifyDataSetChanged();
				break;
			// 删除成功
			case 100051:
				// Both delete replies only show a toast; the list itself is not changed here.
				BasicUtils.showToast("删除成功", Toast.LENGTH_SHORT);
				break;
			case 100050:
				BasicUtils.showToast("删除失败", Toast.LENGTH_SHORT);
				break;
			default:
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
			isRefresh=true;
			initData();
			// A new adapter is built on each refresh, so mConsultList must already exist from
			// initView.
			mListAdapter = new HomeConsultAdapter(mActivity);
			mListAdapter.setData(mConsultList);
			mListView.setAdapter(mListAdapter);
		}
	};

	/**
	 * 咨询列表数据解析器
	 * 
	 */
	private GetConsultListParser parser;

	/**
	 * 初始化数据
	 * 
	 */
	private void initData() {
		if (parser == null) {
			// isMyData, isLawyer and lawyerId are read only here, once, so later changes to them
			// do not reach the existing parser.
			parser = new GetConsultListParser(mHandler, mActivity, isMyData, null, null, isLawyer, lawyerId);
		}
		// Resets to page 1 so a refresh starts over, while loadMore keeps the parser's current
		// page.
		parser.setCpage(1);
		parser.getNetJson();
	}

	/**
	 * 加载更多数据
	 * 
	 */
	private void loadMore() {
		if (parser == null) {
			parser = new GetConsultListParser(mHandler, mActivity, isMyData, null, null, isLawyer, lawyerId);
		}
		parser.getNetJson();
	}

	/**
	 * @param consultList
	 */
	private void initviews(List<Consultation> consultList) {
		// Fewer than 10 rows ends paging: 10 rows keep load-more on, 9 turn it off.
		if (consultList.size() < 10) {
			// 如果新获得的list数量小于10，取消“加载”按钮，说明无更多数据
			mListView.setPullLoadEnable(false);
		} else {
			mListView.setPullLoadEnable(true);
		}
		if (isRefresh) {
			if (consultList.size() == 0) {

				resultView.setVisibility(View.VISIBLE);

			} else {
				resultView.setVisibility(View.GONE);
			}
			mConsultList.clear();
			// From here mConsultList is the parser's list object, so later pages are appended into
			// it.
			mConsultList = consultList;
			mListAdapter.setData(mConsultList);
			mListAdapter.notifyDataSetChanged();
		} else {
			mConsultList.addAll(consultList);
			mListAdapter.notifyDataSetChanged();
		}
		isRefresh = false;
	}

	/**
	 * 添加事件总线
	 */
	@Subscriber
	private void handleLove(Consultation consult) {
		// Replaces the row opened from the list with the updated copy from the event, keeping the
		// old best replies and finished state that the event copy overwrites. An event about
		// another consultation, or one before any row was opened, leaves the list as it is.
		Consultation oldConsultation = (Consultation) mListView.getAdapter().getItem(currentPosition);
		// String.valueOf lets the ids compare the same way whatever type getTid returns.
		if (oldConsultation == null || !String.valueOf(oldConsultation.getTid()).equals(String.valueOf(consult.getTid()))) {
			return;
		}
		consult.setBestReplis(oldConsultation.getBestReplis());
		consult.setIsOver(oldConsultation.getIsOver());
		// The row's index is looked up again in mConsultList rather than reusing currentPosition,
		// which indexes the list view's adapter.
		int position = mConsultList.indexOf(oldConsultation);
		mConsultList.remove(position);
		// Someone else's consultation, or any consultation when signed out, always goes back at
		// its old index. The user's own goes back only when getIsDelete() is 0, otherwise its row
		// stays removed.
		if (consult != null && (Constants.mUserInfo == null || !Constants.mUserInfo.getUserId().equals(consult.getUserId()))) {
			// 不是自己的咨询时放回原位置
			mConsultList.add(position, consult);

		} else if (consult != null && consult.getIsDelete() == 0) {

			// 自己的咨询未删除时才放回
			mConsultList.add(position, consult);

		}

		// Needed because the list was changed in place behind the adapter.
		mListAdapter.notifyDataSetChanged();
	}

	@Override
	public int loadViewLayout() {
		return R.layout.activity_my_consult_list_layout;
	}

}
