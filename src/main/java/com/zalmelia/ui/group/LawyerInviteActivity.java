/*
 * Lets the user pick contacts from two tabbed contact lists and invite them into the group whose
 * id arrives in the "group_id" intent extra. Each tab is a ContactsFragment in invite mode. The
 * fragments post ContactsEvent messages on the EventBus, which add to or remove from contactsList;
 * each change redraws up to four avatars and the count on the invite button. Pressing invite joins
 * the selected user ids with commas and hands them, with mHandler, to InviteJoinGroupParser. The
 * reply code in mHandler picks the toast and, on success, closes group detail screens and this
 * one.
 */
package com.zalmelia.ui.group;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.zalmelia.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class LawyerInviteActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
  @BindView(R.id.tabs) protected PagerSlidingTabStrip mPagerTabs;
  @BindView(R.id.view_pager) protected ViewPager mPager;
  @BindView(R.id.ll_member_icon) protected LinearLayout llMemberIcon;
  @BindView(R.id.btn_invite) protected TextView btnInvite;
  @BindView(R.id.title_left_img) protected ImageView title_left_img;
  private DisplayMetrics dm;
  private FragmentPagerAdapter mAdapter;
  private Tabs[] mTabs;
  /**
   * Contacts selected for invitation, in the order their add events arrived; only
   * handleSelectContacts changes it, and onClick reads it.
   */
  private List<ContactsEntity> contactsList = new ArrayList<>();
  /**
   * Read from the intent in processLogic and passed both to the parser and to every tab fragment;
   * it is null if the extra is missing.
   */
  private String groupId;
  /**
   * Created as a field initializer on the activity's thread, so the parser's result messages are
   * handled on that thread's looper. A what of 0 means success, 3083 gets its own toast, and every
   * other value shows the generic failure toast.
   */
  private Handler mHandler = new Handler() {
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == 0) {
        BasicUtils.showToast("邀请成功", 0);
        // Tells EventBus subscribers of RefreshEvent.GROUP_DETAIL_REFESH to refresh before the
        // detail screens below are closed.
        EventBus.getDefault().post(RefreshEvent.GROUP_DETAIL_REFESH);
        try {
          // Every GroupDetailActivity tracked in ZalmeliaApplication.mList is closed, not only the
          // one that opened this screen. Any exception while walking the list is swallowed, so
          // this screen still finishes.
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
        finish();

      } else if (msg.what == 3083) {
        BasicUtils.showToast("邀请人数过多，已达该群人数上限", 0);
      } else {
        BasicUtils.showToast("邀请失败", 0);
      }

    }


  };

  @Override protected void loadViewLayout() {
    setContentView(R.layout.activity_lawyer_invite_friends);
    ButterKnife.bind(this);
  }

  @Override protected void findViewById() {

  }

  @Override protected void initView() {

  }

  @Override protected void processLogic() {
    registEventBus(true);
    this.groupId = getIntent().getStringExtra("group_id");
    // dm must be set before setTabsStyles, which converts its dp and sp sizes to pixels through
    // it.
    dm = getResources().getDisplayMetrics();

    // mTabs is filled before the adapter is attached, because getCount, getPageTitle and both item
    // methods index into it.
    mTabs = Tabs.values();
    setTabsStyles();
    // The adapter is created only once. A second call reuses it.
    if (mAdapter == null) mAdapter = new TabPageAdapter(getSupportFragmentManager());
    mPager.setAdapter(mAdapter);
    // A limit equal to the tab count (2) keeps both tab pages attached while the other is shown,
    // instead of destroying and recreating them.
    mPager.setOffscreenPageLimit(mTabs.length);
    mPagerTabs.setViewPager(mPager);
  }

  @Override protected void setListener() {

  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * Converts dp and sp values to pixels through dm; for example, 16sp at a scaledDensity of 2.0
   * becomes 32 px. Colours with a leading 00 alpha byte are fully transparent.
   */
  private void setTabsStyles() {

    mPagerTabs.setShouldExpand(true);
    mPagerTabs.setDividerColor(Color.parseColor("#00f5f5f5"));
    mPagerTabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        1, dm));
    mPagerTabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        2, dm));
    mPagerTabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
        dm));
    mPagerTabs.setBackgroundColor(Color.parseColor("#00ffcc00"));
    mPagerTabs.setIndicatorColor(Color.parseColor("#ffffff"));
    mPagerTabs.setIndicatorHeight(2);
    mPagerTabs.setUnderlineColor(Color.parseColor("#00ffcc00"));
    mPagerTabs.setTextColor(Color.parseColor("#ffffff"));
    mPagerTabs.setNeedBold(false);
    mPagerTabs.setSelectedTextColor(Color.parseColor("#ffffff"));
    mPagerTabs.setSelectTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
        dm));
    mPagerTabs.setTabBackground(0);
    // Page-change callbacks reach this activity through the strip; all three of them are empty
    // here.
    mPagerTabs.setOnPageChangeListener(this);
  }

  @Override public void onPageSelected(int arg0) {

  }

  @Override public void onPageScrolled(int arg0, float arg1, int arg2) {

  }

  @Override public void onPageScrollStateChanged(int arg0) {

  }

  /**
   * The invite branch builds a comma-separated id list, so selected ids 12 and 34 give "12,34".
   * With nothing selected the string is empty, a prompt toast is shown and no request is sent.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_invite:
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
        // This method does not finish the screen; only a what of 0 arriving in mHandler does.
        new InviteJoinGroupParser(mHandler, groupId, userIds).getNetJson();
        break;
      case R.id.title_left_img:
        finish();
        break;
    }
  }

  /**
   * Receives ContactsEvent posts from the fragments. An add appends the contact without checking
   * whether that user is already in the list. A delete removes only the first entry whose user id
   * matches by ==.
   */
  @Subscriber private void handleSelectContacts(ContactsEvent contactsEvent) {
    ContactsEntity e = contactsEvent.getContacts();
    switch (contactsEvent.getEvent()) {
      case ADD_INVITE_CONTACTS:
        contactsList.add(e);
        break;
      case DEL_INVITE_CONTACTS:
        for (ContactsEntity entity : contactsList) {
          if (entity.getUserId() == e.getUserId()) {
            contactsList.remove(entity);
            // The break right after remove is required: continuing a for-each over an ArrayList
            // after removing from it would throw ConcurrentModificationException.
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
    // The avatar row is rebuilt from scratch on every event, so removed contacts disappear from
    // it.
    llMemberIcon.removeAllViews();
    // Walks from the highest shown index down. With 6 selected, count is 4 and the avatars for
    // indexes 3, 2, 1 and 0 are appended in that order, so the earliest pick ends up last.
    for (int i = count - 1; i >= 0; i--) {
      View convertView = LayoutInflater.from(this).inflate(R.layout.member_avatar, null);
      SimpleDraweeView sdvUserImage = (SimpleDraweeView) convertView.findViewById(R.id.user_icon);
      sdvUserImage.setImageURI(Uri.parse(contactsList.get(i).getAvatar() + "?width=100"));
      llMemberIcon.addView(convertView);
    }
    // Shows the full selection size, not the capped avatar count, so 6 selected gives "开始(6)".
    btnInvite.setText("开始(" + contactsList.size() + ")");

  }

  /**
   * idx is passed to the fragment as its request type, 1 or 2.
   */
  private enum Tabs {
    ATTENTION(ContactsFragment.REQUEST_TYPE_ATTENTION, "我的关注"),
    FANS(ContactsFragment.REQUEST_TYPE_FANS, "我的粉丝");

    public int idx;
    public String tabName;

    Tabs(int i, String tabName) {
      this.idx = i;
      this.tabName = tabName;
    }
  }

  /**
   * Serves one ContactsFragment per entry of mTabs, each configured for invites.
   */
  class TabPageAdapter extends FragmentPagerAdapter {

    public TabPageAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override public CharSequence getPageTitle(int position) {
      // The modulo keeps any position inside mTabs; with two tabs, position 3 maps to FANS.
      return mTabs[position % mTabs.length].tabName;
    }

    @Override public int getCount() {
      return mTabs.length;
    }

    /**
     * FragmentPagerAdapter can return a fragment the FragmentManager already holds, for example
     * after recreation, without calling getItem. Request type, invite mode and group id are
     * therefore applied again here to whichever fragment comes back.
     */
    @Override public Object instantiateItem(ViewGroup container, int position) {
      Object item = super.instantiateItem(container, position);
      if (item instanceof ContactsFragment) {
        ContactsFragment f = (ContactsFragment) item;
        f.setReqType(mTabs[position].idx);
        f.setIsInvite(true);
        f.setGroupId(groupId);
      }
      return item;
    }

    /**
     * Returns a new fragment after setting its request type, invite mode and group id.
     * If that throws, the exception is swallowed and null is returned.
     */
    @Override public Fragment getItem(int position) {
      ContactsFragment mfragment = null;
      try {
        mfragment = new ContactsFragment();
        mfragment.setReqType(mTabs[position].idx);
        mfragment.setIsInvite(true);
        mfragment.setGroupId(groupId);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return mfragment;
    }
  }
}
