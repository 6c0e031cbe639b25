/*
 * Lists the user's collected hotspot items in a SwipeListView with pull-to-refresh, load-more and
 * swipe-to-delete. A pull posts a runnable to mHandler after 200 ms. The runnable calls
 * GetMyCollectListParser, which was given mHandler, and the handler's 3017 case merges the
 * returned page into collectList through initviews. Refresh and load-more share collectList,
 * mAdapter and the isRefresh flag: a refresh replaces the list and a load-more appends to it.
 * Deleting a row removes it locally and sends an AddCollectParser request, and an EventBus
 * subscriber drops rows whose tid matches a posted HotspotBean.
 */
package com.zalmelia.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.zalmelia.R;
import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.model.Collect;
import com.zalmelia.model.HotspotBean;
import com.zalmelia.parser.AddCollectParser;
import com.zalmelia.parser.GetMyCollectListParser;
import com.zalmelia.ui.fragment.BaseFragment;
import com.zalmelia.ui.hotspot.HotspotDetailActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.views.homeView.HomeHotPointView;
import com.zalmelia.views.homeView.HotspotTextView;
import com.zalmelia.views.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class MyCollentHotPointListFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
	
	
    /**
     * Created lazily on the first refresh or load and reused afterwards, so its page and type
     * settings carry over between requests.
     */
    private GetMyCollectListParser getMyCollectParser;
    private int collectType;
    private List<HotspotBean> collectList;
    private CollectAdapter mAdapter;
    private String TAG = "CollectActivity";
    private Collect delcollect;
    private SwipeListView mSwipeListView;
    /**
     * Set just before a refresh request so that initviews replaces the list instead of appending;
     * initviews clears it after every merge.
     */
    private boolean isRefresh;
    /**
     * Row most recently swiped open; it is closed when another row starts to open.
     */
    private int lastPosition;
    private boolean isOpened;
    private View search_result;
    /**
     * Built without an explicit Looper, so it uses the looper of the thread that constructs the
     * fragment. Returning false lets Handler's own handleMessage run as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 10011:
                    dismissPD();
                    BasicUtils.showToast("删除成功",0);
                    break;
                case 3019:
                    // Replaces the list only when the result is non-empty; a null or empty result
                    // leaves the current rows as they are.
                    List<HotspotBean> collectList = (List<HotspotBean>) msg.obj;
                    if (null != collectList && collectList.size() > 0) {
                        mSwipeListView.setVisibility(View.VISIBLE);
                        MyCollentHotPointListFragment.this.collectList.clear();
                        MyCollentHotPointListFragment.this.collectList = collectList;
                        mAdapter.setData(MyCollentHotPointListFragment.this.collectList);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case 3017:
                    // Re-enables pull-to-refresh, which onRefresh and onLoadMore turn off while a
                    // request is pending, then merges the page and stops the indicators.
                    mSwipeListView.setPullRefreshEnable(true);
                    List<HotspotBean> collectList1 = (List<HotspotBean>) msg.obj;
                    initviews(collectList1);
                    stopLoad();
                    break;
                case 3018:
                    // Only ends the loading state, with no change to the list.
                    stopLoad();
                    dismissPD();
                    mSwipeListView.setPullRefreshEnable(true);
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    private Runnable loadMoreRunable = new Runnable() {
        @Override
        public void run() {
            loadMore();//获取更多
        }
    };
    private Runnable refreshRunable = new Runnable() {
        @Override
        public void run() {
            // The flag must be set before initData so that the 3017 response replaces the list. A
            // new adapter is attached over the current collectList on every refresh.
            isRefresh = true;
            initData();
            mAdapter = new CollectAdapter(mActivity, collectList);
            mSwipeListView.setAdapter(mAdapter);
        }
    };

    /**
     * The collect type is passed on to the parser; the list activity passes 3 for this
     * fragment.
     */
    public static MyCollentHotPointListFragment newInstance(int collectType){
    	MyCollentHotPointListFragment fragment = new MyCollentHotPointListFragment();
		Bundle bundle = new Bundle();
		// The key must match the one initView reads back.
		bundle.putInt("ex_coupon_status", collectType);
		fragment.setArguments(bundle);
		return fragment;
		
    }

    @Override
    protected int loadViewLayout() {
        return R.layout.activity_my_collect_list_layout;
    }

    @Override
    protected void initView(View view) {
    	// getArguments is non-null only when the fragment was created through newInstance.
    	collectType = getArguments().getInt("ex_coupon_status");
        mSwipeListView.setPullRefreshEnable(true);
        // Load-more starts off; initviews turns it on once a page returns at least 10 items.
        mSwipeListView.setPullLoadEnable(false);
        mSwipeListView.setAutoLoadEnable(true);
        mSwipeListView.setHeaderDividersEnabled(false);
        mSwipeListView.setRefreshTime(BasicUtils.getTime());
        mSwipeListView.setVisibility(View.VISIBLE);
        // Created here because the handler, initviews and the subscriber all expect a non-null
        // list.
        collectList = new ArrayList<HotspotBean>();
    }

    @Override
    protected void findViewById(View view) {
        mSwipeListView = (SwipeListView) view.findViewById(R.id.black_list_sv);
        search_result = view.findViewById(R.id.search_result);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Registered through registEventBus(true) in processLogic. Tids are compared as strings, so
     * numeric and text ids with the same digits match.
     */
    @Subscriber
    private void handleHotspotView(HotspotBean hotspotBean){
        for (int i = 0;i<collectList.size();i++){
            if (String.valueOf(collectList.get(i).getTid()).equals(String.valueOf(hotspotBean.getTid()))){
                collectList.remove(i);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the collection every time the fragment resumes, so deletions made on other
        // screens show up.
        mSwipeListView.autoRefresh();
    }

    @Override
    protected void processLogic() {
        registEventBus(true);
        mSwipeListView.autoRefresh();
        mSwipeListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
            @Override
            public void onOpened(int position, boolean toRight) {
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

            @SuppressWarnings("unused")
            @Override
            public void onStartOpen(int position, int action, boolean right) {
                // Closes the previously opened row, so normally only one row stays open.
                if (lastPosition != -1)
                mSwipeListView.closeAnimate(lastPosition);
            }

            @Override
            public void onStartClose(int position, boolean right) {
                super.onStartClose(position, right);
            }

            @Override
            public void onClickFrontView(int position) {
            	// A front-view tap opens the detail screen and passes the tid as a string extra,
            	// the same way onItemClick does.
            	HotspotBean collect = (HotspotBean) mSwipeListView.getAdapter().getItem(position);
                Intent intent = new Intent(mActivity, HotspotDetailActivity.class);
                intent.putExtra("hotspot_info_id", String.valueOf(collect.getTid()));
                startActivity(intent);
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
        reload();
    }

    private void initData() {
        if (getMyCollectParser == null)
            getMyCollectParser = new GetMyCollectListParser(mHandler, mActivity);
        // A refresh always restarts at page 1. loadMore leaves the page setting as the parser
        // currently holds it.
        getMyCollectParser.setCpage(1);
        getMyCollectParser.setType(collectType);
        getMyCollectParser.getNetJson();
    }

    private void reload() {
        mSwipeListView.setSwipeMode(3);
        // The left offset is the screen width minus 80dp, e.g. 1080px at density 3 gives 1080 -
        // 240 = 840px.
        mSwipeListView.setOffsetLeft(BasicUtils.getMobileWidth(mActivity) - BasicUtils.dip2px(mActivity, 80));
        mSwipeListView.setSwipeOpenOnLongPress(false);
    }


    @Override
    protected void setListener() {
    	mSwipeListView.setOnItemClickListener(this);
    	mSwipeListView.setXListViewListener(this);
    }

    @Override
    public void onRefresh() {
        // Both pull gestures stay off until a response re-enables them. Removing the pending
        // runnable first means repeated pulls within 200 ms produce only one request.
        mSwipeListView.setPullRefreshEnable(false, true);
        mSwipeListView.setPullLoadEnable(false);
        mHandler.removeCallbacks(refreshRunable);
        mHandler.postDelayed(refreshRunable, 200);
    }

    @Override
    public void onLoadMore() {
        mSwipeListView.setPullRefreshEnable(false, true);
        mSwipeListView.setPullLoadEnable(false);
        mHandler.removeCallbacks(loadMoreRunable);
        mHandler.postDelayed(loadMoreRunable, 200);
    }

    private void stopLoad() {
        mSwipeListView.stopRefresh();
        mSwipeListView.stopLoadMore();
        mSwipeListView.setRefreshTime(BasicUtils.getTime());
    }

    private void initviews(List<HotspotBean> collectList1) {
    	search_result.setVisibility(View.INVISIBLE);
    	mSwipeListView.setVisibility(View.VISIBLE);
        // A page of 10 is treated as full. For example, 7 items disable load-more and 10 items
        // enable it.
        if (collectList1.size() < 10) {
            mSwipeListView.setPullLoadEnable(false);
        } else {
            mSwipeListView.setPullLoadEnable(true);
        }
        if (isRefresh) {
            // On refresh the old list object is emptied and the new page list takes its place by
            // reference; otherwise the page is appended.
            collectList.clear();
            collectList = collectList1;
        } else {
            collectList.addAll(collectList1);
        }
        // The empty-state view is shown only when the merged list has no rows.
        if (this.collectList != null && this.collectList.size() <= 0) {
            search_result.setVisibility(View.VISIBLE);
        }
        mAdapter.setData(collectList);
        mAdapter.notifyDataSetChanged();
        isRefresh = false;
    }

    private void loadMore() {
        if (getMyCollectParser == null)
            getMyCollectParser = new GetMyCollectListParser(mHandler, mActivity);
        getMyCollectParser.setType(collectType);
        getMyCollectParser.getNetJson();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	HotspotBean collect = (HotspotBean) parent.getAdapter().getItem(position);
        Intent intent = new Intent(mActivity, HotspotDetailActivity.class);
        intent.putExtra("hotspot_info_id", String.valueOf(collect.getTid()));
        startActivity(intent);
    }
    
    /**
     * Uses two row layouts, chosen per item by getItemViewType, and each row's delete view sends a
     * removal request.
     */
    class CollectAdapter extends BaseAdapter{
    	
    	public class Hotspot {
    		public static final int HOTSPOT_TEXT = 0;
    		public static final int HOTSPOT_MULTIMEDIA = 1;

    	}

    	private static final int TYPE_COUNT = 2;
    	
    	private Context mContext;
    	private List<HotspotBean> mCollects;
    	private int type;
    	
    	public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public CollectAdapter(Context context,List<HotspotBean> collects){
    		this.mContext = context;
    		this.mCollects = collects;
    	}
    	
    	public void setData(List<HotspotBean> tkwList){
    		mCollects = tkwList;
    	}
    	
    	public List<HotspotBean> getDataList(){
    		return mCollects;
    	}
    	
		@Override
		public int getCount() {
			return mCollects.size();
		}

		@Override
		public Object getItem(int position) {
			return mCollects.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public int getItemViewType(int position) {
		    HotspotBean hotspot = mCollects.get(position);
			// Resource type 1 with a non-empty small picture maps to HOTSPOT_TEXT (0) and is drawn
			// by HotspotTextView; every other item maps to 1 and uses HomeHotPointView.
			return hotspot.getResourceType() == 1 && !TextUtils.isEmpty(hotspot.getSmallPic()) ? Hotspot.HOTSPOT_TEXT : Hotspot.HOTSPOT_MULTIMEDIA;
		}
		
		@Override
		public int getViewTypeCount() {
			// Must cover both values, 0 and 1, so the list recycles a convertView only into a row
			// of the same type, which keeps the casts below valid.
			return TYPE_COUNT;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		    // The type field is overwritten on each bind and ends up holding the type of the last
		    // row drawn.
		    type = getItemViewType(position);
            return type == Hotspot.HOTSPOT_TEXT ? renderHotspotView(position, convertView, parent) : renderHotspotMultimediaView(position, convertView, parent);
		}

        private View renderHotspotView(final int position, final View convertView, final ViewGroup parent) {
            final HotspotBean hotspot = mCollects.get(position);
            HotspotTextView vTextView = null;
            // Builds a new HotspotTextView only when there is no recycled row to reuse.
            if (convertView == null) {
                vTextView = HotspotTextView.build(ZalmeliaApplication.context);
            } else {
                vTextView = (HotspotTextView) convertView;
            }
            vTextView.render(hotspot);
            // A new listener is set on each bind, so the position it captures matches the row
            // currently shown.
            vTextView.getDeleView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the dialog, removes the row at once, closes any open swipe and sends
                    // the request with "3" and the tid. The handler's 10011 case later hides the
                    // dialog and shows a toast.
                    showPD();
                    mCollects.remove(position);
                    mSwipeListView.closeOpenedItems();
                    new AddCollectParser(mHandler, "3", String.valueOf(hotspot.getTid())).getNetJson();
                    notifyDataSetChanged();
                }
            });

            return vTextView;
        }

        private View renderHotspotMultimediaView(final int position, final View convertView, final ViewGroup parent) {
            final HotspotBean hotspot = mCollects.get(position);
            HomeHotPointView vMultimediaTextView = null;
            if (convertView == null) {
                // Builds a new HomeHotPointView only when there is no recycled row to reuse.
                vMultimediaTextView = HomeHotPointView.build(ZalmeliaApplication.context);
            } else {
                vMultimediaTextView = (HomeHotPointView) convertView;
            }
            vMultimediaTextView.render(hotspot);
            vMultimediaTextView.getDeleView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does the same delete steps as the text row.
                    showPD();
                    mCollects.remove(position);
                    mSwipeListView.closeOpenedItems();
                    new AddCollectParser(mHandler, "3", String.valueOf(hotspot.getTid())).getNetJson();
                    notifyDataSetChanged();
                }
            });
            return vMultimediaTextView;
        }
	}
}
