/*
 * Shows a pull-to-refresh list of topics under a header that holds an ad carousel and three
 * highlighted topics. A refresh waits 200 ms, then asks for the top three through mTopic3Handler,
 * whose success reply starts the page-1 list request. Pages come back to mHandler, where the
 * shared isRefresh flag decides whether a page replaces topicBeanList or is appended to it.
 * Loading more reuses topicListParser, and the ad request runs once from processLogic into
 * mPagerHandler. Bus events patch interest counts in both lists in place, and onDestroy drops
 * every queued message and runnable.
 */
package com.zalmelia.ui.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.adapter.TopicItemAdapter;
import com.zalmelia.event.RefreshEvent;
import com.zalmelia.model.Advertisment;
import com.zalmelia.model.TopicBean;
import com.zalmelia.parser.AdvertismentParser;
import com.zalmelia.parser.topic.GetTop3TopicsParser;
import com.zalmelia.parser.topic.SearchLTopicListParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.fragment.CycleViewPagerFragment;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.ModuleUtils;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.utils.ViewFactory;
import com.zalmelia.views.dialog.GuaranteePlatformDialog;
import com.zalmelia.views.listview.XListView;
import com.zalmelia.views.topic.TopicItemView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class TopicListActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

	protected static final String TAG = "FindLawyerActivity";
	private ImageView iconTitleRight;
	private List<Advertisment> bannerList;
	private CycleViewPagerFragment cycleViewPager;
	private View viewHeader;
	private View listViewHeader;
	private View noSearchResult;
	private XListView xListView;
	/**
	 * The rows the adapter shows. On refresh this reference can be replaced by the list carried in
	 * a reply, so the adapter is always handed whatever list this field holds.
	 */
	private List<TopicBean> topicBeanList;
	/**
	 * Last top-three result, kept so interest-count events can patch it and redraw the header.
	 */
	private List<TopicBean> topic3BeanList;
	private TopicItemAdapter adapter;
	/**
	 * Shared by getTopicList, which rebuilds it at page 1, and loadMore, which reuses it.
	 */
	private SearchLTopicListParser topicListParser;
	private List<SimpleDraweeView> views = new ArrayList<SimpleDraweeView>();
	private TopicItemView numOneTopicView,numTwoTopicView,numThreeTopicView;
	private FrameLayout framelayout;
	private boolean isRefresh;		//是否是下拉刷新
	  /**
	   * Handles replies from the list requests and also runs the delayed refresh and load-more
	   * runnables.
	   */
	  private Handler mHandler = new Handler(new Handler.Callback() {
	        @Override
	        public boolean handleMessage(Message msg) {
	            switch (msg.what) {
	           
	     
	            // A page arrived: pull-refresh comes back on, initviews merges the page and the
	            // spinners stop. Load-more stays off unless initviews sees a full page.
	            case 3067:
	                @SuppressWarnings("unchecked")
					List<TopicBean> topicList = (List<TopicBean>) msg.obj;
	                xListView.setPullRefreshEnable(true);
	                initviews(topicList);
	                    stopLoad();
	                    dismissPD();
	                break;
	            // A failed request only ends the loading state, and the list keeps what it had.
	            case 3068:
	            	dismissPD();
	            	stopLoad();
	            	xListView.setPullRefreshEnable(true);
	            	break;
	                // Replaces the rows outright whatever isRefresh says, and leaves the loading
	                // indicators running.
	                case 3069:
	                @SuppressWarnings("unchecked")
					List<TopicBean> topicbeanList = (List<TopicBean>) msg.obj;
	            	topicBeanList.clear();
	            	// This swaps the reference rather than copying, so the adapter is given the
	            	// new list explicitly below. A null page keeps the cleared list.
	            	if (topicbeanList != null) {
	            		topicBeanList=topicbeanList;
	            	}
	            	adapter.setData(topicBeanList);
	            	adapter.notifyDataSetChanged();
	            	break;
	                default:
	                    break;
	            }
	            return false;
	        }
	    });
	/**
	 * Handles the top-three reply. Code 3067 starts the page-1 list request and then draws the
	 * header, 3069 only draws the header, and any other code still fetches the list while leaving
	 * the header as it was.
	 */
	private Handler mTopic3Handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3067:
				getTopicList();
				// no break: the message also renders the header
			case 3069:
				topic3BeanList = (List<TopicBean>) msg.obj;
				initListViewHeaderView(topic3BeanList);
				break;
			default:
				getTopicList();
				break;
			}
			return false;
		}
	});
	
    /**
     * Tapping the list header scrolls to the first row, and the title icon opens
     * FindTopicsActivity.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.find_lawyer_header:
                xListView.setSelection(0);
                break;
            case R.id.title_right_icon:
            	Intent intent=new Intent(TopicListActivity.this,FindTopicsActivity.class);
    			startActivity(intent);
                break;
            default:
                break;
        }
    }
    

    private Runnable loadMoreRunable = new Runnable() {
        @Override
        public void run() {
            loadMore();
        }
    };

    /**
     * Marks the next page reply as a replacement before requesting, so initviews clears the list
     * instead of appending to it. The adapter is created here only if none exists yet.
     */
    private Runnable refreshRunable = new Runnable() {
        @Override
        public void run() {
        	isRefresh=true; 
            initData();
            if (adapter == null) {
                adapter = new TopicItemAdapter(topicBeanList, TopicListActivity.this);
                xListView.setAdapter(adapter);
            }
        }
    };

    /**
     * Removing the pending runnable before posting means calls within 200 ms collapse into one
     * refresh. The progress dialog is closed by mHandler's 3067 or 3068.
     */
    public void searchLawyer() {
        mHandler.removeCallbacks(refreshRunable);
        mHandler.postDelayed(refreshRunable, 200L);
        showPD();
    }

    public static void invoke(Context context) {
        Intent intent = new Intent(context, TopicListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        showTitle( true, true, R.drawable.back_icon_bg, false, false, 0, R.string.hangjia_topic,this);
        iconTitleRight.setImageResource(R.drawable.search_white);
        iconTitleRight.setVisibility(View.VISIBLE);
        initHeader();
        // Load-more starts off and is turned on only after a page of at least ten rows arrives.
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(false);
        xListView.setAutoLoadEnable(true);
        xListView.setRefreshTime(BasicUtils.getTime());
        xListView.setHeaderDividersEnabled(false);
        xListView.setFooterDividersEnabled(true);
        topicBeanList=new ArrayList<TopicBean>();
        adapter = new TopicItemAdapter(topicBeanList, this);
        xListView.setAdapter(adapter);
        // Users without lawyer permission see the guarantee dialog, which a touch outside it
        // dismisses.
        if (!UserPermission.lawyerPermission()) {
            new GuaranteePlatformDialog(this).builder().setCanceledOnTouchOutside(true).show();
        }
    }
    /**
     * Inflates the top-three header and adds it to the list. The carousel fragment is looked up
     * through the activity's fragment manager, not inside this header view.
     */
    private void initHeader() {
    	viewHeader = LayoutInflater.from(TopicListActivity.this).inflate(R.layout.topics_header, null);
    	numOneTopicView=(TopicItemView) viewHeader.findViewById(R.id.num_one_topic);
    	numTwoTopicView=(TopicItemView) viewHeader.findViewById(R.id.num_two_topic);
    	numThreeTopicView=(TopicItemView) viewHeader.findViewById(R.id.num_three_topic);
    	framelayout=(FrameLayout) viewHeader.findViewById(R.id.framelayout);
    	cycleViewPager = (CycleViewPagerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
    	xListView.addHeaderView(viewHeader);
	}

	@Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_find_topic);
    }

    @Override
    protected void findViewById() {
        xListView = (XListView) findViewById(R.id.find_lawyer_lawyers_list);
        noSearchResult = findViewById(R.id.search_result);
        listViewHeader = (View) findViewById(R.id.find_lawyer_header);
        iconTitleRight = (ImageView) findViewById(R.id.title_right_icon);
    }

    @Override
    protected void setListener() {
        listViewHeader.setOnClickListener(this);
        xListView.setOnItemClickListener(this);
        xListView.setXListViewListener(this);
        iconTitleRight.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // Starts the first load through the list's refresh path, then registers for bus events and
        // requests the banner ads once.
        xListView.autoRefresh();
        registEventBus(true);
        new AdvertismentParser(mPagerHandler, AdvertismentParser.TOPIC_LIST_AD).getNetJson();
    } 	
    @Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing each handler drops queued parser replies and the delayed runnables, so none of
		// them runs on a destroyed screen. The fields are nulled afterwards.
		mPagerHandler.removeCallbacksAndMessages(null);
		mPagerHandler=null;
		mHandler.removeCallbacksAndMessages(null);
		mHandler=null;
		mTopic3Handler.removeCallbacksAndMessages(null);
		mTopic3Handler=null;
		mAdCycleViewListener=null;
	}
    //广告
    private Handler mPagerHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Code 0 carries the banner list. A null list changes nothing except clearing
                // views, and an empty one hides the banner frame.
                case 0:
                    bannerList = (List<Advertisment>) msg.obj;
                    views.clear();
                    if (bannerList != null) {
                        if (bannerList.size() > 0) {
                            // Builds n + 2 images with the last ad first and the first ad last:
                            // for ads A, B, C the views are C, A, B, C, A. The pager later
                            // receives both views and bannerList.
                            views.add(ViewFactory.getImageView(TopicListActivity.this, bannerList.get(bannerList.size() - 1).imgUrl));//初始化加载最后一个图片
                            for (int i = 0; i < bannerList.size(); i++) {
                                views.add(ViewFactory.getImageView(TopicListActivity.this, bannerList.get(i).imgUrl));
                            }
                            views.add(ViewFactory.getImageView(TopicListActivity.this, bannerList.get(0).imgUrl));
                        }
                        // Cycling, auto-scroll, indicators and swiping are turned on only for two
                        // or more ads. A single ad gives the three views A, A, A with all of them
                        // off.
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
        				if (bannerList!=null&&bannerList.size()>0) {
        					
        				}else {
        					framelayout.setVisibility(View.GONE);
        				}
        				cycleViewPager.setData(views, bannerList,mAdCycleViewListener);
                        cycleViewPager.setTime(4000);
                        cycleViewPager.setIndicatorCenter();
                    }
                    break;
            }
        }
    };

    private CycleViewPagerFragment.ImageCycleViewListener mAdCycleViewListener = new CycleViewPagerFragment.ImageCycleViewListener() {

        public void onImageClick(Object info, int position, View imageView) {
            // Clicks act only while the pager is cycling, which mPagerHandler turns on only for
            // two or more ads, and only for ads with a non-empty link.
            if (cycleViewPager.isCycle()) {
                if (info instanceof Advertisment) {
                    Advertisment advertisementBean = (Advertisment) info;
                    if (!StringUtils.isEmpty(advertisementBean.linkUrl)) {
                        ModuleUtils.startModuleActivity(TopicListActivity.this, advertisementBean);
                    }
                }
            }
        }

    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
    	// Reads through the list's own adapter, so the position also counts header rows. Rows that
    	// yield no item or no tid are skipped.
    	TopicBean item = (TopicBean) parent.getAdapter().getItem(position);
    	if (item != null && item.getTid()!=null) {
    		TopicDetailActivity.invoke(this, item.getTid());
    	}
    }

    @Override
    public void onRefresh() {
        // Both pulls stay locked while a refresh is pending. mHandler's 3067 and 3068 unlock
        // pull-refresh again.
        xListView.setPullRefreshEnable(false, true);
        xListView.setPullLoadEnable(false);
        mHandler.removeCallbacks(refreshRunable);

        mHandler.postDelayed(refreshRunable, 200L);
    }

    @Override
    public void onLoadMore() {
        xListView.setPullRefreshEnable(false, true);
        xListView.setPullLoadEnable(false);
        // Works like refresh: a second pull within 200 ms replaces the pending load instead of
        // adding one.
        mHandler.removeCallbacks(loadMoreRunable);
        mHandler.postDelayed(loadMoreRunable, 200L);
    }

    /**
     * Ends both the refresh and load-more indicators, whichever was running, and stamps the
     * refresh time.
     */
    private void stopLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime(BasicUtils.getTime());
    }

    public void startDetailActivity(TopicBean topicBean) {
        // A topic whose expert id matches the signed-in user's id opens the manager screen.
        // Everyone else, signed-out users included, gets the detail screen when the topic has a
        // tid.
        if (Constants.mUserInfo != null && topicBean != null && topicBean.getExpertId().equals(Constants.mUserInfo.getUserId())) {
            TopicManagerActivity.invoke(this,topicBean.getTid());
        } else if(topicBean != null && topicBean.getTid()!=null) {
            TopicDetailActivity.invoke(this,topicBean.getTid());
        }
    }
    /**
     * Fills up to three fixed slots in order and hides the rest: a list of two shows slots one and
     * two and hides slot three. Each click listener holds the list given here, so a tap opens the
     * topic that slot shows. Only the third slot drops its bottom line.
     */
    private void initListViewHeaderView(final List<TopicBean> topicTop3List){
    	if (topicTop3List!=null&&topicTop3List.size()>0) {
    		numOneTopicView.render(topicTop3List.get(0)).showStatusImag(false).setStatusImgRes(R.drawable.icon_top1).showBottomLine(true);
    		numOneTopicView.setVisibility(View.VISIBLE);
    		numOneTopicView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startDetailActivity(topicTop3List.get(0));
				}
			});
		}else {
			numOneTopicView.setVisibility(View.GONE);
		}
		if (topicTop3List!=null&&topicTop3List.size()>1) {
			numTwoTopicView.render(topicTop3List.get(1)).showStatusImag(false).setStatusImgRes(R.drawable.icon_top2).showBottomLine(true);
			numTwoTopicView.setVisibility(View.VISIBLE);
    		numTwoTopicView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startDetailActivity(topicTop3List.get(1));
				}
			});
		}else {
			numTwoTopicView.setVisibility(View.GONE);
		}
		if (topicTop3List!=null&&topicTop3List.size()>2) {
			numThreeTopicView.render(topicTop3List.get(2)).showStatusImag(false).setStatusImgRes(R.drawable.icon_top3).showBottomLine(false);
			numThreeTopicView.setVisibility(View.VISIBLE);
    		numThreeTopicView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startDetailActivity(topicTop3List.get(2));
				}
			});
		}else {
			numThreeTopicView.setVisibility(View.GONE);
		}
    }
 
    private void initviews(List<TopicBean> topicList) {
        // A page of ten or more rows turns load-more on, and a shorter page turns it off: a page
        // of 7 rows ends the list there.
        if (topicList != null && topicList.size() >= 10) {
            xListView.setVisibility(View.VISIBLE);
            xListView.setPullLoadEnable(true);
        } else {
            xListView.setPullLoadEnable(false);
        }
        // On refresh the new list replaces the old one. Otherwise the page is appended. A null
        // page adds nothing.
        if (isRefresh) {	//若为下拉刷新
        	topicBeanList.clear();
        	if (topicList != null) {
        		topicBeanList=topicList;
        	}
        }else if (topicList != null) {	//正常加载更多
        	topicBeanList.addAll(topicList);
        }	
        int totalNum = topicBeanList.size();
        adapter.setData(topicBeanList);
        adapter.notifyDataSetChanged();
        // Reset after every page so a later load-more appends.
        isRefresh=false;
    }

	private void loadMore() {
        if (topicListParser == null) {
            // Built here only when no refresh has made a parser yet, with empty-string filters.
            // Otherwise the page-1 parser from getTopicList is reused.
            topicListParser = new SearchLTopicListParser(mHandler, this, "","",null,"4","0");
        }
        topicListParser.ignoreCache = false;//允许缓存
        topicListParser.getNetJson();
    }
	private void initData() {
	    noSearchResult.setVisibility(View.GONE);
	    // Only the top-three request starts here. mTopic3Handler then issues the list request.
	    new GetTop3TopicsParser(mTopic3Handler, TopicListActivity.this).getNetJson();
	}
	private void getTopicList() {

	    // A new parser on every call, set to page 1, with null filters where loadMore's fallback
	    // uses empty strings.
	    topicListParser = new SearchLTopicListParser(mHandler, this, null, null,null,"4","0");
	    topicListParser.ignoreCache = false;//允许缓存
        topicListParser.setCpage(1);
        topicListParser.getNetJson();
	}
	
	@Subscriber
	private void hanlderRefresh(RefreshEvent event) {
	}
	
	/**
	 * A bus event carrying a changed topic copies its interest count into the first matching entry
	 * of each list, then redraws the header and the rows.
	 */
	@Subscriber
	private void hanlderInfoDetail(TopicBean topicbean ){
		if (topicbean==null) {
			return;
		}
		for (int i = 0; topic3BeanList != null && i < topic3BeanList.size(); i++) {
			// Tids are compared as text through String.valueOf, so ids of different types match
			// when their text is equal.
			if (String.valueOf(topic3BeanList.get(i).getTid()).equals(String.valueOf(topicbean.getTid()))) {
				topic3BeanList.get(i).setInterestNum(topicbean.getInterestNum());
				break;
			}
		}
		initListViewHeaderView(topic3BeanList);
		
		for (int i = 0; i < topicBeanList.size(); i++) {
			if (String.valueOf(topicBeanList.get(i).getTid()).equals(String.valueOf(topicbean.getTid()))) {
				topicBeanList.get(i).setInterestNum(topicbean.getInterestNum());
				break;
				
			}
		}
		adapter.notifyDataSetChanged();
	}
	private void initSearchData() {
        xListView.autoRefresh();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Hides the soft keyboard on leaving, but only when a focused view with a window token
		// exists.
		if (manager!=null&&getCurrentFocus()!=null&&getCurrentFocus().getWindowToken()!=null) {
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
