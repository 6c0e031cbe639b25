/*
 * A single-list version of the invite flow: the ContactsFragment declared in the layout is
 * switched to invite mode for the group named by the "group_id" extra. Its ContactsEvent posts
 * grow or shrink contactsList, which drives up to four avatars and the count on the invite button.
 * A click joins the selected user ids with commas and hands them to InviteJoinGroupParser. The
 * reply comes back through mHandler, which shows a toast and, on success, refreshes and closes
 * group detail screens and this activity.
 */
package com.zalmelia.ui.group;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.event.ContactsEvent;
import com.zalmelia.event.RefreshEvent;
import com.zalmelia.model.ContactsEntity;
import com.zalmelia.parser.InviteJoinGroupParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.fragment.ContactsFragment;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class UserInviteActivity extends BaseActivity {
  @BindView(R.id.ll_member_icon) protected LinearLayout llMemberIcon;
  @BindView(R.id.btn_invite) protected TextView btnInvite;
  private List<ContactsEntity> contactsList = new ArrayList<>();
  private String groupId;
  /**
   * Looked up in findViewById from the layout, not created here; processLogic calls it and throws
   * NullPointerException if that lookup returned null.
   */
  protected ContactsFragment contactsFragment;
  /**
   * Handles replies the same way as LawyerInviteActivity's handler: a what of 0 is success, 3083
   * has its own toast, and anything else shows a failure toast.
   */
  private Handler mHandler = new Handler() {
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == 0) {
        BasicUtils.showToast("邀请成功", 0);
        EventBus.getDefault().post(RefreshEvent.GROUP_DETAIL_REFESH);
        try {
          // Closes every GroupDetailActivity in ZalmeliaApplication.mList; an exception during the
          // walk is only printed, and this activity still finishes.
          for (Activity activity : ZalmeliaApplication.mList) {
            if (activity != null) {
              if (activity instanceof GroupDetailActivity) {
                activity.finish();
              }
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        UserInviteActivity.this.finish();

      } else if (msg.what == 3083) {
        BasicUtils.showToast("邀请人数过多，已达该群人数上限", 0);
      } else {
        BasicUtils.showToast("邀请失败", 0);
      }

    }


  };

  @Override protected void loadViewLayout() {
    setContentView(R.layout.activity_user_invite_friends);
    ButterKnife.bind(this);
  }

  @Override protected void findViewById() {
    contactsFragment =
        (ContactsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_contacts);
  }

  @Override protected void initView() {

  }

  @Override protected void processLogic() {
    registEventBus(true);
    this.groupId = getIntent().getStringExtra("group_id");
    // Invite mode and the group id are pushed into the fragment here; groupId is null if the extra
    // is missing.
    contactsFragment.setIsInvite(true);
    contactsFragment.setGroupId(groupId);
    showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, R.string.invite_user, this);
  }

  @Override protected void setListener() {

  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * Does not check the view id, so every click routed here submits the invite. Ids 12 and 34
   * become "12,34", and an empty selection shows a prompt and sends nothing.
   */
  @Override public void onClick(View v) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < contactsList.size(); i++) {
      sb.append(contactsList.get(i).getUserId());
      if (i != contactsList.size() - 1) {
        sb.append(",");
      }
    }

    String userIds = sb.toString();
    if (StringUtils.isEmpty(userIds)) {
      BasicUtils.showToast("请选择你需要邀请的好友", 0);
      return;
    }
    new InviteJoinGroupParser(mHandler, groupId, userIds).getNetJson();
  }

  @Subscriber private void handleSelectContacts(ContactsEvent contactsEvent) {
    ContactsEntity e = contactsEvent.getContacts();
    switch (contactsEvent.getEvent()) {
      case ADD_INVITE_CONTACTS:
        contactsList.add(e);
        break;
      case DEL_INVITE_CONTACTS:
        // Only the first matching entry is removed, and the break must follow remove to avoid a
        // ConcurrentModificationException from the for-each.
        for (ContactsEntity entity : contactsList) {
          if (entity.getUserId() == e.getUserId()){
            contactsList.remove(entity);
            break;
          }
        }
        break;
      default:
        break;
    }

    // show at most four avatars of the selected contacts
    int count = contactsList.size() <= 4 ? contactsList.size() : 4;
    LayoutInflater lif = getLayoutInflater();
    llMemberIcon.removeAllViews();
    // Iterates downward from the last shown index, so with 5 selected the avatars for indexes 3 to
    // 0 are appended and the fifth pick gets no avatar.
    for (int i = count - 1; i >= 0; i--) {
      View convertView = LayoutInflater.from(this).inflate(R.layout.member_avatar, null);
      SimpleDraweeView sdvUserImage = (SimpleDraweeView) convertView.findViewById(R.id.user_icon);
      sdvUserImage.setImageURI(Uri.parse(contactsList.get(i).getAvatar() + "?width=100"));
      llMemberIcon.addView(convertView);
    }
    // Counts every selected contact, including those beyond the four avatars shown.
    btnInvite.setText("开始(" + contactsList.size() + ")");

  }

}
