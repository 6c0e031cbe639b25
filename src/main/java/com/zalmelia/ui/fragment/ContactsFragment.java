/*
 * Shows a contact list for one of two request types, or, in group-invite mode, the contacts with
 * existing group members flagged. onResume and the pull callbacks call requestFromNetwork. In
 * normal mode it fetches contacts through ContactsParser. In invite mode it first fetches group
 * members through GetGroupMemberParser. Both parsers report to mHandler, which rebuilds
 * contactsList on page 1, appends later pages and pushes the list into ContactsListAdapter. The
 * setters must run before onResume, since the first request is made there.
 */
package com.zalmelia.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.ButterKnife;

import com.zalmelia.R;
import com.zalmelia.adapter.ContactsListAdapter;
import com.zalmelia.model.ContactsEntity;
import com.zalmelia.parser.ContactsParser;
import com.zalmelia.parser.GetGroupMemberParser;
import com.zalmelia.ui.LawyerWorkRoomActivity;
import com.zalmelia.ui.im.MessageActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 通讯录界面
 */
public class ContactsFragment extends BaseFragment implements XListView.IXListViewListener {


    /**
     * Passed to ContactsParser, and also picks the section title in mHandler: 1 gives the
     * attention header, any other value the fans header.
     */
    public final static int REQUEST_TYPE_ATTENTION = 1;    //我的关注
    public final static int REQUEST_TYPE_FANS = 2;         //我的粉丝

    XListView mListView;
    private ContactsListAdapter mAdapter;

    MyTextView no_data;

    private int reqType = REQUEST_TYPE_ATTENTION;                //请求类型
    /**
     * Page numbers start at 1. A reply while this is 1 replaces the list and its header rows;
     * larger values append.
     */
    private int pageNo = 1;
    /**
     * Built once on first use, so reqType is captured then and a later setReqType does not reach
     * an existing parser.
     */
    private ContactsParser contactsParser;
    private GetGroupMemberParser groupMemberParser;       //群组成员
    private boolean isInvite;                         //是否是群邀请
    private List<ContactsEntity> contactsList = new ArrayList<>();
    /**
     * Members gathered in invite mode, compared by user id against contacts to set the
     * group-member flag; every member reply appends to it and only initView clears it.
     */
    private List<ContactsEntity> memberList = new ArrayList<>();
    private String groupId;
    private boolean isNameCard;                       //是否是名片

    @Override
    protected int loadViewLayout() {
        return R.layout.fragment_contacts_list;
    }

    @Override
    protected void findViewById(View view) {

    }

    @Override
    protected void initView(View view) {
        // Must run first: it assigns mListView and no_data and routes item clicks to onItemClick.
        ButterKnife.bind(this, view);
        // Load-more starts off and is enabled by mHandler only after a full page arrives.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        mListView.setAutoLoadEnable(true);
        mListView.setHeaderDividersEnabled(false);
        mListView.setRefreshTime(BasicUtils.getTime());
        mListView.setFooterDividersEnabled(false);
        contactsList.clear();
        memberList.clear();
        if (mAdapter == null) {
            mAdapter = new ContactsListAdapter(getActivity(), contactsList);
        }
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume fetches again using the current pageNo, which is not reset here.
        requestFromNetwork();
    }

    public void setReqType(int reqType) {
        this.reqType = reqType;
    }

    public void setIsInvite(boolean isInvite) {
        this.isInvite = isInvite;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void isNameCard(boolean isNameCard) {
        this.isNameCard = isNameCard;
    }

    @Override
    protected void setListener() {

    }

    protected void onItemClick(int position) {
        ContactsEntity entity = (ContactsEntity) mListView.getAdapter().getItem(position);
        // Header rows carry user id -2, so the >= 0 check makes them ignore clicks, as does a null
        // item.
        if (entity != null && entity.getUserId() >= 0) {
            if (isNameCard) {
                // Hands the chosen contact to subscribers of the "contacts_info" tag and closes
                // the host activity.
                EventBus.getDefault().post(entity, "contacts_info");
                getActivity().finish();
            } else {
                // Id 58 is the row added by initContacts; it opens a message screen rather than a
                // profile.
                if (entity.getUserId() == 58L) { //小助手
                    Intent intent = new Intent(getActivity(), MessageActivity.class);
                    intent.putExtra("contacts_info", entity);
                    startActivity(intent);
                } else if (UserPermission.lawyerPermission(entity.getRoleId())) {
                    Intent intent = new Intent(getActivity(), LawyerWorkRoomActivity.class);
                    intent.putExtra(LawyerWorkRoomActivity.GUEST_USER_ID, String.valueOf(entity.getUserId()));
                    startActivity(intent);
                }
            }


        }
    }

    @Override
    protected void processLogic() {

    }

    /**
     * Invite mode shows a progress dialog and fetches members first with type "2"; mHandler
     * requests the contact list later, depending on the member role.
     */
    private void requestFromNetwork() {
        if (isInvite) {
            showPD("正在加载...");
            groupMemberParser = new GetGroupMemberParser(mHandler, groupId, "2");
            groupMemberParser.getNetJson();
        } else {
            getContactsList();
        }
    }

    private void getContactsList() {
        if (contactsParser == null) {
            contactsParser = new ContactsParser(mHandler, reqType);
        }
        // Set on every call because one parser instance is reused across refresh and load-more.
        contactsParser.setCpage(pageNo);
        contactsParser.getNetJson();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        requestFromNetwork();
    }

    @Override
    public void onLoadMore() {
        // For example, after page 1 held 200 contacts, load-more asks for page 2 and its rows are
        // appended after the page-1 rows.
        pageNo++;
        requestFromNetwork();
    }

    private void stopLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(BasicUtils.getTime());
    }

    private void initContacts() {
        ContactsEntity contactsEntity = new ContactsEntity();
        contactsEntity.setUserId(58L);
        contactsEntity.setUsername("亿律小助手");
        contactsList.add(contactsEntity);
    }

    /**
     * Shared by both parsers. Returning false lets the Handler's own handleMessage run after this
     * callback.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // This runs before the message type is checked. So on page 1 any reply first empties
            // contactsList and, outside invite and name-card modes, re-adds the row from
            // initContacts.
            if (pageNo == 1) {
                contactsList.clear();
                if (!isInvite && !isNameCard) {
                    initContacts();
                }
            }
            stopLoad();
            switch (message.what) {
                case 3013:
                    dismissPD();
                    List<ContactsEntity> tempConactsList = (List<ContactsEntity>) message.obj;
                    if (tempConactsList != null && tempConactsList.size() > 0) {
                        if (pageNo == 1) {
                            // A first page with results gets a header row with id -2, placed after
                            // that initContacts row.
                            ContactsEntity contactsEntity = new ContactsEntity();
                            contactsEntity.setUserId(-2L);
                            contactsEntity.setUsername(reqType == REQUEST_TYPE_ATTENTION ? "我的关注" : "我的粉丝");
                            contactsList.add(contactsEntity);
                        }
                        contactsList.addAll(tempConactsList);
                        no_data.setVisibility(View.GONE);
                    } else {
                        no_data.setVisibility(View.VISIBLE);
                    }
                    // Load-more is offered only while the latest page holds a full 200 contacts.
                    if (tempConactsList == null || tempConactsList.size() < 200) {
                        mListView.setPullLoadEnable(false);
                    } else {
                        mListView.setPullLoadEnable(true);
                    }
                    // Flags each contact whose user id equals a collected member id; the break
                    // stops at the first matching contact for each member.
                    if (isInvite) {
                        for (ContactsEntity contactsEntity : memberList) {
                            for (int i = 0; i < contactsList.size(); i++) {
                                if (contactsEntity.getUserId() == contactsList.get(i).getUserId()) {
                                    contactsList.get(i).setGroupMember(true);
                                    break;
                                }
                            }
                        }
                    }
                    mAdapter.setIsInvite(isInvite);
                    mAdapter.updateListView(contactsList);
                    mListView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    break;
                case 3080:
                    List<ContactsEntity> tempGroupMemberLst = (List<ContactsEntity>) message.obj;
                    memberList.addAll(tempGroupMemberLst);
                    // For a lawyer-role group the parser switches to role "1" and runs again, and
                    // that reply comes back here. A user-role reply goes on to fetch the contact
                    // list.
                    if (UserPermission.lawyerPermission(groupMemberParser.getRoleId())) {           //律师群
                        groupMemberParser.setRoleId("1");
                        groupMemberParser.getNetJson();
                    } else if (UserPermission.userPermission(groupMemberParser.getRoleId())) {
                        getContactsList();
                    }
                    break;
                default:
                    dismissPD();
                    break;
            }
            return false;
        }
    });
}
