/*
 * Shows the user's coin balance, income and a paged list of coin records. Each resume triggers the
 * list's auto refresh, which runs refreshRunable after a 200 ms delay. That runnable requests the
 * balance through GetCoinNumParser and page 1 of records through GetMyCoinRecordsParser, then
 * attaches the adapter. Replies arrive on mHandler and update the views, with coinList shared
 * between the handler, initviews and YiMoneyListAdapter. Tapping a record that has an order number
 * opens its order detail.
 */
package com.zalmelia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.zalmelia.R;
import com.zalmelia.model.CoinRecord;
import com.zalmelia.parser.GetCoinNumParser;
import com.zalmelia.parser.GetMyCoinRecordsParser;
import com.zalmelia.ui.login.LawyerSettlementSettingActivity;
import com.zalmelia.ui.order.OrderDetailActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.listview.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The activity itself receives the list's pull-to-refresh and load-more callbacks as well as item
 * taps.
 */
public class YlMoneyActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener{
	private MyTextView headerRightView;
	private View search_result;
	private XListView yilv_money_list;
	private MyTextView yilv_money_not_pay;
	private MyTextView yilv_money_help;
	private MyTextView yilv_money_count;
	/**
	 * This is the adapter's backing list: a refresh replaces it, and a later page is appended to
	 * it.
	 */
	private List<CoinRecord> coinList;
	private MyTextView yilv_money_available;
	/**
	 * This flag is set when a refresh starts and cleared after the next page arrives, so initviews
	 * knows whether to replace the list or append to it.
	 */
	private boolean isRefresh;
	/**
	 * One parser is reused: a refresh resets it with setCpage(1), while loadMore calls it without
	 * touching the page.
	 */
	private GetMyCoinRecordsParser getMyCoinRecordListParser;
	private YiMoneyListAdapter mAdapter;
	
	@Override
	protected void initView() {
		
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.yilv_money);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.title_right_tv:
			startActivity(new Intent(YlMoneyActivity.this, LawyerSettlementSettingActivity.class));
			break;
		// 易律币帮助
		case R.id.yilv_money_help:
			intent = new Intent(YlMoneyActivity.this, yilvMoneyHelpActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}		
	}

	@Override
	protected void findViewById() {
		headerRightView = (MyTextView) findViewById(R.id.title_right_tv);
		search_result = findViewById(R.id.search_result);
		yilv_money_list = (XListView)findViewById(R.id.yilv_money_list);
		yilv_money_not_pay = (MyTextView) findViewById(R.id.yilv_money_not_pay);
		yilv_money_help = (MyTextView) findViewById(R.id.yilv_money_help);
		yilv_money_available = (MyTextView) findViewById(R.id.yilv_money_available);
		yilv_money_count = (MyTextView) findViewById(R.id.yilv_money_count);
		yilv_money_list.setPullRefreshEnable(true);
		// Load more starts disabled; initviews turns it on only once a full page arrives.
		yilv_money_list.setPullLoadEnable(false);
		yilv_money_list.setAutoLoadEnable(true);
		yilv_money_list.setRefreshTime(BasicUtils.getTime());
		yilv_money_list.setHeaderDividersEnabled(false);
		yilv_money_list.setFooterDividersEnabled(false);
		yilv_money_list.setOnItemClickListener(this);
	}

	@Override
	protected void setListener() {
		headerRightView.setOnClickListener(this);
		yilv_money_list.setXListViewListener(this);
		yilv_money_help.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		showTitle(true, true, R.drawable.back_icon_bg, true, false, R.string.lawyer_settlement, R.string.yilv_money, this);
		// Only role 2 gets the settlement button. Other roles get a different balance label and a
		// hidden button, and INVISIBLE keeps its space in the title bar.
		if(Constants.mUserInfo.getRoleId() == 2){
			headerRightView.setVisibility(View.VISIBLE);
		}else{
			yilv_money_available.setText(R.string.yilv_money_available);
			headerRightView.setText("");
			headerRightView.setVisibility(View.INVISIBLE);
		}		
	}
	
	@Override
	protected void onResume() {
		super.onResume();	
		// The balance and first page are reloaded every time the screen comes to the front.
		yilv_money_list.autoRefresh();
	}

	/**
	 * 消息处理
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3029:
			case 3030:
				// 获取易律币
				dismissPD();
				@SuppressWarnings("unchecked")
				Map<String, String> coinCacheData = (Map<String, String>) msg.obj;
				yilv_money_not_pay.setText(coinCacheData.get("myCoinNum"));
				yilv_money_count.setText(coinCacheData.get("myIncome"));
				Animation translateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_lfet_translate);
				yilv_money_help.startAnimation(translateAnimation);
				break;
			// 获取我的易律币流水列表
			case 3033:
				// One page of records is handed to initviews, which replaces or appends the list
				// depending on isRefresh.
				List<CoinRecord> coinRecordList = (List<CoinRecord>) msg.obj;
				initviews(coinRecordList);
				stopLoad();
				break;

			// 异常提示
			case 3031:
			case -1:
				// On error the progress dialog and both list spinners are closed, so a pull does
				// not stay stuck.
				BasicUtils.showToast("数据错误，请稍后重试！", 0);
				dismissPD();
				stopLoad();
				break;
			case 3032:
				// On 3032 coinList is replaced directly, with no change to isRefresh or the
				// load-more state.
				coinList = (List<CoinRecord>) msg.obj;
				mAdapter.notifyDataSetChanged();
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
		public void run() {
			// The flag must be set before the request is sent, so that the first page replaces the
			// old list instead of extending it.
			isRefresh = true;
			initData();
			// An empty list is created so getCount has something to count before the first reply
			// arrives.
			if(coinList == null){
				coinList = new ArrayList<CoinRecord>();
			}
			if(mAdapter == null){
				mAdapter = new YiMoneyListAdapter(YlMoneyActivity.this);
			}
			yilv_money_list.setAdapter(mAdapter);
		}
	};

	@Override
	public void onRefresh() {
		// Removing the pending runnable before posting means repeated pulls within 200 ms send
		// only one request.
		mHandler.removeCallbacks(refreshRunable);
		mHandler.postDelayed(refreshRunable, 200);
	}

	@Override
	public void onLoadMore() {
		mHandler.removeCallbacks(loadMoreRunable);
		mHandler.postDelayed(loadMoreRunable, 200);		
	}

	private void stopLoad() {
		yilv_money_list.stopRefresh();
		yilv_money_list.stopLoadMore();
		yilv_money_list.setRefreshTime(BasicUtils.getTime());
	}

	private void initviews(List<CoinRecord> data) {
		if(data == null || data.size() <= 0){
			yilv_money_list.setPullLoadEnable(false);
		}
		if (data == null) {
			data = new ArrayList<CoinRecord>();
		}
		search_result.setVisibility(View.INVISIBLE);
		// 不足一页时关闭加载更多
		if (data.size() < 10) {
			yilv_money_list.setPullLoadEnable(false);
		} else {
			yilv_money_list.setPullLoadEnable(true);
		}
		if (isRefresh) {
			this.coinList = data;
		} else {
			this.coinList.addAll(data);
		}
		// The empty view appears only when the whole list is empty, such as after a refresh that
		// returns nothing.
		if (coinList != null && coinList.size() <= 0) {
			search_result.setVisibility(View.VISIBLE);
		}
		mAdapter.notifyDataSetChanged();
		// Clearing the flag makes the pages that follow append to the list.
		isRefresh = false;
	}
		
	private void loadMore() {
		if (getMyCoinRecordListParser == null) {
			getMyCoinRecordListParser = new GetMyCoinRecordsParser(mHandler, this);
		}
		getMyCoinRecordListParser.getNetJson();
	}

	private void initData() {
		new GetCoinNumParser(mHandler).getNetJson();
		if (getMyCoinRecordListParser == null) {
			getMyCoinRecordListParser = new GetMyCoinRecordsParser(mHandler, YlMoneyActivity.this);
		}
		getMyCoinRecordListParser.setCpage(1);
		getMyCoinRecordListParser.getNetJson();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.getAdapter().getItem(position) != null) {
			CoinRecord coinRecord = (CoinRecord) parent.getAdapter().getItem(position);
			// Records with no order number do nothing when tapped.
			if(!TextUtils.isEmpty(coinRecord.getOrderNo())){
				Intent intent = new Intent(this, OrderDetailActivity.class);
				intent.putExtra("order_No", coinRecord.getOrderNo());
				startActivity(intent);
			}
		}
	}
	
	class YiMoneyListAdapter extends BaseAdapter {
		
		private Context mContext;

		public YiMoneyListAdapter(Context mContext) {
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			// Counts and items are read from the outer coinList, so replacing that field followed
			// by notifyDataSetChanged is enough to redraw the list.
			return coinList.size();
		}

		@Override
		public Object getItem(int position) {
			return coinList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when there is none to recycle; its views are cached in a
			// ViewHolder stored as the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.yilv_money_item, parent, false);
				holder = new ViewHolder();
				holder.yilv_order_num_tv = (MyTextView) convertView.findViewById(R.id.yilv_order_num_tv);
				holder.yilv_order_num = (MyTextView) convertView.findViewById(R.id.yilv_order_num);
				holder.order_date = (MyTextView) convertView.findViewById(R.id.order_date);
				holder.yilv_money_type = (MyTextView) convertView.findViewById(R.id.yilv_money_type);
				holder.yilv_money_detail = (MyTextView) convertView.findViewById(R.id.yilv_money_detail);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			CoinRecord coinRecord = coinList.get(position);
			
			// The order number is set VISIBLE again because a recycled row may have been hidden by
			// an earlier record; GONE removes it from the layout.
			if(!TextUtils.isEmpty(coinRecord.getOrderNo())){
				holder.yilv_order_num.setText(coinRecord.getOrderNo());
				holder.yilv_order_num.setVisibility(View.VISIBLE);
			}else{
				holder.yilv_order_num.setVisibility(View.GONE);
			}	
			
			holder.yilv_order_num_tv.setText(coinRecord.getRemark2());
			// The trading time is formatted by BasicUtils.parseTime before it is shown.
			holder.order_date.setText(BasicUtils.parseTime(coinRecord.getTradingTime()));
			holder.yilv_money_type.setText(coinRecord.getRemark());
			holder.yilv_money_detail.setText(coinRecord.getNum());
			
			return convertView;
		}
		private class ViewHolder {
			private MyTextView yilv_order_num_tv;
			private MyTextView yilv_order_num;
			private MyTextView order_date;
			private MyTextView yilv_money_type;
			private MyTextView yilv_money_detail;
		}
	}
}
