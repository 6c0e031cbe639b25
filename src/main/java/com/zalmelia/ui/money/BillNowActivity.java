/*
 * Shows the records of one settlement period and lets the user confirm that settlement. When
 * isRecord is true the period comes from the Intent; otherwise it is loaded from the latest
 * settlement through YLMoneyModelApi before any records are requested. The records arrive from
 * GetMyCoinRecordsParser as Messages to mHander and are appended to mList for BillNowAdapter. A
 * header view switches between two endpoints, and the bound button opens a confirm dialog that
 * calls settleConfirm.
 */
package com.zalmelia.ui.money;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.zalmelia.R;
import com.zalmelia.adapter.BillNowAdapter;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.model.CoinRecord;
import com.zalmelia.parser.GetMyCoinRecordsParser;
import com.zalmelia.parser.newapi.YLMoneyModelApi;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.dialog.AlertDialog;
import com.zalmelia.views.listview.XListView;
import com.zalmelia.views.money.BillNowView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BillNowActivity extends BaseActivity implements XListView.IXListViewListener, BillNowView.OnTabChangeListener {

    XListView listview;

    MyButton btn;
    private String uri = "/coin/getMyCoinRecords";
    private GetMyCoinRecordsParser parser;

    private List<CoinRecord> coinList;
    private List<CoinRecord> mList;
    private BillNowAdapter mAdapter;
    private BillNowView headView;
    private boolean isRecord;//是否为结算记录页面 ,如果是传入值为true
    private int settleStatus;//结算状态
    /**
     * Identifies the settlement sent to settleConfirm and comes from the Intent or the
     * latest-settlement reply; while it is empty, confirming sends nothing.
     */
    private String settleNo;
    private String endTime;
    private String beginTime;
    private int tabPosition;
    private String settleNum;

    /**
     * Handles parser results on the main thread; every branch returns false.
     */
    private Handler mHander = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case -1:
                case 3031: {
                    //没有网络或则请求失败
                    dismissPD();
                    listview.setPullRefreshEnable(true);
                    stopLoad();
                }
                break;
                // 3033 carries a page in msg.obj that initviews appends; pull-to-refresh is
                // re-enabled because onRefresh and onLoadMore turned it off.
                case 3033: {
                    dismissPD();
                    listview.setPullRefreshEnable(true);
                    @SuppressWarnings("unchecked")
                    List<CoinRecord> coinList = (List<CoinRecord>) msg.obj;
                    initviews(coinList);
                    stopLoad();
                }
                break;
                // 3032 stores its list in the coinList field and redraws the adapter, whose data
                // is only ever set from mList in initviews.
                case 3032: {
                    dismissPD();
                    @SuppressWarnings("unchecked")
                    List<CoinRecord> list = (List<CoinRecord>) msg.obj;
                    coinList = list;
                    mAdapter.notifyDataSetChanged();
                    stopLoad();

                }
                break;
            }
            return false;
        }
    });

    /**
     * A page with fewer than 10 records turns load-more off, and 10 or more turns it on. mList is
     * created in initData, so initData must run before the first 3033.
     */
    private void initviews(List<CoinRecord> coinList) {
        if (coinList == null || coinList.size() <= 0) {
            listview.setPullLoadEnable(false);
        }
        if (coinList.size() < 10) {
            listview.setPullLoadEnable(false);
        } else {
            listview.setPullLoadEnable(true);
        }

        mList.addAll(coinList);
        mAdapter.setData(mList, tabPosition);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    protected void initView() {
        showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, R.string.title_bill_close_now, this);


    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_bill_now);
    }

    @Override
    protected void findViewById() {
        // Fills listview and btn and routes btn clicks to setBtnView through
        // BillNowActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected void setListener() {
        listview.setXListViewListener(this);
    }

    /**
     * In record mode the period comes from the Intent; otherwise it is fetched when the first
     * refresh runs.
     */
    @Override
    protected void processLogic() {
        showPD();

        Intent intent = getIntent();
        isRecord = intent.getBooleanExtra("isRecord", false);
        if (isRecord) {
            settleNo = intent.getStringExtra("settleNo");
            settleStatus = intent.getIntExtra("settleStatus", 0);
            beginTime = intent.getStringExtra("beginTime");
            endTime = intent.getStringExtra("endTime");
            settleNum = intent.getStringExtra("settleNum");
            // Hidden in record mode, but the header listener below shows it again whenever records
            // exist.
            btn.setVisibility(View.GONE);
        }

        mAdapter = new BillNowAdapter(this);

        headView = new BillNowView(this);
        headView.setOnTabChangeListener(this);

        // The confirm button is shown only when the header reports records.
        headView.setOnHasDetailListner(new BillNowView.OnHasDetailListner() {
            @Override
            public void onHasDetail(boolean hasDetail) {
                if (hasDetail) {//有记录
                    btn.setVisibility(View.VISIBLE);
                } else {//无记录
                    btn.setVisibility(View.GONE);
                }
            }
        });
        listview.addHeaderView(headView);
        listview.setAdapter(mAdapter);
        // No parser exists yet; refreshRunable or loadMore creates it on first use.
        listview.autoRefresh();
    }

    /**
     * Fetches the latest settlement, fills the period and settle fields, and then requests
     * records. The error callback leaves every field as it is and starts no request.
     */
    private void initStatusData() {
        YLMoneyModelApi api = new YLMoneyModelApi();
        api.getLawyerLatSettle(new HttpListener() {
            @Override
            protected void success(FastJsonConverter response) {
                JSONObject lastSettle = (JSONObject) response.getConverResult();
                settleNum = lastSettle.getString("settleNum");
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd");
                // The millisecond timestamps are passed to SimpleDateFormat.format, which accepts
                // a Number as a time value and gives yyyy-MM-dd.
                endTime = sdf.format(lastSettle.getLong("settleTimeEnd"));
                beginTime = sdf.format(lastSettle.getLong("settleTimeBegin"));
                settleNo = lastSettle.getString("settleNo");
                initData();
            }

            @Override
            protected void error(FastJsonConverter response) {

            }
        });

    }

    /**
     * The header is built in mode 0 for this period. A fresh mList is set before asking for page
     * 1, so the reply replaces earlier records.
     */
    private void initData() {
        headView.build(0, beginTime, endTime);
        mList = new ArrayList<CoinRecord>();
        parser.setBeginTime(beginTime);
        parser.setEndTime(endTime);
        parser.setCpage(1);
        parser.getNetJson();
    }

    @Override
    public void onRefresh() {
        // Both gestures stay off while a request is pending; removing and reposting with a 200 ms
        // delay merges quick repeated pulls into one run.
        listview.setPullRefreshEnable(false, true);
        listview.setPullLoadEnable(false);
        mHander.removeCallbacks(refreshRunable);
        mHander.postDelayed(refreshRunable, 200);
    }

    @Override
    public void onLoadMore() {
        listview.setPullRefreshEnable(false, true);
        listview.setPullLoadEnable(false);
        mHander.removeCallbacks(loadMoreRunable);
        mHander.postDelayed(loadMoreRunable, 200);
    }

    /**
     * The parser is created once, with search type "2" and the uri current at that moment. Record
     * mode reuses the Intent's period; otherwise the latest settlement is fetched first.
     */
    private Runnable refreshRunable = new Runnable() {
        @Override
        public void run() {

            if (parser == null) {
                parser = new GetMyCoinRecordsParser(mHander, BillNowActivity.this, uri);
                parser.setSearchTpye("2");
            }
            if (isRecord) {
                initData();
            } else {
                initStatusData();
            }
        }
    };
    private Runnable loadMoreRunable = new Runnable() {
        @Override
        public void run() {
            loadMore();
        }
    };

    /**
     * Requests again without changing the page or range on the parser; the reply is appended by
     * initviews.
     */
    private void loadMore() {
        if (parser == null) {
            parser = new GetMyCoinRecordsParser(mHander, this, uri);
            parser.setSearchTpye("2");
        }
        parser.getNetJson();
    }

    /**
     * A non-cancelable dialog asks for confirmation, and the request is sent only on confirm and
     * only when settleNo is not empty.
     */
    public void setBtnView() {
        final AlertDialog dialog = new AlertDialog(this).builder()
                .setMsg("确认结算后，平台会对您本次结算进行处理");
        dialog.setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                YLMoneyModelApi api = new YLMoneyModelApi();
                if (!TextUtils.isEmpty(settleNo)) {
                    api.settleConfirm(settleNo, new HttpListener() {
                        @Override
                        protected void success(FastJsonConverter response) {
                            JSONObject json = (JSONObject) response.getConverResult();
                            // Only a result of "200" counts as success; it hides the button, and
                            // setResult(100) lets the calling activity see that the settlement was
                            // confirmed.
                            if (json.getString("result").equals("200")) {
                                //确认结算成功隐藏按钮,并告诉上个页面
                                BasicUtils.showToast("确认结算成功", 1000);
                                btn.setVisibility(View.GONE);
                                setResult(100);
                            }
                        }

                        @Override
                        protected void error(FastJsonConverter response) {
                            // Shows the server's msg in its own dialog when present, and otherwise
                            // shows a generic network toast.
                            JSONObject json = (JSONObject) response.getConverResult();
                            if (!TextUtils.isEmpty(json.getString("msg"))) {
                                final AlertDialog dialog = new AlertDialog(BillNowActivity.this).builder()
                                        .setMsg(json.getString("msg"));
                                dialog.setCancelable(false).setPositiveButton("我知道啦", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            } else {
                                BasicUtils.showToast("网络错误，请稍后重试", 1000);
                            }
                        }
                    });

                }

            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();

    }

    /**
     * Relies on the parser already created by the refresh path. Indices other than 0 and 1 keep
     * the old uri, and onRefresh applies the same delayed reload.
     */
    @Override
    public void onTabChange(int currentIndex) {
        showPD();
        tabPosition = currentIndex;
        if (currentIndex == 0) {
            uri = "/coin/getMyCoinRecords";
            parser.setUri(uri);
        } else if (currentIndex == 1) {
            uri = "/msCashRecord/getMyMsCashRecords";
            parser.setUri(uri);
        }
        onRefresh();

    }

    /**
     * Ends both indicators and stamps the refresh time.
     */
    private void stopLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
        listview.setRefreshTime(BasicUtils.getTime());
    }
}
