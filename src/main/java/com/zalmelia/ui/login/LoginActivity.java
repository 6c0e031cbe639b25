/*
 * Login screen that shows two login forms as swipeable tabs: phone-number quick login first, then
 * account and password login. Both fragments are built once in initView and served by
 * TabPageAdapter, and TabLayout takes its labels from the same array. The title bar's left image
 * closes the screen and its right text opens registration, prefilled with phoneNum when that value
 * is a valid phone number. findViewById must run before initView and setListener, because both use
 * the views it looks up.
 */
package com.zalmelia.ui.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.zalmelia.R;
import com.zalmelia.db.DBManager;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.fragment.BaseFragment;
import com.zalmelia.ui.login.fragment.LoginFargment;
import com.zalmelia.ui.login.fragment.ShortcutLoginFargment;
import com.zalmelia.utils.BasicUtils;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {

    protected ViewPager mPager;
    protected TabLayout mPagerTabs;
    private FragmentPagerAdapter mAdapter;
    /**
     * Array order is page order: index 0 is quick login, index 1 is password login; the adapter
     * reads it for fragments, titles and count.
     */
    private Tabs[] mTabs;
    private DisplayMetrics dm;

    protected ImageView titleLeftImg;
    private TextView titleRightTv;
    private ImageView ivSendDiscount;
    private String phoneNum;

    @Override
    protected void initView() {
        this.showTitle(true, true, R.drawable.back_icon_bg, true, false,
                R.string.zalmelia_regist, R.string.zalmelia_login, this);
        mTabs = new Tabs[2];
        mTabs[0] = new Tabs(0, "手机号快捷登录", ShortcutLoginFargment.newInstance());
        mTabs[1] = new Tabs(1, "账号密码登录", LoginFargment.newInstance());
        dm = this.getResources().getDisplayMetrics();
        mAdapter = new TabPageAdapter(getSupportFragmentManager());
        mPager.setAdapter(mAdapter);
        // A limit equal to the tab count (2) keeps both fragments alive, so text typed in one form
        // survives switching to the other.
        mPager.setOffscreenPageLimit(mTabs.length);
        mPagerTabs.setupWithViewPager(mPager);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_tab);
    }

    @Override
    protected void findViewById() {
        mPagerTabs = (TabLayout) this.findViewById(R.id.tabs);
        mPager = (ViewPager) this.findViewById(R.id.view_pager);
        titleLeftImg = (ImageView) this.findViewById(R.id.title_left_img);
        titleRightTv = (TextView) this.findViewById(R.id.title_right_tv);
        ivSendDiscount = (ImageView) this.findViewById(R.id.send_discount);
    }

    @Override
    protected void setListener() {
        titleLeftImg.setOnClickListener(this);
        titleRightTv.setOnClickListener(this);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position,
                                       float positionOffset, int positionOffsetPixels) {

            }

            @SuppressWarnings("ConstantConditions")
            @Override
            public void onPageSelected(int position) {
                // Hides the soft keyboard on every page change; both null checks skip the call
                // when no view has focus or it has no window token.
                if (LoginActivity.this.getCurrentFocus() != null) {
                    if (LoginActivity.this.getCurrentFocus().getWindowToken() != null) {
                        manager.hideSoftInputFromWindow(LoginActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }

            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass call runs first, then the result goes to UMShareAPI so that its pending
        // login or share callbacks can finish.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void processLogic() {
        //关闭db
        DBManager.instance().close();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            //申请WRITE_EXTERNAL_STORAGE权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 20);//自定义的code
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_img:
                finish();
                break;
            case R.id.title_right_tv:
                Intent intent = new Intent(this, RegistFirstActivity.class);
                // Prefills only when phoneNum is non-empty and passes BasicUtils.checkPhoneNum;
                // otherwise registration opens with no "phone_num" extra.
                if (!TextUtils.isEmpty(phoneNum) && BasicUtils.checkPhoneNum(phoneNum)) {
                    intent.putExtra("phone_num", phoneNum);
                }
                startActivity(intent);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Clears the pager's child views before the superclass teardown.
        mPager.removeAllViews();
        super.onDestroy();
    }

    /**
     * Binds a tab label to its fragment; idx is stored but not read in this class.
     */
    private class Tabs {
        public int idx;
        public String tabName;
        public BaseFragment fragment;

        private Tabs(int idx, String tabName, BaseFragment fragment) {
            this.idx = idx;
            this.tabName = tabName;
            this.fragment = fragment;
        }

    }

    class TabPageAdapter extends FragmentPagerAdapter {

        public TabPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            BaseFragment fragment = null;
            try {
                // Returns the fragment created in initView rather than a new one; an out-of-range
                // position is caught and yields null.
                fragment = mTabs[position].fragment;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Modulo wraps the position into range, e.g. position 3 with 2 tabs gives index 1, the
            // password tab.
            return mTabs[position % mTabs.length].tabName;
        }

        @Override
        public int getCount() {
            return mTabs.length;
        }
    }

    /**
     * Holds the number used to prefill registration; setPhoneNum lets other code supply it before
     * the register button is tapped.
     */
    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
