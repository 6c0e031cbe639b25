/*
 * Shows a pull-to-refresh list of consultations, using the launch intent's "guestUserId" extra and
 * the signed-in user to choose between the user's own items and another user's, and whether the
 * lawyer form of the query is used. A pull or the automatic refresh posts a runnable to mHandler
 * after 200 ms. That runnable builds one GetConsultListParser, given mHandler, and asks it for
 * page 1 or the next page. The 3037 branch of mHandler passes each page to initviews. isRefresh
 * decides whether that page replaces or extends mConsultList. Tapping a row records its position,
 * so an event-bus update from the detail screen can be written back into that row.
 */
package com.zalmelia.ui.consultation;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zalmelia.R;
import com.zalmelia.adapter.HomeConsultAdapter;
import com.zalmelia.model.Consultation;
import com.zalmelia.parser.GetConsultListParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class UserConsultListActivity extends BaseActivity implements
		XListView.IXListViewListener {
	/**
	 * Recreated on every refresh; initviews and handleLove notify whichever instance is current.
	 */
	private HomeConsultAdapter mConsultAdapter;
	private GetConsultListParser consultListParser;
	private XListView mListView;
	/**
	 * isRefresh is set just before a page-1 request and cleared after any page is applied;
	 * isMyData and isLawyer are read only when the parser is first built.
	 */
	private boolean isRefresh, isMyData, isLawyer;
	private String lawyerId;
	private MyTextView resultView;
	private List<Consultation> mConsultList;
	/**
	 * Adapter position of the last tapped row, read by handleLove; it stays 0 until a row is
	 * tapped.
	 */
	private int currentPosition = 0;

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Carries one page of consultations; pull-to-refresh is enabled again because
			// onRefresh and onLoadMore switch it off while a request runs.
			case 3037: {
				mListView.setPullRefreshEnable(true);
				List<Consultation> consultList = (List<Consultation>) msg.obj;
				initviews(consultList);
				stopLoad();
				dismissPD();
				break;
			}

			// Swaps in the whole list without changing load state or the empty view's visibility.
			case 3038: {
				List<Consultation> consultList = (List<Consultation>) msg.obj;
				mConsultList.clear();
				mConsultList = consultList;
				mConsultAdapter.setData(mConsultList);
				mConsultAdapter.notifyDataSetChanged();
				break;
			}

			// Ends a pending load with no data change, so the list's spinners stop.
			case 3039:
				mListView.setPullRefreshEnable(true);
				stopLoad();
				break;
			case 100051:
				BasicUtils.showToast("删除成功", 0);
				break;
			case 100050:
				BasicUtils.showToast("删除失败", 0);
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
			// Must be set before initData so the page-1 result replaces the list instead of being
			// appended to it.
			isRefresh = true;
			initData();
			// The adapter is built after the request is sent, but any message to mHandler is
			// handled only after this runnable returns, so the new adapter is in place before
			// initviews uses it.
			mConsultAdapter = new HomeConsultAdapter<Consultation>(
					UserConsultListActivity.this);
			mConsultAdapter.setData(mConsultList);
			mListView.setAdapter(mConsultAdapter);
		}
	};

	@Override
	protected void initView() {
		String guestUserId = getIntent().getStringExtra("guestUserId");
		int titleId = 0;
		// Without a signed-in user, an empty guestUserId gives the own-list title and leaves every
		// flag false and lawyerId null; otherwise the guest's items are listed.
		if (Constants.mUserInfo == null) {
			if (TextUtils.isEmpty(guestUserId)) {
				titleId = R.string.my_consult;
			} else {
				lawyerId = guestUserId;
				isMyData = false;
				titleId = R.string.his_consult;
			}
		} else {
			// Own list when no guest id is given or it equals the signed-in user's id; only a
			// lawyer then queries by their own id.
			if (TextUtils.isEmpty(guestUserId)
					|| guestUserId.equals(Constants.mUserInfo.getUserId())) {
				isMyData = true;
				if (Constants.mUserInfo != null
						&& UserPermission.lawyerPermission()) {
					lawyerId = Constants.mUserInfo.getUserId();
					isLawyer = true;
					titleId = R.string.my_consult;
				} else {
					titleId = R.string.my_question;
				}
			} else {
				// Another user's list always uses the lawyer query keyed by that user's id.
				lawyerId = guestUserId;
				isMyData = false;
				isLawyer = true;
				titleId = R.string.his_consult;
			}
		}

		showTitle(true, true, R.drawable.back_icon_bg, false, false, 0,
				titleId, this);
		mListView.setPullRefreshEnable(true);
		// Load-more stays off until initviews sees a full page.
		mListView.setPullLoadEnable(false);
		mListView.setAutoLoadEnable(true);
		mListView.setRefreshTime(BasicUtils.getTime());
		mListView.setHeaderDividersEnabled(false);
		mListView.setFooterDividersEnabled(false);
		mConsultList = new ArrayList<Consultation>();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				currentPosition = position;
				Intent i = new Intent(UserConsultListActivity.this,
						ConsultationDetailActivity.class);
				i.putExtra("consultInfo",
						(Consultation) parent.getAdapter().getItem(position));
				startActivity(i);
			}
		});
		// Needed for handleLove to receive consultations posted on the event bus.
		registEventBus(true);

	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_my_dynamic_list_layout);
	}

	@Override
	protected void findViewById() {
		mListView = (XListView) findViewById(R.id.list_view);
		resultView = (MyTextView) findViewById(R.id.my_dynamic_no_data);
	}

	@Override
	protected void setListener() {
		mListView.setXListViewListener(this);
	}

	@Override
	protected void processLogic() {
		// The first load goes through the list's auto refresh instead of calling initData
		// directly.
		mListView.autoRefresh();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		// Both pulls are disabled while a request is pending, and removeCallbacks turns repeated
		// triggers within 200 ms into a single run.
		mListView.setPullRefreshEnable(false, true);
		mListView.setPullLoadEnable(false);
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

	private void stopLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(BasicUtils.getTime());
	}

	private void initData() {
		// Built once with the flags from initView; later calls reuse it, so those flags must be
		// set before the first load.
		if (consultListParser == null) {
			consultListParser = new GetConsultListParser(mHandler,
					UserConsultListActivity.this, isMyData, null, null,
					isLawyer, lawyerId);
		}
		// Resets to the first page; loadMore leaves the page number as the parser holds it.
		consultListParser.setCpage(1);
		consultListParser.getNetJson();
	}

	private void loadMore() {
		if (consultListParser == null) {
			consultListParser = new GetConsultListParser(mHandler,
					UserConsultListActivity.this, isMyData, null, null,
					isLawyer, lawyerId);
		}
		consultListParser.getNetJson();
	}

	private void initviews(List<Consultation> consultPage) {
		// A short page means no more data: 7 items turn load-more off, while 10 or more turn it
		// on.
		if (consultPage.size() < 10) {
			mListView.setPullLoadEnable(false);
		} else {
			mListView.setPullLoadEnable(true);
		}
		if (isRefresh) {
			if (consultPage.size() == 0) {
				// The empty view changes only on a refresh, never on an empty later page.
				resultView.setVisibility(View.VISIBLE);
			} else {
				resultView.setVisibility(View.GONE);
			}
			mConsultList.clear();
			mConsultList = consultPage;
			mConsultAdapter.setData(mConsultList);
			mConsultAdapter.notifyDataSetChanged();
		} else {
			// Appends in place to the list the adapter already holds.
			mConsultList.addAll(consultPage);
			mConsultAdapter.notifyDataSetChanged();
		}
		// Following pages are appended until the next refresh sets this again.
		isRefresh = false;
	}

	/**
	 * Updates the row that was last opened (currentPosition) with the consultation posted on the
	 * event bus, keeping that row's best replies and finished state. The user's own consultation
	 * is put back only while getIsDelete() is 0, which is how it drops from the list. An event
	 * about another consultation, or one before any row was opened, is left alone.
	 */
	@Subscriber
	private void handleLove(Consultation consultation) {
		Consultation bean = (Consultation) mListView.getAdapter().getItem(
				currentPosition);
		// Tids are compared as strings, so the check works whatever type getTid returns.
		if (bean == null || !String.valueOf(bean.getTid()).equals(String.valueOf(consultation.getTid()))) {
			return;
		}
		// These two fields are copied from the shown row so they survive the replacement.
		consultation.setBestReplis(bean.getBestReplis());
		consultation.setIsOver(bean.getIsOver());
		int index = mConsultList.indexOf(bean);
		mConsultList.remove(index);
		if (consultation != null
				&& (Constants.mUserInfo == null || !Constants.mUserInfo
						.getUserId().equals(consultation.getUserId()))) {
			// Reinserted at the same index so the row keeps its place.
			mConsultList.add(index, consultation);
		} else if (consultation != null && consultation.getIsDelete() == 0) {
			mConsultList.add(index, consultation);
		}

		mConsultAdapter.notifyDataSetChanged();

	}

}
