/*
 * Result list for a lawyer search whose keyword, address, expert type and nearest flag come from
 * the launching intent. processLogic reads these extras and asks the list to start a refresh.
 * onRefresh and onLoadMore post refreshRunable or loadMoreRunable 200 ms later, and both share one
 * SearchLawerListParser that reports back through mHandler. Incoming pages pass through initviews,
 * which replaces the rows on a refresh and appends them otherwise.
 */
package com.zalmelia.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import butterknife.ButterKnife;

import com.zalmelia.R;
import com.zalmelia.adapter.FindLayersAdapter;
import com.zalmelia.model.User;
import com.zalmelia.parser.SearchLawerListParser;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.views.listview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索律师结果
 */

public class FindLawyerResultActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, XListView.IXListViewListener {

    /**
     * Set before a page-1 request so initviews replaces the rows; cleared after each result.
     */
    private boolean isRefresh;
    private List<User> mLawyerList;
    private FindLayersAdapter adapter;
    private SearchLawerListParser searchLawerListParser;

    /**
     * Search criteria from the intent. Missing string extras stay null, and isNearest defaults to
     * 0.
     */
    private String keyword, address, expertType;
    private int isNearest;

    XListView listView;

    /**
     * Handles the parser's -1, 3001 and 3002 messages on the creating thread's looper; every case
     * returns false.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                // -1 only closes the progress dialog, stops the indicators and re-enables
                // pull-to-refresh; rows already shown stay.
                case -1:
                    dismissPD();
                    stopLoad();
                    listView.setPullRefreshEnable(true);
                    break;
                // 3001 merges the page through initviews before stopping the indicators.
                case 3001:
                    List<User> value = (List<User>) msg.obj;
                    listView.setPullRefreshEnable(true);
                    initviews(value);
                    stopLoad();
                    dismissPD();
                    break;
                // 3002 swaps the rows wholesale without changing load-more state.
                case 3002: //刷新
                    List<User> data = (List<User>) msg.obj;
                    mLawyerList.clear();
                    mLawyerList = data;
                    adapter.setData(mLawyerList);
                    adapter.notifyDataSetChanged();
                    break;
            }
            return false;
        }
    });

    /**载入更多*/
    private Runnable loadMoreRunable = new Runnable() {
        @Override
        public void run() {
            loadMore();
        }
    };
    /**重新加载*/
    private Runnable refreshRunable = new Runnable() {
        @Override
        public void run() {
            // Set before initData so the page-1 response replaces the list.
            isRefresh = true;
            initData();

            if (adapter == null) {
                adapter = new FindLayersAdapter(FindLawyerResultActivity.this, mLawyerList);
                listView.setAdapter(adapter);
            }
        }
    };

    /**
     * 初始化列表
     */
    private void initviews(List<User> nUserList) {
        // Fewer than 10 users turns load-more off. This screen has no page-count check or footer,
        // so this size test is its only end-of-list signal.
        if (nUserList != null && nUserList.size() >= 10) {
            listView.setPullLoadEnable(true);// true是可以 false是不可以
        } else {
            listView.setPullLoadEnable(false);
        }

        //刷新 标志
        if (isRefresh) {
            mLawyerList.clear();
            // The incoming list object itself becomes the backing list.
            mLawyerList = nUserList;
        } else {
            mLawyerList.addAll(nUserList);
        }

        adapter.setData(mLawyerList);
        adapter.notifyDataSetChanged();
        isRefresh = false;
    }

    @Override
    protected void initView() {
        // Closed again by the -1 or 3001 message.
        showPD();
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        // Auto-load is on here, unlike the search screen.
        listView.setAutoLoadEnable(true); // true 自动加载 false 手动加载
        listView.setRefreshTime(BasicUtils.getTime());

        showTitle(true, true, R.drawable.back_icon_bg, false,
                false, 0, "搜索律师", 0, this);

        mLawyerList = new ArrayList<User>();
        adapter = new FindLayersAdapter(this, mLawyerList);
        adapter.isFindLawyer(false);

        listView.setAdapter(adapter);
    }

    @Override
    protected void processLogic() {
        Intent intent = this.getIntent();
        keyword = intent.getStringExtra("keyword");
        address = intent.getStringExtra("address");
        expertType = intent.getStringExtra("expertType");
        isNearest = intent.getIntExtra("isNearest", 0);

        // Runs after the extras are read, because the parser is built from them.
        listView.autoRefresh();
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_find_lawyer_result);
    }

    @Override
    protected void findViewById() {
        ButterKnife.bind(this);
    }

    @Override
    protected void setListener() {
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Opens LawyerWorkRoomActivity for the tapped user; items that are null or have no user id
        // are ignored.
        Intent intent = new Intent(this, LawyerWorkRoomActivity.class);
        ListAdapter listAdapter = (ListAdapter) parent.getAdapter();
        User user = (User) listAdapter.getItem(position);
        if (user != null && user.getUserId() != null) {
            intent.putExtra(LawyerWorkRoomActivity.GUEST_USER_ID, user.getUserId());
            startActivity(intent);
        }
    }

    /**
     * 加载更多
     */
    private void loadMore() {

        // Reuses the shared parser and, unlike the search screen, does not compare page numbers
        // first; the parser is created here only if no refresh ran before.
        if (searchLawerListParser == null) {
            searchLawerListParser = new SearchLawerListParser(mHandler, this, 0, 0, keyword
                    , address, expertType, "", "0", true);
        }

        searchLawerListParser.ignoreCache = false;
        searchLawerListParser.getNetJson();
    }


    /**
     * One parser serves the whole activity, because its criteria never change. Each refresh resets
     * it to page 1 and applies isNearest.
     */
    private void initData() {
        if (searchLawerListParser == null) {
            searchLawerListParser = new SearchLawerListParser(mHandler, this, 0, 0, keyword
                    , address, expertType, "", "0", true);
        }
        searchLawerListParser.ignoreCache = false;
        searchLawerListParser.setCpage(1);
        searchLawerListParser.setIsNearest(isNearest);
        searchLawerListParser.getNetJson();
    }

    /**
     * 停止刷新
     */
    private void stopLoad() {
        // Ends whichever indicator is running and stamps the refresh time.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(BasicUtils.getTime());
    }

    @Override
    public void onRefresh() {
        // Both pulls stay off until a result or -1 message re-enables refresh. Cancel-then-post
        // collapses repeat triggers into one request 200 ms later.
        listView.setPullRefreshEnable(false, true);
        listView.setPullLoadEnable(false); // 刷新的时候不准加载
        mHandler.removeCallbacks(refreshRunable);
        mHandler.postDelayed(refreshRunable, 200);
    }

    @Override
    public void onLoadMore() {
        // Same lock-out and 200 ms coalescing as onRefresh, here for the next page.
        listView.setPullRefreshEnable(false, true);
        listView.setPullLoadEnable(false); // 加载的时候不准加载
        mHandler.removeCallbacks(loadMoreRunable);
        mHandler.postDelayed(loadMoreRunable, 200);
    }

}
