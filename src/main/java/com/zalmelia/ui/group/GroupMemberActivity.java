/*
 * Shows a group's members in a swipe list, with lawyers first and then ordinary users, and lets
 * the group owner kick members out. processLogic sets the swipe mode from the isGroupOwner extra,
 * binds the adapter and calls initData. initData fetches members with roleId "2". mHandler then
 * switches the same parser to roleId "1" and fetches again, so the list is built from two
 * responses in sequence, and each non-empty section starts with a header entry that has a negative
 * user id. A KICKOUT_GROUP_CONTACTS event stores the target and sends a group request. When
 * mHandler gets the 3077 reply, it removes that member from the list. Each message mHandler
 * handles ends by pushing contactsList to the adapter.
 */
package com.zalmelia.ui.group;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.ButterKnife;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.zalmelia.R;
import com.zalmelia.adapter.GroupMemberListAdapter;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.event.ContactsEvent;
import com.zalmelia.event.RefreshEvent;
import com.zalmelia.model.ContactsEntity;
import com.zalmelia.model.User;
import com.zalmelia.parser.GetGroupMemberParser;
import com.zalmelia.parser.GroupParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.LawyerWorkRoomActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.UserPermission;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class GroupMemberActivity extends BaseActivity {
    protected SwipeListView mListView;
    private GroupMemberListAdapter mAdapter;
    /**
     * Kept as a field so mHandler can reuse it for the second request with a different role id.
     */
    GetGroupMemberParser parser ;
    private String groupId;
    /**
     * Set by handleKickoutEvent before the request is sent, and read by mHandler to find the row
     * to remove when the 3077 reply arrives.
     */
    private ContactsEntity kickoutContacts;
    /**
     * Builds up across both member responses in this order: lawyer header, lawyers, user header,
     * users.
     */
    private List<ContactsEntity> contactsList = new ArrayList<ContactsEntity>();
    /**
     * Starts as "2" in processLogic, and mHandler changes it to "1" after the first response; any
     * other value ends the loading.
     */
    private String roleId;
    /**
     * Holds the last opened row, or -1 until a row opens; onStartOpen closes that row before
     * another one opens.
     */
    private int lastPosition=-1;
    private int isGroupOwner=0;//是否是群主(0不是，1是）
    /**
     * When a row is open, a tap on a front view closes it instead of opening a workroom.
     */
    private boolean isOpened=false;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_group_member);
        // The bind call comes after setContentView so the layout's views exist when it runs.
        ButterKnife.bind(this);
    }

    @Override
    protected void findViewById() {


    }

    @Override
    protected void processLogic() {
        showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, R.string.group_member, this);
        // A missing extra defaults to 0, which is treated as not the owner.
        isGroupOwner=getIntent().getIntExtra("isGroupOwner",0);
        // Registration lets handleKickoutEvent receive ContactsEvent posts.
        registEventBus(true);

        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);

        // 设置滑动模式
        if(isGroupOwner==1){
            // For the owner the offset is the screen width minus dip2px(80); if that call returns
            // 240 on a 1080 px screen, the offset is 840.
            mListView.setSwipeMode(3);
            mListView.setOffsetLeft(BasicUtils.getMobileWidth(this)-BasicUtils.dip2px(this,80.0F));
        }else{
            // Non-owners get mode 0 and a full-width offset.
            mListView.setSwipeMode(0);
            mListView.setOffsetLeft(BasicUtils.getMobileWidth(this));
        }


        mListView.setSwipeOpenOnLongPress(false); // 设置长按是否打开菜单

        if(mAdapter==null){
            mAdapter= new GroupMemberListAdapter(this);
        }
        mListView.setAdapter(mAdapter);
        // Must be set before initData, because the first request and the first branch of mHandler
        // both depend on "2".
        roleId="2";
        groupId = getIntent().getStringExtra("group_id");

        initData();
        mListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
            @Override
            public void onOpened(int position, boolean toRight) {
                isOpened=true;
                lastPosition=position;
            }

            @Override
            public void onClosed(int position, boolean fromRight) {
                isOpened=false;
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

                ContactsEntity contacts=(ContactsEntity) mListView.getAdapter().getItem(position);
                // Closing the previous row keeps at most one row open, since onOpened records each
                // newly opened position.
                if(lastPosition!=-1) {
                    mListView.closeAnimate(lastPosition);
                }
            }

            @Override
            public void onStartClose(int position, boolean right) {

                super.onStartClose(position, right);
            }

            @Override
            public void onClickFrontView(int position) {

                if(isOpened){
                    mListView.closeOpenedItems();
                }else{
                    // Header rows are also ContactsEntity, so the role check below decides whether
                    // a tap does anything.
                    Object obj=mListView.getAdapter().getItem(position);
                    if(!(obj instanceof ContactsEntity)){
                        return ;
                    }
                    ContactsEntity contacts=(ContactsEntity) mListView.getAdapter().getItem(position);
                    // Only members whose role passes lawyerPermission open the workroom, with
                    // their id passed as a string.
                    if(UserPermission.lawyerPermission(contacts.getRoleId())){
                        Intent intent = new Intent(GroupMemberActivity.this,
                                LawyerWorkRoomActivity.class);
                        intent.putExtra("guestUserId",
                                String.valueOf(contacts.getUserId()));
                        startActivity(intent);
                    }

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


    @Override
    protected void setListener() {
    }

    /**
     * Does the same navigation as onClickFrontView, but without the isOpened check, and returns on
     * a null item.
     */
    protected void onItemClick(int position){
        ContactsEntity contacts=(ContactsEntity) mListView.getAdapter().getItem(position);
        if(contacts ==null){
            return;
        }
        if(UserPermission.lawyerPermission(contacts.getRoleId())){
            Intent intent = new Intent(GroupMemberActivity.this,
                    LawyerWorkRoomActivity.class);
            intent.putExtra("guestUserId",
                    String.valueOf(contacts.getUserId()));
            startActivity(intent);
        }
    }


    @Override
    protected void initView() {



    }

    @Override
    public void onClick(View v) {
    }

    private void initData() {
        // The dialog stays open across both member requests and is closed by mHandler on the final
        // response or on an error.
        showPD("正在加载...");
        parser = new GetGroupMemberParser(mHandler, groupId, this.roleId);
        parser.getNetJson();
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 3080) {// 填充成员列表

                List<ContactsEntity> members = (List<ContactsEntity>) msg.obj;
                // The first response adds its header and members only when the list is non-empty,
                // but it always moves on to fetch role "1".
                if ("2".equals(roleId) && members != null) {//加载律师
                    if (members.size() > 0) {
                        ContactsEntity contacts = new ContactsEntity();
                        contacts.setUserId(-1L);
                        contacts.setUsername("律师");
                        contactsList.add(contacts);
                        contactsList.addAll(members);
                    }

                    // Changed before setRoleId so the next 3080 reply goes to the branch below.
                    roleId = "1";

                    parser.setRoleId(roleId);
                    parser.getNetJson();
                } else if ("1".equals(roleId) && members != null) {

                    if (members.size() > 0) {
                        ContactsEntity contacts = new ContactsEntity();
                        contacts.setUserId(-2L);
                        contacts.setUsername("用户");
                        contactsList.add(contacts);
                        contactsList.addAll(members);
                    }

                    dismissPD();
                } else {
                    // Reached when members is null or roleId is neither value; loading ends
                    // without adding anything.
                    dismissPD();
                }
            } else if (msg.what == -1) {
                dismissPD();

            } else if (msg.what == 3077) {
                BasicUtils.showToast("操作成功", 0);
                EventBus.getDefault().post(RefreshEvent.GROUP_DETAIL_REFESH);
                // Scans from the end and removes only the first match it finds.
                for(int i=contactsList.size()-1;i>=0;i--){
                    if(kickoutContacts.getUserId()==contactsList.get(i).getUserId()){
                        contactsList.remove(i);
                        break;
                    }
                }

            }

            // Runs after every message, including ones with an unhandled what, so the adapter
            // always reflects contactsList.
            mListView.closeOpenedItems();
            mAdapter.updateListView(contactsList);
        }

    };

    /**
     *
     * <p>Description:剔除群出成员事件</p>
     */
    @Subscriber
    private void handleKickoutEvent(ContactsEvent e){
        switch (e.getEvent()) {
            case KICKOUT_GROUP_CONTACTS:
                kickoutContacts = e.getContacts();


                // With no cached user the event is ignored and no request is sent.
                User user=CacheManager.getUserInfo();
                if(user==null){
                    return;
                }

                //不能踢出自己
                if(user.getUserId().equals(String.valueOf(kickoutContacts.getUserId()))){
                    // The cached id is a String, so the member's numeric id is turned into a
                    // string before comparing.
                    BasicUtils.showToast("不能踢出自己",0);
                    break;
                }


                GroupParser parser = new GroupParser(mHandler,groupId);
                parser.setMemberId(String.valueOf(kickoutContacts.getUserId()));//剔除的群成员id
                // Option 8 together with the member id set above makes up the kick-out request;
                // the reply returns to mHandler.
                parser.setGroupOption(8);
                parser.getNetJson();
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }
}
