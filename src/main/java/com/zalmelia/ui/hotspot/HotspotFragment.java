/*
 * Shows a pull-to-refresh list of HotspotBean items for the label stored in the fragment
 * arguments, fetched page by page through GetHotspotListByPageParser. The parser reports back to
 * mHandler with messages carrying the list in msg.obj. Pull gestures are disabled while a request
 * runs and are re-enabled when a result or failure message arrives. Refresh builds a new parser
 * set to page 1 and sets isRefresh so initviews replaces the list. Load more reuses the existing
 * parser and appends to the list. findViewById must run before initView, because initView uses
 * xListView.
 */
package com.zalmelia.ui.hotspot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.zalmelia.R;
import com.zalmelia.adapter.HotspotAdapter;
import com.zalmelia.event.RefreshEvent;
import com.zalmelia.model.HotspotBean;
import com.zalmelia.parser.PageViewInfoParser;
import com.zalmelia.parser.hotspot.GetHotspotListByPageParser;
import com.zalmelia.ui.fragment.BaseFragment;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.views.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 热点
 */
public class HotspotFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    protected static final String TAG = "HotspotFragment";

    private Context mContext;
    private XListView xListView;
    private HotspotAdapter adapter;
    /**
     * Backing list given to the adapter; it is swapped by reference on refresh and appended to on
     * load more, so the adapter is re-pointed with setData after each change.
     */
    private List<HotspotBean> dataList;
    /**
     * Set just before a refresh request and cleared at the end of initviews; it decides whether a
     * result replaces or extends dataList.
     */
    private boolean isRefresh;
    private View noSearchResult;

    /**
     * Recreated on each refresh, but kept and reused by loadMore.
     */
    private GetHotspotListByPageParser hotspotParser;
    private String hotspotLable;

    private static final String HOTSPOT_LABLE = "hotspotfragment_hotspot_lable";

    /**
     * Keeping the label in the arguments Bundle lets it survive fragment recreation; initView
     * reads it back and assumes the arguments are non-null.
     */
    public static HotspotFragment newInstance(String lable) {
        HotspotFragment fragment = new HotspotFragment();
        Bundle args = new Bundle();
        args.putString(HOTSPOT_LABLE, lable);
        fragment.setArguments(args);
        return fragment;
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            List<HotspotBean> dataList = null;
            switch (msg.what) {
                // list request succeeded
                case 3067:
                    // Unchecked cast; it relies on the parser putting a List<HotspotBean> in
                    // msg.obj.
                    dataList = (List<HotspotBean>) msg.obj;
                    // Undoes the disabling done by onRefresh, onLoadMore and loadMore.
                    xListView.setPullRefreshEnable(true);
                    initviews(dataList);
                    stopLoad();
                    dismissPD();
                    break;
                // list replaced with new data
                case 3069:
                    dataList = (List<HotspotBean>) msg.obj;
                    HotspotFragment.this.dataList.clear();
                    HotspotFragment.this.dataList = dataList;
                    adapter.setData(HotspotFragment.this.dataList);
                    adapter.notifyDataSetChanged();
                    break;
                // list request failed
                case 3068:
                    dismissPD();
                    stopLoad();
                    xListView.setPullRefreshEnable(true);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    private Runnable refreshRunable = new Runnable() {
        @Override
        public void run() {
            // Must be set before initData so that the coming result replaces the list instead of
            // appending to it.
            isRefresh = true;
            initData();


            // initviews and the 3069 case use adapter and dataList, so both are created on the
            // first refresh.
            if (adapter == null) {
                adapter = new HotspotAdapter(getContext());
                dataList = new ArrayList<>();
                adapter.setData(dataList);
                xListView.setAdapter(adapter);
            }
        }
    };


    private Runnable loadMoreRunable = new Runnable() {
        @Override
        public void run() {
            loadMore();
        }
    };

    @Override
    protected void initView(View parentView) {
        if (mContext == null) {
            mContext = getActivity();
        }
        Bundle bundle = getArguments();
        hotspotLable = bundle.getString(HOTSPOT_LABLE);

        // Load more starts off and is only switched on by initviews once a full page arrives.
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(false);
        xListView.setAutoLoadEnable(true);
        xListView.setRefreshTime(BasicUtils.getTime());
        xListView.setHeaderDividersEnabled(false);
        xListView.setFooterDividersEnabled(true);

        // Adds a 5dp spacer header followed by a 1px divider header, so list positions 0 and 1 are
        // header rows.
        View spacerView = new View(mContext);
        spacerView.setBackgroundColor(0xfff8f8f8);
        spacerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, BasicUtils.dip2px(mContext, 5)));
        xListView.addHeaderView(spacerView);

        View dividerView = new View(mContext);
        dividerView.setBackgroundColor(0xffd8d8d8);
        dividerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
        xListView.addHeaderView(dividerView);
    }

    @Override
    protected void findViewById(View parentView) {
        if (mContext == null) {
            mContext = getActivity();
        }
        xListView = (XListView) parentView.findViewById(R.id.find_lawyer_lawyers_list);

        noSearchResult = parentView.findViewById(R.id.search_result);
    }

    @Override
    protected void setListener() {
        xListView.setOnItemClickListener(this);
        xListView.setXListViewListener(this);
    }

    @Override
    protected void processLogic() {
        if (mContext == null) {
            mContext = getActivity();
        }
        // Requests the first page through the list's refresh path; hanlderRefresh makes the same
        // call.
        xListView.autoRefresh();

        // Registers the event bus so that hanlderRefresh receives RefreshEvent posts.
        registEventBus(true);

        new PageViewInfoParser("浏览热点页", "").getNetJson();
    }

    @Override
    protected int loadViewLayout() {
        return R.layout.fragment_hotspot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onItemClick(AdapterView<?> adaperView, View view, int position, long id) {
        // Takes the adapter from the AdapterView because header rows shift positions. For example,
        // positions 0 and 1 are the spacer and divider, and their items are not HotspotBean, so
        // the instanceof check ignores taps on them.
        Adapter adapter = adaperView.getAdapter();
        Object obj = adapter.getItem(position);
        if (obj instanceof HotspotBean) {
            HotspotBean hotspot = (HotspotBean) obj;

            Intent intent = new Intent(mActivity, HotspotDetailActivity.class);
            intent.putExtra("hotspot_info_id", String.valueOf(hotspot.getTid()));
            startActivity(intent);
        }
    }

    // =======================================================
    // 刷新
    // =======================================================
    @Override
    public void onRefresh() {
        // Blocks both gestures until the handler gets a result or a failure.
        xListView.setPullRefreshEnable(false, true);
        xListView.setPullLoadEnable(false);

        // Removing any pending runnable first merges repeated pulls within 200 ms into one
        // request.
        mHandler.removeCallbacks(refreshRunable);
        mHandler.postDelayed(refreshRunable, 200);
    }

    // =======================================================
    // 加载更多
    // =======================================================
    @Override
    public void onLoadMore() {
        xListView.setPullRefreshEnable(false, true);
        xListView.setPullLoadEnable(false);

        mHandler.removeCallbacks(loadMoreRunable);
        mHandler.postDelayed(loadMoreRunable, 200);
    }

    /**
     * 停止刷新,加载更多
     */
    private void stopLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime(BasicUtils.getTime());
    }

    /**
     * 初始化列表
     */
    private void initviews(List<HotspotBean> list) {
        // A page with fewer than 10 items is taken as the last page. For example, 7 items turn
        // load more off, while 10 items keep it on and reveal the list.
        if (list == null || list.size() < 10) {
            xListView.setPullLoadEnable(false);
        } else {
            noSearchResult.setVisibility(View.INVISIBLE);
            xListView.setVisibility(View.VISIBLE);
            xListView.setPullLoadEnable(true);
        }

        if (isRefresh) {
            // On refresh the old list is cleared; if list is null, dataList stays empty and the
            // placeholder is shown below.
            dataList.clear();
            if (list != null) dataList = list;
        } else if (list != null) {
            dataList.addAll(list);
        }

        // The placeholder is shown only when nothing is left; initData hides it at the start of
        // each refresh.
        if (dataList.size() <= 0) {
            noSearchResult.setVisibility(View.VISIBLE);
        }

        adapter.setData(dataList);
        adapter.notifyDataSetChanged();
        // Later results then append, as load more expects.
        isRefresh = false;
    }

    private void loadMore() {
        xListView.setPullRefreshEnable(false);
        xListView.setPullLoadEnable(false);

        // Covers a load more before any refresh has created the parser.
        if (hotspotParser == null) {
            hotspotParser = new GetHotspotListByPageParser(mHandler, getContext(), "", "", hotspotLable);
        }
        hotspotParser.getNetJson();
    }

    private void initData() {
        noSearchResult.setVisibility(View.GONE);
        hotspotParser = new GetHotspotListByPageParser(mHandler, getContext(), "", "", hotspotLable);
        // Forces page 1 so that a refresh always starts from the top.
        hotspotParser.setCpage(1);
        hotspotParser.getNetJson();
    }


    @Subscriber
    private void hanlderRefresh(RefreshEvent event) {
        if (event == RefreshEvent.SEARCH_REFRESH) {
            xListView.autoRefresh();
        }
    }

    /**
     * Same delayed refresh as onRefresh, but it shows a progress dialog instead of disabling
     * gestures. The 3067 and 3068 handler cases dismiss it.
     */
    public void searchLawyer() {
        mHandler.removeCallbacks(refreshRunable);
        mHandler.postDelayed(refreshRunable, 200);
        showPD();
    }

    @Override
    public void onResume() {
        if (mContext == null) {
            mContext = getActivity();
        }
        super.onResume();
    }
}
