/*
 * Builds the Discover tab, which has a looping banner carousel fed by an advertisement request and
 * a set of entry views that open web, community and service screens. processLogic starts an
 * AdvertismentParser with mHandler. The handler acts only on message what 0, reads its obj as the
 * banner list, turns it into image views and configures the CycleViewPagerFragment child found in
 * findViewById. Clicks reach onViewClick and onViewClicked through the binding created in
 * onCreateView, and onDestroyView releases that binding. Every entry handled by onViewClick also
 * sends a click analytics request before its screen starts.
 */
package com.zalmelia.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.config.AppConfig;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.model.Advertisment;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.User;
import com.zalmelia.parser.AdvertismentClickParser;
import com.zalmelia.parser.AdvertismentParser;
import com.zalmelia.parser.DataAnalyticsClickInfo;
import com.zalmelia.ui.CommunityActivity;
import com.zalmelia.ui.LawyerFirmActivity;
import com.zalmelia.ui.WebViewActivity;
import com.zalmelia.ui.company.UserServiceAcitivity;
import com.zalmelia.ui.topic.TopicListActivity;
import com.zalmelia.utils.DeviceUtils;
import com.zalmelia.utils.ModuleUtils;
import com.zalmelia.utils.SharedPreferencesUtil;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.utils.ViewFactory;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class DiscoverFragment extends BaseFragment {
    /**
     * Image views handed to the pager. The list is cleared on every banner result and refilled
     * with one extra view at each end when the banner list is not empty.
     */
    private List<SimpleDraweeView> views = new ArrayList<>();
    private List<Advertisment> bannerList;
    private AdvertismentClickParser advertismentClickParser;
    private Unbinder bind;
    private RelativeLayout alwy;

    /**
     * Because it uses the no-argument constructor, messages are handled on the Looper of the
     * thread that constructs this fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // The cast is unchecked. A null list skips all pager setup, although views has
                // already been cleared.
                bannerList = (List<Advertisment>) msg.obj;
                views.clear();
                if (bannerList != null) {
                    // the last and first banners are duplicated at both ends so the pager can loop
                    if (bannerList.size() > 0) {
                        // For banners A, B, C the list becomes C, A, B, C, A, which is five views
                        // for three banners.
                        views.add(ViewFactory.getImageView(getActivity(), bannerList.get(bannerList.size() - 1).imgUrl));
                        for (int i = 0; i < bannerList.size(); i++) {
                            views.add(ViewFactory.getImageView(getActivity(), bannerList.get(i).imgUrl));
                        }
                        views.add(ViewFactory.getImageView(getActivity(), bannerList.get(0).imgUrl));
                    }
                    // Looping, auto-advance, indicators and swiping are turned on only for two or
                    // more banners. A single banner, still padded to three views, or an empty list
                    // turns all four off.
                    if (bannerList.size() > 1) {
                        cycleViewPager.setCycle(true);
                        cycleViewPager.setWheel(true);
                        cycleViewPager.setShowIndicators(true);
                        cycleViewPager.setScrollable(true);
                    } else {
                        cycleViewPager.setCycle(false);
                        cycleViewPager.setWheel(false);
                        cycleViewPager.setShowIndicators(false);
                        cycleViewPager.setScrollable(false);
                    }
                    // The pager gets the padded view list together with the unpadded banner list,
                    // and clicks are reported to mAdCycleViewListener.
                    cycleViewPager.setData(views, bannerList, mAdCycleViewListener);
                    cycleViewPager.setTime(4000);
                    cycleViewPager.setIndicatorCenter();
                }
            }
        }
    };

    private CycleViewPagerFragment cycleViewPager;
    private CycleViewPagerFragment.ImageCycleViewListener mAdCycleViewListener = new CycleViewPagerFragment.ImageCycleViewListener() {
        @Override
        public void onImageClick(Object entity, int position, View view) {

            // A click acts only while the pager is in cycle mode, which the handler sets for two
            // or more banners. It also needs an Advertisment entity with a non-empty linkUrl,
            // which is then passed to ModuleUtils.startModuleActivity.
            if (cycleViewPager.isCycle() && entity instanceof Advertisment) {
                Advertisment advertisement = (Advertisment) entity;
                if (!StringUtils.isEmpty(advertisement.linkUrl)) {
                    ModuleUtils.startModuleActivity(getActivity(), advertisement);
                }
            }
        }
    };

    private View title_header;

    @Override
    protected int loadViewLayout() {
        return R.layout.discover_fragment_layout;
    }

    @Override
    protected void findViewById(View view) {
        // The pager is a child fragment, so it is looked up through the child fragment manager
        // instead of the view tree.
        cycleViewPager = (CycleViewPagerFragment) getChildFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
        title_header = view.findViewById(R.id.title_header);
        FrameLayout framelayout = (FrameLayout) view.findViewById(R.id.framelayout);
        // mActivity is set before setStatusBar, which receives it.
        mActivity = getActivity();
        setStatusBar(view, mActivity);
        try {
            ViewGroup.LayoutParams params = framelayout.getLayoutParams();
            // Sizes the banner frame to 0.387 of the screen width. For example, a 1080 px wide
            // screen gives 417.96, which the int cast truncates to 417 px.
            params.height = (int) (DeviceUtils.getScreenWidth(getContext()) * 0.387);
            framelayout.setLayoutParams(params);
        } catch (Exception e) {
            // the banner keeps its layout height
        }

    }

    @Override
    protected void initView(View view) {
        // mActivity may still be unset at this point, so it falls back to getActivity. A null view
        // skips both the title and the binding.
        if (mActivity == null) {
            mActivity = getActivity();
        }
        if (view == null) {
            return;
        }
        showTitle(false, false, 0, false, false, 0, R.string.tab_discover_str, mActivity);
        bind = ButterKnife.bind(view);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic() {
        registEventBus(true);
        // The parser receives mHandler, so its result comes back to handleMessage above, which
        // expects the banner list as message 0.
        AdvertismentParser parser = new AdvertismentParser(mHandler, 4);
        parser.getNetJson();
    }

    @Subscriber
    private void handleCountEvent(MessageEvent event) {
        // Only CHAT_MESSAGE_RECV events go past this check; every other event type returns at
        // once.
        if (event.getEvent() != MessageEvent.Event.CHAT_MESSAGE_RECV) {
            return;
        }
        event.getMessage().getMsgType();
    }

    private SimpleDraweeView user_icon;
    private ImageView point;

    /**
     * Shows the marker and the message avatar when the per-user count stored under
     * "circle_unread_count_" plus the user id is non-zero, and hides both when it is 0. With no
     * cached user nothing changes.
     */
    private void countUnreadMessage(MessageEntity message) {
        User user = CacheManager.getUserInfo();
        if (user != null) {
            int unreadCount = SharedPreferencesUtil.getInstance().getInt("circle_unread_count_" + user.getUserId(), 0);
            String avatar = message.getAvatar();
            user_icon.setImageURI(Uri.parse(avatar));
            if (unreadCount == 0) {
                point.setVisibility(View.GONE);
                user_icon.setVisibility(View.GONE);
            } else {
                point.setVisibility(View.VISIBLE);
                user_icon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated fields and click methods to the inflated view. The returned Unbinder
        // is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings once the view hierarchy is torn down. The binding clears its
        // target on the first unbind, so a second call would throw.
        unbinder.unbind();
    }

    /**
     * Each recognised id builds an Intent and sends a click record tagged with its entry label and
     * the target name before the screen opens. Unknown ids leave intent null, so nothing starts.
     */
    public void onViewClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.alwy://爱老无忧
                intent = new Intent(mActivity, WebViewActivity.class);
                // AppConfig.DEBUG chooses between the test page and the production page for the
                // web view.
                if (AppConfig.DEBUG) {
                    intent.putExtra(WebViewActivity.WEB_URL, "http://test.app.example/public/list.html?data=1");
                } else {
                    intent.putExtra(WebViewActivity.WEB_URL, "http://app.example/public/list.html?data=1");
                }
                new DataAnalyticsClickInfo("爱老无忧").setTargetName("发现").getNetJson();
                break;
            case R.id.fl_lawyer_firm://微律师行
                intent = new Intent(getActivity(), LawyerFirmActivity.class);
                new DataAnalyticsClickInfo("微律师行").setTargetName("发现").getNetJson();
                break;
            case R.id.tv_yilv_group://亿律圈
                intent = new Intent(getActivity(), CommunityActivity.class);
                // The three community entries share CommunityActivity and differ only in
                // ex_activity_op_type, which is 1, 2 or 3.
                intent.putExtra("ex_activity_op_type", 1);
                new DataAnalyticsClickInfo("亿律圈").setTargetName("发现").getNetJson();
                break;
            case R.id.tv_sq://社群
                intent = new Intent(getActivity(), CommunityActivity.class);
                intent.putExtra("ex_activity_op_type", 2);
                new DataAnalyticsClickInfo("社群").setTargetName("发现").getNetJson();
                break;
            case R.id.tv_shzz://社会组织
                intent = new Intent(getActivity(), CommunityActivity.class);
                intent.putExtra("ex_activity_op_type", 3);
                new DataAnalyticsClickInfo("社会组织").setTargetName("发现").getNetJson();
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }

    }

    /**
     * These fields are filled in by DiscoverFragment_ViewBinding and nulled again by its unbind.
     * They are package-private so that class can assign them.
     */
    LinearLayout viewRjzz;
    LinearLayout viewDlyj;
    LinearLayout viewDzht;
    LinearLayout viewSsbq;
    LinearLayout viewZjlz;
    LinearLayout viewJzxt;
    LinearLayout viewFljz;
    Unbinder unbinder;

    /**
     * Routes each service entry to UserServiceAcitivity with a type number from 1 to 7, or to
     * TopicListActivity for view_dlyj. view_zrbx has no field here, but the binding still sends
     * its clicks to this method.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_rjzz: //软件著作权
                UserServiceAcitivity.invoke(getContext(), 6);
                break;
            case R.id.view_dlyj:
                TopicListActivity.invoke(getContext());
                break;
            case R.id.view_dzht:
                UserServiceAcitivity.invoke(getContext(), 5);
                break;
            case R.id.view_ssbq:
                UserServiceAcitivity.invoke(getContext(), 1);
                break;
            case R.id.view_zjlz:
                UserServiceAcitivity.invoke(getContext(), 2);
                break;
            case R.id.view_jzxt:
                UserServiceAcitivity.invoke(getContext(), 3);
                break;
            case R.id.view_fljz:
                UserServiceAcitivity.invoke(getContext(), 4);
                break;
            case R.id.view_zrbx:
                UserServiceAcitivity.invoke(getContext(), 7);
                break;
            default:
                break;
        }
    }
}
