/*
 * Shows a paged list of the user's bill records for a date range, starting with the current month.
 * The range can be changed through a month-picker dialog, and a header view offers two tabs that
 * switch the request endpoint. Each request goes through GetMyCoinRecordsParser, which reports
 * back as Messages to mHander. The handler appends returned pages to mCoinList and shows them
 * through BillNowAdapter. Refresh, tab change and a new date range all reset mCoinList and ask for
 * page 1, while load-more keeps appending.
 */
package com.zalmelia.ui.money;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.zalmelia.R;
import com.zalmelia.adapter.BillNowAdapter;
import com.zalmelia.model.CoinRecord;
import com.zalmelia.parser.GetMyCoinRecordsParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.MoneyDateDialog;
import com.zalmelia.views.listview.XListView;
import com.zalmelia.views.money.BillNowView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BillDetailActivity extends BaseActivity implements XListView.IXListViewListener,
        View.OnClickListener, BillNowView.OnTabChangeListener, BillNowView.OnHasDetailListner {

    private XListView listView;
    private BillNowView headView;
    private BillNowAdapter mAdapter;
    private MyButton btn;
    private MyTextView selectTime, recommend;
    private List<CoinRecord> coinList, mCoinList;
    private GetMyCoinRecordsParser getMyCoinRecordListParser;
    private int tabPosition;
    /**
     * Set to "1" for users with lawyer permission and to empty otherwise; it reaches the parser in
     * processLogic and whenever a parser is recreated.
     */
    private String searchType = "";
    private String endTime = "";
    /**
     * The last month picked in the date dialog; it stays empty until the first pick and is used to
     * preselect the dialog's wheel.
     */
    String searchTime = "";
    private MoneyDateDialog dialog;
    /**
     * Handles parser results and the date dialog's message on the main thread; every branch
     * returns false.
     */
    private Handler mHander = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // 3033 carries a page of records in msg.obj; it re-enables pull-to-refresh, which
                // onRefresh, onLoadMore and onTabChange turned off, and hands the page to
                // initviews.
                case 3033: {// 首次获取数据
                    dismissPD();
                    stopLoad();
                    listView.setPullRefreshEnable(true);
                    @SuppressWarnings("unchecked")
                    List<CoinRecord> coinList = (List<CoinRecord>) msg.obj;
                    initviews(coinList);
                }
                break;

                // -1 and 3031 carry no records, so they only end the loading state to let the user
                // pull again.
                case -1:
                case 3031: {
                    listView.setPullRefreshEnable(true);
                    stopLoad();
                    dismissPD();
                }
                break;
                // 10021 reads the date dialog's selection, turns it into a begin and end date, and
                // requests page 1 for that range.
                case 10021:{
                    searchTime = dialog.getmCurrentName();
                    if(searchTime.equals("全部")){
                        // The 全部 choice spans from a fixed start date up to today, both formatted
                        // as yyyy-MM-dd.
                        SimpleDateFormat sdf = new SimpleDateFormat(
                                "yyyy-MM-dd");
                        beginTime = "2015-08-20";
                        endTime = sdf.format(new Date(System
                                .currentTimeMillis()));
                    }else{
                        // Any other selection is read as year-month. If the month part is 2,
                        // Calendar treats month index 2 as March, and day 0 then rolls back to the
                        // last day of February, which is 28 or 29.
                        String str[] = searchTime.split("-");
                        java.util.Calendar c = java.util.Calendar.getInstance();
                        // day 0 of the following month is the last day of the selected month
                        c.set(Integer.valueOf(str[0]), Integer.valueOf(str[1]), 0);
                        int day = c.get(java.util.Calendar.DAY_OF_MONTH);
                        // The range covers the whole month; day is always 28 to 31, so the end
                        // date is two digits without padding.
                        beginTime = searchTime + "-01";
                        endTime =  searchTime+"-"+ day;
                    }

                    searchTime();
                }
                break;
            }
            return false;
        }
    });

    /**
     * The endpoint for the current tab; onTabChange switches it, and the first parser is created
     * with this initial value.
     */
    private String uri = "/coin/getMyCoinRecords";
    private String beginTime = "";// 开始时间


    /**
     * Replaces mCoinList before requesting page 1, so the 3033 reply replaces the old records
     * instead of joining them. The header is rebuilt for the new range, and the uri and search
     * type stay as they are.
     */
    private void searchTime() {
        showPD();
        mCoinList = new ArrayList<CoinRecord>();
        getMyCoinRecordListParser.setBeginTime(beginTime);
        getMyCoinRecordListParser.setEndTime(endTime);
        getMyCoinRecordListParser.setCpage(1);
        getMyCoinRecordListParser.getNetJson();
        headView.build(1, beginTime, endTime);
    }

    /**
     * A page with fewer than 10 records is treated as the last page and turns load-more off; 10 or
     * more turns it on. The list and recommend views are toggled here only for users who have user
     * info but no lawyer permission.
     */
    private void initviews(List<CoinRecord> coinList) {
        if (coinList == null || coinList.size() <= 0) {
            listView.setPullLoadEnable(false);
        }
        if (coinList.size() < 10) {
            listView.setPullLoadEnable(false);
        } else {
            listView.setPullLoadEnable(true);
        }
        if (Constants.mUserInfo != null && !UserPermission.lawyerPermission()) {// 非认证用户
            if (coinList != null && coinList.size() > 0) {
                listView.setVisibility(View.VISIBLE);
                recommend.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.GONE);
                recommend.setVisibility(View.VISIBLE);
            }
        }
        // Pages keep adding up here until a refresh, tab change or new range swaps in an empty
        // list.
        mCoinList.addAll(coinList);
        mAdapter.setData(mCoinList, tabPosition);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        showTitle(true, true, R.drawable.back_icon_bg, true, false, 0,
                R.string.title_bill_close_detail, this);
        selectTime.setText("选择时间");
        selectTime.setVisibility(View.VISIBLE);
        selectTime.setTextColor(Color.parseColor("#cdb74a"));

        // processLogic passes searchType to the parser, so it has to be decided before
        // processLogic runs.
        if (Constants.mUserInfo != null) {// 有用户信息
            if (UserPermission.lawyerPermission()) {
                searchType = "1";

            } else {
                searchType = "";
            }

        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_bill_now);
    }

    @Override
    protected void findViewById() {
        this.listView = (XListView) findViewById(R.id.listview);
        this.btn = (MyButton) findViewById(R.id.btn);
        selectTime = (MyTextView) findViewById(R.id.title_right_tv);
        recommend = (MyTextView) findViewById(R.id.recommend);
    }

    @Override
    protected void setListener() {
        selectTime.setOnClickListener(this);
        listView.setXListViewListener(this);
    }

    @Override
    protected void processLogic() {
        // The default range is the current month. The first day comes from setting DAY_OF_MONTH to
        // 1, and the last from getActualMaximum, which gives 30 in a 30-day month.
        showPD();
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd");
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.DAY_OF_MONTH, 1);
        beginTime = sdf.format(c.getTime());
        c.set(java.util.Calendar.DAY_OF_MONTH,
                c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
        endTime = sdf.format(c.getTime());


        // The list, adapter and header are wired up before the first request, because the 3033
        // branch writes into mCoinList and mAdapter.
        mCoinList = new ArrayList<CoinRecord>();
        mAdapter = new BillNowAdapter(this);
        listView.setAdapter(mAdapter);
        headView = new BillNowView(this);
        headView.build(1, beginTime, endTime);
        listView.addHeaderView(headView);
        headView.setOnTabChangeListener(this);
        headView.setOnHasDetailListner(this);
        // The parser is given mHander, so its results arrive as the Messages handled above.
        getMyCoinRecordListParser = new GetMyCoinRecordsParser(mHander, this, uri);
        getMyCoinRecordListParser.setCpage(1);
        getMyCoinRecordListParser.setSearchTpye(searchType);
        getMyCoinRecordListParser.setBeginTime(beginTime);
        getMyCoinRecordListParser.setEndTime(endTime);
        getMyCoinRecordListParser.getNetJson();
    }

    @Override
    public void onRefresh() {
        // Both gestures stay off while a request is pending. Removing any queued runnable before
        // posting with a 200 ms delay merges quick repeated pulls into one request.
        listView.setPullRefreshEnable(false, true);
        listView.setPullLoadEnable(false);
        mHander.removeCallbacks(refreshRunable);
        mHander.postDelayed(refreshRunable, 200);
    }

    @Override
    public void onLoadMore() {
        listView.setPullRefreshEnable(false, true);
        listView.setPullLoadEnable(false);
        mHander.removeCallbacks(loadMoreRunable);
        mHander.postDelayed(loadMoreRunable, 200);
    }

    /**
     * Uses the begin and end time already set on the parser. A parser recreated here gets
     * searchType but no time range.
     */
    private Runnable refreshRunable = new Runnable() {
        @Override
        public void run() {
            headView.build(1, beginTime, endTime);
            if (mAdapter == null) {
                mAdapter = new BillNowAdapter(BillDetailActivity.this);
            }
            if (getMyCoinRecordListParser == null) {
                getMyCoinRecordListParser = new GetMyCoinRecordsParser(
                        mHander, BillDetailActivity.this, uri);
                getMyCoinRecordListParser.setSearchTpye(searchType);
            }
            mCoinList = new ArrayList<CoinRecord>();
            getMyCoinRecordListParser.setCpage(1);
            getMyCoinRecordListParser.getNetJson();
        }
    };
    private Runnable loadMoreRunable = new Runnable() {
        @Override
        public void run() {
            loadMore();
        }
    };

    /**
     * Requests again without changing the page, range or uri set on the parser; the reply comes
     * back as 3033 and initviews appends it.
     */
    private void loadMore() {
        if (getMyCoinRecordListParser == null) {
            getMyCoinRecordListParser = new GetMyCoinRecordsParser(mHander,
                    this, uri);
            getMyCoinRecordListParser.setSearchTpye(searchType);
        }
        getMyCoinRecordListParser.getNetJson();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.title_right_tv) {// 选择日期
            // The dialog is created once and kept, so its wheel position persists. It receives
            // mHander, and the 10021 branch reads its selection.
            if (dialog == null) {
                dialog = new MoneyDateDialog(this, mHander);
            }
            if (!TextUtils.isEmpty(searchTime) && !searchTime.equals("全部")) {
                dialog.updataWheel(searchTime);
            }
            dialog.builder().show();

        }
    }

    /**
     * Ends both the refresh and load-more indicators and stamps the refresh time.
     */
    private void stopLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(BasicUtils.getTime());
    }

    /**
     * Relies on the parser created in processLogic. Indices other than 0 and 1 keep the previous
     * uri. tabPosition goes to the adapter with the data in initviews, and the refresh is delayed
     * the same way as a pull.
     */
    @Override
    public void onTabChange(int currentIndex) {
        showPD();
        tabPosition = currentIndex;
        if (currentIndex == 0) {
            uri = "/coin/getMyCoinRecords";
        } else if (currentIndex == 1) {
            uri = "/msCashRecord/getMyMsCashRecords";
        }
        getMyCoinRecordListParser.setUri(uri);
        listView.setPullRefreshEnable(false, true);
        listView.setPullLoadEnable(false);
        mHander.removeCallbacks(refreshRunable);
        mHander.postDelayed(refreshRunable, 200);
    }

    @Override
    public void onHasDetail(boolean hasDetail) {

        if (hasDetail) {// 有记录
            listView.setVisibility(View.VISIBLE);
            recommend.setVisibility(View.GONE);
        } else {// 无记录
            listView.setVisibility(View.GONE);
            recommend.setVisibility(View.VISIBLE);
        }
    }
}
