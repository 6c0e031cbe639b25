/*
 * Shows the stored notification messages of one session, passed in as the "session_info" intent
 * extra, in a swipeable list. processLogic sets up the list and adapter, then initData reads the
 * first page of up to 20 entries from DBManager, marks the session as current and cancels its
 * system notification. Two event-bus subscribers keep the shown list up to date afterward:
 * received chat messages for the same session are put first, and delete events remove an entry
 * from both the database and the list. The swipe listener and the isOpened/lastPosition fields
 * close the previously opened row when another starts to open.
 */
package com.zalmelia.ui.im;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.ButterKnife;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.zalmelia.R;
import com.zalmelia.adapter.PointsAdapter;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.cache.IMCacheManager;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.SessionEntity;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.LaunchActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class PointListActivity extends BaseActivity {

    protected SwipeListView mListView;
    private static final String TAG = SettlementListActivity.class.getSimpleName();

    private Context mContext;

    private PointsAdapter adapter;
    private List<MessageEntity> mMessageList;
    private SessionEntity session;
    /**
     * Only page 0 is ever read here, since nothing in this class changes pageNo.
     */
    private int pageNo = 0;
    private int pageSize = 20;

    /**
     * Index of the row most recently swiped open, or -1 when none is remembered; onStartOpen
     * closes it before another row opens.
     */
    private int lastPosition = -1;
    /**
     * True between the swipe listener's onOpened and onClosed callbacks; a tap on a row's front
     * view closes open rows only while this is set.
     */
    private boolean isOpened = false;

    @Override
    public void finish() {
        // Clears the current session id that initData set, on every call to finish.
        IMCacheManager.instance().setCurrentSessionId(null);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Needs adapter to exist already, which is why processLogic calls this only after creating and
     * attaching the adapter. A null database result returns early, leaving mMessageList as the
     * empty list processLogic made and the session's notification still posted.
     */
    private void initData() {
        session = (SessionEntity) getIntent().getSerializableExtra("session_info");
        IMCacheManager.instance().setCurrentSessionId(session.getSessionId());
        showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, session.getName(), 0, PointListActivity.this);
        List<MessageEntity> messages = DBManager.instance().findNotification(session.getSessionId(), pageNo, pageSize);
        if (messages == null) {
            return;
        }
        mMessageList = messages;

        // Cancels the system notification whose id CommonUtil derives from this session's id and
        // type, now that its messages are on screen.
        int sessionNotificationId = CommonUtil.getSessionNotificationId(session.getSessionId(), session.getSessionType());
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(sessionNotificationId);
        adapter.updateMessageList(mMessageList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Receives every MessageEvent posted on the event bus but acts only on CHAT_MESSAGE_RECV for
     * the session this screen shows; messages for other sessions are ignored.
     */
    @Subscriber
    private void handlePointsEvent(MessageEvent messageEvent) {
        switch (messageEvent.getEvent()) {
            case CHAT_MESSAGE_RECV:
                MessageEntity entity = messageEvent.getMessage();
                SessionEntity sessionEntity = messageEvent.getSession();
                if (session.getSessionId().equals(sessionEntity.getSessionId())) {
                    // Inserted at index 0 so the new entry appears first, ahead of the entries
                    // loaded from the database.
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
        registEventBus(true);
        // Without a cached user the launch screen is started and this one finished, though the
        // rest of the setup below still runs.
        if (CacheManager.getUserInfo() == null) {
            startActivity(new Intent(PointListActivity.this, LaunchActivity.class));
            finish();
        }

        if (mMessageList == null) {
            mMessageList = new ArrayList<>();
        }
        mContext = getApplicationContext();
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setSwipeMode(3);
        // Offset is the screen width minus the dip2px result for 80; for a width of 1080 and a
        // dip2px result of 240 the offset is 840.
        mListView.setOffsetLeft(BasicUtils.getMobileWidth(this) - BasicUtils.dip2px(this, 80));
        mListView.setSwipeOpenOnLongPress(false);
        if (adapter == null) {
            adapter = new PointsAdapter(mContext);
        }
        mListView.setAdapter(adapter);
        // Runs after setAdapter because initData pushes the loaded messages into the adapter.
        initData();

        mListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
            @Override
            public void onOpened(int position, boolean toRight) {
                // Remembered so that the next onStartOpen can close this row.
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
                // 打开另外一个item时关闭上一个
                if (lastPosition != -1) {
                    mListView.closeAnimate(lastPosition);
                }
            }

            @Override
            public void onStartClose(int position, boolean right) {
                super.onStartClose(position, right);
            }

            @Override
            public void onClickFrontView(int position) {
                if (isOpened) {
                    mListView.closeOpenedItems();
                }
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
    }



    /**
     * Deletes from the database first, then removes the entity from the list by equals, so an
     * event carrying an object not equal to any listed entry changes only the database.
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
                // Row positions shift after a removal, so the remembered open index is dropped and
                // any open row is closed rather than left pointing at a different message.
                isOpened = false;
                lastPosition = -1;
                mListView.closeOpenedItems();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }
}
