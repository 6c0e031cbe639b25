/*
 * Shows a paged list of settlement bills fetched through YLMoneyModelApi, with pull-to-refresh and
 * load-more on an XListView. processLogic creates the adapter, the backing list and the api before
 * issuing the first page request, and both the success and error callbacks use the objects it
 * creates. Every request reports to the single shared listener, which stores the paging counters
 * from the response and appends the parsed page through initData. Tapping a row opens
 * BillNowActivity with that bill's details.
 */
package com.zalmelia.ui.money;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmelia.R;
import com.zalmelia.adapter.BillRecordAdapter;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.model.SettleBill;
import com.zalmelia.parser.newapi.YLMoneyModelApi;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.listview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 账单记录
 */
public class BillRecordActivity extends BaseActivity implements XListView.IXListViewListener{

    MyTextView recommend;
    XListView listview;
    private YLMoneyModelApi api;
    private BillRecordAdapter billRecordAdapter;
    private List<SettleBill> mSettleBills;
    /**
     * Total page count taken from each successful response; onLoadMore compares against it before
     * asking for another page.
     */
    private Integer totalPage;
    /**
     * One listener shared by the first load, refresh and load-more, so each response is handled
     * the same way whichever call started it.
     */
    HttpListener listener = new HttpListener(){

        @Override
        protected void success(FastJsonConverter fastJsonConverter) {
            dismissPD();
            JSONObject object = (JSONObject) fastJsonConverter.getConverResult();
            totalPage = object.getInteger("totalPage");

            // cpage is overwritten with the server's value, so after onRefresh requests page "1"
            // the counter follows the response instead of keeping its old value.
            cpage = object.getInteger("cpage");
            // The "data" string is parsed as a JSON array of SettleBill and then appended to what
            // is already shown.
            List<SettleBill> list = JSON.parseArray(object.getString("data"), SettleBill.class);
            initData(list);
            stopLoad();
        }

        @Override
        protected void error(FastJsonConverter fastJsonConverter) {
            dismissPD();
            // Re-enables pull refresh, which onRefresh disables while a request is in flight.
            listview.setPullRefreshEnable(true);
            billRecordAdapter.notifyDataSetChanged();
            stopLoad();
        }
    };
    private int cpage = 1;
    /**
     * Appends a page to mSettleBills and updates the list controls; a null page adds nothing but
     * still refreshes the view.
     */
    private void initData(List<SettleBill> list){
        // Load-more stays on only when the page held at least ten rows: a page of 10 enables it, a
        // page of 7 disables it.
        if(list != null && list.size() >=10){
            listview.setPullLoadEnable(true);
        }else{
            listview.setPullLoadEnable(false);
        }
        listview.setPullRefreshEnable(true);
        if(list != null){
            mSettleBills.addAll(list);
        }
        // The recommend view is shown only when the accumulated list is still empty after
        // appending.
        if(mSettleBills.size() <=0){
            recommend.setVisibility(View.VISIBLE);
        }else{
            recommend.setVisibility(View.GONE);
        }
        billRecordAdapter.setData(mSettleBills);
        billRecordAdapter.notifyDataSetChanged();
    }
    @Override
    protected void initView() {
        this.showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, R.string.title_bill_close_record, this);
    }


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_bill_record);
    }

    @Override
    protected void findViewById() {
        ButterKnife.bind(this);
    }

    @Override
    protected void setListener() {
        listview.setXListViewListener(this);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shifts the clicked position down by one before indexing mSettleBills, so the row
                // reported as position 1 reads mSettleBills.get(0).
                position = position -1;
                Intent intent = new Intent(BillRecordActivity.this,BillNowActivity.class);
                intent.putExtra("settleNo",mSettleBills.get(position).getSettleNo());
                intent.putExtra("settleStatus",mSettleBills.get(position).getSettleStatus());
                intent.putExtra("settleNum",mSettleBills.get(position).getSettleNum());

                // Begin and end times are sent to the next screen as yyyy-MM-dd strings rather
                // than as dates.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                intent.putExtra("beginTime",dateFormat.format(mSettleBills.get(position).getSettleBeginTime()));
                intent.putExtra("endTime",dateFormat.format(mSettleBills.get(position).getSettleEndTime()));


                // Flags the opened screen as showing a record from this list.
                intent.putExtra("isRecord",true);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void processLogic() {
        showPD();
        listview.setPullRefreshEnable(true);
        listview.setPullLoadEnable(false);
        listview.setAutoLoadEnable(true);
        listview.setRefreshTime(BasicUtils.getTime());
        billRecordAdapter = new BillRecordAdapter(this);
        mSettleBills = new ArrayList<>();
        billRecordAdapter.setData(mSettleBills);
        listview.setAdapter(billRecordAdapter);
        api = new YLMoneyModelApi();
        api.getSettlementList(String.valueOf(cpage),listener);
    }

    @Override
    public void onRefresh() {
        listview.setPullRefreshEnable(false);
        // Clears the rows before the request so the first page replaces the list instead of being
        // appended to it.
        mSettleBills.clear();
        api.getSettlementList("1",listener);
    }

    @Override
    public void onLoadMore() {
        // Advances only while pages remain: with cpage 2 and totalPage 3 it requests page 3; with
        // cpage 3 it stays at 3 and just ends the loading state.
        if (cpage < totalPage) {
            cpage++;
            api.getSettlementList(String.valueOf(cpage), listener);
        } else {
            cpage = totalPage;
            stopLoad();
        }

    }
    /**
     * 上拉加载下拉刷新等操作后回调该方法
     */
    private void stopLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
        listview.setRefreshTime(BasicUtils.getTime());
    }
}
