/*
 * Shows the user's saved items of one collect type in a swipeable, pull-to-refresh list, where a
 * row can be opened, its author's profile opened, or the item removed from the swiped-back view. A
 * pull refresh posts refreshRunable on mHandler after 200 ms. That runnable resets the parser to
 * page 1, sends the request and installs a fresh CollectAdapter over collectList. The parser
 * replies on the same mHandler, and its callback merges each page into collectList through
 * initviews. collectList is shared by the handler, the adapter and the Dynamic subscriber, so any
 * code that swaps the list instance must also hand it to the adapter with setData.
 */
package com.zalmelia.ui.my;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.lidroid.xutils.BitmapUtils;
import com.zalmelia.R;
import com.zalmelia.event.DeleCollectEvent;
import com.zalmelia.model.Collect;
import com.zalmelia.model.Dynamic;
import com.zalmelia.parser.AddCollectParser;
import com.zalmelia.parser.GetMyCollectListParser;
import com.zalmelia.ui.DynamicActivity;
import com.zalmelia.ui.LawyerWorkRoomActivity;
import com.zalmelia.ui.consultation.ConsultationDetailActivity;
import com.zalmelia.ui.fragment.BaseFragment;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.RichTextHelper;
import com.zalmelia.views.CircleImageView;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MyCollentlistFragment extends BaseFragment  implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
	
	private String TAG = "CollectActivity";
	private SwipeListView mSwipeListView;
	private CollectAdapter mAdapter;
	private View search_result;
	/**
	 * Set by refreshRunable before a page-1 request so that initviews replaces collectList instead
	 * of appending to it; initviews clears it after every page.
	 */
	private boolean isRefresh ;
	private List<Collect> collectList;
	/**
	 * Read from the arguments in initView and sent as the parser's type on every request.
	 */
	private int collectType;//1：法律关注 、2：法律广场
	private GetMyCollectListParser getMyCollectParser;
	/**
	 * Holds the row most recently deleted from a back view; the handler reads it when building the
	 * DeleCollectEvent, so a second delete before the first reply replaces it.
	 */
	private Collect delcollect;
	/**
	 * The value passed here is read back into collectType in initView, so it must be 1 or 2 for the parser
	 * request and the item click branches to match.
	 */
	public static MyCollentlistFragment newInstance(int collectType){
		MyCollentlistFragment fragment=new MyCollentlistFragment();
		Bundle b=new Bundle();
		// initView reads this same key back, so the key must change on both sides together.
		b.putInt("ex_coupon_status", collectType);
		fragment.setArguments(b);
		return fragment;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void initView(View view) {
		// getArguments() returns null for a fragment not built through newInstance, so this line
		// depends on that factory.
		collectType=getArguments().getInt("ex_coupon_status");
		mSwipeListView.setPullRefreshEnable(true);
		// Load-more stays off until initviews receives a full page of 10 rows.
		mSwipeListView.setPullLoadEnable(false);
		mSwipeListView.setAutoLoadEnable(true);
		mSwipeListView.setHeaderDividersEnabled(false);
		mSwipeListView.setRefreshTime(BasicUtils.getTime());
		mSwipeListView.setVisibility(View.VISIBLE);
		// Empty list that refreshRunable wraps in the first CollectAdapter; initviews and the 3019
		// branch later replace this instance.
		collectList=new ArrayList<Collect>();
	}
	

	@Override
	protected int loadViewLayout() {
		return R.layout.activity_my_collect_list_layout;
	}

	@Override
	protected void findViewById(View view) {
		mSwipeListView = (SwipeListView)view.findViewById(R.id.black_list_sv);
		search_result=view.findViewById(R.id.search_result);
	}

	@Override
	protected void setListener() {
		
		mSwipeListView.setOnItemClickListener(this);
		mSwipeListView.setXListViewListener(this);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Receives Dynamic posts once processLogic registers the fragment. It matches type-2 collects
	 * by comparing targetId and tid through String.valueOf, so 42 and "42" match whatever types
	 * the getters return. A match is dropped when isDelete is 1, and in every case the adapter is
	 * redrawn.
	 */
	@Subscriber
	private void handleDynamic(Dynamic d){
		for(int i=0;i<collectList.size();i++){
			Collect c=collectList.get(i);
			if(c.getType()==2&&String.valueOf(c.getTargetId()).equals(String.valueOf(d.getTid()))){
				if(d.getIsDelete()==1){
					collectList.remove(i);
				}
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	protected void processLogic() {
		// Registration is what lets the @Subscriber method handleDynamic receive Dynamic posts.
		registEventBus(true);
		mSwipeListView.autoRefresh();
		mSwipeListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onOpened(int position, boolean toRight) {
				// Records the open row so the next onStartOpen can close it.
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
			
			@Override
			public void onStartOpen(int position, int action, boolean right) {
				
				// Closes the row from the last onOpened before another row starts opening, so one
				// back view shows at a time.
				if(lastPosition != -1)
				mSwipeListView.closeAnimate(lastPosition);
				
				
			}
			
			@Override
			public void onStartClose(int position, boolean right) {
				
				super.onStartClose(position, right);
			}
			
			@Override
			public void onClickFrontView(int position) {
				// Front-view taps route by type: 1 opens ConsultationDetailActivity and 2 opens
				// DynamicActivity, both with targetId as a string; any other type does nothing.
				Collect c=(Collect) mSwipeListView.getAdapter().getItem(position);
				if(c.getType()==1){//法律关注
					Intent i=new Intent(mActivity,ConsultationDetailActivity.class);
					i.putExtra("targetId", String.valueOf(c.getTargetId()));
					startActivity(i);
				}else if(c.getType()==2){
					Intent i=new Intent(mActivity,DynamicActivity.class);
					i.putExtra("targetId", String.valueOf(c.getTargetId()));
					startActivity(i);
				}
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
			public int onChangeSwipeMode(int swipeMode) {
				
				return super.onChangeSwipeMode(swipeMode);
			}
		});
		// Applies the swipe mode, the back-view offset and the long-press setting after the
		// listener is attached.
		reload();
	}
	private void initData(){
		if(getMyCollectParser==null){
			getMyCollectParser=new GetMyCollectListParser(mHandler, mActivity);
		}
		// Always asks for page 1; loadMore leaves the page number unchanged.
		getMyCollectParser.setCpage(1);
		getMyCollectParser.setType(collectType);
		getMyCollectParser.getNetJson();
	}
	private void reload() {

		mSwipeListView.setSwipeMode(3);
		// The front view stays visible by dip2px(80) pixels. For example, if the screen is 1080 px
		// wide and dip2px returns 240, the offset is 1080 - 240 = 840 px.
		mSwipeListView.setOffsetLeft(BasicUtils.getMobileWidth(mActivity)-BasicUtils.dip2px(mActivity, 80));
		mSwipeListView.setSwipeOpenOnLongPress(false);
		
	}
	
	@Override
	public void onClick(View arg0) {
	}
	private boolean isOpened;
	/**
	 * Position from the latest onOpened, closed again in onStartOpen.
	 */
	private int lastPosition;
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// Only type 2 opens a screen here; type-1 rows open through the swipe listener's
		// onClickFrontView.
		Collect c=(Collect)parent.getAdapter().getItem(position);
		if(c.getType()==1){

		}else if(c.getType()==2){
			Intent i=new Intent(mActivity,DynamicActivity.class);
			i.putExtra("targetId", c.getTargetId());
			startActivity(i);
		}
	}
	
	
	/**
	 * Keeps its own reference to the list, so after collectList is replaced the new instance must
	 * reach it through setData, or deletes and appends land in different lists.
	 */
	class CollectAdapter extends BaseAdapter{

		private Context mContext;
		private List<Collect> mCollects;

		public CollectAdapter(Context mContext, List<Collect> mCollects) {
			super();
			this.mContext = mContext;
			this.mCollects = mCollects;
		}
		public void setData(List<Collect> data) {
			this.mCollects = data;
		}
		
		public List<Collect> getDataList(){
			return this.mCollects;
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
			// Uses the row position as the item id, so ids shift whenever a row is removed.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			// Inflates only when there is no recycled view; recycled views carry their ViewHolder
			// as the tag.
			if(convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.my_collect_item, parent, false);
				vh = new ViewHolder();
				vh.item_right_txt=convertView.findViewById(R.id.item_right_txt);
				vh.front=convertView.findViewById(R.id.front);
				vh.my_collect_pic=(SimpleDraweeView) convertView.findViewById(R.id.my_collect_pic);
				vh.my_collect_user_icon=(CircleImageView) convertView.findViewById(R.id.my_collect_user_icon);
				vh.my_collect_username=(MyTextView) convertView.findViewById(R.id.my_collect_username);
				vh.my_collect_connect=(MyTextView) convertView.findViewById(R.id.my_collect_connect);
				vh.my_collect_time=(MyTextView) convertView.findViewById(R.id.my_collect_time);
				convertView.setTag(vh);
			}else {
				vh = (ViewHolder) convertView.getTag();
			}
			// Captured as final so each listener below acts on this row's item, not on whatever
			// the view shows later.
			final Collect collect=mCollects.get(position);
			vh.my_collect_username.setText(collect.getUsername());
			vh.my_collect_connect.setText(RichTextHelper.getSpannalbleWithString(collect.getContent(), mContext));
			vh.my_collect_time.setText(BasicUtils.parseTime(collect.getCollectTime()));
			vh.item_right_txt.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The row is removed by its bound position and redrawn before the server
					// replies. A failed reply only dismisses the progress dialog, so the row stays
					// gone locally.
					showPD();
					delcollect=collect;
					CollectAdapter.this.mCollects.remove(position);
					mSwipeListView.closeOpenedItems();
					// Sends the collect's type and target id as strings; the reply arrives on
					// mHandler.
					new AddCollectParser(mHandler, String.valueOf(collect.getType()), String.valueOf(collect.getTargetId())).getNetJson();
					CollectAdapter.this.notifyDataSetChanged();
				}
			});
			// Rows without an avatar show the default image and have no avatar click listener.
			if(!TextUtils.isEmpty(collect.getAvatar())){
				// A new BitmapUtils is built on every bind that has an avatar.
				BitmapUtils util = new BitmapUtils(mContext);
				util.configDefaultLoadingImage(R.drawable.default_address);
				util.configDefaultLoadFailedImage(R.drawable.default_address);
				util.display(vh.my_collect_user_icon, collect.getAvatar());
				vh.my_collect_user_icon.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Avatar taps open LawyerWorkRoomActivity for type 2 and the user info
						// screen for type 1, both with the author's user id.
						if(collect.getType()==2){
							Intent i=new Intent(mActivity, LawyerWorkRoomActivity.class);
							i.putExtra(LawyerWorkRoomActivity.GUEST_USER_ID, String.valueOf(collect.getUserId()));
							mActivity.startActivity(i);
						}else if(collect.getType()==1){
							BasicUtils.startUserInfoActivity(mContext,String.valueOf(collect.getUserId()));
						}
					}
				});
			}else{
				vh.my_collect_user_icon.setImageResource(R.drawable.default_address);
				// Clearing the listener matters because a recycled view may still hold the
				// previous row's listener.
				vh.my_collect_user_icon.setOnClickListener(null);
				vh.my_collect_user_icon.setClickable(false);
			}
			if(!TextUtils.isEmpty(collect.getImages())){
				vh.my_collect_pic.setVisibility(View.VISIBLE);
				// Appends a width=200 query to the stored image address before loading it.
				Uri uri = Uri.parse(collect.getImages() + "?width=200"); 
				vh.my_collect_pic.setImageURI(uri);
			}else{
				// GONE keeps a recycled row from showing the previous row's picture and frees its
				// space.
				vh.my_collect_pic.setVisibility(View.GONE);
			}
			return convertView;
		}
		
		private class ViewHolder{
			private View item_right_txt,front;
			private MyTextView my_collect_username,my_collect_connect,my_collect_time;
			private SimpleDraweeView my_collect_pic;
			private CircleImageView my_collect_user_icon;
		}
		
	}
	
	/**
	 * Handles every parser reply; returning false lets the Handler's own handleMessage also run.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3017://收藏列表加载成功
				mSwipeListView.setPullRefreshEnable(true);
				List<Collect> collectPage = (List<Collect>) msg.obj;
				initviews(collectPage);
				stopLoad();
				break;
			case 3018://请求失败
				stopLoad();
				dismissPD();
				mSwipeListView.setPullRefreshEnable(true);
				break;
			case 10011://取消收藏成功
				BasicUtils.showToast("删除成功",Toast.LENGTH_SHORT);
				dismissPD();
				// Tells other subscribers which collect was removed, using the item stored in
				// delcollect.
				DeleCollectEvent dce=new DeleCollectEvent();
				dce.setCollect(delcollect);
				dce.setCollect(Boolean.valueOf(false));
				EventBus.getDefault().post(dce);
				break;
			case 3019:
				List<Collect> replacementList = (List<Collect>) msg.obj;
				// Replaces the rows only when the new list has items; an empty or null list keeps
				// the current rows.
				if(replacementList!=null&&replacementList.size()>0){
					mSwipeListView.setVisibility(View.VISIBLE);
					collectList.clear();
					collectList=replacementList;
					// The adapter still holds the old, now emptied list until this call.
					mAdapter.setData(collectList);
					mAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
			return false;
		}
	});
	private Runnable refreshRunable = new Runnable() {

		@Override
		public void run() {
			isRefresh = true;
			initData();
			// Each refresh builds a new adapter over collectList and attaches it to the list view.
			mAdapter = new CollectAdapter(mActivity, collectList);
			mSwipeListView.setAdapter(mAdapter);
		}
	};
	
	@Override
	public void onRefresh() {
		// Pulling is disabled while a request is pending; removeCallbacks merges repeated pulls
		// within 200 ms into one request.
		mSwipeListView.setPullRefreshEnable(false, true);
		mSwipeListView.setPullLoadEnable(false);
		mHandler.removeCallbacks(refreshRunable);
		mHandler.postDelayed(refreshRunable, 200);
	}

	@Override
	public void onLoadMore() {
		// Same debounce as onRefresh, posting loadMoreRunable instead.
		mSwipeListView.setPullRefreshEnable(false,true);
		mSwipeListView.setPullLoadEnable(false);
		mHandler.removeCallbacks(loadMoreRunable);
		mHandler.postDelayed(loadMoreRunable, 200);
	}
	
	private void stopLoad() {
		mSwipeListView.stopRefresh();
		mSwipeListView.stopLoadMore();
		// Resets the header's last-refresh time after both success and failure.
		mSwipeListView.setRefreshTime(BasicUtils.getTime());
	}
	
	private void initviews(List<Collect> list) {
		search_result.setVisibility(View.INVISIBLE);
		mSwipeListView.setVisibility(View.VISIBLE);
		// A page shorter than 10 ends paging. For example, 7 rows turn load-more off, while
		// exactly 10 keep it on.
		if(list.size()<10){
			mSwipeListView.setPullLoadEnable(false);
		}else{
			mSwipeListView.setPullLoadEnable(true);
		}
		
		if (isRefresh) {
			collectList.clear();
			// From here collectList is the parser's page list itself, which is why setData
			// follows.
			collectList=list;
		} else {
			collectList.addAll(list);
		}
		// Shows the empty-result view when the merged list has no rows.
		if(collectList!=null&&collectList.size()<=0){
			search_result.setVisibility(View.VISIBLE);
		}
		mAdapter.setData(collectList);
		mAdapter.notifyDataSetChanged();
		isRefresh = false;
	}
	private Runnable loadMoreRunable = new Runnable() {

		@Override
		public void run() {
			loadMore();	
		}
	};
	private void loadMore(){
		if(getMyCollectParser==null){
			getMyCollectParser=new GetMyCollectListParser(mHandler, mActivity);
		}
		// Sets only the type and keeps whatever page the parser last held.
		getMyCollectParser.setType(collectType);
		getMyCollectParser.getNetJson();
	}

}
