/*
 * Shows a paged list of reviews for the user named by the "guestUserId" extra, under a header of
 * score figures. A pull to refresh or to load more disables further pulls and posts a runnable 200
 * ms later. Refresh resets GetReviewListParser to page 1, installs a fresh list and adapter and
 * requests the user's info, while load more asks the same parser again. Results reach mHandler,
 * which replaces or appends rows, updates the count subtitle and re-enables refreshing.
 */
package com.zalmelia.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.Toast;

import com.zalmelia.R;
import com.zalmelia.model.Review;
import com.zalmelia.model.User;
import com.zalmelia.parser.GetReviewListParser;
import com.zalmelia.parser.GetUserInfo;
import com.zalmelia.ui.topic.adapter.UserEvaluateAdapter;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.listview.XListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ReviewListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	private XListView review_list;
	private UserEvaluateAdapter adapter;
	/**
	 * The list held by the adapter; a refresh replaces it and a load more appends to it.
	 */
	private List<Review> reviewList;
	private GetReviewListParser reviewListParser;
	/**
	 * Set by refreshRunable and cleared once the next page is shown, so initviews knows whether to
	 * replace or append.
	 */
	private boolean isRefresh;
	private MyTextView title_sub, add_review_score, add_review_zycd_score,
			add_review_fwtd_score, add_review_hfsd_score;
	private String guestUserId;
	private RatingBar add_review_user_ratingBar;

	@Override
	protected void initView() {
		initHeader();
		initheaderData();
	}

	/**
	 * Needs review_list already assigned by findViewById, since the header is added to it here.
	 */
	private void initHeader() {
		LayoutInflater lInflater = LayoutInflater.from(this);
		View header = lInflater.inflate(R.layout.reviewlist_header, null);
		add_review_score = (MyTextView) header
				.findViewById(R.id.add_review_score);
		add_review_user_ratingBar = (RatingBar) header
				.findViewById(R.id.add_review_user_ratingBar);
		add_review_zycd_score = (MyTextView) header
				.findViewById(R.id.add_review_zycd_score);
		add_review_fwtd_score = (MyTextView) header
				.findViewById(R.id.add_review_fwtd_score);
		add_review_hfsd_score = (MyTextView) header
				.findViewById(R.id.add_review_hfsd_score);
		review_list.addHeaderView(header);
	}

	protected void loadViewLayout() {
		setContentView(R.layout.activity_reviewlist_layout);
	}

	@Override
	protected void findViewById() {
		review_list = (XListView) this.findViewById(R.id.review_list);
		title_sub = (MyTextView) this.findViewById(R.id.title_sub);
	}

	@Override
	protected void setListener() {
		review_list.setOnItemClickListener(this);
		review_list.setXListViewListener(this);
	}

	@Override
	protected void processLogic() {
		showTitle(true, true, R.drawable.back_icon_bg, false, false, 0,
				R.string.review, this);
		
		Intent it = getIntent();
		// Read before autoRefresh so the review and user info requests both use it.
		guestUserId = it.getStringExtra("guestUserId");
		
		review_list.autoRefresh();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onRefresh() {
		// Pulling stays off until mHandler handles a result; removing the pending runnable first
		// means repeated pulls within the 200 ms delay start one request.
		review_list.setPullRefreshEnable(false, true);
		review_list.setPullLoadEnable(false);
		mHandler.removeCallbacks(refreshRunable);
		mHandler.postDelayed(refreshRunable, 200);
	}

	@Override
	public void onLoadMore() {
		review_list.setPullRefreshEnable(false, true);
		review_list.setPullLoadEnable(false);
		mHandler.removeCallbacks(loadMoreRunable);
		mHandler.postDelayed(loadMoreRunable, 200);
	}

	/**
	 * Ends both indicators whichever gesture started the load, and stamps the refresh time.
	 */
	private void stopLoad() {
		review_list.stopRefresh();
		review_list.stopLoadMore();
		review_list.setRefreshTime(BasicUtils.getTime());
	}

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		@SuppressWarnings("unchecked")
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Rows already shown are kept; only refreshing is re-enabled, so load more stays off.
			case -1:
			case 3026:
				review_list.setPullRefreshEnable(true);
				BasicUtils.showToast("数据异常，请稍后重试！", Toast.LENGTH_SHORT);
				stopLoad();
				break;
			case 3025:
				review_list.setPullRefreshEnable(true);
				// msg.arg1 carries the count shown in the subtitle.
				initviews((List<Review>) msg.obj);
				initSubTitle(msg.arg1);
				stopLoad();
				break;
			// This replaces the list field and hands the cached page to the adapter. The network
			// reply that follows (3025 or 3026) re-enables pulling and stops the indicator.
			case 3027:
				reviewList = (List<Review>) msg.obj;
				initSubTitle(msg.arg1);
				adapter.setList(reviewList);
				adapter.notifyDataSetChanged();
				break;
			}
			return false;
		}

		private void initSubTitle(int reviewSize) {
			String review_count = getResources().getString(R.string.review_count);
			String sub_title=String.format(review_count, String.valueOf(reviewSize));		
			title_sub.setVisibility(View.VISIBLE);
			title_sub.setText(sub_title);
		}

	});

	private Handler mUserInfoHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				User user = (User) msg.obj;
				initheaderData(user);
				break;
			}
			return false;
		}
	});

	/**
	 * Server values get one decimal place, e.g. 4.56 shows as "4.6分"; the overall figure fills the
	 * text only when not negative but always sets the rating bar.
	 */
	private void initheaderData(User user) {
		Float communicationScore =user.getCommunicationScore();
		DecimalFormat df=new DecimalFormat(".0");

		Float timekeepingScore=user.getTimekeepingScore();
		Float professionScore=user.getProfessionScore();
		Float comprehensiveScore=user.getComprehensiveScore();
		
		if(comprehensiveScore>=0)
			add_review_score.setText(df.format(comprehensiveScore));	
		add_review_user_ratingBar.setRating(comprehensiveScore);
		add_review_zycd_score.setText(df.format(professionScore)+"分");
		add_review_fwtd_score.setText(df.format(communicationScore)+"分");
		add_review_hfsd_score.setText(df.format(timekeepingScore)+"分");
	}

	/**
	 * Intent values default to 0 and are shown unrounded, e.g. 4.5 shows as "4.5分"; they stay
	 * until mUserInfoHandler delivers server values.
	 */
	private void initheaderData() {
		Intent it = getIntent();
		double communicationScore = it.getDoubleExtra("communicationScore", 0);
		double timekeepingScore = it.getDoubleExtra("timekeepingScore", 0);
		double professionScore = it.getDoubleExtra("professionScore", 0);
		double comprehensiveScore = it.getDoubleExtra("comprehensiveScore", 0);

		if(comprehensiveScore>=0)
		add_review_score.setText(String.valueOf(comprehensiveScore));
		add_review_user_ratingBar.setRating((float)comprehensiveScore);
		add_review_zycd_score.setText(String.valueOf(professionScore)+"分");
		add_review_fwtd_score.setText(String.valueOf(communicationScore)+"分");
		add_review_hfsd_score.setText(String.valueOf(timekeepingScore)+"分");
	}
	private void initviews(List<Review> list) {
		// A page of fewer than ten reviews, e.g. 7, turns load more off; ten or more leaves it on.
		if (list.size() < 10) {
			review_list.setPullLoadEnable(false);
		} else {
			review_list.setPullLoadEnable(true);
		}

		if (isRefresh) {
			reviewList.clear();
			reviewList = list;
		} else {
			reviewList.addAll(list);
		}
		adapter.setList(reviewList);
		adapter.notifyDataSetChanged();
		isRefresh = false;
	}

	private Runnable loadMoreRunable = new Runnable() {

		@Override
		public void run() {
			loadMore();
		}
	};

	private Runnable refreshRunable = new Runnable() {

		@Override
		public void run() {
			// Flag and request go first, then the new list and adapter; a reply posted to mHandler
			// on this thread is handled only after this runnable returns, so it finds the new
			// adapter.
			isRefresh = true;
			initData();
			reviewList = new ArrayList<Review>();
			adapter = new UserEvaluateAdapter(true, ReviewListActivity.this, reviewList);
			review_list.setAdapter(adapter);
		}
	};

	/**
	 * Reuses the parser without touching its page number, unlike initData which sets it to 1.
	 */
	private void loadMore() {
		if (reviewListParser == null) {
			reviewListParser = new GetReviewListParser(mHandler, ReviewListActivity.this,guestUserId);
		}
		reviewListParser.getNetJson();
	}

	private void initData() {
		if (reviewListParser == null) {
			reviewListParser = new GetReviewListParser(mHandler, ReviewListActivity.this,guestUserId);
		}
		reviewListParser.setCpage(1);
		reviewListParser.getNetJson();
		// User info is requested only when an id was passed; mUserInfoHandler handles its what 0
		// result.
		if (!TextUtils.isEmpty(guestUserId))
			new GetUserInfo(mUserInfoHandler, guestUserId,
					2).getNetJson();
	}
}
