/*
 * Shows a paged money record list whose endpoint is chosen from the "arg" fragment argument:
 * "MICRO_SHOP" selects one uri and any other value the other. Requests go through
 * GetMyCoinRecordsParser, which reports back to mHandler with message codes: 3033 delivers a page
 * to initviews, 3032 replaces the list directly, and -1 or 3031 just end the loading state. Pull
 * refresh and load-more each run through a runnable posted 200 ms later, with any pending post of
 * the same runnable removed first. The adapter reads the shared coinList field, and the amount it
 * shows depends on YlMoneyActivity.coinType.
 */
package com.zalmelia.ui.money;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;

import com.zalmelia.R;
import com.zalmelia.event.RefreshEvent;
import com.zalmelia.model.CoinRecord;
import com.zalmelia.parser.GetMyCoinRecordsParser;
import com.zalmelia.ui.fragment.BaseFragment;
import com.zalmelia.ui.order.OrderDetailActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.listview.XListView;
import com.zalmelia.views.listview.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 悠币详细记录
 */
public class MoneyListFragment extends BaseFragment implements OnItemClickListener, IXListViewListener {
    // 显示搜索结果的页面
    private View search_result;
    private XListView yilv_money_list;
    // 悠币余额
    private MyTextView yilv_money_available;
    private MyTextView yilv_money_help;

    private String uri; //悠币uri 微店：/msCashRecord/getMyMsCashRecords 悠币：/coin/getMyCoinRecords

    // 适配器
    private YiMoneyListAdapter mAdapter;
    /**
     * Set by refreshRunable and cleared by initviews; it decides whether the next delivered page
     * replaces or extends coinList.
     */
    private boolean isRefresh;
    private GetMyCoinRecordsParser getMyCoinRecordListParser;
    /**
     * Shared by the handler, handleRefresh and the adapter; reassigning it changes what the
     * adapter shows at its next notifyDataSetChanged.
     */
    private List<CoinRecord> coinList;
    /**
     * Maps the parser's result codes to list updates; returning false still lets the Handler's own
     * handleMessage run after this callback.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // 获取列表失败
                case -1:
                case 3031:
                    yilv_money_list.setPullRefreshEnable(true);
                    stopLoad();
                    dismissPD();
                    break;
                case 3032:
                    coinList = (List<CoinRecord>) msg.obj;
                    mAdapter.notifyDataSetChanged();
                    break;
                case 3033:
                    yilv_money_list.setPullRefreshEnable(true);
                    List<CoinRecord> coinList1 = (List<CoinRecord>) msg.obj;
                    initviews(coinList1);
                    stopLoad();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void initView(View view) {
    }

    @Override
    protected int loadViewLayout() {
        // Requires arguments holding "arg"; the value also decides later whether tapping a row can
        // open an order.
        moneyType = getArguments().getString("arg");
        if(!TextUtils.isEmpty(moneyType)&&moneyType.equals("MICRO_SHOP")){//微店
           uri = "/msCashRecord/getMyMsCashRecords";
        }else{//悠币
            uri = "/coin/getMyCoinRecords";
        }
        return R.layout.fragment_money_list;
    }

    @Override
    protected void findViewById(View view) {
        search_result = view.findViewById(R.id.search_result);

        yilv_money_list = (XListView) view.findViewById(R.id.yilv_money_list);
        yilv_money_available = (MyTextView) view.findViewById(R.id.yilv_money_available);

		/*
         * 列表下拉刷新
		 */
        yilv_money_list.setPullRefreshEnable(true);
        // 列表上拉加载更多
        yilv_money_list.setPullLoadEnable(false);
        // 自动填充
        yilv_money_list.setAutoLoadEnable(true);
        // 设置最后一次刷新的时间
        yilv_money_list.setRefreshTime(BasicUtils.getTime());
        yilv_money_list.setHeaderDividersEnabled(false);
        yilv_money_list.setFooterDividersEnabled(false);
        yilv_money_list.setOnItemClickListener(this);
    }

    @Override
    protected void setListener() {
        yilv_money_list.setXListViewListener(this);
    }

    @Override
    protected void processLogic() {
        //注册eventBus订阅者
        registEventBus(true);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    // ListView item点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getAdapter().getItem(position) != null) {
            CoinRecord yiMoneyDetailBean = (CoinRecord) parent.getAdapter().getItem(position);
            // Only rows outside MICRO_SHOP mode that carry an order number open
            // OrderDetailActivity; other taps do nothing.
            if (TextUtils.isEmpty(moneyType) || !moneyType.equals("MICRO_SHOP")) {
                //跳转订单界面
                if (!TextUtils.isEmpty(yiMoneyDetailBean.getOrderNo())) {
                    Intent intent = new Intent(this.getActivity(), OrderDetailActivity.class);
                    intent.putExtra("order_No", yiMoneyDetailBean.getOrderNo());
                    startActivity(intent);
                }
            }
        }
    }

    /*
     * 列表下拉刷新回调
     */
    @Override
    public void onRefresh() {
        // Posts MONEY_DETAIL on the default event bus, the same event handleRefresh reacts to.
        EventBus.getDefault().post(RefreshEvent.MONEY_DETAIL);
        yilv_money_list.setPullRefreshEnable(false, true);
        yilv_money_list.setPullLoadEnable(false);
        // Removing the pending runnable before posting collapses repeated pulls: two refreshes 100
        // ms apart run initData only once, 200 ms after the second.
        mHandler.removeCallbacks(refreshRunable);
        mHandler.postDelayed(refreshRunable, 200);
    }

    /*
     * 列表上拉加载回调
     */
    @Override
    public void onLoadMore() {
        yilv_money_list.setPullRefreshEnable(false, true);
        yilv_money_list.setPullLoadEnable(false);
        mHandler.removeCallbacks(loadMoreRunable);
        mHandler.postDelayed(loadMoreRunable, 200);
    }

    /**
     * 刷新悠币 我的钱包列表回调
     */
    @Subscriber
    private void handleRefresh(RefreshEvent refreshEvent) {
        // Only MONEY_DETAIL events reset the list; any other RefreshEvent is ignored.
        if (refreshEvent == RefreshEvent.MONEY_DETAIL) {
            // The parser is only updated once initData or loadMore has built it. initData sets the
            // coin type itself.
            if (getMyCoinRecordListParser != null) {
                getMyCoinRecordListParser.setCoinType(YlMoneyActivity.coinType);
            }
            // Empties the list so the adapter shows no rows until the next page arrives.
            coinList = new ArrayList<>();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            yilv_money_list.autoRefresh();
        }
    }

    /**
     * 刷新上拉悠币列表返回
     */
    private void stopLoad() {
        yilv_money_list.stopRefresh();
        yilv_money_list.stopLoadMore();
        yilv_money_list.setRefreshTime(BasicUtils.getTime());
    }

    @Override
    public void onClick(View v) {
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
            // Marks this load as a refresh so that initviews replaces coinList instead of
            // appending to it.
            isRefresh = true;
            initData();
            if (coinList == null) {
                coinList = new ArrayList<CoinRecord>();
            }
            // The adapter is created once and reused; it is attached to the list again on every
            // refresh.
            if (mAdapter == null) {
                mAdapter = new YiMoneyListAdapter(getActivity());
            }
            yilv_money_list.setAdapter(mAdapter);
        }
    };
    private String moneyType;

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, the list reloads through autoRefresh.
        yilv_money_list.autoRefresh();
    }

    /**
     * 显示悠币列表
     */
    private void initviews(List<CoinRecord> list) {

        // Load-more is turned off for an empty page, and again for any page under ten rows: 9 rows
        // turn it off, 10 rows turn it on.
        if (list == null || list.size() <= 0) {
            yilv_money_list.setPullLoadEnable(false);
        }
        search_result.setVisibility(View.INVISIBLE);
        if (list.size() < 10) {
            yilv_money_list.setPullLoadEnable(false);

        } else {
            yilv_money_list.setPullLoadEnable(true);
        }
        // A refresh page becomes the whole list; a load-more page is added to the end of the
        // existing rows.
        if (isRefresh) {
            coinList = list;
        } else {
            coinList.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
        isRefresh = false;
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // Reuses the parser without resetting its page or coin type, so the request continues from
        // the parser's current state.
        if (getMyCoinRecordListParser == null) {
            getMyCoinRecordListParser = new GetMyCoinRecordsParser(mHandler, getActivity(), uri);
        }
        getMyCoinRecordListParser.getNetJson();
    }

    /**
     * 加载始化数据
     */
    private void initData() {
        if (getMyCoinRecordListParser == null) {
            getMyCoinRecordListParser = new GetMyCoinRecordsParser(mHandler, getActivity(), uri);
        }
        // 从第一页开始
        getMyCoinRecordListParser.setCpage(1);
        // The coin type is read from YlMoneyActivity at every initial load, so a type change takes
        // effect on the next refresh.
        getMyCoinRecordListParser.setCoinType(YlMoneyActivity.coinType);
        getMyCoinRecordListParser.getNetJson();
    }

    class YiMoneyListAdapter extends BaseAdapter {

        private Context mContext;

        public YiMoneyListAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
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
            // Inflates and caches the child views only for new rows; recycled rows reuse the
            // ViewHolder stored in the tag.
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
            final CoinRecord yiMoneyDetailBean = coinList.get(position);
            // The order number view is hidden for records without one, so recycled rows do not
            // keep an earlier record's number.
            if (!TextUtils.isEmpty(yiMoneyDetailBean.getOrderNo())) {
                holder.yilv_order_num.setText(yiMoneyDetailBean.getOrderNo());
                holder.yilv_order_num.setVisibility(View.VISIBLE);
            } else {
                holder.yilv_order_num.setVisibility(View.GONE);
            }

            holder.yilv_order_num_tv.setText(yiMoneyDetailBean.getRemark2());

            holder.order_date.setText(BasicUtils.getTimeYMD(yiMoneyDetailBean.getTradingTime()));
            holder.yilv_money_type.setText(yiMoneyDetailBean.getRemark());

            // Hidden first because views are recycled; it becomes visible only when the current
            // coin type has a non-empty amount.
            holder.yilv_money_detail.setVisibility(View.GONE);
            // 悠币
            if (YlMoneyActivity.coinType.equals("0")) {
                if (!TextUtils.isEmpty(yiMoneyDetailBean.getNum())) {
                    holder.yilv_money_detail.setText(yiMoneyDetailBean.getNum());
                    holder.yilv_money_detail.setVisibility(View.VISIBLE);
                }
                //优币
            } else if (YlMoneyActivity.coinType.equals("1")) {
                if (!TextUtils.isEmpty(yiMoneyDetailBean.getUcoinNum())) {
                    holder.yilv_money_detail.setText(yiMoneyDetailBean.getUcoinNum());
                    holder.yilv_money_detail.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }

        private class ViewHolder {
            private MyTextView yilv_order_num,
                    yilv_order_num_tv, order_date, yilv_money_type, yilv_money_detail;
        }
    }
}
