/*
 * Shows a paged feed of Dynamic posts in a pull-to-refresh XListView and keeps it in step with
 * changes made elsewhere in the app. Pull, auto-refresh and load-more only post a delayed
 * runnable. That runnable asks GetDynamicListParser for data, and the parser's results come back
 * as messages on mHandler, which merge them into mDynamicList and the adapter and re-enable
 * pulling. isRefresh, set before a page-one request, tells the result handler whether to replace
 * or append. EventBus subscribers patch counts, collect state or deletions into the same list, and
 * other events trigger a refresh or a scroll to the top.
 */
package com.zalmelia.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalmelia.R;
import com.zalmelia.adapter.YilvGroupAdapter;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.event.DeleCollectEvent;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.event.RefreshEvent;
import com.zalmelia.event.UpdateHomeEvent;
import com.zalmelia.model.Collect;
import com.zalmelia.model.Dynamic;
import com.zalmelia.model.User;
import com.zalmelia.parser.DataAnalyticsClickInfo;
import com.zalmelia.parser.GetDynamicListParser;
import com.zalmelia.parser.PageViewInfoParser;
import com.zalmelia.ui.DynamicActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.SharedPreferencesUtil;
import com.zalmelia.views.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class YilvGroupFragment extends BaseFragment implements XListView.IXListViewListener {
    public static boolean NEEDREFRESH = false;
    private XListView mListView;
    private GetDynamicListParser dynamicListParser;
    private YilvGroupAdapter mYiLvGroupAdapter;
    /**
     * True only while a page-one request is outstanding; initviews reads it to choose replace over
     * append and then clears it.
     */
    private boolean isRefresh;
    private List<Dynamic> mDynamicList;
    private TextView collectResultView;
    private static final int COLLECTRESULT = 100;
    private int currentPosition = 0;

    @Override
    protected void initView(View view) {
        // 初始化ListView
        mListView.setPullRefreshEnable(true);
        // Load-more starts disabled; initviews turns it on once a page of at least 10 items
        // arrives.
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(true);
        mListView.setRefreshTime(BasicUtils.getTime());
        mListView.setHeaderDividersEnabled(false);
        mListView.setFooterDividersEnabled(false);
        // 初始化相关类属性
        mDynamicList = new ArrayList<Dynamic>();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentPosition = position;
                Intent intent = new Intent(mActivity, DynamicActivity.class);
                // The click position counts the list view's own rows, so the item is read through
                // the view's adapter rather than by index into mDynamicList.
                intent.putExtra("dynamicInfo", (Dynamic) mListView.getAdapter().getItem(position));
                mActivity.startActivity(intent);
                new DataAnalyticsClickInfo("咨询TA").setTargetName("亿律圈").getNetJson();
            }
        });
        registEventBus(true);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected int loadViewLayout() {
        return R.layout.yilv_group_fragment_layout;
    }

    @Override
    protected void findViewById(View view) {
        mListView = (XListView) view.findViewById(R.id.list_view);
        collectResultView = (TextView) view.findViewById(R.id.collect_result_tv);
    }

    @Override
    protected void setListener() {
        mListView.setXListViewListener(this);
    }

    @Override
    protected void processLogic() {
        // Starts the first load by refreshing the list as if pulled, and sends a page-view record
        // alongside.
        mListView.autoRefresh();
        PageViewInfoParser pageViewInfoParser = new PageViewInfoParser("浏览亿律圈", "");
        pageViewInfoParser.getNetJson();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        // Both pull gestures stay disabled until mHandler gets a result (3005) or a failure (-1),
        // so a second request can't start while one is pending; removing the runnable before
        // posting collapses rapid triggers into one run 200 ms later.
        mListView.setPullRefreshEnable(false, true);
        mListView.setPullLoadEnable(false);
        mHandler.removeCallbacks(refreshRunable);
        mHandler.postDelayed(refreshRunable, 200);
    }

    @Override
    public void onLoadMore() {
        // Same guarding as onRefresh, but schedules loadMoreRunable instead.
        mListView.setPullRefreshEnable(false, true);
        mListView.setPullLoadEnable(false);
        mHandler.removeCallbacks(loadMoreRunable);
        mHandler.postDelayed(loadMoreRunable, 200);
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
            // isRefresh must be set before initData so that the later 3005 result replaces the
            // list instead of appending to it.
            isRefresh = true;
            initData();
            // The adapter is created lazily on the first refresh; the parser's reply is a message
            // on mHandler, handled only after this runnable returns, so the adapter exists before
            // initviews uses it.
            if (mYiLvGroupAdapter == null) {
                Intent intent = getActivity().getIntent();
                if (null != intent) {
                    mYiLvGroupAdapter = new YilvGroupAdapter(getActivity(), intent, mHandler);
                    mListView.setAdapter(mYiLvGroupAdapter);
                }
            }
            mYiLvGroupAdapter.setData(mDynamicList);
            mYiLvGroupAdapter.notifyDataSetChanged();
        }
    };
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Request failed: re-enable pull refresh and end the spinner; load-more stays off
                // until a later successful page turns it on.
                case -1:
                    mListView.setPullRefreshEnable(true);
                    stopLoad();
                    break;
                // A fetched page arrived: merge it through initviews, then reset this user's
                // stored circle unread counter to 0 and broadcast COUNT_UNREAD_MESSAGE; with no
                // cached user the counter is left untouched.
                case 3005:
                    List<Dynamic> dylist = (List<Dynamic>) msg.obj;
                    mListView.setPullRefreshEnable(true);
                    initviews(dylist);
                    stopLoad();
                    User user = CacheManager.getUserInfo();
                    if (user != null) {
                        SharedPreferencesUtil.getInstance().putValue("circle_unread_count_" + user.getUserId(), 0);
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.COUNT_UNREAD_MESSAGE));
                    }
                    break;
                // Replaces the whole list with the delivered one without touching pull state or
                // isRefresh.
                case 3006:
                    List<Dynamic> dy_list = (List<Dynamic>) msg.obj;
                    mDynamicList.clear();
                    mDynamicList = dy_list;
                    mYiLvGroupAdapter.setData(mDynamicList);
                    mYiLvGroupAdapter.notifyDataSetChanged();
                    break;
                // 10001 and 10002 carry a Boolean that picks the added or cancelled text for the
                // collect or follow banner.
                case 10001:
                    boolean isCollect = (Boolean) msg.obj;
                    toDoCollect(isCollect);
                    break;
                case 10002:
                    boolean isFollow = (Boolean) msg.obj;
                    toDoFollow(isFollow);
                    break;
                case COLLECTRESULT:
                    collectResultView.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    /**
     * How long the collect/follow banner stays visible, in milliseconds.
     */
    long delayMillis = 2000;

    private void toDoCollect(boolean iscollect) {
        if (iscollect) {
            collectResultView.setText(R.string.add_collect_success);
        } else {
            collectResultView.setText(R.string.cancle_collect_success);
        }
        collectResultView.setVisibility(View.VISIBLE);
        mHandler.sendEmptyMessageDelayed(COLLECTRESULT, delayMillis);
    }

    private void toDoFollow(boolean isFollow) {
        if (isFollow) {
            collectResultView.setText(R.string.add_follow_success);
        } else {
            collectResultView.setText(R.string.cancle_follow_success);
        }
        collectResultView.setVisibility(View.VISIBLE);
        mHandler.sendEmptyMessageDelayed(COLLECTRESULT, delayMillis);
    }

    /**
     * Ends both refresh and load-more indicators and stamps the current time as the header's last
     * refresh time.
     */
    private void stopLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(BasicUtils.getTime());
    }

    /**
     * Reuses one parser across requests and resets it to page 1, so a refresh always starts from
     * the top.
     */
    private void initData() {
        if (dynamicListParser == null) {
            dynamicListParser = new GetDynamicListParser(mHandler, mActivity, false);
        }
        dynamicListParser.setCpage(1);
        dynamicListParser.getNetJson();
    }

    /**
     * Unlike initData, the page is not set here, so which page is fetched is left to the parser's
     * own state after the previous request.
     */
    private void loadMore() {
        if (dynamicListParser == null) {
            dynamicListParser = new GetDynamicListParser(mHandler, mActivity, false);
        }
        dynamicListParser.getNetJson();
    }

    private void initviews(List<Dynamic> dylist) {
        // A short page marks the end of the feed: for example 7 items disables load-more, while
        // exactly 10 keeps it on for another request.
        if (dylist.size() < 10) {
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);
        }
        // On refresh the received list becomes mDynamicList itself, so setData is called again
        // with it; on load-more the items are appended in place to the current mDynamicList and
        // only a notify follows.
        if (isRefresh) {
            mDynamicList.clear();
            mDynamicList = dylist;
            mYiLvGroupAdapter.setData(mDynamicList);
            mYiLvGroupAdapter.notifyDataSetChanged();
        } else {
            mDynamicList.addAll(dylist);
            mYiLvGroupAdapter.notifyDataSetChanged();
        }
        isRefresh = false;
    }


    /**
     * Merges a Dynamic posted on EventBus into the entry with the same tid. Comment, praise,
     * own-praise and share values are copied only where they differ, and the comment list only
     * when a changed count comes with a non-null list. An isDelete of 1 drops the entry.
     */
    @Subscriber
    private void updataListData(Dynamic dynamic) {
        for (int i = 0; i < mDynamicList.size(); i++) {
            if (mDynamicList.get(i).getTid().longValue() == dynamic.getTid().longValue()) {
                if(mDynamicList.get(i).getCommentCount().intValue() != dynamic.getCommentCount()){
                    mDynamicList.get(i).setCommentCount(dynamic.getCommentCount());
                    if (dynamic.getCommentList() != null) {
                        mDynamicList.get(i).setCommentList(dynamic.getCommentList());
                    }
                }
                if (mDynamicList.get(i).getPraiseCount().intValue() != dynamic.getPraiseCount()) {
                    mDynamicList.get(i).setPraiseCount(dynamic.getPraiseCount());
                    mDynamicList.get(i).setPraiseList(dynamic.getPraiseList());
                }
                if (mDynamicList.get(i).getMyPraise().intValue() != dynamic.getMyPraise()) {
                    mDynamicList.get(i).setMyPraise(dynamic.getMyPraise());
                }
                if (mDynamicList.get(i).getShareCount().intValue() != dynamic.getShareCount()) {
                    mDynamicList.get(i).setShareCount(dynamic.getShareCount());
                }
                if(dynamic.getIsDelete().intValue() ==1){
                    mDynamicList.remove(i);
                }
                mYiLvGroupAdapter.setData(mDynamicList);
            }
        }
    }

    /**
     * Only un-collect events change anything: each loaded post whose tid matches a type-2 collect
     * target has its collect flag cleared; both ids are compared as text, so differing numeric box
     * types still match.
     */
    @Subscriber
    private void handleCollect(final DeleCollectEvent event) {
        if (event.isCollect()) {

        } else {
            Collect collect = event.getCollect();
            for (int i = 0; i < mDynamicList.size(); i++) {
                Dynamic dynamic = mDynamicList.get(i);
                if (collect.getType().intValue() == 2 && String.valueOf(collect.getTargetId()).equals(String.valueOf(dynamic.getTid()))) {
                    dynamic.setMyCollect(0);
                    mYiLvGroupAdapter.notifyDataSetChanged();
                }
            }
            mYiLvGroupAdapter.notifyDataSetChanged();
        }
    }

    @Subscriber
    private void handleRefresh(RefreshEvent event) {
        // YILVGROUP_REFRESH reloads page one with the pull animation; YILV_GROUP_TO_TOP only
        // scrolls, and is skipped if the view isn't bound yet.
        if (event == RefreshEvent.YILVGROUP_REFRESH) {
            mListView.autoRefresh();
        } else if (event == RefreshEvent.YILV_GROUP_TO_TOP) {
            if (mListView != null) {
                mListView.setSelection(0);
            }
        }
    }

    @Subscriber
    private void handleRefresh(UpdateHomeEvent event) {
        // Only a lawyer_share update aimed at tab "3" refreshes, and it goes through the same
        // guarded, delayed onRefresh path as a pull.
        if (event.type.equals(getString(R.string.lawyer_share)) && event.TabId.equals("3")) {
            onRefresh();
        }
    }
}
