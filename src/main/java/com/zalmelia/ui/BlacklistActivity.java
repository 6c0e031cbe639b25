/*
 * Shows the current user's blacklist in a swipe list with pull-to-refresh and paged loading. A
 * refresh posts a delayed runnable that requests page 1 and binds a new adapter. The parsers reply
 * through mHandler with message codes. A 3010 page goes to initviews, which replaces or appends
 * rows depending on isRefresh. Swiping a row reveals a remove button that drops the row locally
 * and sends a delete request. blackLists, mAdapter and isRefresh are shared by the handler, the
 * runnables and the adapter's click listener.
 */
package com.zalmelia.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.lidroid.xutils.BitmapUtils;
import com.zalmelia.R;
import com.zalmelia.model.BlackList;
import com.zalmelia.parser.DeleteBlackUserParser;
import com.zalmelia.parser.GetMyBlackListParser;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.views.CircleImageView;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.listview.XListView;

import java.util.ArrayList;
import java.util.List;

public class BlacklistActivity extends BaseActivity implements XListView.IXListViewListener {
    private String TAG = "BlacklistActivity";
    private SwipeListView mSwipeListView;
    private View search_result;
    private BlackListAdapter mAdapter;
    /**
     * Defaults to 0, not -1, so the check in onStartOpen passes from the very first swipe.
     */
    private int lastPosition;
    /**
     * Refreshes replace this reference with the parsed page list instead of copying into it.
     */
    private List<BlackList> blackLists;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.black_list);
    }

    @Override
    protected void findViewById() {
        mSwipeListView = (SwipeListView) findViewById(R.id.black_list_sv);
        search_result = findViewById(R.id.search_result);
    }

    @Override
    protected void initView() {
        mSwipeListView.setPullRefreshEnable(true);
        // initviews turns loading more on once a page has at least 10 items.
        mSwipeListView.setPullLoadEnable(false);// 先禁用
        mSwipeListView.setAutoLoadEnable(true);
        mSwipeListView.setHeaderDividersEnabled(false);
        mSwipeListView.setRefreshTime(BasicUtils.getTime());
        mSwipeListView.setVisibility(View.VISIBLE);
        blackLists = new ArrayList<BlackList>();
    }

    @Override
    protected void setListener() {
        mSwipeListView.setXListViewListener(this);
    }

    @Override
    protected void processLogic() {
        showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, R.string.black_name, this);
        mSwipeListView.autoRefresh();
        mSwipeListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
            @Override
            public void onOpened(int position, boolean toRight) {
                isOpened = true;
                lastPosition = position;
            }

            @Override
            public void onClosed(int position, boolean fromRight) {
                isOpened = false;
            }

            @Override
            public void onListChanged() {
                super.onListChanged();
            }

            @Override
            public void onMove(int position, float x) {
                super.onMove(position, x);
            }

            @Override
            public void onStartOpen(int position, int action, boolean right) {
                // Closes the previously opened row before another one opens, so at most one row
                // stays swiped open.
                if (lastPosition != -1) {
                    mSwipeListView.closeAnimate(lastPosition);
                }
            }

            @Override
            public void onStartClose(int position, boolean right) {
                super.onStartClose(position, right);
            }

            @Override
            public void onClickFrontView(int position) {
            }

            @Override
            public void onClickBackView(int position) {
                super.onClickBackView(position);
            }

            @Override
            public void onDismiss(int[] reverseSortedPositions) {
                super.onDismiss(reverseSortedPositions);
            }

            @Override
            public int onChangeSwipeMode(int position) {
                return super.onChangeSwipeMode(position);
            }
        });
        reload();

    }


    private boolean isOpened;

    private void reload() {
        mSwipeListView.setSwipeMode(3);
        // The offset is the screen width minus 70 dp. For example, a 1080 px wide screen where
        // dip2px turns 70 dp into 210 px gives 870 px.
        mSwipeListView.setOffsetLeft(BasicUtils.getMobileWidth(BlacklistActivity.this) - BasicUtils.dip2px(this, 70));
        mSwipeListView.setSwipeOpenOnLongPress(false);

    }

    private GetMyBlackListParser mGetMyBlackListParser;

    private void initData() {
        if (mGetMyBlackListParser == null) {
            // Created once with the username of the user logged in at that moment, so
            // Constants.mUserInfo must already be set.
            mGetMyBlackListParser = new GetMyBlackListParser(mHandler, this, Constants.mUserInfo.getUsername());
        }
        // Resets paging to page 1 for a refresh. loadMore skips this call, so it requests whatever
        // page the parser currently holds.
        mGetMyBlackListParser.setCpage(1);
        mGetMyBlackListParser.getNetJson();
    }

    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // 3010 is a page result and is the only case that stops the refresh and load
            // indicators. 3012 replaces the whole list, 3034 is ignored and 3035 reports a failed
            // removal. Returning false leaves the message unmarked as handled.
            switch (msg.what) {
                case 3010:
                    List<BlackList> blackLists = (List<BlackList>) msg.obj;
                    initviews(blackLists);
                    stopLoad();
                    break;
                case 3012:
                    List<BlackList> blackLists2 = (List<BlackList>) msg.obj;
                    // An empty or null 3012 list leaves the current rows untouched. It never shows
                    // the empty state.
                    if (blackLists2 != null && blackLists2.size() > 0) {
                        mSwipeListView.setVisibility(View.VISIBLE);
                        BlacklistActivity.this.blackLists.clear();
                        BlacklistActivity.this.blackLists = blackLists2;
                        mAdapter.setData(BlacklistActivity.this.blackLists);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case 3034:
                    break;
                case 3035:
                    // 移除黑名单失败
                    BasicUtils.showToast("黑名单移除失败，请稍后重试！", Toast.LENGTH_SHORT);
                    break;
            }
            return false;
        }
    });
    private boolean isRefresh;
    /**
     * Both runnables are removed before being posted again with a 200 ms delay, so several quick
     * pulls result in a single request.
     */
    private Runnable loadMoreRunable = new Runnable() {

        @Override
        public void run() {
            loadMore();
        }
    };
    private Runnable refreshRunable = new Runnable() {

        @Override
        public void run() {
            // The flag is set before the request so that initviews replaces the rows instead of
            // appending them. The new adapter is bound to whatever blackLists holds at that
            // moment.
            isRefresh = true;
            initData();
            mAdapter = new BlackListAdapter(BlacklistActivity.this, blackLists);
            mSwipeListView.setAdapter(mAdapter);
        }
    };

    @Override
    public void onRefresh() {
        mHandler.removeCallbacks(refreshRunable);
        mHandler.postDelayed(refreshRunable, 200);

    }

    @Override
    public void onLoadMore() {
        mHandler.removeCallbacks(loadMoreRunable);
        mHandler.postDelayed(loadMoreRunable, 200);
    }

    private void stopLoad() {
        mSwipeListView.stopRefresh();
        // Both indicators are stopped no matter which gesture started the request.
        mSwipeListView.stopLoadMore();
        mSwipeListView.setRefreshTime(BasicUtils.getTime());
    }

    private void initviews(List<BlackList> pageBlackLists) {
        //列表时无查到数据
        if (pageBlackLists == null) {
            pageBlackLists = new ArrayList<BlackList>();
        }
        // The empty view appears only when the page is empty and nothing is loaded yet. An empty
        // page during load-more keeps the existing rows, and isRefresh stays set because this
        // early return skips its reset.
        if ((pageBlackLists == null || pageBlackLists.size() <= 0) && blackLists.size() <= 0) {
            mSwipeListView.setVisibility(View.INVISIBLE);
            search_result.setVisibility(View.VISIBLE);
            return;
        }
        search_result.setVisibility(View.INVISIBLE);
        mSwipeListView.setVisibility(View.VISIBLE);
        // 10 is taken as the page size. A page of 7 rows turns loading more off, and a page of
        // exactly 10 keeps it on.
        if (pageBlackLists.size() < 10) {
            //不足一页情况下，去掉上拉加载更多
            mSwipeListView.setPullLoadEnable(false);
        } else {
            mSwipeListView.setPullLoadEnable(true);
        }
        if (isRefresh) {
            blackLists.clear();
            blackLists = pageBlackLists;
        } else {
            blackLists.addAll(pageBlackLists);
        }
        // The adapter is pointed at the list again because a refresh changes the blackLists
        // reference.
        mAdapter.setData(blackLists);
        mAdapter.notifyDataSetChanged();
        isRefresh = false;
    }

    private void loadMore() {
        if (mGetMyBlackListParser == null) {
            mGetMyBlackListParser = new GetMyBlackListParser(mHandler, this, Constants.mUserInfo.getUsername());
        }
        mGetMyBlackListParser.getNetJson();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Holds the list it is given rather than a copy, so a removal through mBlackLists also changes
     * the activity's blackLists when both point at the same list.
     */
    class BlackListAdapter extends BaseAdapter {

        private Context mContext;
        private List<BlackList> mBlackLists;

        public BlackListAdapter(Context context, List<BlackList> blackLists) {
            mContext = context;
            mBlackLists = blackLists;
        }

        public void setData(List<BlackList> blackLists) {
            mBlackLists = blackLists;
        }

        @Override
        public int getCount() {
            return mBlackLists.size();
        }

        @Override
        public Object getItem(int position) {
            return mBlackLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so the ids shift when a row is removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates and looks up the child views only for a new row, then caches them in the
            // tag for recycled rows.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.black_list_item,
                        parent, false);
                viewHolder.item_right_txt = convertView.findViewById(R.id.item_right_txt);
                viewHolder.id_front = convertView.findViewById(R.id.front);
                viewHolder.icon_del = convertView.findViewById(R.id.icon_del);
                viewHolder.black_list_user_icon = (CircleImageView) convertView.findViewById(R.id.black_list_user_icon);
                viewHolder.nickname = (MyTextView) convertView.findViewById(R.id.nickname);
                viewHolder.black_date = (MyTextView) convertView.findViewById(R.id.black_date);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final BlackList blackList = mBlackLists.get(position);
            // The delete icon is hidden on every row, so the revealed item_right_txt is the only
            // way to remove a row.
            viewHolder.icon_del.setVisibility(View.GONE);
            viewHolder.nickname.setText(blackList.getUsername());
            viewHolder.black_date.setText(BasicUtils.parseTime(blackList.getCreateTime()));

            viewHolder.item_right_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is removed before the server confirms. A 3035 failure reply only
                    // shows a toast and does not restore the row. The position is the one captured
                    // when this row was bound.
                    mBlackLists.remove(position);
                    mSwipeListView.closeOpenedItems();
                    new DeleteBlackUserParser(mHandler, blackList.getBlackUserId()).getNetJson();
                    notifyDataSetChanged();
                }
            });
            // A new BitmapUtils is created on every bind. It shows default_address while the
            // avatar loads and if loading fails.
            BitmapUtils bitmapUtils = new BitmapUtils(mContext);
            bitmapUtils.configDefaultLoadingImage(R.drawable.default_address);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_address);
            bitmapUtils.display(viewHolder.black_list_user_icon,blackList.getAvatar());

            return convertView;
        }

        private class ViewHolder {
            CircleImageView black_list_user_icon;
            MyTextView nickname;
            MyTextView black_date;
            View item_right_txt;
            View icon_del;
            View id_front;
        }
    }
}
