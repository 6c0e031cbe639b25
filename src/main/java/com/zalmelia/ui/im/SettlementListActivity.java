/*
 * Lists the stored notification messages of one session in a pull-to-refresh list with paged
 * loading, and opens a screen chosen by each message's type when a row is tapped. init, run from
 * processLogic, wires the adapter, the list listener and both click handlers, then asks the list
 * to refresh; onRefresh reloads page 0 through initData and onLoadMore appends the next page
 * through loadMore, with pageNo shared between them. Long-pressing a row offers a one-entry menu
 * that deletes the message from DBManager and from the list. Event-bus subscribers put newly
 * received messages for the same session first and apply delete events.
 */
package com.zalmelia.ui.im;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.zalmelia.R;
import com.zalmelia.adapter.SattlementAdapter;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.cache.IMCacheManager;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.SessionEntity;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.LaunchActivity;
import com.zalmelia.ui.login.LawyerSettlementChooseActivity;
import com.zalmelia.ui.money.BillNowActivity;
import com.zalmelia.ui.money.BillRecordActivity;
import com.zalmelia.ui.order.OrderDetailActivity;
import com.zalmelia.utils.CommonUtil;
import com.zalmelia.views.listview.XListView;
import com.zalmelia.views.pop.ActionItem;
import com.zalmelia.views.pop.QuickAction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class SettlementListActivity extends BaseActivity implements XListView.IXListViewListener {

    protected SwipeListView mListView;
    private static final String TAG = SettlementListActivity.class.getSimpleName();

    private Context mContext;

    private SattlementAdapter adapter;
    private List<MessageEntity> mMessageList;
    private SessionEntity session;
    /**
     * Index of the next page to read; initData resets it to 0 and each non-null read, in either
     * initData or loadMore, moves it on by one.
     */
    private int pageNo = 0;
    /**
     * A page shorter than this marks the end of the data and turns pull-to-load off.
     */
    private int pageSize = 20;


    /**
     * Pull-to-load starts off here and is turned on only after a full page has been read.
     */
    protected void init() {
        registEventBus(true);
        if (CacheManager.getUserInfo() == null) {
            startActivity(new Intent(SettlementListActivity.this, LaunchActivity.class));
            finish();
        }
        if (mMessageList == null) {
            mMessageList = new ArrayList<>();
        }
        mContext = getApplicationContext();
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        if (adapter == null) {
            adapter = new SattlementAdapter(mContext);
        }
        mListView.setAdapter(adapter);
        mListView.setXListViewListener(this);
        // Asks the list to start a refresh; initData itself runs from onRefresh, the listener
        // callback registered just above.
        mListView.autoRefresh();

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                initPop(position, view);
                // Returning true consumes the long press, so the item click handler below does not
                // also run for it.
                return true;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items come from the list view's own adapter so the position matches what the
                // view reports; a null entry or type 34 is ignored.
                MessageEntity entity = (MessageEntity) parent.getAdapter().getItem(position);
                if (entity == null || entity.getMsgType() == 34) return;
                switch (entity.getMsgType()) {
                    case 23:
                    case 24:
                        Intent intent = new Intent(mContext, BillNowActivity.class);
                        // Both of these types read their extras from the ext JSON; settleTimeBegin
                        // and settleTimeEnd must be present, because getLong's Long result is
                        // unboxed to long here.
                        JSONObject object = JSON.parseObject(entity.getExt());
                        String settleNo = object.getString("settleNo");
                        String status = object.getString("settleStatus");
                        String num = object.getString("settleNum");
                        intent.putExtra("settleNo", settleNo);
                        intent.putExtra("settleStatus", status);
                        intent.putExtra("settleNum", num);
                        long settleTimeBegin = object.getLong("settleTimeBegin");
                        long settleTimeEnd = object.getLong("settleTimeEnd");
                        // Timestamps are formatted in the device's default time zone as
                        // year-month-day strings for BillNowActivity.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        intent.putExtra("beginTime", format.format(settleTimeBegin));
                        intent.putExtra("endTime", format.format(settleTimeEnd));
                        startActivity(intent);
                        break;
                    case 25:
                        // Starting an activity from the application context rather than from an
                        // Activity requires FLAG_ACTIVITY_NEW_TASK, so this branch and the next
                        // two set it.
                        Intent intent1 = new Intent(mContext, OrderDetailActivity.class);
                        intent1.putExtra("order_No", entity.getOrderNo());
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent1);
                        break;
                    case 26:
                        Intent intent2 = new Intent(mContext, OrderDetailActivity.class);
                        intent2.putExtra("order_No", entity.getOrderNo());
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent2);
                        break;
                    case 27:
                        Intent intent3 = new Intent(mContext, LawyerSettlementChooseActivity.class);
                        intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent3);
                        break;
                    case 45:
                        // This branch starts from the activity itself, so no extra flag is needed.
                        startActivity(new Intent(mContext,BillRecordActivity.class));
                        break;
                    default:
                        break;
                }

            }
        });
    }

    // 长按弹出选择菜单
    private void initPop(final int position, View view) {
        final QuickAction mItemClickQuickAction = new QuickAction(SettlementListActivity.this, QuickAction.VERTICAL);
        // 添加功能按钮
        ActionItem action = new ActionItem(1, "删除", null);
        action.setIcon(null);
        mItemClickQuickAction.addActionItem(action);


        mItemClickQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                // Index 0 is the single delete item added above; any choice dismisses the menu
                // afterward.
                if (pos == 0) {
                    // The entry is looked up by the long-pressed position when the menu item is
                    // chosen, then removed from the database by id and from the list by equals.
                    MessageEntity entity = (MessageEntity) mListView.getAdapter().getItem(position);
                    DBManager.instance().deleteMessage(entity.getId());
                    mMessageList.remove(entity);
                    adapter.updateMessageList(mMessageList);
                    adapter.notifyDataSetChanged();
                }
                mItemClickQuickAction.dismiss();
            }
        });
        Vibrator vb = (Vibrator) getBaseContext().getSystemService(Context.VIBRATOR_SERVICE);
        // A 50 millisecond vibration signals the long press before the menu is shown anchored to
        // the pressed row.
        vb.vibrate(50);
        mItemClickQuickAction.show(view);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        IMCacheManager.instance().setCurrentSessionId(null);
        super.finish();
    }

    /**
     * Reloads from page 0 and replaces the shown list. Pull-refresh is off while reading; a null
     * result returns with pull-to-load off, before pull-refresh is turned back on or the refresh
     * indicator is stopped.
     */
    private void initData() {
        pageNo = 0;
        mListView.setPullRefreshEnable(false);
        session = (SessionEntity) getIntent().getSerializableExtra("session_info");
        IMCacheManager.instance().setCurrentSessionId(session.getSessionId());
        showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, session.getName(), 0, this);
        List<MessageEntity> list = DBManager.instance()
                .findNotification(session.getSessionId(), pageNo, pageSize);
        if (list == null) {
            mListView.setPullLoadEnable(false);
            return;
        }
        // Example: a first read of 20 rows leaves pageNo at 1 with pull-to-load on; a read of 12
        // rows also leaves pageNo at 1 but with pull-to-load off.
        pageNo++;
        if (list.size() < pageSize) {
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);
        }
        int sessionNotificationId = CommonUtil.getSessionNotificationId(session.getSessionId(), session.getSessionType());
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(sessionNotificationId);
        // The previous list is emptied and then replaced by the page just read, so after a refresh
        // the adapter holds only page 0.
        mMessageList.clear();
        mMessageList = list;
        adapter.updateMessageList(mMessageList);
        adapter.notifyDataSetChanged();
        mListView.setPullRefreshEnable(true);
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    /**
     * Reads page pageNo and appends it to the shown list. Continuing the example, after a 20-row
     * first page pageNo is 1; a further 7 rows make the list 27 entries long, set pageNo to 2 and
     * turn pull-to-load off.
     */
    private void loadMore() {
        session = (SessionEntity) getIntent().getSerializableExtra("session_info");
        IMCacheManager.instance().setCurrentSessionId(session.getSessionId());
        showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, session.getName(), 0, this);
        List<MessageEntity> list = DBManager.instance()
                .findNotification(session.getSessionId(), pageNo, pageSize);
        if (list == null) {
            mListView.setPullLoadEnable(false);
            return;
        }
        pageNo++;
        if (list.size() < pageSize) {
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);
        }
        int sessionNotificationId = CommonUtil.getSessionNotificationId(session.getSessionId(), session.getSessionType());
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(sessionNotificationId);
        // An empty page adds nothing but still advances pageNo and turns pull-to-load off, since 0
        // is below pageSize.
        if(list.size() > 0) {
            mMessageList.addAll(list);
        }

        adapter.updateMessageList(mMessageList);
        adapter.notifyDataSetChanged();
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }




    /**
     * Handles only CHAT_MESSAGE_RECV events for the session currently shown; the new message goes
     * to index 0, ahead of the paged entries.
     */
    @Subscriber
    private void handleSettlementEvent(MessageEvent messageEvent) {
        switch (messageEvent.getEvent()) {
            case CHAT_MESSAGE_RECV:
                MessageEntity entity = messageEvent.getMessage();
                SessionEntity sessionEntity = messageEvent.getSession();
                if (session.getSessionId().equals(sessionEntity.getSessionId())) {
                    mMessageList.add(0, entity);
                    adapter.updateMessageList(mMessageList);
                    adapter.notifyDataSetChanged();

                }
                break;
            default:
                break;
        }
    }
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_notification);
        ButterKnife.bind(this);
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {
        init();
    }


    /**
     * Deletes by message id in the database, then removes the entity from the list by equals;
     * unlike the long-press delete, it takes the entity from the event rather than from a row
     * position.
     */
    @Subscriber
    private void handleDeleteMessage(MessageEvent messageEvent) {
        switch (messageEvent.getEvent()) {
            case DELETE_MESSAGE:
                MessageEntity entity = messageEvent.getMessage();
                DBManager.instance().deleteMessage(entity.getId());
                mMessageList.remove(entity);
                adapter.updateMessageList(mMessageList);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Each refresh discards appended pages and starts again from page 0.
     */
    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    @Override
    public void onClick(View v) {

    }
}
