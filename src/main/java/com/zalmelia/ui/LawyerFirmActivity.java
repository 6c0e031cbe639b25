/*
 * Shows lawyer firms in a two-column grid under a banner carousel header, with pull-to-refresh and
 * paging that starts when the list is scrolled. Both parsers report back through the one Handler:
 * message 0 carries banners, 3048 a page of firms that replaces or extends the list depending on
 * isRefresh, 3049 a list that replaces it outright, and -1 ends loading. Refresh and load-more
 * requests are debounced by removing and re-posting runnables 200 ms ahead on that Handler. The
 * isRefresh flag is set when a refresh starts and cleared by stopLoad and loadMore, and it blocks
 * auto-loading while set. For users with lawyer permission, a background thread pulses the shop
 * button every 1.5 s until the activity is destroyed.
 */
package com.zalmelia.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.adapter.LawyerFirmAdapter;
import com.zalmelia.event.RefreshEvent;
import com.zalmelia.model.Advertisment;
import com.zalmelia.model.LawyerFirm;
import com.zalmelia.parser.AdvertismentClickParser;
import com.zalmelia.parser.AdvertismentParser;
import com.zalmelia.parser.LawyerFirmSearchParser;
import com.zalmelia.parser.PageViewInfoParser;
import com.zalmelia.ui.fragment.CycleViewPagerFragment;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.DeviceUtils;
import com.zalmelia.utils.ModuleUtils;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.utils.ViewFactory;
import com.zalmelia.views.listview.XListView;
import com.zalmelia.widget.AutoLoadListener;
import com.zalmelia.widget.GridViewWithHeaderAndFooter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class LawyerFirmActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    protected static final String TAG = "LawyerFirmActivity";

    private AdvertismentParser bannerParser;
    private AdvertismentClickParser advertismentClickParser;

    private View mHeaderView;
    private View mFooterView;
    private CycleViewPagerFragment cycleViewPager;
    private List<Advertisment> bannerList;

    private GridViewWithHeaderAndFooter mGridView;
    private LawyerFirmAdapter adapter;
    private List<LawyerFirm> mLawyerList;
    /**
     * Carousel pages, cleared and rebuilt on every banner message; it always holds two more images
     * than there are banners.
     */
    private List<SimpleDraweeView> views = new ArrayList<SimpleDraweeView>();
    private PtrClassicFrameLayout ptrFrame;
    private LawyerFirmSearchParser searchParser;

    private ImageView iconTitleRight;

    private ImageView ivLawyerFirm;//鼓掌图标

    /**
     * Decides whether a 3048 reply replaces or extends the list, and keeps auto-loading from
     * firing while true.
     */
    private boolean isRefresh;
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Returning false lets the Handler's own handleMessage run after this callback as
            // well.
            switch (msg.what) {
                // Hides the progress dialog, clears isRefresh and closes the pull-to-refresh
                // header.
                case -1:
                    dismissPD();
                    stopLoad();
                    break;

                case 3048:
                    // A refresh swaps in the delivered list; otherwise the page is appended, so 20
                    // loaded firms plus a page of 20 gives 40.
                    if (isRefresh) {
                        mLawyerList.clear();
                        mLawyerList = (List<LawyerFirm>) msg.obj;
                    } else {
                        mLawyerList.addAll((List<LawyerFirm>) msg.obj);
                    }
                    adapter.setData(mLawyerList);
                    adapter.notifyDataSetChanged();
                    stopLoad();
                    // The footer follows the size of the delivered page, not the total: a last
                    // page of 12 hides it, which also stops auto-loading.
                    updateFooter(((List<LawyerFirm>) msg.obj).size());
                    break;
                // Unlike 3048, this path does not call stopLoad and leaves isRefresh true, so
                // auto-loading stays blocked until a later stopLoad or loadMore clears it.
                case 3049:
                    final List<LawyerFirm> lawyerFirms = (List<LawyerFirm>) msg.obj;
                    mLawyerList.clear();
                    mLawyerList = lawyerFirms;
                    adapter.setData(mLawyerList);
                    adapter.notifyDataSetChanged();
                    // Here the footer follows the size of the whole list.
                    updateFooter(mLawyerList.size());
                    isRefresh = true;
                    break;
                case 0:
                    bannerList = (List<Advertisment>) msg.obj;
                    views.clear();
                    // A null banner list removes the header entirely.
                    if (bannerList == null) {
                        mGridView.removeHeaderView(mHeaderView);
                    } else if (bannerList.size() > 0) {
                        // The header is added back only when the grid has none, and the remove
                        // before the add keeps the same view from being attached twice.
                        if (mGridView.getHeaderViewCount() == 0) {
                            mGridView.removeHeaderView(mHeaderView);
                            mGridView.addHeaderView(mHeaderView);
                        }
                        mHeaderView.setVisibility(View.VISIBLE);
                        // Pages are the last banner, every banner, then the first: banners A, B, C
                        // give C, A, B, C, A.
                        views.add(ViewFactory.getImageView(LawyerFirmActivity.this, bannerList.get(bannerList.size() - 1).imgUrl));
                        for (int i = 0; i < bannerList.size(); i++) {
                            views.add(ViewFactory.getImageView(LawyerFirmActivity.this, bannerList.get(i).imgUrl));
                        }
                        views.add(ViewFactory.getImageView(LawyerFirmActivity.this, bannerList.get(0).imgUrl));
                        // A single banner turns off cycling, auto-wheel, indicators and swiping;
                        // since clicks are handled only while cycling, a lone banner's click does
                        // nothing.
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
                        cycleViewPager.setData(views, bannerList, mAdCycleViewListener);
                        cycleViewPager.setTime(4000);
                        cycleViewPager.setIndicatorCenter();
                    } else {
                        // An empty list drops the header only when one is present.
                        if (mGridView.getHeaderViewCount() == 1 && mHeaderView != null) {
                            mGridView.removeHeaderView(mHeaderView);
                        }
                    }
                    break;
            }
            return false;
        }
    });
    /**
     * Called by AutoLoadListener as the grid scrolls; it loads more only when no refresh is
     * pending and the footer is visible, meaning the last result held at least 20 items.
     */
    AutoLoadListener.AutoLoadCallBack autoLoadCallBack = new AutoLoadListener.AutoLoadCallBack() {
        @Override
        public void execute() {
            if (!isRefresh && mFooterView.getVisibility() == View.VISIBLE) {
                onLoadMore();
            }
        }
    };

    /**
     * Starts the frame's refresh animation 100 ms later, which goes through onRefreshBegin into
     * onRefresh.
     */
    public void showLoading() {
        if (ptrFrame != null) {
            ptrFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrFrame.autoRefresh(true);
                }
            }, 100);
        }
    }

    public void updateFooter(int total) {
        // Below 20 items the footer is hidden, and a hidden footer also stops autoLoadCallBack
        // from loading more.
        if (total < 20) {
            mFooterView.setVisibility(View.GONE);
        } else {
            mFooterView.setVisibility(View.VISIBLE);
        }
    }

    private Runnable loadMoreRunable = new Runnable() {

        @Override
        public void run() {
            loadMore();
        }
    };
    /**
     * Marks the load as a refresh so the 3048 reply replaces the list, then restarts fetching from
     * page 1.
     */
    private Runnable refreshRunable = new Runnable() {

        @Override
        public void run() {
            isRefresh = true;
            initData();
        }
    };
    private AdapterView.OnItemClickListener gridItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object object = adapter.getItem(position);
            if (object instanceof LawyerFirm) {
                LawyerFirm lawyerFirm = (LawyerFirm) object;
                // Opens the firm's shop page by lawyer id and records a page view for entering it.
                WebViewActivity.invokeUserMicShop(LawyerFirmActivity.this, String.valueOf(lawyerFirm.getLawyerId()));
                new PageViewInfoParser("浏览微律师行", "进入微行").getNetJson();
                //微行主体）浏览微行：活动名称为“浏览微律师行”
            }
        }
    };
    //广告轮播点击回调
    private CycleViewPagerFragment.ImageCycleViewListener mAdCycleViewListener = new CycleViewPagerFragment.ImageCycleViewListener() {
        @Override
        public void onImageClick(Object info, int position, View view) {
            // Clicks count only in cycling mode, that is with more than one banner, and only for
            // ads with a non-empty link.
            if (cycleViewPager.isCycle()) {
                if (info instanceof Advertisment) {
                    Advertisment advertisment = (Advertisment) info;
                    if (!StringUtils.isEmpty(advertisment.linkUrl)) {
                        ModuleUtils.startModuleActivity(LawyerFirmActivity.this, advertisment);
                    }
                }
            }
        }
    };

    @Override
    protected void initView() {
        showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, R.string.lawyer_firm, this);
        // Builds the grid, its header and footer before the pull frame is set up below.
        initGridView();

        ptrFrame.setLastUpdateTimeRelateObject(this);
        // The pull must travel 1.2 times the header height against a resistance of 3.5, and with
        // pull-to-refresh off the refresh fires on release rather than when that distance is
        // reached.
        ptrFrame.setResistance(3.5f);
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrame.setDurationToClose(200);
        ptrFrame.setDurationToCloseHeader(1000);
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refreshing is allowed only when the grid is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });
        // Assigned after initGridView, so the adapter is built with null and gets the list only
        // through setData when a firm message arrives.
        mLawyerList = new ArrayList<>();
        iconTitleRight.setImageResource(R.drawable.search_white);
        iconTitleRight.setVisibility(View.VISIBLE);

        //加上开启和未开启的图标，如果是律师身份UserPermission.lawyerPermission()才显示
        if (Constants.mUserInfo != null && UserPermission.lawyerPermission()) {
            // 0 shows the open-a-shop icon and 1 the shop icon; any other value keeps the layout's
            // image but still shows the button.
            if (Constants.mUserInfo.getIsOpenMicroShop() == 0) {
                ivLawyerFirm.setImageResource(R.drawable.btn_kaitong);
            } else if (Constants.mUserInfo.getIsOpenMicroShop() == 1) {
                ivLawyerFirm.setImageResource(R.drawable.btn_weihang);
            }
            ivLawyerFirm.setVisibility(View.VISIBLE);
            // Every 1.5 s, until the screen is destroyed, the heartbeat animation is posted to the
            // UI thread, since views may only be animated there.
            new Thread() {
                @Override
                public void run() {
                    // The sleep comes first, so the first pulse plays about 1.5 s after initView;
                    // an interrupt is printed and the loop goes on.
                    while (!isDestroyed()) {
                        try {
                            Thread.sleep(1500);//隔1.5秒执行一次
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                playHeartbeatAnimation();
                            }
                        });
                    }
                }
            }.start();
        }
    }

    @Override
    protected void findViewById() {
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        mGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.lawyer_grid_view);
        iconTitleRight = (ImageView) findViewById(R.id.title_right_icon);
        ivLawyerFirm = (ImageView) findViewById(R.id.btn_lawyer_firm);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_lawyer_firm);
    }

    @Override
    protected void setListener() {
        iconTitleRight.setOnClickListener(this);
        ivLawyerFirm.setOnClickListener(this);
    }

    private void initGridView() {
        // Inflated with no parent because the grid adds it as a footer view.
        mFooterView = getLayoutInflater().inflate(R.layout.refresh_footer_view, null);
        if (adapter == null) {
            adapter = new LawyerFirmAdapter(this, mLawyerList);
        }
        // A transparent selector hides the pressed highlight on grid items.
        mGridView.setSelector(new ColorDrawable(0));
        initHeader();
        mGridView.addFooterView(mFooterView);
        mGridView.setOnItemClickListener(gridItemClick);
        mGridView.setAdapter(adapter);
        // Sets the item width once after the first layout: with a 1080 px screen and a 30 px
        // margin, (1080 - 3*30) / 2 = 495 px, leaving one margin on each side and one between the
        // two columns.
        mGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                int itemMargin = getResources().getDimensionPixelOffset(R.dimen.lawyer_firm_gride_space_size);
                int itemWidth = (DeviceUtils.getScreenWidth(getApplicationContext()) - (3 * itemMargin)) / 2;
                adapter.setItemSize(itemWidth);
                // The listener removes itself, using the call that matches the API level, so the
                // width is computed only once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mGridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mGridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

    }

    private void initHeader() {
        mHeaderView = getLayoutInflater().inflate(R.layout.lawyer_firm_header, null);
        cycleViewPager = (CycleViewPagerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
        View v = mHeaderView.findViewById(R.id.view);
        try {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            int screenWidth = DeviceUtils.getScreenWidth(this);
            // The banner area's height is 0.387 of the screen width, so 1080 px wide gives 417 px.
            params.height = (int) (screenWidth * 0.387);
            v.setLayoutParams(params);
        } catch (Exception e) {
            // keep the layout's own height
        }
        // The header starts hidden, and message 0 shows it once banners arrive.
        mGridView.addHeaderView(mHeaderView);
        mHeaderView.setVisibility(View.GONE);
        AutoLoadListener autoListener = new AutoLoadListener(autoLoadCallBack);
        // The scroll listener wires scrolling to autoLoadCallBack.
        mGridView.setOnScrollListener(autoListener);

    }

    @Override
    protected void processLogic() {
        // The first load runs 200 ms after startup, and any refresh already queued is dropped so
        // only one runs.
        mHandler.removeCallbacks(refreshRunable);
        mHandler.postDelayed(refreshRunable, 200);
        PageViewInfoParser pageViewInfoParser = new PageViewInfoParser("浏览微律师行", "");
        pageViewInfoParser.getNetJson();
        registEventBus(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LawyerFirm lawyerFirm = (LawyerFirm) parent.getAdapter().getItem(position);
        WebViewActivity.invokeUserMicShop(this, String.valueOf(lawyerFirm.getLawyerId()));
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        // Repeated calls within 200 ms collapse into a single refresh, because each call cancels
        // the pending one first.
        mHandler.removeCallbacks(refreshRunable);
        mHandler.postDelayed(refreshRunable, 200);
    }

    @Override
    public void onLoadMore() {
        // Debounced the same way as refresh.
        mHandler.removeCallbacks(loadMoreRunable);
        mHandler.postDelayed(loadMoreRunable, 200);
    }

    /**
     * Ends a load cycle: clears the flag so auto-loading can resume, and closes the refresh
     * header.
     */
    private void stopLoad() {
        isRefresh = false;
        if (ptrFrame != null) {
            ptrFrame.refreshComplete();
        }
    }

    /**
     * Fetches again without resetting the page the way initData does, and clears isRefresh so the
     * reply is appended.
     */
    private void loadMore() {
        searchParser.ignoreCache = false;
        searchParser.getNetJson();
        isRefresh = false;
    }

    /**
     * Both parsers are created on the first load and reused; each refresh resets the search to
     * page 1 and fetches banners and firms together.
     */
    private void initData() {
        if (bannerParser == null) {
            bannerParser = new AdvertismentParser(mHandler, 5);
        }
        if (searchParser == null) {
            searchParser = new LawyerFirmSearchParser(LawyerFirmActivity.this.getApplicationContext(), mHandler);
        }
        searchParser.setCpage(1);
        searchParser.ignoreCache = false;
        bannerParser.getNetJson();
        searchParser.getNetJson();
    }

    @Override
    public void onClick(View v) {
        // The title icon opens firm search, and the firm button opens the lawyer shop URL in the
        // web view.
        switch (v.getId()) {
            case R.id.title_right_icon:
                Intent intent = new Intent(this, LawyerFirmSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_lawyer_firm:
                Intent micShopIntent = new Intent(this, WebViewActivity.class);
                micShopIntent.putExtra(WebViewActivity.WEB_URL, Constants.MICRO_SHOP_LAWYER_URL);
                startActivity(micShopIntent);
                break;
            default:
                break;
        }
    }

    @Subscriber
    private void hanlderRefresh(RefreshEvent event) {
        if (RefreshEvent.SEARCH_REFRESH == event) {
        } else {
        }
    }

    /**
     * One pulse: the button grows to 1.2 times its size and fades to 0.8 over 200 ms, held there
     * by fillAfter, then shrinks and brightens back over 1000 ms.
     */
    private void playHeartbeatAnimation() {
        AnimationSet innerAnimationSet = new AnimationSet(true);
        // The pivot is at 80% of the view's width and height, so the button grows toward its
        // top-left.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
        innerAnimationSet.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.8f);
        innerAnimationSet.addAnimation(alphaAnimation);
        innerAnimationSet.setDuration(200);
        innerAnimationSet.setInterpolator(new AccelerateInterpolator());
        innerAnimationSet.setFillAfter(true);
        innerAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The return animation is built only once the growth ends, so the two stages run
                // in sequence, finishing within the 1.5 s between pulses.
                AnimationSet outAnimationSet = new AnimationSet(true);
                ScaleAnimation outerScaleAnimation = new ScaleAnimation(1.2f, 1f, 1.2f, 1f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                outAnimationSet.addAnimation(outerScaleAnimation);
                AlphaAnimation outAlphaAnimation = new AlphaAnimation(0.8f, 1.0f);
                outAnimationSet.addAnimation(outAlphaAnimation);
                outAnimationSet.setDuration(2000 / 2);
                outAnimationSet.setInterpolator(new DecelerateInterpolator());
                outAnimationSet.setFillAfter(false);
                ivLawyerFirm.startAnimation(outAnimationSet);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        ivLawyerFirm.startAnimation(innerAnimationSet);
    }
}
