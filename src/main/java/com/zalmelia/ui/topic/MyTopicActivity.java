/*
 * Shows the user's topics in a swipeable pull-to-refresh list, or a route panel when the user's
 * micro-shop flag is not 1 or when no topics come back. onResume picks the panel and, on the list
 * path, starts a refresh. Refresh and load-more requests are debounced through 200 ms runnables on
 * mHandler, and each runs GetMyTopicsParser, which is built with mHandler. mHandler's callback
 * switches panels on codes 3067 and 3068 and passes topic lists to initviews, which replaces or
 * appends according to isRefresh. The inner adapter draws the rows and deletes a topic through a
 * confirm dialog, DelTopicByIdParser and mDelTopicHandler.
 */
package com.zalmelia.ui.topic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.zalmelia.R;
import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.model.TopicBean;
import com.zalmelia.parser.topic.DelTopicByIdParser;
import com.zalmelia.parser.topic.GetMyTopicsParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.views.HangjiaRouteLayout;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.AlertDialog;
import com.zalmelia.views.listview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives item clicks and the XListView refresh and load-more callbacks. Clicks on btn arrive
 * through onClick, which is registered in setListener.
 */
public class MyTopicActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private SwipeListView listView;
    private GetMyTopicsParser myTopicsParser;
    private List<TopicBean> mTopicList;
    private MyTopicItemAdapter adapter;
    private boolean isOpened;
    /**
     * Row index of the last swipe-opened row. As an int field it starts at 0, and the open and
     * click callbacks close that row before acting.
     */
    private int lastPosition;
    /**
     * True from the moment refreshRunable starts a fetch until initviews uses the result. While
     * set, initviews replaces the list instead of appending to it.
     */
    private boolean isRefresh;
    private MyButton btn;
    private View topicView;
    private HangjiaRouteLayout routeView;
    private MyTextView titleTextView;


    @Override
    protected void initView() {
        showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, R.string.my_topic, this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_topics);
    }

    @Override
    protected void findViewById() {

        routeView = (HangjiaRouteLayout) findViewById(R.id.route_view);
        topicView = findViewById(R.id.topic_view);
        titleTextView = (MyTextView) findViewById(R.id.title_center_tv);

        btn = (MyButton) findViewById(R.id.btn);
        // 设置是否能下拉刷新
        listView = (SwipeListView) findViewById(R.id.list_sv);
        // Pull-refresh starts on and load-more starts off; initviews turns load-more on only after
        // a full page arrives.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);

        // 设置自动加载更多
        listView.setAutoLoadEnable(true);

        // 设置时间显示
        listView.setRefreshTime(BasicUtils.getTime());

        // 头部无分割线，尾部有分割线
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(true);
        // Starts empty, so getCount returns 0 and the limit check in onClick sees size 0 before
        // the first fetch.
        mTopicList = new ArrayList<>();
        // The adapter holds a reference to mTopicList. When the list field is reassigned, setData
        // must also be called or the adapter keeps showing the old list.
        adapter = new MyTopicItemAdapter(mTopicList, MyTopicActivity.this);
        listView.setAdapter(adapter);
    }

    /**
     * Starts this screen from any Context with no extras.
     */
    public static void invoke(Context context) {
        context.startActivity(new Intent(context, MyTopicActivity.class));
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void setListener() {
        // btn clicks are routed to this activity's onClick.
        btn.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
        listView.setSwipeListViewListener(new BaseSwipeListViewListener() {
            // Remembers the opened row so that a later open or click can close it first.
            public void onOpened(int position, boolean toRight) {
                isOpened = true;
                lastPosition = position;
            }

            public void onClosed(int position, boolean fromRight) {
                isOpened = false;
            }

            public void onListChanged() {
                super.onListChanged();
            }

            @Override
            public void onMove(int position, float x) {
                super.onMove(position, x);
            }

            @Override
            public void onStartOpen(int position, int action, boolean right) {
                // Slides the previously opened row shut as another row starts to open.
                if (lastPosition != -1) {
                    listView.closeAnimate(lastPosition);
                }
            }

            @Override
            public void onStartClose(int position, boolean right) {
                super.onStartClose(position, right);
            }

            @Override
            public void onClickFrontView(int position) {
                if (lastPosition != -1) {
                    listView.closeAnimate(lastPosition);
                }
                // Reads through listView.getAdapter(), which can be a wrapper around
                // MyTopicItemAdapter. Its position numbering may differ from mTopicList.
                TopicBean item = (TopicBean) listView.getAdapter().getItem(position);
                // Passes the tapped topic's id to TopicManagerActivity; onClick passes null to the
                // same entry point when adding a topic.
                TopicManagerActivity.invoke(MyTopicActivity.this, item.getTid());
            }

            @Override
            public void onClickBackView(int position) {
                super.onClickBackView(position);
                if (lastPosition != -1) {
                    listView.closeAnimate(lastPosition);
                }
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
        // Swipe settings are applied after the listener has been registered.
        reload();
    }

    private void reload() {
        int settingsSwipeMode = 3;
        listView.setSwipeMode(settingsSwipeMode);
        // Sets the swipe offset to the screen width minus 80 dp. For a 1080-pixel screen where 80
        // dp is 240 px, the offset is 840.
        listView.setOffsetLeft(BasicUtils.getMobileWidth(this) - BasicUtils.dip2px(this, 80));
        // Rows open by swiping only, never by a long press.
        listView.setSwipeOpenOnLongPress(false);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The micro-shop flag decides between the topic list and the route panel each time the
        // screen resumes.
        if (Constants.mUserInfo.getIsOpenMicroShop() == 1) {
            listView.setPullRefreshEnable(true);
            // Starts the list's refresh on every resume, so topics are fetched again after
            // returning from TopicManagerActivity.
            listView.autoRefresh();
            topicView.setVisibility(View.VISIBLE);
            routeView.setVisibility(View.GONE);
            titleTextView.setText("我的话题");
        } else {
            // Users without the flag get the open-shop route panel instead of the list, and no
            // fetch is made.
            routeView.initOpenMsShopView();
            titleTextView.setText("成为行家");
            routeView.setVisibility(View.VISIBLE);
            topicView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                // Three topics is the cap. With 3 or more loaded, the dialog explains the list is
                // full and nothing opens; with 2 loaded, the click goes on.
                if (mTopicList != null && mTopicList.size() >= 3) {
                    new AlertDialog(this).builder().setMsg("您的话题已满，删除原有话题后方可添加新的话题").setPositiveButton("我知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                    return;
                }
                // Creation opens only when the shop flag is 1; otherwise the click does nothing
                // after the size check.
                if (Constants.mUserInfo.getIsOpenMicroShop() == 1) {
                    TopicManagerActivity.invoke(MyTopicActivity.this, null);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void onDestroy() {
        this.dismissPD();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Pull and load are disabled while a request is pending; the result handler turns them
        // back on.
        listView.setPullRefreshEnable(false, true);
        listView.setPullLoadEnable(false);
        // Removing the runnable before posting it collapses repeated pulls within 200 ms into one
        // fetch.
        mHandler.removeCallbacks(refreshRunable);
        mHandler.postDelayed(refreshRunable, 200);
    }

    @Override
    public void onLoadMore() {
        listView.setPullRefreshEnable(false, true);
        listView.setPullLoadEnable(false);
        mHandler.removeCallbacks(loadMoreRunable);
        mHandler.postDelayed(loadMoreRunable, 200);
    }

    /**
     * Built on the main thread when the activity is constructed, so its callback runs on the UI
     * thread and may change views. It is passed to GetMyTopicsParser in initData and loadMore.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3067: // 获取话题成功

                    List<TopicBean> beans = (List<TopicBean>) msg.obj;
                    // A null or empty list is handled like having no topics: the release-topic
                    // route panel replaces the list.
                    if (beans == null || beans.size() <= 0) {
                        routeView.setVisibility(View.VISIBLE);
                        routeView.initReleaseView();
                        titleTextView.setText("成为行家");
                        topicView.setVisibility(View.GONE);
                    } else {
                        titleTextView.setText("我的话题");

                        routeView.setVisibility(View.GONE);
                        topicView.setVisibility(View.VISIBLE);
                        // Stops the header and footer spinners before the new rows are bound.
                        stopLoad();
                        initviews(beans);
                        // Turns pull-refresh back on, which onRefresh switched off for the
                        // duration of the request.
                        listView.setPullRefreshEnable(true);
                    }
                    break;
                case 3068: // 获取话题失败
                    // On failure the progress dialog is dismissed, the spinners stop, the route
                    // panel is shown and load-more is switched on.
                    dismissPD();
                    stopLoad();
                    titleTextView.setText("成为行家");
                    routeView.setVisibility(View.VISIBLE);
                    topicView.setVisibility(View.GONE);
                    routeView.initReleaseView();
                    listView.setPullLoadEnable(true);
                    break;
            }
            // Returning false also lets the Handler's own handleMessage run, and a plain Handler's
            // version does nothing.
            return false;
        }
    });

    /**
     * Ends both spinners and stamps the header with the current time for the next pull.
     */
    private void stopLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(BasicUtils.getTime());
    }

    private void initviews(List<TopicBean> beans) {
        // A page of 10 or more topics turns load-more on; 9 or fewer means no further page is
        // offered.
        if (beans != null && beans.size() >= 10) {
            listView.setVisibility(View.VISIBLE);
            listView.setPullLoadEnable(true);
        } else {
            listView.setPullLoadEnable(false);
        }
        // On refresh the received list becomes mTopicList itself; otherwise it is appended. For
        // example, 10 loaded topics plus a load-more of 10 give 20 rows.
        if (isRefresh) {
            mTopicList.clear();
            mTopicList = beans;
        } else {
            mTopicList.addAll(beans);
        }
        int size = mTopicList.size();
        // Must run after mTopicList is reassigned, so the adapter sees the current list.
        adapter.setData(mTopicList);
        adapter.notifyDataSetChanged();
        // Reset so that the next result appends, unless another refresh sets the flag first.
        isRefresh = false;
    }

    private Runnable loadMoreRunable = new Runnable() {
        @Override
        public void run() {
            loadMore();
        }
    };

    /**
     * Sends the same request as initData but leaves isRefresh false, so initviews appends the
     * result.
     */
    private void loadMore() {
        // One parser is created lazily and shared by loadMore and initData.
        if (myTopicsParser == null) {
            myTopicsParser = new GetMyTopicsParser(mHandler, MyTopicActivity.this);
        }
        myTopicsParser.getNetJson();
    }

    /**
     * Only dismisses the progress dialog shown by the delete confirmation. The row is already
     * removed locally before either code can arrive, since removal runs on the UI thread right
     * after the request starts.
     */
    private Handler mDelTopicHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3067:
                    dismissPD();
                    break;
                case 3068:
                    dismissPD();
                    break;
            }
            return false;
        }
    });

    private Runnable refreshRunable = new Runnable() {
        @Override
        public void run() {
            // Set before the fetch so that initviews replaces the list with the response.
            isRefresh = true;
            initData();
            // adapter is already assigned in findViewById, so this branch builds one only if that
            // has not happened.
            if (adapter == null) {
                adapter = new MyTopicItemAdapter(mTopicList, MyTopicActivity.this);
                listView.setAdapter(adapter);
            }
        }
    };

    public void initData() {
        if (myTopicsParser == null) {
            myTopicsParser = new GetMyTopicsParser(mHandler, MyTopicActivity.this);
        }
        myTopicsParser.getNetJson();
    }

    /**
     * Keeps a reference to the list, not a copy. Removals on mTopicList therefore show up after
     * notifyDataSetChanged, and a new list must be handed over through setData.
     */
    public class MyTopicItemAdapter extends BaseAdapter {

        private List<TopicBean> beanList;

        public MyTopicItemAdapter(List<TopicBean> beanList, Context context) {
            this.beanList = beanList;
        }

        public List<TopicBean> getBeanList() {
            return beanList;
        }

        public void setData(List<TopicBean> beanList) {
            this.beanList = beanList;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows instead of an exception.
            return beanList == null ? 0 : beanList.size();
        }

        @Override
        public TopicBean getItem(int position) {
            return beanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so a row's id changes when a row above it is deleted.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // New rows are inflated through ViewHolder; recycled rows reuse the holder stored in
            // their tag.
            if (null == convertView) {
                viewHolder = new ViewHolder(position, convertView, parent);
                convertView = viewHolder.convertView;
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final TopicBean topicBean = getItem(position);
            // Appends a width query to the avatar string, so an avatar value X loads as
            // X?width=200.
            Uri uri = Uri.parse(topicBean.getAvatar() + "?width=200");
            viewHolder.lawyerIcon.setImageURI(uri);
            viewHolder.topicTitleTv.setText(topicBean.getTitle());
            viewHolder.usernameTv.setText(topicBean.getUsername());
            viewHolder.locationTv.setText(topicBean.getLocation());
            // An empty string is set when the organization is missing, because a recycled row
            // would otherwise keep the previous topic's organization.
            if (!TextUtils.isEmpty(topicBean.getLawOrganization()))
                viewHolder.organizationTv.setText(topicBean.getLawOrganization());
            else {
                viewHolder.organizationTv.setText("");
            }
            // A price of 50 shows as ￥50/次.
            viewHolder.topicPriceTv.setText("￥" + topicBean.getPrice() + "/次");
            viewHolder.lookNumTv.setText(topicBean.getInterestNum() + "人感兴趣");

            // 按审核状态显示标识
            if (topicBean.getStatus() == 0) {
                viewHolder.lawyerMedalImg.setVisibility(View.VISIBLE);
                viewHolder.lawyerMedalImg.setImageResource(R.drawable.icon_shz);
            } else if (topicBean.getStatus() == -1) {
                viewHolder.lawyerMedalImg.setVisibility(View.VISIBLE);
                viewHolder.lawyerMedalImg.setImageResource(R.drawable.icon_wtg);
            } else if (topicBean.getStatus() == 1) {
                viewHolder.lawyerMedalImg.setVisibility(View.VISIBLE);
                viewHolder.lawyerMedalImg.setImageResource(R.drawable.icon_ytg);
            } else {
                // Any other status hides the badge, which also clears a badge left over from a
                // recycled row.
                viewHolder.lawyerMedalImg.setVisibility(View.GONE);
            }
            viewHolder.bottomLine.setVisibility(View.GONE);
            viewHolder.bottomMatchLine.setVisibility(View.VISIBLE);
            // A new listener is set on each bind and captures this row's topicBean, so a recycled
            // view deletes the topic it currently shows.
            viewHolder.delView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog alertDialog = new AlertDialog(MyTopicActivity.this).builder();
                    alertDialog.setCancelable(true).setMsg("提示：是否确认删除该话题，删除后该话题无法恢复。").
                            setNegativeButton("暂不删除", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).setPositiveButton("立即删除", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPD();
                            // Sends the delete request with the topic id as a string and reports
                            // the result to mDelTopicHandler.
                            DelTopicByIdParser delTopicByIdParser = new DelTopicByIdParser(mDelTopicHandler, String.valueOf(topicBean.getTid()));
                            delTopicByIdParser.getNetJson();
                            // Open swipe rows are closed before the row is removed locally,
                            // without waiting for the server's reply.
                            listView.closeOpenedItems();
                            mTopicList.remove(topicBean);
                            adapter.notifyDataSetChanged();
                            // btn is shown after a delete, since the list now has room under the
                            // limit checked in onClick.
                            btn.setVisibility(View.VISIBLE);
                        }
                    });
                    alertDialog.show();
                }
            });
            return convertView;
        }

        /**
         * Holds the row's subviews, found once at inflation, and is stored as the view's tag so
         * they can be reused.
         */
        private class ViewHolder {

            SimpleDraweeView lawyerIcon;
            MyTextView topicTitleTv; // 话题标题
            MyTextView usernameTv; // 姓名
            MyTextView organizationTv; // 律师事务所
            MyTextView topicPriceTv; // 话题价钱
            MyTextView locationTv; // 地址
            MyTextView lookNumTv; //感兴趣人数
            ImageView lawyerMedalImg;

            View bottomLine, bottomMatchLine;
            public View convertView, delView;

            @SuppressWarnings("unused")
            public ViewHolder(int position, View convertView, ViewGroup parent) {
                // The convertView argument is replaced by a fresh inflation that uses the
                // application context and takes parent's layout params without being attached to
                // it.
                convertView = LayoutInflater.from(ZalmeliaApplication.context).inflate(R.layout.topic_item, parent, false);
                lawyerIcon = (SimpleDraweeView) convertView.findViewById(R.id.find_lawyer_icon);
                topicTitleTv = (MyTextView) convertView.findViewById(R.id.topic_title_tv);
                usernameTv = (MyTextView) convertView.findViewById(R.id.username_tv);
                organizationTv = (MyTextView) convertView.findViewById(R.id.organization_tv);
                topicPriceTv = (MyTextView) convertView.findViewById(R.id.topic_price_tv);
                locationTv = (MyTextView) convertView.findViewById(R.id.location_tv);
                lookNumTv = (MyTextView) convertView.findViewById(R.id.look_num_tv);
                lawyerMedalImg = (ImageView) convertView.findViewById(R.id.find_lawyer_medal_img);
                bottomMatchLine = convertView.findViewById(R.id.bottom_match_line);
                bottomLine = convertView.findViewById(R.id.bottom_line);
                delView = convertView.findViewById(R.id.item_right_txt);
                // The tag lets getView recover this holder from a recycled view.
                convertView.setTag(this);
                this.convertView = convertView;
            }
        }

    }
}
