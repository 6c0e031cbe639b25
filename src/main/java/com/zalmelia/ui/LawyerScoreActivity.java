/*
 * Shows the signed-in user's score on an arc gauge in a list header, above a timeline of score
 * records fetched from the network. Pull-to-refresh and load-more both disable the list's gestures
 * and post a runnable 200 ms later. That runnable asks a shared GetScoreDetailByTokenParser for
 * data, and the replies arrive at mHandler, which merges them into the list field through
 * initviews and stops the loading indicators. A background thread counts the gauge up from 0 to
 * the score. While it runs, the isRefreshScore flag stops other code from setting the gauge. The
 * listener setup needs the list view from findViewById and the gauge created in initView, so those
 * must run before setListener.
 */
package com.zalmelia.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalmelia.R;
import com.zalmelia.event.LoginEvent;
import com.zalmelia.model.ScoreDetail;
import com.zalmelia.parser.GetScoreDetailByTokenParser;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.SeekArc;
import com.zalmelia.views.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class LawyerScoreActivity extends BaseActivity implements XListView.IXListViewListener{
	private SeekArc seekArc;
	private MyTextView lawyer_score_tv;
	/**
	 * Message code for one gauge animation step; arg1 carries the progress value to show.
	 */
	protected static final int INIT_SCORE_DATA = 100;
	private ImageView bronze_type;
	private MyTextView title_center_tv,title_right_tv;
	private XListView score_listview;
	private View search_result;
	private TimelineAdapter timelineAdapter;
	/**
	 * Rows shown by TimelineAdapter. A refresh replaces this list and a load-more appends to it.
	 */
	private List<ScoreDetail> list;
	private MyTextView yilv_money_help;
	/**
	 * Set by refreshRunable so the next result replaces the rows instead of appending. initviews
	 * clears it after every result.
	 */
	private boolean isRefresh;
	private GetScoreDetailByTokenParser getScoreDetailByToken;
	private int score=0;
	/**
	 * True while the counting thread runs. initviews and handlerUserInfo skip setting the gauge
	 * then, so the count is not cut short by a jump to the final value.
	 */
	private boolean isRefreshScore;
	/**
	 * Built on the activity's thread, so messages sent from the counting thread and the parser are
	 * handled there and can touch views. Returning false still lets Handler.handleMessage run.
	 */
	private Handler mHandler=new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_SCORE_DATA:
				seekArc.setProgress(msg.arg1);
				break;
			
			// obj holds the fetched page as a List<ScoreDetail>. Pull-refresh was turned off by
			// onRefresh or onLoadMore and is turned back on here.
			case 3067:
				List<ScoreDetail> scoreList= (List<ScoreDetail>) msg.obj;
				score_listview.setPullRefreshEnable(true);
				initviews(scoreList);
				stopLoad();
				break;
			case 3068:
				// The current rows are kept as they were; only the gestures and indicators are
				// restored.
				BasicUtils.showToast("数据错误，请稍后重试！",Toast.LENGTH_SHORT);
				score_listview.setPullRefreshEnable(true);
				dismissPD();
				stopLoad();
				break;
			case 3069:
				// Swaps in a new list directly, skipping initviews, so the load-more state and the
				// empty view are not updated here.
				list= (List<ScoreDetail>) msg.obj;
				timelineAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			return false;
		}
	});
	
	SeekArc.OnSeekArcChangeListener seekArcChangeListener = new SeekArc.OnSeekArcChangeListener() {

		@Override
		public void onStartTrackingTouch(SeekArc seekArc) {
		}

		@Override
		public void onStopTrackingTouch(SeekArc seekArc) {

		}

		@Override
		public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
			// Mirrors every progress change into the text view, so each animation step shows its
			// number.
			lawyer_score_tv.setText(String.valueOf(progress));
		}
	};
	
	@Override
	public void onClick(View v){
		switch(v.getId()){
		case R.id.title_right_tv:
			Intent intent=new Intent(this, WebViewActivity.class);
			// The title is passed as the int resource id, not as resolved text.
			intent.putExtra(WebViewActivity.WEB_TITLE, R.string.zalmelia_integral);
			intent.putExtra(WebViewActivity.WEB_URL, Constants.INTEGRAL);
			startActivity(intent);
			break;
		case R.id.title_center_tv:
			//滚动到顶部
			if (score_listview != null) {
				// Position 0 is the header that holds the gauge, so this scrolls back to it.
				score_listview.setSelection(0);
			}
			break;
		}
	}
	
	@Override
	protected void initView() {
		listViewAddHead();
	}

	private void listViewAddHead() {
		// The gauge and its texts live in this header so they scroll with the rows. Load-more
		// starts off and is enabled later by initviews only when a full page arrives.
		View listViewHead = LayoutInflater.from(this).inflate(R.layout.lawyer_score_header, null);
		seekArc = (SeekArc) listViewHead.findViewById(R.id.seekArc);
		lawyer_score_tv=(MyTextView) listViewHead.findViewById(R.id.lawyer_score_tv);
		bronze_type=(ImageView) listViewHead.findViewById(R.id.bronze_type);
		score_listview.addHeaderView(listViewHead);
		score_listview.setPullRefreshEnable(true);
		score_listview.setPullLoadEnable(false);
		score_listview.setAutoLoadEnable(true);
		score_listview.setRefreshTime(BasicUtils.getTime());
		score_listview.setHeaderDividersEnabled(false);
		score_listview.setFooterDividersEnabled(false);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_lawyer_score_layout);
	}

	@Override
	protected void findViewById() {
		title_right_tv=(MyTextView) findViewById(R.id.title_right_tv);
		title_center_tv=(MyTextView) findViewById(R.id.title_center_tv);
		search_result = findViewById(R.id.search_result);
		score_listview=(XListView) findViewById(R.id.score_listview);
	}

	@Override
	protected void setListener() {
		// seekArc is only non-null after listViewAddHead has run from initView.
		seekArc.setOnSeekArcChangeListener(seekArcChangeListener);
		title_right_tv.setOnClickListener(this);
		title_center_tv.setOnClickListener(this);
		score_listview.setXListViewListener(this);
	}

	@Override
	protected void processLogic() {
		showTitle(true, true, R.drawable.back_icon_bg, true, true, R.drawable.icon_help_bg, R.string.vip_level, this);
		score_listview.setDividerHeight(0);
		// The list and adapter must exist before the first refresh, because refreshRunable
		// attaches the adapter and getCount reads the list.
		list=new ArrayList<ScoreDetail>();
		timelineAdapter = new TimelineAdapter();
		score_listview.autoRefresh();
		seekArc.isDragable = false;
		updateUserInfo();
		registEventBus(true);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		// Both gestures are turned off until a reply arrives. Removing the pending runnable first
		// makes repeated pulls within 200 ms produce one request.
		score_listview.setPullRefreshEnable(false,true);
		score_listview.setPullLoadEnable(false);
		mHandler.removeCallbacks(refreshRunable);
		mHandler.postDelayed(refreshRunable, 200);
	}
	
	private  Runnable loadMoreRunable=new Runnable() {
		@Override
		public void run() {
			loadMore();
		}
	};
	
	private  Runnable refreshRunable=new Runnable() {
		@Override
		public void run() {
			isRefresh=true;
			// initData resets the request to page 1. isRefresh, set just above, makes the reply
			// replace the rows.
			initData();
			if(list==null){
				list=new ArrayList<ScoreDetail>();
			}
			if(timelineAdapter==null){
				timelineAdapter = new TimelineAdapter();	
			}
			// Reattaches the same adapter on every refresh.
			score_listview.setAdapter(timelineAdapter);
		}
	};

	@Override
	public void onLoadMore() {
		score_listview.setPullRefreshEnable(false,true);
		score_listview.setPullLoadEnable(false);
		// Same debounce as onRefresh. loadMore does not reset the page, so the parser's own page
		// state decides what is fetched.
		mHandler.removeCallbacks(loadMoreRunable);
		mHandler.postDelayed(loadMoreRunable, 200);
	}
	
	private void stopLoad() {
		// Ends whichever indicator is active and stamps the refresh time.
		score_listview.stopRefresh();
		score_listview.stopLoadMore();
		score_listview.setRefreshTime(BasicUtils.getTime());
	}
	
	private void initviews(List<ScoreDetail> list) {
		// The parameter shadows the field; the field is written through this.list. The gauge is
		// set to the stored score unless the counting thread is still running.
		if(!isRefreshScore){
			seekArc.setProgress(Constants.mUserInfo.getScore());
		}
		if(list==null || list.size()<=0){
			score_listview.setPullLoadEnable(false);
		}
		if(list==null){
			list=new ArrayList<ScoreDetail>();
		}
		score_listview.setVisibility(View.VISIBLE);
		// A null page is handled as an empty one. Ten
		// or more records is taken as a full page and turns on load-more, for example 10 rows
		// gives load-more and 9 rows does not.
		if (list.size() < 10) {
			score_listview.setPullLoadEnable(false);
		} else {
			score_listview.setPullLoadEnable(true);
		}
		// For example, after a 10-row refresh, a 4-row load-more gives 14 rows and turns load-more
		// off.
		if(isRefresh){
			this.list=list;
		}else{
			this.list.addAll(list);
		};
		// The empty-result view shows only when the combined list has no rows.
		if (this.list!=null && this.list.size()<=0) {
			search_result.setVisibility(View.VISIBLE);
		}else {
			search_result.setVisibility(View.GONE);
		}
		timelineAdapter.notifyDataSetChanged();
		isRefresh=false;
	}
	
	private void loadMore() {
		// Created lazily and shared by refresh and load-more, so both use the same paging state.
		if(getScoreDetailByToken==null){
			getScoreDetailByToken=new GetScoreDetailByTokenParser(mHandler, this);
		}
		getScoreDetailByToken.getNetJson();
	}
	
	private void initData() {
		if(getScoreDetailByToken==null){
			getScoreDetailByToken=new GetScoreDetailByTokenParser(mHandler, this);
		}
		getScoreDetailByToken.setCpage(1);
		getScoreDetailByToken.getNetJson();
	}

	/**
	 * Reads the outer list field on every call, so replacing that field and calling
	 * notifyDataSetChanged is enough to redraw.
	 */
	class TimelineAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the ScoreDetail.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		class ViewHolder {
			public MyTextView score_two;
			public MyTextView score_one;
			public MyTextView score_title;
			public MyTextView score_date;
			public MyTextView remark_reason;
			public View time_line_item2;
			public View bottom_line;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder ;
			if (convertView == null) {
				holder = new ViewHolder();
				inflater = LayoutInflater.from(parent.getContext());
				convertView = inflater.inflate(R.layout.lawyer_score_time_line_item, null);
				holder.score_two = (MyTextView) convertView.findViewById(R.id.score_two);
				holder.score_one = (MyTextView) convertView.findViewById(R.id.score_one);
				holder.score_title = (MyTextView) convertView.findViewById(R.id.score_title);
				holder.score_date = (MyTextView) convertView.findViewById(R.id.score_date);
				holder.remark_reason = (MyTextView) convertView.findViewById(R.id.remark_reason);
				holder.time_line_item2=convertView.findViewById(R.id.time_line_item2);
				holder.bottom_line=convertView.findViewById(R.id.bottom_line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ScoreDetail detail=list.get(position);
			String remark2 = detail.getRemark2();
			// TextUtils.isEmpty treats null and "" alike, so either one hides the second line.
			if(TextUtils.isEmpty(remark2)){
				holder.time_line_item2.setVisibility(View.GONE);
			}else{
				holder.time_line_item2.setVisibility(View.VISIBLE);
				holder.score_two.setText(remark2);
			}
			// Only the last row hides its divider, for example position 2 when there are 3 rows.
			// INVISIBLE keeps the row height the same.
			if(list.size()-1==position){
				holder.bottom_line.setVisibility(View.INVISIBLE);
			}else{
				holder.bottom_line.setVisibility(View.VISIBLE);
			}
			holder.score_date.setText(BasicUtils.parseTime(detail.getCreateTime()));
			holder.remark_reason.setText(detail.getRemark1());
			holder.score_one.setText(String.format(getString(R.string.lawyer_score), detail.getNum()));
			holder.score_title.setText(detail.getRemark());
			// Every bind clears any drawable on the score text, including on recycled views.
			holder.score_one.setCompoundDrawables(null, null, null, null);
			return convertView;
		}
	}
	private List<ScoreDetail> getData() {
		list = new ArrayList<ScoreDetail>();
		ScoreDetail scoredetail = new ScoreDetail();
		scoredetail.setRemark(getString(R.string.cdfw_yyl));
		scoredetail.setRemark1(getString(R.string.add_yy_jf));
		list.add(scoredetail);
		
		scoredetail = new ScoreDetail();
		scoredetail.setRemark(getString(R.string.ydy_zx));
		scoredetail.setRemark1(getString(R.string.add_w_jf));
		list.add(scoredetail);
		
		scoredetail = new ScoreDetail();
		scoredetail.setRemark(getString(R.string.ltjdwt));
		scoredetail.setRemark1(getString(R.string.add_two_jf));
		scoredetail.setRemark2(getString(R.string.add_three_jf));
		list.add(scoredetail);
		
		scoredetail = new ScoreDetail();
		scoredetail.setRemark(getString(R.string.zynx));
		scoredetail.setRemark1(getString(R.string.add_eeo_jf));
		scoredetail.setRemark2(getString(R.string.add_yyoo_jf));
		list.add(scoredetail);
		return list;
	}
	
	/**
	 * Event-bus handler: on UPDATEINFO it resets the gauge to the current score, unless the
	 * counting thread is running.
	 */
	@Subscriber
	private void handlerUserInfo(LoginEvent loginEvent){
		if(loginEvent==LoginEvent.UPDATEINFO){
			if(!isRefreshScore){
				seekArc.setProgress(Constants.mUserInfo.getScore());
			}
		}
	}
	
	private void updateUserInfo(){
		// Comparing from the literal side is null-safe. A level other than "1" to "4" leaves the
		// badge image unchanged.
		if("1".equals(Constants.mUserInfo.getLevel())){
			bronze_type.setImageResource(R.drawable.member_bronze);
		}else if("2".equals(Constants.mUserInfo.getLevel())){
			bronze_type.setImageResource(R.drawable.member_silver);
		}else if("3".equals(Constants.mUserInfo.getLevel())){
			bronze_type.setImageResource(R.drawable.member_gold);
		}else if("4".equals(Constants.mUserInfo.getLevel())){
			bronze_type.setImageResource(R.drawable.member_diamond);
		}
		// The score is read once, so the loop bound stays fixed even if the user info changes
		// during the animation.
		score=Constants.mUserInfo.getScore();
		new Thread(){
			public void run() {
				isRefreshScore=true;
				int delayed = getDelayTime(score);
				// Sends score+1 steps, from 0 to score. For example, a score of 40 gives 41 steps
				// at 30 ms, about 1.2 s. A negative score sends no steps.
				for(int i=0;i<=score;i++){
					// 将Message对象发送出去
					Message msg = new Message();
					msg = Message.obtain();
					msg.what = INIT_SCORE_DATA;
					msg.arg1= i;
					mHandler.sendMessage(msg);
					try {
						Thread.sleep(delayed);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// The closing message sets the gauge to the score read now, which covers a change
				// made while counting.
				isRefreshScore=false;
				Message msg = new Message();
				msg = Message.obtain();
				msg.what = INIT_SCORE_DATA;
				msg.arg1= Constants.mUserInfo.getScore();
				mHandler.sendMessage(msg);
			};
		}.start();
	}
	
	/**
	 * Step delay in ms by score band: under 10 gives 80, 10 to 49 gives 30, 50 to 249 gives 10,
	 * 250 to 499 gives 3, and 500 or more keeps 1. For example, 300 gives 3 ms, so 301 steps take
	 * about 0.9 s.
	 */
	private int getDelayTime(int score){
		int delayed=1;
		if(score<10){
			delayed=80;
		}else if(score>=10 && score<50){
			delayed=30;
		}else if(score>=50 && score<250){
			delayed=10;
		}else if(score>=250 && score<500){
			delayed=3;
		}
		return delayed;
	}
}
