/*
 * Builds the home screen: a pull-to-refresh consultation list topped by a HomeHeaderView and an
 * inflated title-bar header, a floating red-packet/coupon icon, and title controls that change as
 * the list scrolls. HomePresenter fetches the data and replies through three Handlers. mHandler
 * fills or appends list pages, mRedAndCouponHandler takes red-bag/coupon counts, packet-opening
 * results and the delayed shake repeats, and mGetAllCouponHandler takes coupon claims. The
 * consultation list mConsultList and the red-bag/coupon result couponAndRed are shared by those
 * handlers, the click and scroll listeners and the EventBus subscribers. The subscribers react to
 * login changes, edited consultations, refresh requests and grab-order messages.
 */
package com.zalmelia.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.adapter.HomeConsultAdapter;
import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.HomeDialogEvent;
import com.zalmelia.event.LoginEvent;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.event.RefreshEvent;
import com.zalmelia.event.UpdateHomeEvent;
import com.zalmelia.model.CarouselBean;
import com.zalmelia.model.Consultation;
import com.zalmelia.model.Coupon;
import com.zalmelia.model.CouponAndRedBag;
import com.zalmelia.model.HomeAdBean;
import com.zalmelia.model.HotspotBean;
import com.zalmelia.model.RedBag;
import com.zalmelia.model.RewardConsultBean;
import com.zalmelia.parser.DataAnalyticsClickInfo;
import com.zalmelia.parser.GetUserAllcouponParser;
import com.zalmelia.parser.OpenRedPacketParser;
import com.zalmelia.ui.HomeActivity;
import com.zalmelia.ui.consultation.ConsultationDetailActivity;
import com.zalmelia.ui.consultation.PublishConsultationActivity;
import com.zalmelia.ui.consultation.SearchConsultActivity;
import com.zalmelia.ui.coupon.CouponActivity;
import com.zalmelia.ui.coupon.GetCouponListActivity;
import com.zalmelia.ui.coupon.LawyerCouponListActivity;
import com.zalmelia.ui.graborder.PublishQuickConsultActivity;
import com.zalmelia.ui.hotspot.HotspotDetailActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.DateUtils;
import com.zalmelia.utils.SharedPreferencesUtil;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.utils.YilvAnimationUtil;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.SmoothListView.SmoothListView;
import com.zalmelia.views.dialog.YilvNoticeDialog;
import com.zalmelia.views.homeView.HomeHeaderView;
import com.zalmelia.views.homeView.homebanner.HeaderBannerView;
import com.zalmelia.views.homeView.presenter.HomePresenter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements the SmoothListView listener so pull-down and auto-load gestures reach onRefresh and
 * onLoadMore, which pass them to the presenter.
 */
public class HomeNewFragment extends BaseFragment implements SmoothListView.ISmoothListViewListener {
    private static final String TAG = HomeNewFragment.class.getName();
    private SmoothListView listView;
    private View bottomBtn;
    private View headMenuView;
    private LinearLayout llDjmfzx;
    private ImageView headerLeftRedIcon;
    private View home_layout_header;
    protected boolean showHeaderView = true;
    /**
     * Set on item click to the clicked position. That position counts header rows as well as
     * consultations.
     */
    protected int currentPosition;

    private ImageView ivBackToTop;
    private HomePresenter presenter;
    private ImageView title_right_icon;
    private ImageView cart_anim_icon;
    private ImageView cart_anim_package;
    private MyTextView red_packet_count;
    private TextView ticket_anim_icon;
    private MyTextView title_left_tv;
    private SimpleDraweeView userIconView;
    private Activity mActivity;
    /**
     * The same list object is given to the adapter. A refresh replaces it, load-more appends to
     * it, and handlerConsultInfo edits it in place, so each change must be followed by
     * notifyDataSetChanged.
     */
    private List<Consultation> mConsultList;
    /**
     * Holds the latest red-bag/coupon result. It stays null until a reply arrives and is set back
     * to null on logout, so every reader checks for null first.
     */
    private CouponAndRedBag couponAndRed;
    private Animation mAnimation;
    private View home_red_packet_rl;
    // 红包动画
    protected static final int RED_PAG_NOTIF_ANIM = 100;
    private HomeHeaderView homeHeaderView;
    private HeaderBannerView headerBannerView;
    private View homeTabViewRl;
    private TextView titleCenterTv;
    private Animation topIconfadeIn;
    private Animation topIconShakeAnim;
    private HomeConsultAdapter adapter;
    private Animation ticketShakeAnim;

    /**
     * Runs on the main thread. It handles server replies about red packets and coupons, plus
     * RED_PAG_NOTIF_ANIM, the message that drives the repeating shake of the floating icon.
     */
    private Handler mRedAndCouponHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case RED_PAG_NOTIF_ANIM:
                    // Returns early because the lists below are read straight from couponAndRed.
                    if (couponAndRed == null)
                        return false;
                    List<RedBag> redbagList = couponAndRed.getRedbagList();
                    List<Coupon> couponList = couponAndRed.getCouponList();
                    // The icon shakes again only while a red bag or coupon is still pending. The
                    // shake's end listener in initRedPacket posts this message 3000 ms later, so
                    // the icon keeps repeating: shake, wait, shake.
                    if (couponAndRed != null && ((redbagList != null && redbagList.size() > 0) || (couponList != null && couponList.size() > 0))) {
                        home_red_packet_rl.startAnimation(topIconShakeAnim);
                    }
                    break;
                // Plays mAnimation on the packet image. That animation's end listener in
                // initRedPacket shows the first red bag in a popup, removes it from the list and
                // redraws the icon.
                case 3059:
                    cart_anim_package.startAnimation(mAnimation);
                    dismissPD();
                    break;
                // Stores the result, but draws the icon only while title_right_icon is hidden.
                // That icon is shown once the list is scrolled past its third row, and the
                // floating icon is kept hidden in that state.
                case 3057:
                    dismissPD();
                    couponAndRed = (CouponAndRedBag) msg.obj;
                    if (couponAndRed != null && !title_right_icon.isShown()) {
                        initRedPacket(couponAndRed);
                    }
                    break;
                // Hides every packet view and stops the icon animation so a failed opening leaves
                // nothing that can be clicked.
                case 3060:
                    BasicUtils.showToast("红包领取失败", 1000);
                    red_packet_count.setVisibility(View.GONE);
                    cart_anim_icon.setVisibility(View.GONE);
                    cart_anim_package.setVisibility(View.INVISIBLE);

                    home_red_packet_rl.clearAnimation();
                    dismissPD();
                    break;
                case 3058:
                    dismissPD();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Receives the reply to GetUserAllcouponParser, which is started from the coupon icon click.
     */
    private Handler mGetAllCouponHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Has no break, so after clearing the pending coupons and redrawing the icon it
                // falls into the next case. Both cases therefore dismiss progress and open
                // CouponActivity.
                case 3067:
                    if (couponAndRed != null) {
                        couponAndRed.setCouponList(null);
                        initRedPacket(couponAndRed);
                    }
                case 3068:
                    dismissPD();
                    startActivity(new Intent(mActivity, CouponActivity.class));
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Receives consultation pages requested through the presenter. Every branch re-enables
     * pull-to-refresh and dismisses the progress dialog.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3037: // 获取咨询列表成功
                    List<Consultation> list = (List<Consultation>) msg.obj;
                    Log.d(TAG, "GET_CONSULT_LIST_SUCCESS :" + list.toString());
                    listView.setPullRefreshEnable(true);
                    // initConsultViews decides whether the page replaces or extends the list, and
                    // whether load-more stays enabled.
                    initConsultViews(list);
                    stopLoad();
                    dismissPD();

                    break;
                case 3039: // 获取咨询列表失败
                    stopLoad();
                    dismissPD();
                    listView.setPullRefreshEnable(true);
                    break;
                // Replaces the displayed list with msg.obj directly, skipping the page-size and
                // refresh/append logic in initConsultViews.
                case 3038:
                    dismissPD();
                    listView.setPullRefreshEnable(true);
                    List<Consultation> consultationList = (List<Consultation>) msg.obj;
                    if (mConsultList == null) {
                        mConsultList = new ArrayList<>();
                    }
                    mConsultList.clear();
                    mConsultList = consultationList;
                    adapter.setData(mConsultList);
                    adapter.notifyDataSetChanged();
                    break;
                case -1:
                    dismissPD();
                    listView.setPullRefreshEnable(true);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected int loadViewLayout() {
        // Initialises the Baidu map SDK with the application context before the layout id is
        // handed back for inflation.
        SDKInitializer.initialize(ZalmeliaApplication.context);
        return R.layout.home_fragment_new_layout;
    }


    @Override
    protected void findViewById(View v) {
        // The presenter is handed this fragment along with the activity.
        presenter = new HomePresenter(getActivity(), this);
        home_layout_header = v.findViewById(R.id.title_header);
        titleCenterTv = (TextView) v.findViewById(R.id.title_center_tv);
        headerLeftRedIcon = (ImageView) v.findViewById(R.id.left_menu_img_signin);
        homeTabViewRl = v.findViewById(R.id.home_tab_view_rl);
        title_left_tv = (MyTextView) v.findViewById(R.id.title_left_tv);
        cart_anim_icon = (ImageView) v.findViewById(R.id.cart_anim_icon);
        cart_anim_package = (ImageView) v.findViewById(R.id.cart_anim_package);
        home_red_packet_rl = v.findViewById(R.id.home_red_packet_rl);
        red_packet_count = (MyTextView) v.findViewById(R.id.red_packet_count);
        ticket_anim_icon = (TextView) v.findViewById(R.id.ticket_anim_icon);
        userIconView = (SimpleDraweeView) v.findViewById(R.id.left_user_icon);
        listView = (SmoothListView) v.findViewById(R.id.consultation_list_view);
        bottomBtn = v.findViewById(R.id.bottom_ll);

        ivBackToTop = (ImageView) v.findViewById(R.id.back_to_top);
        title_right_icon = (ImageView) v.findViewById(R.id.title_right_icon);
        ivBackToTop.setOnClickListener(this);
        title_right_icon.setOnClickListener(this);
        // Load-more starts disabled. initConsultViews turns it on only after it receives a full
        // page of 10 items.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(true);
        listView.setRefreshTime(BasicUtils.getTime());
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);

        // mActivity must be set before initListHeader, which uses it to build the header view,
        // inflate the title bar and create the adapter.
        mActivity = getActivity();
        initListHeader();

        initUserdata();
    }

    @Override
    protected void setListener() {
        bottomBtn.setOnClickListener(this);
        home_layout_header.setOnClickListener(this);
        cart_anim_icon.setOnClickListener(this);
        ticket_anim_icon.setOnClickListener(this);
        userIconView.setOnClickListener(this);
        title_left_tv.setOnClickListener(this);

        listView.setSmoothListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Once headers are added, parent.getAdapter() is the header-wrapping adapter, so
                // position counts header rows. Header positions return no Consultation or
                // HotspotBean, so both branches skip them.
                Object obj = parent.getAdapter().getItem(position);
                if (obj instanceof Consultation) {
                    final Consultation consultation = (Consultation) obj;
                    // Position 0 is ignored even when it holds a consultation.
                    if (position == 0 || consultation == null)
                        return;
                    currentPosition = position;
                    Intent intent = new Intent(mActivity, ConsultationDetailActivity.class);
                    intent.putExtra("targetId", String.valueOf(consultation.getTid()));
                    startActivity(intent);

                    // Logs an analytics click tagged with the consultation's tid.
                    new DataAnalyticsClickInfo("免费咨询详情").setSn(String.valueOf(consultation.getTid())).getNetJson();
                } else if (obj instanceof HotspotBean) {
                    HotspotBean hotspotBean = (HotspotBean) obj;
                    Intent intent = new Intent(mActivity, HotspotDetailActivity.class);
                    intent.putExtra("hotspot_info_id", String.valueOf(hotspotBean.getTid()));
                    startActivity(intent);
                }

            }
        });
        listView.setOnScrollListener(new SmoothListView.OnSmoothScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: firstVisibleItem 3 gives the collapsed state. The tab menu is hidden,
                // the search and back-to-top icons appear, and the floating red-packet icon is
                // hidden with its shake stopped. Values 0 to 2 reverse all of this.
                if (firstVisibleItem > 2) {
                    homeTabViewRl.setVisibility(View.VISIBLE);
                    titleCenterTv.setText("首页");
                    ((HomeActivity) mActivity).hideTabMenu();
                    title_right_icon.setVisibility(View.VISIBLE);
                    red_packet_count.setVisibility(View.GONE);
                    home_red_packet_rl.setVisibility(View.INVISIBLE);
                    home_red_packet_rl.clearAnimation();
                    // Drops any pending shake message so the 3000 ms loop cannot restart the
                    // animation while the icon is hidden.
                    mRedAndCouponHandler.removeMessages(RED_PAG_NOTIF_ANIM);
                    if (topIconShakeAnim != null) {
                        topIconShakeAnim.cancel();
                    }
                    if (topIconfadeIn != null) {
                        topIconfadeIn.cancel();
                    }
                    ivBackToTop.setVisibility(View.VISIBLE);
                } else {
                    titleCenterTv.setText("首页");
                    homeTabViewRl.setVisibility(View.GONE);
                    bottomBtn.setVisibility(View.GONE);
                    ((HomeActivity) mActivity).showTabMenu();
                    // onScroll fires repeatedly. initRedPacket makes the container visible, so
                    // this check lets the fade-in run once when returning to the top instead of
                    // restarting on every scroll callback.
                    if (!home_red_packet_rl.isShown()) {
                        initRedPacket(couponAndRed);
                    }
                    title_right_icon.setVisibility(View.GONE);
                    ivBackToTop.setVisibility(View.GONE);
                }
                // Asks handleRefresh to recompute the bottom button, which depends on the tab-menu
                // state that was just toggled above.
                EventBus.getDefault().post(RefreshEvent.HOME_BOTTOM_BTN);
            }

            @Override
            public void onSmoothScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        });
    }

    @Override
    protected void processLogic() {
        // The event bus is registered before any request is started, so the @Subscriber methods
        // can receive the events that follow.
        registEventBus(true);
        presenter.getUserInfo(mHandler);
        presenter.getLocation();
        presenter.getNoticeData();
        // The progress dialog shown here is dismissed by whichever mHandler branch receives the
        // list reply.
        showPD();

        // The location permission request does not block loading. The first list page is requested
        // either way.
        int permission_location = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (permission_location == PackageManager.PERMISSION_DENIED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 40);
        }
        presenter.onRefresh(mHandler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_to_top:
                listView.smoothScrollToPositionFromTop(0, 0);
                home_layout_header.setBackgroundResource(R.color.title_bg);
                break;
            case R.id.bottom_ll:
                //  提问
                if (Constants.mUserInfo == null) {
                    BasicUtils.showLoginDialog(mActivity, "登录注册即可发布问题");
                } else {
                    if (Constants.mUserInfo != null && !UserPermission.lawyerPermission()) {
                        PublishQuickConsultActivity.invoke(mActivity, "16", null);
                        new DataAnalyticsClickInfo("我要咨询").getNetJson();
                    }
                }
                break;
            case R.id.cart_anim_icon:
                showPD();
                // Stops the shake loop while the request is in flight. Only the first red bag's id
                // is sent, and the icons are hidden at once whatever the outcome.
                // mRedAndCouponHandler handles the reply.
                mRedAndCouponHandler.removeMessages(RED_PAG_NOTIF_ANIM);
                if (couponAndRed != null && couponAndRed.getRedbagList() != null && couponAndRed.getRedbagList().size() > 0) {
                    new OpenRedPacketParser(mRedAndCouponHandler, String.valueOf(couponAndRed.getRedbagList().get(0).getRbid()))
                            .getNetJson();

                    red_packet_count.setVisibility(View.GONE);
                    cart_anim_icon.setVisibility(View.GONE);
                    cart_anim_package.setVisibility(View.INVISIBLE);
                } else {
                    red_packet_count.setVisibility(View.GONE);
                    cart_anim_icon.setVisibility(View.GONE);
                    cart_anim_package.setVisibility(View.INVISIBLE);
                    dismissPD();
                }
                break;
            // This view lives in the inflated title-bar header. Its click listener is set in
            // initListHeader.
            case R.id.djmfzx_rl:
                if (Constants.mUserInfo == null) {
                    BasicUtils.showLoginDialog(mActivity, "登录注册即可发布问题");
                } else {
                    if (Constants.mUserInfo != null && !UserPermission.lawyerPermission()) {
                        Intent intent = new Intent(mActivity, PublishConsultationActivity.class);
                        startActivity(intent);
                        new DataAnalyticsClickInfo("点我免费咨询").getNetJson();
                    }
                }
                break;
            case R.id.left_user_icon:
            case R.id.title_left_tv:
                // The avatar and the login text both toggle the HomeActivity side menu, passing
                // the current user when opening it.
                if (mActivity instanceof HomeActivity) {
                    HomeActivity homeActivity = (HomeActivity) mActivity;
                    {
                        if (homeActivity.isMenuShow())
                            homeActivity.closeMenu();
                        else
                            homeActivity.openMenu(Constants.mUserInfo);
                    }
                }
                new DataAnalyticsClickInfo("头像").getNetJson();
                break;
            case R.id.ticket_anim_icon:
                // The analytics click is logged before the login check, so guests are counted too.
                new DataAnalyticsClickInfo("优惠券").getNetJson();
                if (Constants.mUserInfo == null) {
                    BasicUtils.showLoginDialog(mActivity, "");
                    return;
                }

                // With coupons pending, every coupon is fetched and claimed through
                // GetUserAllcouponParser. Otherwise the user is routed by permission: lawyers go
                // to the lawyer coupon list and ordinary users to the coupon list.
                if (couponAndRed != null && couponAndRed.getCouponList() != null && couponAndRed.getCouponList().size() > 0) {
                    showPD();
                    new GetUserAllcouponParser(mGetAllCouponHandler).getNetJson();
                } else {
                    if (Constants.mUserInfo == null) {
                        startActivity(new Intent(mActivity, CouponActivity.class));
                    } else {
                        if (UserPermission.lawyerPermission()) {
                            LawyerCouponListActivity.invoke(mActivity);
                        } else
                            if (UserPermission.userPermission()) {
                                GetCouponListActivity.invoke(mActivity);
                            }
                    }
                }
                break;
            case R.id.title_header:
                listView.smoothScrollToPositionFromTop(0, 0);
                home_layout_header.setBackgroundResource(R.color.title_bg);
                break;
            case R.id.title_right_icon:
                SearchConsultActivity.invoke(mActivity, 0);
                break;
        }
    }


    // 显示用户信息
    private void initUserdata() {
        if (Constants.mUserInfo != null) {
            if (UserPermission.lawyerPermission()) {
                ticket_anim_icon.setText("");
            } else {
                ticket_anim_icon.setText(R.string.get_coupon_tip);
            }
            userIconView.setVisibility(View.VISIBLE);
            title_left_tv.setVisibility(View.GONE);

            if (UserPermission.userPermission()) {
                if (Constants.mUserInfo.getSignTime() == null
                        || !DateUtils.isSameDayForSign(Constants.mUserInfo.getSignTime())) {
                    headerLeftRedIcon.setVisibility(View.VISIBLE);
                } else {
                    headerLeftRedIcon.setVisibility(View.GONE);
                }
            } else {
                headerLeftRedIcon.setVisibility(View.GONE);
            }

        } else {
            userIconView.setVisibility(View.GONE);
            title_left_tv.setVisibility(View.VISIBLE);
        }
        if (Constants.mUserInfo != null && !TextUtils.isEmpty(Constants.mUserInfo.getAvatar())) {
            // Appends a width=200 query to the avatar address. Uri.EMPTY clears any previous
            // avatar, for example after logout.
            Uri uri = Uri.parse(Constants.mUserInfo.getAvatar() + "?width=200");
            userIconView.setImageURI(uri);
        } else {
            userIconView.setImageURI(Uri.EMPTY);

        }
    }

    /**
     * Builds the list headers. HomeHeaderView adds itself through fillView with the list, then the
     * title bar is inflated and added as a further header.
     */
    private void initListHeader() {
        homeHeaderView = new HomeHeaderView(mActivity);
        homeHeaderView.fillView(null, listView);
        headerBannerView = homeHeaderView.getHeaderBannerView();

        headMenuView = LayoutInflater.from(mActivity).inflate(R.layout.home_title_bar, null);
        llDjmfzx = (LinearLayout) headMenuView.findViewById(R.id.djmfzx_rl);
        MyTextView my_ask = (MyTextView) headMenuView.findViewById(R.id.djmfzx_tv);

        // Lawyers do not see the free-consultation prompt inside the title bar.
        if (Constants.mUserInfo != null && UserPermission.lawyerPermission()) {
            my_ask.setVisibility(View.GONE);
        }

        listView.removeHeaderView(headMenuView);
        listView.addHeaderView(headMenuView);

        // The headers are added before bindAdapter calls setAdapter, the order ListView requires
        // on older Android releases.
        bindAdapter();
        titleCenterTv.setText("首页");
        llDjmfzx.setOnClickListener(this);


    }

    public void addTop20GrapInfo(List<RewardConsultBean> rewardConsultBeen) {
        homeHeaderView.addRobOrderVerticalBanner(rewardConsultBeen);
    }

    //绑定 homeheaderview 模块数据
    public void bindHomeModuleView(List<CarouselBean> carouselList) {
        homeHeaderView.addFancyCoverFlowsView(carouselList);
        if (UserPermission.lawyerPermission()) {
            List<RewardConsultBean> list = DBManager.instance().findRewardConsultBeans();
            homeHeaderView.fillGrabOrderView(list);
        }
    }

    @Override
    public void onRefresh() {
        // The presenter's refresh state is read back in initConsultViews to decide between
        // replacing and appending.
        presenter.onRefresh(mHandler);

    }

    @Override
    public void onLoadMore() {
        presenter.onLoadMore(mHandler);
    }

    /**
     * Ends both the refresh and load-more spinners and stamps the time shown under the
     * pull-refresh header.
     */
    private void stopLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(BasicUtils.getTime());
    }

    /**
     * Treats 10 as a full page. For example, 9 items disable load-more because nothing more is
     * expected, while 10 keep it on. A refresh replaces the list. Load-more appends, unless the
     * list already contains every returned item by equals.
     */
    private void initConsultViews(List<Consultation> result) {
        if (result.size() < 10) {
            listView.setPullLoadEnable(false);
        } else {
            listView.setPullLoadEnable(true);
        }
        if (presenter.isRefresh()) {
            mConsultList = result;
            adapter.setData(mConsultList);
            adapter.notifyDataSetChanged();
        } else {
            // 新数据已全部加载过时不再追加
            if (!mConsultList.containsAll(result)) {
                mConsultList.addAll(result);
                adapter.notifyDataSetChanged();
            }
        }
        // Resets the flag so the next page counts as an append unless the presenter marks a new
        // refresh.
        presenter.setRefresh(false);
    }

    @Override
    public void onDestroy() {
        // Any exception from the superclass or presenter teardown is printed and swallowed, so
        // destruction always finishes.
        try {
            super.onDestroy();
            presenter.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows that may have changed while another screen was in front, such as reply
        // counts.
        if (adapter != null)
            adapter.notifyDataSetChanged();
        if (mActivity == null)
            mActivity = getActivity();
        // 获取红包、优惠券个数
        presenter.getRedBagAndCoupon(mRedAndCouponHandler);

        if (!SharedPreferencesUtil.getInstance().getBoolean("tip_home_service", false)) {
            // The preference read with default false triggers this event until it is stored as
            // true. handleUpdateTab in this fragment also receives it, and because TabId is "0" it
            // leaves the menu open.
            EventBus.getDefault().post(new UpdateHomeEvent("0", "tip"));
        }
        if (homeHeaderView != null && UserPermission.lawyerPermission()) {
            // 首页banner 抢单修改
            List<RewardConsultBean> list = DBManager.instance().findRewardConsultBeans();
            homeHeaderView.fillGrabOrderView(list);
        }
        if (headerBannerView != null) {
            // Restarts the banner loop. onPause removes it, so the banner rotates only while the
            // fragment is resumed.
            headerBannerView.enqueueBannerLoopMessage();
        }
        if (!UserPermission.lawyerPermission()) {
            presenter.getHomeRobMes();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (headerBannerView != null) {
            headerBannerView.removeBannerLoopMessage();
        }
        presenter.onPause();
    }

    /**
     * The first call creates the adapter around a new empty list. Later calls rebind the current
     * mConsultList and redraw it.
     */
    public void bindAdapter() {
        if (adapter == null) {
            adapter = new HomeConsultAdapter(mActivity);
            mConsultList = new ArrayList<>();
            adapter.setData(mConsultList);
            listView.setAdapter(adapter);
        } else {
            adapter.setData(mConsultList);
            adapter.notifyDataSetChanged();
        }

        // Lets handleRefresh decide whether the bottom ask button and its padding should appear.
        EventBus.getDefault().post(RefreshEvent.HOME_BOTTOM_BTN);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int permission_location = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (permission_location == PackageManager.PERMISSION_DENIED) {

        }
    }

    // 弹出活动推广

    private YilvNoticeDialog yilvNoticeDialog;

    /**
     * A null bean posts GET_COUPON instead of showing anything. The dialog is built once and
     * reused with new data on each call.
     */
    public void showNoticeView(HomeAdBean currentBean) {
        if (currentBean == null) {
            EventBus.getDefault().post(HomeDialogEvent.GET_COUPON);
            return;
        }
        if (yilvNoticeDialog == null)
            yilvNoticeDialog = new YilvNoticeDialog(mActivity).builder();
        yilvNoticeDialog.setData(currentBean);
        yilvNoticeDialog.show();
    }


    /**
     * Draws the floating icon and starts its animations. A pending red bag shows the count badge
     * and packet icon, pending coupons alone show the ticket, and neither shows the ticket with
     * every animation stopped. The container is made visible first, even when couponAndRed is
     * null.
     */
    private void initRedPacket(final CouponAndRedBag couponAndRed) {
        home_red_packet_rl.setVisibility(View.VISIBLE);

        if (couponAndRed == null) {
            red_packet_count.setVisibility(View.GONE);
            cart_anim_icon.setVisibility(View.GONE);
            ticket_anim_icon.setVisibility(View.VISIBLE);

            home_red_packet_rl.clearAnimation();
            if (topIconShakeAnim != null)
                topIconShakeAnim.cancel();
            return;
        }
        final List<RedBag> redbagList = couponAndRed.getRedbagList();
        final List<Coupon> couponList = couponAndRed.getCouponList();
        if (redbagList != null && redbagList.size() > 0) {
            // For example, three pending red bags show "3" on the badge.
            red_packet_count.setText(String.valueOf(couponAndRed.getRedbagList().size()));
            red_packet_count.setVisibility(View.VISIBLE);
            cart_anim_icon.setVisibility(View.VISIBLE);
            ticket_anim_icon.setVisibility(View.GONE);
        } else if (couponList != null && couponList.size() > 0) {
            red_packet_count.setVisibility(View.GONE);
            cart_anim_icon.setVisibility(View.GONE);
            ticket_anim_icon.setVisibility(View.VISIBLE);
        } else {
            ticket_anim_icon.setVisibility(View.VISIBLE);
            home_red_packet_rl.clearAnimation();
            cancelTicketAnim();
            if (topIconShakeAnim != null)
                topIconShakeAnim.cancel();
            return;
        }

        // Fresh animations are loaded on each call and stored in the fields, so the handler and
        // scroll listener always act on the latest ones.
        topIconfadeIn = AnimationUtils.loadAnimation(mActivity, R.anim.in_translate_top);
        topIconShakeAnim = AnimationUtils.loadAnimation(mActivity, R.anim.red_packet_cion_anim);

        home_red_packet_rl.startAnimation(topIconfadeIn);
        // The fade-in runs first. When it ends, the shake starts only if something is still
        // pending.
        topIconfadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if ((couponList != null && couponList.size() > 0) || (redbagList != null && redbagList.size() > 0)) {
                    home_red_packet_rl.startAnimation(topIconShakeAnim);
                } else {
                    home_red_packet_rl.clearAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        topIconShakeAnim.setAnimationListener(new Animation.AnimationListener() {
            private long delayMillis = 3000;

            @Override
            public void onAnimationStart(Animation animation) {
            }

            // Clears any queued repeat before scheduling one, so at most one RED_PAG_NOTIF_ANIM is
            // waiting at a time.
            @Override
            public void onAnimationEnd(Animation animation) {
                mRedAndCouponHandler.removeMessages(RED_PAG_NOTIF_ANIM);
                if ((couponList != null && couponList.size() > 0) || (redbagList != null && redbagList.size() > 0)) {
                    mRedAndCouponHandler.sendEmptyMessageDelayed(RED_PAG_NOTIF_ANIM, delayMillis);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // The opening animation is played by mRedAndCouponHandler. The lists captured here are the
        // same objects held by couponAndRed, so removals made here show up in the redraw.
        mAnimation = AnimationUtils.loadAnimation(ZalmeliaApplication.context, R.anim.red_packet_anim);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each opening pops up the first red bag and removes it. Calling initRedPacket
                // again then lowers the badge count, for example from 2 to 1, and shows the coupon
                // or empty state once the list is empty.
                if (redbagList.size() > 0) {
                    YilvAnimationUtil.getInstance().showPopWindows(mActivity, view, redbagList.get(0));
                    redbagList.remove(0);
                }
                home_red_packet_rl.setVisibility(View.INVISIBLE);
                cart_anim_package.setVisibility(View.INVISIBLE);
                home_red_packet_rl.clearAnimation();
                initRedPacket(couponAndRed);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Reuses one shake animation for the ticket. Its end listener restarts it immediately, so it
     * loops until cancelTicketAnim detaches the listener.
     */
    private void initTicketAnim() {

        if (ticketShakeAnim == null) {
            ticketShakeAnim = AnimationUtils.loadAnimation(mActivity, R.anim.red_packet_cion_anim);
        }
        ticketShakeAnim.setAnimationListener(new Animation.AnimationListener() {
            private long delayMillis = 3000;

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ticket_anim_icon.startAnimation(ticketShakeAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public View getTicketView() {
        return ticket_anim_icon;
    }

    //  开启优惠卷动画
    public void startTicketAnim() {
        initTicketAnim();
        ticket_anim_icon.startAnimation(ticketShakeAnim);
    }

    //  关闭优惠卷动画
    public void cancelTicketAnim() {
        if (ticketShakeAnim != null) {
            ticket_anim_icon.clearAnimation();
            ticketShakeAnim.setAnimationListener(null);
            ticketShakeAnim.cancel();
        }
    }

    /**
     * 获取头部banner
     */
    public HeaderBannerView getHeaderBannerView() {
        if (homeHeaderView != null) {
            return homeHeaderView.getHeaderBannerView();
        }
        return null;
    }

    public SmoothListView getListView() {
        return listView;
    }

    /**
     * Every login event refreshes the header user views. Logout also drops couponAndRed and hides
     * the packet icons. Exceptions are printed and swallowed.
     */
    @Subscriber
    private void handlerUserInfo(LoginEvent event) {
        try {
            initUserdata();
            if (event == LoginEvent.LOGOUT) {
                couponAndRed = null;
                red_packet_count.setVisibility(View.GONE);
                cart_anim_icon.setVisibility(View.GONE);
                home_red_packet_rl.clearAnimation();
                topIconShakeAnim.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Matches by tid compared as strings and changes only the first match. An isDelete of 1
     * removes the row; otherwise only the reply count is copied.
     */
    @Subscriber
    private void handlerConsultInfo(Consultation consultation) {
        if (consultation == null)
            return;
        for (int i = 0; i < mConsultList.size(); i++) {
            if (String.valueOf(mConsultList.get(i).getTid()).equals(String.valueOf(consultation.getTid()))) {// 匹配id
                if (consultation.getIsDelete() == 1) {// 删除
                    mConsultList.remove(i);
                } else {
                    mConsultList.get(i).setReplyNum(consultation.getReplyNum());
                }
                break;
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Subscriber
    private void handleRefresh(RefreshEvent event) {
        if (event == RefreshEvent.HOME_REFRESH) {
            presenter.onRefresh(mHandler);
        } else if (event == RefreshEvent.HOME_LIST_TO_TOP) {
            listView.smoothScrollToPositionFromTop(0, 0);
            home_layout_header.setBackgroundResource(R.color.title_bg);

        } else if (event == RefreshEvent.HOME_BOTTOM_BTN) {

            // Lawyers never see the bottom button. Other users see it only while the HomeActivity
            // tab menu is hidden, with 40 dp of bottom padding so the last row is not covered by
            // the button.
            if (Constants.mUserInfo != null && UserPermission.lawyerPermission()) {
                bottomBtn.setVisibility(View.GONE);
                listView.setPadding(0, 0, 0, 0);
            } else {
                if (((HomeActivity) mActivity).isTabMenuShow()) {
                    bottomBtn.setVisibility(View.GONE);
                    listView.setPadding(0, 0, 0, 0);

                } else {
                    bottomBtn.setVisibility(View.VISIBLE);
                    listView.setPadding(0, 0, 0, BasicUtils.dip2px(getContext(), 40));
                }
            }
        } else if (event == RefreshEvent.CHOOSE_CONSULT_LIST) {
            // Jumps the list straight to position 3 and resets the title background.
            listView.setSelection(3);
            home_layout_header.setBackgroundResource(R.color.title_bg);
        } else if (event == RefreshEvent.REFRESH_CONSULT_SWITCH) {
            // Reads the stored off-service flag, default false, and passes it to the header view.
            boolean offService = SharedPreferencesUtil.getInstance().getBoolean("isOffService", false);
            getHomeHeaderView().isOffService(offService);
        }
    }

    @Subscriber
    private void handleUpdateTab(UpdateHomeEvent event) {
        showHeaderView = true;
        // Any tab other than "0" closes the HomeActivity side menu.
        if (!event.TabId.equals("0")) {
            if (mActivity instanceof HomeActivity) {
                ((HomeActivity) mActivity).closeMenu();
            }
        }
    }

    @Subscriber
    private void homeDialogEventHandle(HomeDialogEvent homeDialogEvent) {
        // Only GET_NOTICE is handled here. It asks the presenter for the notice data again.
        if (homeDialogEvent == HomeDialogEvent.GET_NOTICE) {
            presenter.getNoticeData();
        }
    }

    @Subscriber
    private void MessageEventHandle(MessageEvent event) {
        // 抢单通知
        if (event.getEvent() == MessageEvent.Event.GRAB_ORDER_INFO_CHANGED || event.getEvent() == MessageEvent.Event.ORDER_ROBBED) {
            // Debounces grab-order updates for lawyers. For example, three events 100 ms apart
            // leave one pending message, which reloads the database 500 ms after the last event.
            if (UserPermission.lawyerPermission()) {
                handler.removeMessages(UPDATE_ORDER_ROBBED);
                handler.sendEmptyMessageDelayed(UPDATE_ORDER_ROBBED, 500);
            }
        }
    }

    public static final int UPDATE_ORDER_ROBBED = 0X01;

    /**
     * Handles the debounced UPDATE_ORDER_ROBBED message by reading the stored RewardConsultBean
     * rows and refilling the header's grab-order view.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == UPDATE_ORDER_ROBBED) {
                List<RewardConsultBean> list = DBManager.instance().findRewardConsultBeans();
                homeHeaderView.fillGrabOrderView(list);
            }
            return false;
        }
    });

    public HomeHeaderView getHomeHeaderView() {
        return homeHeaderView;
    }

    @Override
    protected void initView(View mContentView) {

    }

    /**
     * Passes the text straight to the header's marquee.
     */
    public void marqueeInfo(String result) {
        homeHeaderView.setMarqueeText(result);
    }
}
