/*
 * Paged list of Dynamic posts for one user, either the signed-in user or another user given by the
 * "guestUserId" extra. Pull-to-refresh and load-more each post a runnable to mHandler after 200
 * ms, and the runnable asks GetDynamicListByLawyerIdParser for a page. The parser is built with
 * mHandler, which dispatches on msg.what. The isRefresh flag tells initviews whether to replace
 * the list or append to it. The EventBus subscriber handleLove replaces or removes a post in
 * place, and the static NEEDREFRESH flag forces a reload on the next onResume.
 */
package com.zalmelia.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zalmelia.R;
import com.zalmelia.adapter.YilvGroupAdapter;
import com.zalmelia.model.Dynamic;
import com.zalmelia.parser.GetDynamicListByLawyerIdParser;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 我的动态
 *
 */
public class MyDynamicListActivity extends BaseActivity implements XListView.IXListViewListener {
    private XListView mListView;
    long delayMillis = 2000L;
    private List<Dynamic> mDynamicList;
    private YilvGroupAdapter mYiLvGroupAdapter;
    private int currentPosition = 0;
    /**
     * Public and static, so any code can set it; onResume reloads when it is true and clears it.
     */
    public static boolean NEEDREFRESH = false;
    private MyTextView resultView;
    private GetDynamicListByLawyerIdParser dynamicListParser;
    private boolean isRefresh;
    /**
     * User whose posts are requested. It stays null when no one is signed in and no guestUserId
     * was passed.
     */
    private String lawyerId;

	@Override
	protected void initView() {
	    // Example: signed in as "A" with guestUserId "B" gives lawyerId "B", isMyData false and
	    // the his_dynamic title. An empty guestUserId, or "A", gives the signed-in user's own list
	    // with isMyData true.
	    String guestUserId = getIntent().getStringExtra("guestUserId");
	    int id = R.string.my_dynamic;
	    if (Constants.mUserInfo == null) {
	        if (TextUtils.isEmpty(guestUserId)) {
	            id = R.string.my_dynamic;
            } else {
	            lawyerId = guestUserId;
                isMyData = false;
	            id = R.string.his_dynamic;
            }
        } else {
            if (TextUtils.isEmpty(guestUserId) || guestUserId.equals(Constants.mUserInfo.getUserId())) {
                lawyerId = Constants.mUserInfo.getUserId();
                isMyData = true;
                id = R.string.my_dynamic;
            } else {
                lawyerId = guestUserId;
                isMyData = false;
                id = R.string.his_dynamic;
            }
        }
		showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, id, this);
		mListView.setPullRefreshEnable(true);
		// Load-more stays off until a page of at least 10 items arrives (see initviews).
		mListView.setPullLoadEnable(false);
		mListView.setAutoLoadEnable(true);
		mListView.setRefreshTime(BasicUtils.getTime());
		mListView.setHeaderDividersEnabled(false);
		mListView.setFooterDividersEnabled(false);
		// Must exist before refreshRunable hands it to the first adapter.
		mDynamicList  = new ArrayList<Dynamic>();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				currentPosition = position;
				Intent intent = new Intent(MyDynamicListActivity.this, DynamicActivity.class);
				intent.putExtra("dynamicInfo", (Dynamic)parent.getAdapter().getItem(position));
				startActivity(intent);
			}
		});
		// Registration lets handleLove receive Dynamic events.
		registEventBus(true);
	}

	@Override
	public void onClick(View v) {
		
	}
	
	@Override
    public void onResume() {
        super.onResume();
        if (NEEDREFRESH) {
            mListView.autoRefresh();
            NEEDREFRESH = false;
        }
    }

	@Override
    public void onPause() {
		super.onPause();
		if (null != mYiLvGroupAdapter) {
		    mYiLvGroupAdapter.getShareDialog();
		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_my_dynamic_list_layout);
	}

	@Override
	protected void findViewById() {
		mListView = (XListView) findViewById(R.id.list_view);
		resultView = (MyTextView) findViewById(R.id.my_dynamic_no_data);
	}

	@Override
	protected void setListener() {
		mListView.setXListViewListener(this);
	}

	@Override
	protected void processLogic() {
		// autoRefresh leads to onRefresh, which performs the first load.
		mListView.autoRefresh();
	}
	
	@Override
    protected void onDestroy() {
	    super.onDestroy();
    }

	@Override
	public void onRefresh() {
	    // Both pull directions are disabled while a request is pending, so refresh and load-more
	    // cannot overlap. Pull-to-refresh is re-enabled by the 3005 or -1 message.
	    mListView.setPullRefreshEnable(false, true);
        mListView.setPullLoadEnable(false);
		// Removing any pending run before posting again means several triggers within 200 ms
		// produce a single request.
		mHandler.removeCallbacks(refreshRunable);
        mHandler.postDelayed(refreshRunable, 200);
	}

	@Override
	public void onLoadMore() {
	    mListView.setPullRefreshEnable(false, true);
        mListView.setPullLoadEnable(false);
		mHandler.removeCallbacks(loadMoreRunable);
		mHandler.postDelayed(loadMoreRunable, 200);
	}
	
	@SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // 3005 carries a page for initviews and ends the loading state. 3006 carries a full
            // list that replaces the current one. -1 only ends the loading state. 100051 and
            // 100050 show toasts.
            switch (msg.what) {
                case 3005:
                    List<Dynamic> dynamicPage = (List<Dynamic>) msg.obj;
                    mListView.setPullRefreshEnable(true);
                    initviews(dynamicPage);
                    stopLoad();
                    break;
                case 3006:
                    List<Dynamic> dynamicList = (List<Dynamic>) msg.obj;
                    // The 3006 path applies a list directly, without checking isRefresh or the
                    // load-more threshold; an empty list shows the no-data view.
                    if (dynamicList.size() == 0) {
                        resultView.setVisibility(View.VISIBLE);
                    } else {
                        resultView.setVisibility(View.GONE);
                    }
                    mDynamicList.clear();
                    mDynamicList = dynamicList;
                    mYiLvGroupAdapter.setData(mDynamicList);
                    mYiLvGroupAdapter.notifyDataSetChanged();
                    break;
                case -1:
                    mListView.setPullRefreshEnable(true);
                    stopLoad();
                    break;
                case 100051:
                    BasicUtils.showToast("删除成功", Toast.LENGTH_SHORT);
                    break;
                case 100050:
                    BasicUtils.showToast("删除失败", Toast.LENGTH_SHORT);
                    break;
                default:
                    break;
            }
            // Returning false lets Handler.handleMessage run as well, which does nothing for a
            // plain Handler.
            return false;
        }
    });
    private boolean isMyData;

    private Runnable loadMoreRunable = new Runnable() {
        @Override
        public void run() {
            loadMore();
        }
    };
    private Runnable refreshRunable = new Runnable() {
        @Override
        public void run() {
            // isRefresh is set before the request, so the reply replaces the list instead of
            // appending to it.
            isRefresh = true;
            initData();
            // A new adapter is built on each refresh. Because replies come back as messages on
            // this same thread's queue, the adapter exists before any reply to mHandler is
            // handled.
            mYiLvGroupAdapter = new YilvGroupAdapter(MyDynamicListActivity.this, mHandler, isMyData);
            mYiLvGroupAdapter.setData(mDynamicList);
            mListView.setAdapter(mYiLvGroupAdapter);
        }
    };
    
    private void stopLoad() {
        // Ends both the refresh and load-more indicators and stamps the refresh time, whichever
        // one was running.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(BasicUtils.getTime());
    }
    
    private void initData() {
        if(dynamicListParser == null){
            dynamicListParser = new GetDynamicListByLawyerIdParser(mHandler, this, lawyerId);
        }
        // A refresh always restarts at page 1. loadMore leaves the page as the parser already has
        // it.
        dynamicListParser.setCpage(1);
        dynamicListParser.getNetJson();
    }
    private void loadMore() {
        if(dynamicListParser == null){
            dynamicListParser = new GetDynamicListByLawyerIdParser(mHandler, this, lawyerId);
        }
        dynamicListParser.getNetJson();
    }
    private void initviews(List<Dynamic> loadMoreDynamicList) {
        // A page of fewer than 10 items is taken as the last one. For example, 7 items turn
        // load-more off, while 10 keep it on.
        if (loadMoreDynamicList.size() < 10) {
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);
        }
        
        if (isRefresh) {
            if (loadMoreDynamicList.size() == 0) {
                resultView.setVisibility(View.VISIBLE);
            } else {
                resultView.setVisibility(View.GONE);
            }
            // The old list is cleared and then replaced by the new page object, which is handed to
            // the adapter again. The append branch adds into the list the adapter already holds.
            mDynamicList.clear();
            mDynamicList = loadMoreDynamicList;
            mYiLvGroupAdapter.setData(mDynamicList);
            mYiLvGroupAdapter.notifyDataSetChanged();
        } else {
            mDynamicList.addAll(loadMoreDynamicList);
            mYiLvGroupAdapter.notifyDataSetChanged();
        }
        // Reset so that the next reply, unless another refresh sets the flag, is appended.
        isRefresh = false;
    }
    
    @Subscriber
    private void handleLove(Dynamic dynamic) {
        // Posts are matched by tid. The old entry is removed, and the event's copy is put back at
        // the same index only when its isDelete is 0. Any other isDelete value leaves the post
        // removed.
        for(int i=0; i<mDynamicList.size(); i++) {
            if (mDynamicList.get(i).getTid().longValue() == dynamic.getTid().longValue()) {
                mDynamicList.remove(i);
                if (dynamic.getIsDelete().intValue() == 0) {
                    mDynamicList.add(i, dynamic); // 添加到对应位置
                }
                mYiLvGroupAdapter.notifyDataSetChanged();
            }
        }
    }
}
