/*
 * Shows a pull-to-refresh list of reward consultations with two tabs: the latest list and a
 * personal list ("已抢单" for lawyers, or "我的" for other users once that list has items). Refresh and
 * load-more requests are delayed 200 ms through mHandler, and their Runnables ask the two parsers
 * for a page. Results come back to the same Handler as messages carrying a RewardSquare, and the
 * handler filters the items into mNewList or mMyList. tabPosition decides which list the shared
 * adapter shows, which list is paged, and which tab a click belongs to. For lawyers, a pinned
 * TabLayout appears above the list once the header scrolls away, and it mirrors the header tab's
 * selection; event-bus messages update the new-order banner and swap in robbed orders.
 */
package com.zalmelia.ui.graborder;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zalmelia.R;
import com.zalmelia.adapter.RewardItemAdapter;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.model.Consultation;
import com.zalmelia.model.RewardConsultBean;
import com.zalmelia.model.RewardSquare;
import com.zalmelia.parser.DataAnalyticsClickInfo;
import com.zalmelia.parser.graborder.MyRewardSquareParser;
import com.zalmelia.parser.graborder.NewRewardSquareParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.NotificationUtils;
import com.zalmelia.utils.RewardConsultsUtils;
import com.zalmelia.utils.SharedPreferencesUtil;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.SlideSwitch;
import com.zalmelia.views.SmoothListView.SmoothListView;
import com.zalmelia.views.dialog.AlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 悬赏最新
 */
public class RewardNewActivity extends BaseActivity implements SmoothListView.ISmoothListViewListener{

    /**
     * Selected tab: 0 is the latest list and 1 is the personal list. It is read by the data
     * callbacks, by load-more paging and by item clicks.
     */
    public int tabPosition = 0;

    /**
     * Both parsers are built in processLogic, or lazily by the Runnables, and report to mHandler.
     */
    private MyRewardSquareParser mMyParser;
    private NewRewardSquareParser mNewParser;
    /**
     * Page counters start at 1 and are reset to 1 by every refresh. Load-more raises them up to
     * the server's totalPage.
     */
    private int mNewPage = 1;
    private int mMyPage = 1;

    /**
     * Overwritten in initView from the "is_lawyer" extra, which also defaults to true.
     */
    private boolean isLawyer = true;

    @BindView(R.id.title_rl)
    RelativeLayout titleRl;
    @BindView(R.id.title_left_img)
    ImageView titleLeftImg;
    @BindView(R.id.title_right_icon)
    ImageView titleRightIcon;
    /**
     * Banner showing the unread new-order count. It is hidden on every refresh and shown by the
     * event-bus subscriber.
     */
    @BindView(R.id.new_order)
    MyTextView newOrder;
    /**
     * Pinned tab bar outside the list. It starts hidden, and for lawyers the scroll listener shows
     * it once the list headers scroll off.
     */
    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.xlistview)
    SmoothListView xlistview;
    @BindView(R.id.finish_btn)
    MyButton finishBtn;
    @BindView(R.id.totop)
    ImageView toTop;
    /**
     * Hint shown while tab 1 is selected and the filtered personal list is empty.
     */
    @BindView(R.id.lawyer_remind)
    MyTextView lawyerRemind;


    /**
     * Last responses for each list. Load-more reads totalPage from them and does nothing until
     * both are set.
     */
    private RewardSquare newInfo;
    private RewardSquare myInfo;
    /**
     * 最新
     */
    private List<RewardConsultBean> mNewList;
    /**
     * 我的
     */
    private List<RewardConsultBean> mMyList;

    private RewardItemAdapter mRewardAdapter;

    /**
     * Tab bar inside the list header. Its selection listener drives list switching.
     */
    private TabLayout tab;
    private int newMesCount;
    /**
     * Records whether the "我的" tab was added for non-lawyers. The size()==0 check in initMyData
     * keeps it to at most one entry.
     */
    private List<String> tabs = new ArrayList<String>();

    public static void invoke(Context context, boolean isLawyer) {
        Intent intent = new Intent(context, RewardNewActivity.class);
        // The key must match the one read in initView.
        intent.putExtra("is_lawyer", isLawyer);
        context.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_reward_new);
    }

    @Override
    protected void findViewById() {
        ButterKnife.bind(this);
    }
    @Override
    protected void initView() {
        isLawyer = getIntent().getBooleanExtra("is_lawyer", true);
        // Lawyers get the reward title and the back-to-top button. Other users get the consult
        // title and the quick-consult button, and the lawyer hint is hidden.
        if (isLawyer) {
            showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, R.string.reward_square, this);
            finishBtn.setVisibility(View.GONE);
            toTop.setVisibility(View.VISIBLE);
        } else {
            showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, R.string.consult_square, this);
            finishBtn.setVisibility(View.VISIBLE);
            lawyerRemind.setVisibility(View.GONE);
            toTop.setVisibility(View.GONE);
        }
        tabLayout.setVisibility(View.GONE);
        newOrder.setVisibility(View.GONE);
        finishBtn.setEnabled(true);
        finishBtn.setBackgroundResource(R.drawable.button_login);
        titleRightIcon.setImageResource(R.drawable.search_white);
        titleRightIcon.setVisibility(View.VISIBLE);
        // Must come before tab.getTabAt(0), because initHeadView is what creates tab.
        initHeadView();
        xlistview.setPullRefreshEnable(true);
        xlistview.setPullLoadEnable(false);
        xlistview.setAutoLoadEnable(true); //加载更多
        xlistview.setRefreshTime(BasicUtils.getTime());
        xlistview.setHeaderDividersEnabled(false);
        xlistview.setFooterDividersEnabled(false);
        // Empty lists let the adapter and callbacks work before the first response. The refresh
        // Runnable later replaces both with new lists.
        mMyList = new ArrayList<RewardConsultBean>();
        mNewList = new ArrayList<RewardConsultBean>();
        mRewardAdapter = new RewardItemAdapter(isLawyer, this);
        xlistview.setAdapter(mRewardAdapter);
        tab.getTabAt(0).select();
        // Schedules the first load of both lists, 200 ms later.
        onRefresh();
    }
    /**
     * Uses reflection on TabLayout's private tab strip field to reach the row of tab views. Each
     * tab gets width 0 with weight 1, so all tabs share the width equally, with the given dp as
     * side margins. For example, 10 dp at density 2.0 gives 20 px. System display metrics are
     * used, not this activity's.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayoutClass = tabs.getClass();
        Field tabStrip = null;
        try {
            // support design 28 names the tab strip field slidingTabIndicator (mTabStrip before)
            tabStrip = tabLayoutClass.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Converts dp to pixels so the margins scale with screen density.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            // Clears padding so only the margins set below space the tabs.
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * Adds two headers to the list in order: the notification switch (lawyers) or the
     * quick-question input (others), then the header tab bar. The click listener skips positions 0
     * and 1, and the scroll listener waits for firstVisibleItem 2, in line with these two header
     * views.
     */
    private void initHeadView() {
        View itemHead = View.inflate(this, R.layout.reward_top_tab, null);
        tab = (TabLayout) itemHead.findViewById(R.id.tablayout);
        tab.addTab(tab.newTab().setText("  最新  "), true);
        View head;
        if (isLawyer) {
            tab.addTab(tab.newTab().setText("已抢单"), false);

            //判断是否显示推送
            head = View.inflate(this, R.layout.reward_top_switch, null);
            toSwitch(head);
        } else {
            // For non-lawyers, tapping tv_finish opens PublishQuickConsultActivity with the typed
            // text as the consultation content.
            head = LayoutInflater.from(this).inflate(R.layout.fast_result_list_header_input, null);
            final EditText etContent = (EditText) head.findViewById(R.id.et_content);
            TextView tvFinish       = (TextView) head.findViewById(R.id.tv_finish);
            tvFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Consultation item = new Consultation();
                    item.setContent(etContent.getText().toString());
                    PublishQuickConsultActivity.invoke(RewardNewActivity.this, item);
                }
            });
        }
        xlistview.addHeaderView(head);
        // The pinned bar always gets both tabs. Only lawyers can see it, through the scroll
        // listener.
        tabLayout.addTab(tabLayout.newTab().setText("  最新  "), 0);
        tabLayout.addTab(tabLayout.newTab().setText("已抢单"), 1);

        xlistview.addHeaderView(itemHead);
        // setIndicator only adjusts tabs that already exist. A tab added later needs another call,
        // as initMyData does.
        setIndicator(tabLayout, 10, 10);
        setIndicator(tab, 10, 10);
    }

    /**
     * Binds the order-notification switch to the "isGrabOrderNotificationOpened" preference, which
     * defaults to true. Turning the switch off asks for confirmation first. Turning it on saves
     * immediately and also enables song and vibration.
     */
    private void toSwitch(View head) {
        final SlideSwitch messageNotifySoundIv = (SlideSwitch) head.findViewById(R.id.message_notify_sound_iv);
        boolean isOpen = SharedPreferencesUtil.getInstance().getBoolean("isGrabOrderNotificationOpened", true);
        messageNotifySoundIv.setStatus(isOpen);
        messageNotifySoundIv.setOnSwitchChangedListener(new SlideSwitch.OnSwitchChangedListener() {
            @Override
            public void onSwitchChanged(SlideSwitch ss, int status) {
                // 1: switched on
                if (status != 1) {
                    final AlertDialog dialog=new AlertDialog(RewardNewActivity.this)
                            .builder()
                            .setTitle("温馨提示")
                            .setMsg("关闭消息提醒，可能会错过很多订单哦！");
                    // The dialog cannot be cancelled, so the user must pick a button. "是" saves
                    // the off state, and "否" puts the switch back on without touching the
                    // preference.
                    dialog.setCancelable(false).setPositiveButton("是", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            SharedPreferencesUtil.getInstance().putValue("isGrabOrderNotificationOpened", false);
                            NotificationUtils.getIntance().resetNotification(true);
                        }
                    });
                    dialog.setNegativeButton("否", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // setStatus alone does not redraw the switch, so refresh() follows it.
                            messageNotifySoundIv.setStatus(true);
                            messageNotifySoundIv.refresh();
                        }
                    });

                    dialog.show();
                } else {
                    SharedPreferencesUtil.getInstance().putValue("isSongOpened",true);
                    SharedPreferencesUtil.getInstance().putValue("isVibratorOpened", true);
                    SharedPreferencesUtil.getInstance().putValue("isGrabOrderNotificationOpened", true);
                    NotificationUtils.getIntance().resetNotification(true);
                }
            }
        });
    }

    @Override
    protected void setListener() {
        xlistview.setSmoothListViewListener(this);

        // On a tab change, the header bar first mirrors the selection to the pinned bar (lawyers)
        // and scrolls to the top. It then starts a refresh of both lists and shows the current
        // list object at once. The refresh Runnable swaps in new list objects 200 ms later, and
        // the data callbacks rebind them.
        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                tabPosition = position;
                if (isLawyer) {
                    // Selecting a tab that is already selected only fires onTabReselected. This
                    // stops the two bars from selecting each other in a loop.
                    RewardNewActivity.this.tabLayout.getTabAt(position).select();
                    xlistview.smoothScrollToPositionFromTop(0, 0);
                }

                if (position == 0) {
                    RewardNewActivity.this.onRefresh();
                    lawyerRemind.setVisibility(View.GONE);
                    mRewardAdapter.setData(mNewList);
                    mRewardAdapter.notifyDataSetChanged();
                } else if (position == 1) {
                    RewardNewActivity.this.onRefresh();
                    mRewardAdapter.setData(mMyList);
                    mRewardAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        if (isLawyer) {
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = tab.getPosition();
                    // The pinned bar hands the selection to the header bar, whose listener does
                    // the reload and list switch.
                    RewardNewActivity.this.tab.getTabAt(position).select();
                    mRewardAdapter.notifyDataSetChanged();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }

        xlistview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (isLawyer) {
                    // Index 2 is the first row after the two header views.
                    if (firstVisibleItem >= 2) {
                        tabLayout.setVisibility(View.VISIBLE);
                        toTop.setVisibility(View.VISIBLE);
                    } else {
                        tabLayout.setVisibility(View.GONE);
                        toTop.setVisibility(View.GONE);
                    }

                }
            }
        });

        xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 are header views, not consultations.
                if (position != 1 && position != 0) {
                    // The adapter returned by parent.getAdapter() includes the headers, so getItem
                    // takes the raw list position.
                    RewardConsultBean item = (RewardConsultBean) parent.getAdapter().getItem(position);
                    if (tabPosition == 0) {
                        RewardDetailsActivity.invoke(RewardNewActivity.this, isLawyer, item.getTid());
                    } else if (tabPosition == 1) {
                        RewardDetailsActivity.invoke(RewardNewActivity.this, isLawyer, item.getTid());
                    }
                }


            }
        });

    }

    /**
     * Built on the thread that creates the activity, so results are handled there. It receives
     * parser results and also runs the delayed refresh and load-more Runnables. A success stores
     * the response, then fills the matching list before stopping the refresh animation. A failure
     * re-enables pull-to-refresh and shows a network toast.
     */
    private Handler mHandler = new Handler (new Handler.Callback() {
        // Holds the items of the latest personal-list response.
        private List<RewardConsultBean> myRewardList;

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 30580: // new list loaded
                    newInfo = (RewardSquare) msg.obj;
                    List<RewardConsultBean> data = newInfo.getData();
                    initNewData(data);
                    stopLoad();
                    dismissPD();
                    break;
                case 30581: // new list failed
                    dismissPD();
                    xlistview.setPullRefreshEnable(true);
                    Toast.makeText(RewardNewActivity.this, "网络不可用,请检查网络", Toast.LENGTH_SHORT).show();
                    stopLoad();
                    break;
                case 30582: // my list loaded
                    myInfo = (RewardSquare) msg.obj;
                    myRewardList = myInfo.getData();
                    initMyData(myRewardList);
                    stopLoad();
                    dismissPD();
                    break;
                case 30583: // my list failed
                    dismissPD();
                    xlistview.setPullRefreshEnable(true);
                    Toast.makeText(RewardNewActivity.this, "网络不可用,请检查网络", Toast.LENGTH_SHORT).show();
                    stopLoad();
                    break;
                default:
                    break;
            }

            return false;
        }
    });

    /**
     * Appends the filtered page to mMyList, so pages build up until the next refresh replaces the
     * list. Items with status -2 or 0 are dropped. Load-more is enabled from the raw page size.
     * For example, a page of 10 with 2 items of status 0 adds 8 rows but still enables load-more,
     * because 10 >= 10.
     */
    private void initMyData(List<RewardConsultBean> list) {
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i).getStatus() != -2 && list.get(i).getStatus() != 0) {
                mMyList.add(list.get(i));
            }
        }

        // Paging and the empty hint only change while this list is on screen.
        if (tabPosition == 1) {
            if (list != null && list.size() >= 10) {
                xlistview.setPullLoadEnable(true);
            } else {
                xlistview.setPullLoadEnable(false);
            }

            if (mMyList.size() > 0) {
                lawyerRemind.setVisibility(View.GONE);
            } else {
                lawyerRemind.setVisibility(View.VISIBLE);
            }
        }

        if (!isLawyer) {
            // Non-lawyers get the "我的" tab only once, the first time the filtered personal list
            // has items.
            if (mMyList != null && !tabs.contains("  我的  ") && mMyList.size() > 0 && tabs.size() == 0) {
                tabs.add("  我的  ");
                if (tabs != null && tabs.size() > 0) {
                    tab.addTab(tab.newTab().setText(tabs.get(0)), false);
                }
                setIndicator(tab, 10, 10);
            }
        }

        if (tabPosition == 1) {
            // Rebinding is needed because a refresh has replaced mMyList with a new object.
            mRewardAdapter.setData(mMyList);
        }

        mRewardAdapter.notifyDataSetChanged();
    }

    /**
     * Same filter and paging rule as initMyData, applied to the latest list while tab 0 is on
     * screen.
     */
    private void initNewData(List<RewardConsultBean> list) {
        if (tabPosition == 0) {
            if (list != null && list.size() >= 10) {
                xlistview.setPullLoadEnable(true);
            } else {
                xlistview.setPullLoadEnable(false);
            }
        }

        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i).getStatus() != -2 && list.get(i).getStatus() != 0) {
                mNewList.add(list.get(i));
            }
        }
        if (tabPosition == 0) {
            mRewardAdapter.setData(mNewList);
        }

        mRewardAdapter.notifyDataSetChanged();
    }

    private void stopLoad() {
        // Ends both the refresh and load-more animations, whichever started this load, and stamps
        // the refresh time.
        xlistview.stopRefresh();
        xlistview.stopLoadMore();
        xlistview.setRefreshTime(BasicUtils.getTime());
    }

    @Override
    protected void processLogic() {
        // Both parsers post their results to mHandler. Registering on the event bus lets
        // handleSessionMessage receive events.
        mNewParser = new NewRewardSquareParser(mHandler, RewardNewActivity.this, 1, true);
        mMyParser = new MyRewardSquareParser(mHandler, RewardNewActivity.this);
        registEventBus(true);
    }

    /**
     * If either parser is missing, this run only creates one and fetches nothing, so a later
     * refresh is needed. Otherwise it replaces both lists with new empty ones and asks for page 1
     * of each. The adapter keeps the old list object until the data callback for the current tab
     * rebinds it.
     */
    private Runnable refreshRunable = new Runnable() {

        @Override
        public void run() {
            if (mNewParser == null) {
                mNewParser = new NewRewardSquareParser(mHandler, RewardNewActivity.this, 1, true);
            } else if (mMyParser == null) {
                mMyParser = new MyRewardSquareParser(mHandler, RewardNewActivity.this);
            }else {
                mNewList = new ArrayList<RewardConsultBean>();
                mNewPage = 1;
                mNewParser.setPage(mNewPage);
                mNewParser.getNetJson();
                mMyList = new ArrayList<RewardConsultBean>();
                mMyPage = 1;
                mMyParser.setPage(mMyPage);
                mMyParser.getNetJson();
                if (mRewardAdapter==null) {
                    mRewardAdapter = new RewardItemAdapter(isLawyer, RewardNewActivity.this);
                }
            }


        }
    };
    private Runnable loadMoreRunable = new Runnable() {
        @Override
        public void run() {
            if(mMyParser == null) {
                mMyParser = new MyRewardSquareParser(mHandler, RewardNewActivity.this);
            } else if (mNewParser == null) {
                mNewParser = new NewRewardSquareParser(mHandler, RewardNewActivity.this, 1, true);
            }
            // Paging needs a first response for both lists. Before that, load-more does nothing.
            if (newInfo == null || myInfo == null) {
                return;
            }
            if (tabPosition == 0) {
                // Requests the next page only below totalPage. For example, with mNewPage 3 and
                // totalPage 3, no request is made and the page stays at 3.
                if (mNewPage < newInfo.getTotalPage()) {
                    mNewPage ++;
                    mNewParser.setPage(mNewPage);
                    mNewParser.getNetJson();
                } else {
                    mNewPage = newInfo.getTotalPage();
                }
            } else if(tabPosition == 1) {
                if (mMyPage < myInfo.getTotalPage()) {
                    mMyPage ++;
                    mMyParser.setPage(mMyPage);
                    mMyParser.getNetJson();
                } else {
                    mMyPage = myInfo.getTotalPage();
                }
            }

        }
    };

    @OnClick({R.id.finish_btn, R.id.new_order, R.id.title_left_img, R.id.title_right_icon, R.id.totop})
    public void setViewOnClick (View view) {
        switch (view.getId()) {
            case R.id.title_left_img:
                finish();
                break;
            case R.id.title_right_icon:
                RewardSearchActivity.invoke(this, isLawyer);
                break;
            case R.id.new_order:
                // Refreshes both lists and returns to the latest tab at the top. It also hides the
                // banner and clears the unread count.
                onRefresh();
                tab.getTabAt(0).select();
                xlistview.smoothScrollToPositionFromTop(0, 0);
                newOrder.setVisibility(View.GONE);
                RewardConsultsUtils.instance().resetewardConsultUnReadCount();
                break;
            case R.id.totop:
                xlistview.smoothScrollToPositionFromTop(0, 0);
                break;
            case R.id.finish_btn:
                // Sends an analytics click record before opening the quick-consult page.
                DataAnalyticsClickInfo clickInfo = new DataAnalyticsClickInfo("快速咨询");
                clickInfo.setTargetName("快速咨询列表");
                clickInfo.getNetJson();
                PublishQuickConsultActivity.invoke(this, "7", null);
                break;
        }

    }

    @Override
    public void onRefresh() {
        try {
            // Any failure while clearing the unread count is ignored, so the refresh still goes
            // ahead.
            RewardConsultsUtils.instance().resetewardConsultUnReadCount();
        } catch (Exception e) {

        }
        xlistview.setPullRefreshEnable(true, true);
        // Load-more stays off while a refresh is pending. The data callbacks turn it back on when
        // a full page of 10 or more arrives.
        xlistview.setPullLoadEnable(false);
        // Removing the pending Runnable first means several calls within 200 ms start only one
        // refresh.
        mHandler.removeCallbacks(refreshRunable);
        mHandler.postDelayed(refreshRunable, 200);
        newOrder.setVisibility(View.GONE);
    }

    @Override
    public void onLoadMore() {
        xlistview.setPullRefreshEnable(true, true);
        xlistview.setPullLoadEnable(false);
        // Same 200 ms merging as onRefresh, applied to load-more.
        mHandler.removeCallbacks(loadMoreRunable);
        mHandler.postDelayed(loadMoreRunable, 200);
    }

    @Subscriber
    private void handleSessionMessage(MessageEvent event) {
        // A positive unread count shows the banner with that count and reloads both lists.
        if (event.getEvent() == MessageEvent.Event.COUNT_UNREAD_MESSAGE) {
            newMesCount = RewardConsultsUtils.instance().getRewardCOnsultUnReadCount();
            if (newMesCount > 0) {
                int number = RewardConsultsUtils.instance().getRewardCOnsultUnReadCount();
                newOrder.setVisibility(View.VISIBLE);
                newOrder.setText(number + "个新订单，快去看看");
                onRefresh();
            }
        } else if (event.getEvent() == MessageEvent.Event.ORDER_ROBBED) {
            // The robbed order arrives as JSON in the message ext. It replaces any entry with the
            // same tid in both lists, at the same index, so row order is kept.
            RewardConsultBean item = JSON.parseObject(event.getMessage().getExt(), RewardConsultBean.class);
            for (int i = 0; i < mNewList.size(); i++) {
                if (item.getTid() == mNewList.get(i).getTid()) {
                    mNewList.remove(i);
                    mNewList.add(i, item);
                }
            }
            for (int i = 0; i < mMyList.size(); i ++) {
                if (item.getTid() == mMyList.get(i).getTid()) {
                    mMyList.remove(i);
                    mMyList.add(i, item);
                }

            }
            mRewardAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending Runnables and result messages so none run after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels any grab-order dialog the adapter still holds when the activity stops, and
        // clears the adapter's reference to it.
        if (mRewardAdapter.getGrabOrderAlertDialog() != null) {
            mRewardAdapter.getGrabOrderAlertDialog().cancel();
            mRewardAdapter.setGrabOrderAlertDialog(null);
        }
    }

}
